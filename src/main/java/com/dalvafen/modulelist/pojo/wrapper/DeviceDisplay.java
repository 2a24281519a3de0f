package com.dalvafen.modulelist.pojo.wrapper;

import com.dalvafen.modulelist.manager.DisplayManager;

/**
 * The display side of one device: its display state (DisplayManager) and its display settings.
 */
public class DeviceDisplay {
    private final DisplayConfig displayConfig = new DisplayConfig();
    private final DisplayManager displayManager = new DisplayManager();
    private final Settings settings = new Settings();
    private final PlayController playController = new PlayController();

    public DisplayManager getDisplayManager() {
        return displayManager;
    }

    public Settings getSettings() {
        return settings;
    }

    /** How the device's playback may be controlled. */
    public PlayController getPlayController() {
        return playController;
    }

    /** Whether the device's playback may be paused (off while its own records play). */
    public static class PlayController {
        private boolean pausable = true;

        public void setPausable(boolean pausable) {
            this.pausable = pausable;
        }
    }

    /**
     * The device's network mode as last reported (for example "Gsm") and the aspect ratio chosen
     * for its video.
     */
    public static class Settings {
        private String networkMode;
        private int aspectMode;
        private float aspectRatio;

        public String getNetworkMode() {
            return networkMode;
        }

        public void setNetworkMode(String networkMode) {
            this.networkMode = networkMode;
        }

        public void setAspectRatio(int aspectMode, float aspectRatio) {
            this.aspectMode = aspectMode;
            this.aspectRatio = aspectRatio;
        }
    }

    /** The live view's screen layout: dual display and split mode. */
    public DisplayConfig getDisplayConfig() {
        return displayConfig;
    }

    /** Whether the live view shows two pictures (dual display) or a split screen. */
    public static class DisplayConfig {
        private boolean dualDisplay;
        private boolean splitMode;

        public boolean isDualDisplay() {
            return dualDisplay;
        }

        public void setDualDisplayFlag(boolean dualDisplay) {
            this.dualDisplay = dualDisplay;
        }

        public boolean isSplitMode() {
            return splitMode;
        }
    }

    private Integer defaultScreen;
    private int screenOffset;

    /** The screen the device shows first, null when none is set. */
    public Integer getDefaultScreen() {
        return defaultScreen;
    }

    /** Added to the default screen before it is sent to the device. */
    public int getScreenOffset() {
        return screenOffset;
    }
}
