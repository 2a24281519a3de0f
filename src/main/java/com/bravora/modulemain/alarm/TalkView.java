/*
 * A talk view that extends PlayerControlView with ModeView as its type argument. It repeats every
 * call of IntercomView and adds call steps (connect, wait, cancel, hang up, end call, close talk).
 * It also adds pause and resume of talk, mute, volume and an enabled state, along with an int
 * state, a permission check by int, and openers for settings and share.
 */
package com.bravora.modulemain.alarm;

import com.dalvafen.bussiness.device.answer.AudioAnswer;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.modulemain.mvp.base.PlayerControlView;

public interface TalkView extends PlayerControlView<ModeView> {

    void setSpeaking(boolean speaking);

    boolean isTalking();

    void showPreview();

    void bindAnswer(AudioAnswer answer, boolean isPlayerMode);

    void onConnect();

    boolean isRecording();

    void startTalk();

    void showWaiting();

    void clear();

    void setSamples(int[] sampleRates, int[] sampleWidths, int[] channelCounts);

    void call();

    void reset();

    void setMuted(boolean muted);

    /**
     * Returns the talk state as a plain int; the contract defines no named values for it.
     */
    int getState();

    void setVolume(int volume);

    boolean isAllowed(int permission);

    void onCancel();

    void onRefresh();

    void hangUp();

    void stopTalk();

    boolean isEnabled();

    void onRetry();

    void onPause();

    void onResume();

    void resumeTalk();

    void release();

    void pauseTalk();

    void setEnabled(boolean enabled);

    /**
     * 是否已经建立通话
     */
    boolean isConnected();

    /**
     * 绑定呼叫记录信息
     */
    void bindInfo(LocalAudioAnswerInfo info);

    /** Ends the talk of a call but keeps the call. */
    void closeTalk();

    /** Ends a running call. */
    void endCall();

    void openSettings();

    void openShare(boolean fromMenu);
}
