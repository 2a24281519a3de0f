/*
 * The view half of an MVP pair built on BaseView. ContractPresenter, declared as
 * IBasePresenter<AlarmView>, is the presenter typed to drive it. Its calls push alarm counts, one
 * alarm's place in a list, time ranges, loading state and selection state into the screen.
 * getConfig is its only method that returns a value, an AlarmConfig.
 */
package com.bravora.modulemain.alarm;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BaseView;
import com.bravora.modulemain.helper.tracker.AlarmConfig;

import java.util.List;

public interface AlarmView extends BaseView {

    void showAlarms(int checked, int total, List<Integer> allCount);

    void setAlarmState(boolean selectable, int id);

    void showAlarm(String deviceId, int id, int index, int count, int total, boolean selectable);

    void hideAlarms();

    void hideAlarm();

    void setTimeRange(long startTime, long endTime);

    void setChecked(boolean checked);

    void setSelectable(boolean selectable);

    void clearAlarms();

    AlarmConfig getConfig();

    void showDevice(DeviceWrapper device, int channelId);

    void setVisible(boolean visible);

    void onBack();

    void setCount(int notificationCount);

    void startLoading();

    void setRange(String des, int startTime, int endTime);

    void stopLoading();

    void setState(boolean selectable, boolean show);

    void setIndex(int index, boolean all);

    void onRetry();
}
