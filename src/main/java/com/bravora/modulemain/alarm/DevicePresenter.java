/*
 * The presenter that drives DevicePageView, through IBasePresenter<DevicePageView>. bindState
 * attaches a PlayStateHelper with replay and snapshot flags. Setters cover zoom, mode, position,
 * selection and a two-flag filter. Play is controlled through pause, resume, stop and release.
 * State is reported through boolean queries, a count, a float zoom and the current list of
 * MultiItemData devices.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.player.PlayStateHelper;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.List;

public interface DevicePresenter extends IBasePresenter<DevicePageView> {

    float getZoom();

    boolean isReady();

    void bindState(PlayStateHelper helper, boolean replay, boolean snapshot);

    void stop();

    void setZoom(float factor);

    void setMode(int mode);

    void setSelectable(boolean selectable);

    boolean isActive();

    boolean isVisible();

    void onRefresh();

    void pause();

    void clearSelection();

    boolean isEnabled();

    List<MultiItemData> getDevices();

    void restoreState(@NonNull Bundle state);

    void setPosition(int channel);

    void refresh();

    boolean isEmpty();

    void selectAll();

    void resume();

    boolean isLoading();

    int getCount();

    boolean isChecked();

    boolean isRemote();

    void setFilter(boolean isDevice, boolean isForward);

    boolean isSelectable();

    boolean hasDevices();

    boolean isPlaying();

    boolean canSwitch(boolean isNext);

    void release();
}
