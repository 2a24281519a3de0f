/*
 * The presenter that drives SoundView, through IBasePresenter<SoundView>. It covers loading,
 * refresh, reset and retry, and play control through play, hold, step, end and stop. Setters cover
 * volume, levels, speed, time, mode, position and filter. It offers a DeviceItem lookup by device
 * id and many boolean state queries. restoreState requires a Bundle.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.item.DeviceItem;
import com.bravora.commonutils.mvpbase.IBasePresenter;

public interface SoundPresenter extends IBasePresenter<SoundView> {

    int getCount();

    boolean isEnabled();

    boolean isAllowed(boolean isEdit);

    void showLoading();

    void hideLoading();

    /**
     * A varargs parameter, so callers may pass zero, one or many floats, or a float array, and an
     * implementation must handle a zero-length array.
     */
    void setLevels(float... volumes);

    boolean isLoaded();

    void onRefresh();

    void onBack();

    /**
     * The same varargs rule applies: an empty call arrives as a zero-length array, not null.
     */
    void setVolumes(float... volumes);

    boolean isActive();

    int getLevel(int index);

    int getType();

    void setState(boolean isOn, int count);

    void onReset();

    void onChange();

    void onRetry();

    boolean isSelectable();

    void onSwitch();

    void setFilter(int filter);

    boolean isSelected();

    void restoreState(@NonNull Bundle state);

    void onPlay();

    boolean isOn();

    void setPosition(int position);

    void onStep();

    void setMode(int mode);

    void onEnd();

    void setVolume(int volume);

    boolean containsDevice(String deviceId);

    int getDuration();

    int getVolume();

    void refresh();

    void onHold();

    boolean isSafe();

    boolean isReady();

    void onRestore();

    boolean isChecked();

    /**
     * Carries no nullness annotation, so whether an unknown id yields null is left to the
     * implementation. containsDevice takes the same kind of id and returns a boolean.
     */
    DeviceItem findDevice(String deviceId);

    boolean isEmpty();

    void clear();

    void setTime(int time);

    boolean isPaused();

    void stop();

    void setSpeed(int speed);

    void release();

    String getName();

    boolean isRunning();

    boolean isSupported();
}
