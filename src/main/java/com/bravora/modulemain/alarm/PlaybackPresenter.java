/*
 * The presenter that drives PlaybackView, through IBasePresenter<PlaybackView>. It binds a
 * PlayStateHelper with two sound flags and sets mode, speed, index, channel and mute. It controls
 * pause, stop, refresh and release, and restores from a required Bundle. It answers boolean state
 * queries plus getMode.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.player.PlayStateHelper;
import com.bravora.commonutils.mvpbase.IBasePresenter;

public interface PlaybackPresenter extends IBasePresenter<PlaybackView> {

    void bindState(PlayStateHelper stateHelper, boolean isHasSound, boolean isSound);

    void stop();

    void setMode(int mode);

    int getMode();

    void pause();

    /**
     * Speed is an int here, while PlaybackView.setSpeed takes a float, so a value passed from one
     * to the other needs a conversion.
     */
    void setSpeed(int speed);

    boolean isFullscreen();

    void restoreState(@NonNull Bundle savedState);

    void setIndex(int index);

    void refresh();

    boolean isLocked();

    boolean isPaused();

    boolean isMuted();

    void setChannel(int channel);

    boolean isRecording();

    boolean isPlaying();

    void release();

    void setMuted(boolean muted);
}
