package com.dalvafen.bussiness.player;

import android.view.View;

import com.dalvafen.bussiness.player.listener.GestureListener;

/**
 * The player of one video view: its play state (PlayStateHelper), whether it renders and plays
 * audio, its zoom, the gestures it reports and when it is ready (its view has a size).
 */
public class VideoPlayer extends PlayStateHelper {

    /** Told once the player's view has its size. */
    public interface OnReadyListener {
        void onReady(int width, int height);
    }

    private final View view;
    private GestureListener gestureListener;
    private boolean renderEnabled = true;
    private boolean audioEnabled = true;

    public VideoPlayer(View view) {
        this.view = view;
    }

    /** Calls the listener at once when the view has its size, else once it is laid out. */
    public void setOnReadyListener(OnReadyListener listener) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            listener.onReady(view.getWidth(), view.getHeight());
            return;
        }
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right - left > 0 && bottom - top > 0) {
                    v.removeOnLayoutChangeListener(this);
                    listener.onReady(right - left, bottom - top);
                }
            }
        });
    }

    public void setGestureListener(GestureListener listener) {
        this.gestureListener = listener;
        if (listener == null) {
            view.setOnClickListener(null);
        } else {
            view.setOnClickListener(v -> listener.onSingleTap(0, 0, v.getWidth(), v.getHeight()));
        }
    }

    public void setRenderEnabled(boolean enabled) {
        renderEnabled = enabled;
    }

    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }
}
