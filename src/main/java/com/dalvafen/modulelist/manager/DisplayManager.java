package com.dalvafen.modulelist.manager;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

/**
 * How one device was last shown, kept while the app runs: per channel its screens, screen
 * orientation, stream quality, PTZ panel and digital zoom; for the device its split page, network
 * type, firmware version, default preset, whether PTZ is enabled and whether its options were
 * loaded for the display. Values never set read as -1 (quality, orientation, split page) or 0.
 */
public class DisplayManager {
    private final SparseIntArray screens = new SparseIntArray();
    private final SparseIntArray orientations = new SparseIntArray();
    private final SparseIntArray qualities = new SparseIntArray();
    private final SparseBooleanArray ptzOpen = new SparseBooleanArray();
    private final SparseIntArray zooms = new SparseIntArray();
    private final SparseArray<Float> zoomScales = new SparseArray<>();
    private int splitIndex = -1;
    private boolean ptzEnabled;
    private String netType;
    private String firmwareVersion;
    private Integer defaultPreset;
    private boolean optionsLoaded;

    /** The screens a channel shows (1 unless the device reported more, as virtual screens). */
    public int getScreen(int channel) {
        return screens.get(channel, 1);
    }

    public void setScreen(int screen, int channel) {
        screens.put(channel, screen);
    }

    /** Whether a channel shows more than one screen. */
    public boolean hasVirtualScreen() {
        for (int i = 0; i < screens.size(); i++) {
            if (screens.valueAt(i) > 1) {
                return true;
            }
        }
        return false;
    }

    public int getOrientation(int channel) {
        return orientations.get(channel, -1);
    }

    public int getQuality(int channel) {
        return qualities.get(channel, -1);
    }

    public void setQuality(int channel, int quality) {
        qualities.put(channel, quality);
    }

    public boolean isPtzOpen(int channel) {
        return ptzOpen.get(channel, false);
    }

    public void setPtzOpen(boolean open, int channel) {
        ptzOpen.put(channel, open);
    }

    /** Whether the device's PTZ is enabled. */
    public boolean isGroupPtzOpen() {
        return ptzEnabled;
    }

    public void setPtzEnabled(boolean enabled) {
        ptzEnabled = enabled;
    }

    public int getZoom(int channel) {
        return zooms.get(channel, 0);
    }

    public void setZoom(int zoom, int channel) {
        zooms.put(channel, zoom);
    }

    public float getZoomScale(int channel) {
        return zoomScales.get(channel, 0f);
    }

    public void setZoomScale(float scale, int channel) {
        zoomScales.put(channel, scale);
    }

    public int getSplitIndex() {
        return splitIndex;
    }

    public void setSplitIndex(int index) {
        splitIndex = index;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setDefaultPreset(Integer preset) {
        defaultPreset = preset;
    }

    /** Whether the device's options still have to be asked for the display. */
    public boolean needLoadOptions() {
        return !optionsLoaded;
    }

    public void setOptionsLoaded(boolean loaded) {
        optionsLoaded = loaded;
    }
}
