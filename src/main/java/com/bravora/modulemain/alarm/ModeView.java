package com.bravora.modulemain.alarm;

import androidx.annotation.NonNull;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.mvp.base.ExtendedPlayerView;

/**
 * Extends ExtendedPlayerView. TalkView drives it through PlayerControlView<ModeView>.
 */
public interface ModeView extends ExtendedPlayerView {

    void setState(boolean enabled, boolean playing);

    void setLocked(boolean flag);

    void reset();

    void pausePlay();

    void setRecording(boolean flag);

    void bindDevice(@NonNull DeviceWrapper device, boolean multi);

    void setFullscreen(boolean flag);

    void setMuted(boolean flag);

    void resumePlay();

    void refresh();

    /**
     * 是否准备就绪
     */
    boolean isReady();

    void setMode(int mode);

    void hide();

    void show();

    void setVisible(boolean visible);

    void clear();

    void showSettings();

    /** The channel plays (type: the stream type). */
    void onPlaySuccess(int channel, int type);

    /** The channel could not be played; errorCode is negative. */
    void onPlayFailed(int errorCode, int channel);

    /** The call started (success) or failed; sendInstruction: the device was told. */
    void onCallStateChanged(boolean success, boolean sendInstruction);

    void onCallEnded(boolean sendInstruction);

    /** Seconds recorded so far. */
    void onRecordDuration(int duration);
}
