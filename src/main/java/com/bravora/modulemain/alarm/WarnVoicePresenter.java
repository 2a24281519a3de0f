package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.BasePresenter;

/**
 * Presenter bound to WarnVoiceView. The device id is a String.
 */
public interface WarnVoicePresenter extends BasePresenter<WarnVoiceView> {

    void load();

    void setDeviceId(String deviceId);

    void refresh();

    void restoreState(@NonNull Bundle state);

    int getCount();

    void stop();

    void release();

    void reset();

}
