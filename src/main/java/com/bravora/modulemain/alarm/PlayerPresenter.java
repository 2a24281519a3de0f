/*
 * Presenter contract bound to PlayerView. It starts, pauses, resumes and stops playback; toggles
 * mute, talk, audio, recording and full screen; and takes snapshots. It also exposes channel,
 * progress and speed, binds a DeviceReadyListener, and receives VideoData frames.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.app.jagles.video.VideoData;
import com.dalvafen.bussiness.listener.DeviceReadyListener;
import com.bravora.commonutils.mvpbase.IBasePresenter;

public interface PlayerPresenter extends IBasePresenter<PlayerView> {
    boolean isPlaying();

    boolean isPaused();

    void call();

    void toggleMute();

    void setFullScreen(boolean fullScreen);

    void snapshot();

    boolean isRecording();

    void resumePlay();

    boolean isMuted();

    boolean isFullScreen();

    void setTalk(boolean talk);

    void setAudio(boolean audio);

    void setRecord(boolean record);

    void refresh();

    void stop();

    void startPlay();

    void pausePlay();

    void stopPlay();

    void release();

    /**
     * isTalking and isSpeedEnabled take a boolean argument, unlike the no-argument state queries
     * such as isPlaying and isMuted.
     */
    boolean isTalking(boolean flag);

    int getChannel();

    boolean isChannelEnabled(int channel);

    int getProgress();

    void initData(@NonNull Bundle bundle);

    boolean isSpeedEnabled(boolean flag);

    void bindDevice(DeviceReadyListener deviceReady);

    int getSpeed();

    void handleFrame(VideoData frameData, boolean isFirstFrame);
}
