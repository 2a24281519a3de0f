/*
 * Its calls switch the loading, controls, settings, menu and timeline panels on and off. They set
 * speed, zoom, mode, mute, lock, recording and channel, and report errors with a code and an image
 * flag. They also update per-channel counts from a Map. isChannelEnabled and getTracker are its
 * only methods that return values.
 */
package com.bravora.modulemain.alarm;

import com.bravora.commonutils.mvpbase.BaseView;
import com.bravora.modulemain.helper.alert.AlertTracker;

import java.util.Map;

/**
 * View contract driven by PlaybackPresenter, which extends IBasePresenter<PlaybackView>.
 */
public interface PlaybackView extends BaseView {

    void showLoading();

    void setAudioEnabled(boolean audio);

    void showError(String errorMsg, int errorCode, boolean showImg);

    /**
     * Counts arrive as a Map from channel to count, the same shape that
     * DevicePageView.updateCounts takes.
     */
    void updateCounts(Map<Integer, Integer> channelMap);

    void showControls();

    void hideControls();

    void refreshView();

    void onPlay();

    void showSnapshot();

    /**
     * The float speed here differs from the int that PlaybackPresenter.setSpeed takes.
     */
    void setSpeed(float speed);

    AlertTracker getTracker();

    void setMode(int mode);

    void toggleFullscreen();

    void clearChannel();

    void toggleRecord();

    void onRecordStart();

    void setZoom(float factor);

    void hideSettings();

    void setMuted(boolean muted);

    /**
     * 判断通道是否可用
     */
    boolean isChannelEnabled(int channel);

    /**
     * 设置通道号
     */
    void setChannel(int channel);

    void showSettings();

    void showMenu();

    void onSwitch();

    void dismissView();

    void onReplay();

    void setRecording(boolean recording);

    void onPreview();

    void resetPlayer();

    void setLocked(boolean locked);

    void onSnapshot();

    /**
     * 选择指定通道
     */
    void selectChannel(int channel);

    void showTimeline();

    void hideTimeline();

}
