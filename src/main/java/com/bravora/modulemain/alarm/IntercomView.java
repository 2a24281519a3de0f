/*
 * A talk view that extends PlayerControlView with SwitchView as its type argument. Every call it
 * declares also appears in TalkView, which uses ModeView instead, so the two contracts must change
 * together.
 */
package com.bravora.modulemain.alarm;

import com.dalvafen.bussiness.device.answer.AudioAnswer;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.modulemain.mvp.base.PlayerControlView;

public interface IntercomView extends PlayerControlView<SwitchView> {

    void startTalk();

    void bindAnswer(AudioAnswer answer, boolean isPlayerMode);

    void clear();

    void setSamples(int[] sampleRates, int[] sampleWidths, int[] channelCounts);

    void call();

    void stopTalk();

    void onRetry();

    void release();

    boolean isConnected();

    void bindInfo(LocalAudioAnswerInfo info);

}
