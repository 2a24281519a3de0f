/*
 * The presenter that drives WarnVoiceView, through IBasePresenter<WarnVoiceView>. It takes a
 * device id, loads and refreshes, reports a count, restores from a required Bundle, and can stop,
 * reset and release.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.IBasePresenter;

public interface WarnVoicePresenter extends IBasePresenter<WarnVoiceView> {

    void load();

    void setDeviceId(String deviceId);

    void refresh();

    void restoreState(@NonNull Bundle state);

    int getCount();

    void stop();

    void release();

    void reset();

}
