/*
 * The presenter contract typed as IBasePresenter<PlayView>, so an implementation drives a
 * PlayView. It receives a PlayStateHelper through bindState and restores itself from a Bundle. It
 * also exposes paging, keyword and filter setters, alert selection, and pause, resume, stop and
 * release calls over a list of AlertMessageInfo, along with a run of boolean and int state
 * queries.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.player.PlayStateHelper;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.IBasePresenter;

import java.util.List;

public interface AlertPresenter extends IBasePresenter<PlayView> {

    boolean isEnabled();

    void refresh();

    void stop();

    void bindState(PlayStateHelper stateHelper);

    void setPage(int page);

    boolean isLoaded();

    DeviceWrapper getDevice();

    void pause();

    int getCount();

    void resume();

    void setSound(boolean isOpen);

    void setFilter(int filter, boolean b, int status);

    int getIndex();

    boolean isReady();

    void showAlerts(List<AlertMessageInfo> alertMessageList);

    void setKeyword(String key);

    void reset();

    void clear();

    void load();

    void selectAlert(@NonNull AlertMessageInfo messageInfo);

    /**
     * arguments is required here as well. This is the same restore entry that the other presenters
     * in this package declare.
     */
    void restoreState(@NonNull Bundle arguments);

    boolean isSameDevice(DeviceWrapper device);

    void setChannel(int sequence);

    int getMode();

    void setDeviceChannel(int setDeviceChannel);

    void release();

    int getPage();

    boolean isEmpty();

    int getTotal();

    boolean isValid(int index);

    boolean isLoading();

    boolean isRunning();

    void applyFilter(boolean selectable, String str, int s1, int s2, int s3, String[] result, List<Integer> integerList);

    boolean hasAlerts();

    Bundle getExtras();

    void setRead(boolean hasRead);

    boolean isActive();

    void setSelectable(boolean selectable);

    void setDeviceId(String deviceId, int setDeviceChannel);

}
