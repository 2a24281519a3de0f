/*
 * Presenter contract bound to a PlayerStatusListener. It exposes an int playback mode, state
 * queries such as fullscreen, recording, playing, paused, locked and muted, restoring from a
 * Bundle, and release.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.IBasePresenter;

public interface PlaybackModeView extends IBasePresenter<PlayerStatusListener> {

    public void setMode(int mode);

    public boolean isFullscreen();

    public boolean isRecording();

    public void releaseResources();

    public int getMode();

    public boolean isPlaying();

    public boolean isLocked();

    public void restoreState(@NonNull Bundle bundle);

    public boolean isPaused();

    public boolean isMuted();
}
