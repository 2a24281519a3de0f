package com.bravora.modulemain.contract;

import android.view.View;

import com.bravora.commonutils.weight.GLSurfaceViewOrg;

/**
 * The player of a live view, as its control fragments and the "more" sheet see it: the screen
 * orientation, the sound monitor, prompts, the switch to playback, the split mode and the record
 * of the user's operations.
 */
public interface PlaybackView {

    void setOrientation(int orientation);

    boolean isMonitorOn();

    void setMonitorOn(boolean on);

    /** Shows the play prompt; false when there is none to show. */
    boolean showPrompt(boolean show, boolean force);

    void switchToPlayback(int type);

    void setPlaybackType(int type);

    void setDisplayMode(int mode);

    /** The view the video is drawn in. */
    View getMainView();

    GLSurfaceViewOrg getSurfaceView();

    PlayRecorder getRecorder();

    /** The second lens's picture of a dual-camera device; null for other devices. */
    View getFloatView();

    /** Lays the lenses out again after the side-by-side preference changed. */
    void switchLayout();
}
