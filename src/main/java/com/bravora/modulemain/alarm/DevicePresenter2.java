/*
 * Presenter contract typed on PlayerControlView through IBasePresenter. It reports device flags
 * such as supported, added, bound, online, active and shared. It also exposes the DeviceWrapper,
 * name, type and count, and takes saved state through initData.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.IBasePresenter;

public interface DevicePresenter2 extends IBasePresenter<PlayerControlView> {
    boolean isSupported();

    boolean isAdded();

    boolean isBound();

    boolean isOnline();

    DeviceWrapper getDevice();

    void initData(@NonNull Bundle savedInstanceState);

    int getCount();

    void refresh();

    int getType();

    boolean isLoaded();

    void setSelected(int position);

    void load();

    String getName();

    boolean isEnabled(boolean deviceDetail);

    boolean isActive();

    boolean isShared();
}
