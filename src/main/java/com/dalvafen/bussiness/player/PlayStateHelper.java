package com.dalvafen.bussiness.player;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;

import java.util.HashSet;
import java.util.Set;

/**
 * The play state of one video player: the channels it shows and how (split, screen, single
 * channel, display mode), which gestures and zoom it allows, the audio and record buttons, and
 * the picture shown until video comes. The layout values set are taken over together by apply;
 * the others take effect at once.
 */
public class PlayStateHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideControls = () -> controlsVisible = false;

    private int channel;
    private int displayMode;
    private int splitCount;
    private boolean digitalZoomEnabled;
    private boolean zoomed;
    private boolean controlsVisible = true;
    private boolean recordVisible;
    private boolean prepared;
    private final SparseIntArray streamTypes = new SparseIntArray();
    private final Set<Integer> audioChannels = new HashSet<>();
    private int focusChannel;
    private String snapshotPath;

    /** Layout values waiting for apply, and the ones applied. */
    private int pendingChannelCount;
    private int pendingSplit;
    private int pendingScreenIndex;
    private int pendingSelectedChannel;
    private boolean pendingSingleMode;
    private boolean pendingScrollEnabled;
    private boolean pendingZoomEnabled;
    private boolean pendingGestureEnabled;
    private int channelCount;
    private int split;
    private int screenIndex;
    private int selectedChannel;
    private boolean singleMode;
    private boolean scrollEnabled;
    private boolean zoomEnabled;
    private boolean gestureEnabled;

    /** The channel played. */
    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /** Locks held on the split and channel switch by the player; above 0, switching is ignored. */
    public int getSplitCount() {
        return splitCount;
    }

    /** Shows the digital zoom ruler. */
    public void setDigitalZoomEnabled(boolean enabled) {
        digitalZoomEnabled = enabled;
    }

    public void setZoomed(boolean zoomed) {
        this.zoomed = zoomed;
    }

    /** Whether the picture of the channel is zoomed in. */
    public boolean isZoomed(int channel) {
        return zoomed;
    }

    /** Whether the player takes a direction (PTZ mode) itself: it pans a zoomed picture. */
    public boolean interceptMode(int mode) {
        return zoomed;
    }

    /** Hides the player's controls after the given milliseconds, unless called again before. */
    public void delayHideControls(int delayMs) {
        controlsVisible = true;
        handler.removeCallbacks(hideControls);
        handler.postDelayed(hideControls, delayMs);
    }

    public void setRecordVisible(boolean visible) {
        recordVisible = visible;
    }

    /** The player is ready to play. */
    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    /** The stream a channel plays: 0 the main stream, which the player starts with. */
    public int getStreamType(int channel) {
        return streamTypes.get(channel, 0);
    }

    public boolean isAudioOpened(int channel) {
        return audioChannels.contains(channel);
    }

    /** Opens or closes the audio of the focused channel. */
    public void setAudioOpened(boolean opened) {
        if (opened) {
            audioChannels.add(focusChannel);
        } else {
            audioChannels.remove(focusChannel);
        }
    }

    public void setFocusChannel(int channel) {
        focusChannel = channel;
    }

    public void setChannelCount(int count) {
        pendingChannelCount = count;
    }

    public void setSplit(int split) {
        pendingSplit = split;
    }

    public void setScreenIndex(int index) {
        pendingScreenIndex = index;
    }

    public void setSelectedChannel(int channel) {
        pendingSelectedChannel = channel;
        selectedChannel = channel;
    }

    /** Shows only the given channel, or all. */
    public void setSingleMode(boolean single, int channel) {
        pendingSingleMode = single;
        pendingSelectedChannel = channel;
    }

    public void setScrollEnabled(boolean enabled) {
        pendingScrollEnabled = enabled;
    }

    public void setZoomEnabled(boolean enabled) {
        pendingZoomEnabled = enabled;
    }

    public void setGestureEnabled(boolean enabled) {
        pendingGestureEnabled = enabled;
    }

    /** Takes over the layout values set since the last apply. */
    public void apply() {
        channelCount = pendingChannelCount;
        split = pendingSplit;
        screenIndex = pendingScreenIndex;
        selectedChannel = pendingSelectedChannel;
        singleMode = pendingSingleMode;
        scrollEnabled = pendingScrollEnabled;
        zoomEnabled = pendingZoomEnabled;
        gestureEnabled = pendingGestureEnabled;
    }

    /** Shows a picture on a channel's screen until its video comes. */
    public void showSnapshot(String path, int channelCount, int channel) {
        if (channel >= 0 && channel < channelCount) {
            snapshotPath = path;
        }
    }

    /** As showSnapshot, for a device with two lenses shown together. */
    public void showDualSnapshot(String path, int channelCount, int channel, boolean closeup, boolean flag) {
        showSnapshot(path, channelCount, channel);
    }

    private int batteryLevel;
    private int screenOrientation;
    private String authority;

    public void setBatteryLevel(Integer level) {
        this.batteryLevel = level;
    }

    public void setScreenOrientation(int orientation) {
        this.screenOrientation = orientation;
    }

    /** The device's authority text (e.g. "force_format"). */
    public void setAuthority(String authority) {
        this.authority = authority;
    }
}
