package com.app.jagles.video;

import com.dalvafen.bussiness.player.listener.GestureListener;

/**
 * Stand-in for the camera SDK's display controller of a video view
 * (com.app.jagles.video.VideoDisplay). It draws and plays nothing; it keeps what it is told.
 */
public class VideoDisplay {
    private boolean renderEnabled = true;
    private boolean audioEnabled = true;
    private GestureListener gestureListener;

    public void setRenderEnabled(boolean enabled) {
        renderEnabled = enabled;
    }

    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    public void setGestureListener(GestureListener listener) {
        gestureListener = listener;
    }
}
