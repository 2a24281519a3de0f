/*
 * Every method here is void and pushes state into the device page: loading and empty placeholders,
 * a device with its position and a tag, counts keyed by channel in a Map, progress with a float
 * offset and a manual flag, selection, mode toggling, and play start, pause and stop.
 */
package com.bravora.modulemain.alarm;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BaseView;

import java.util.Map;

/**
 * View contract for DevicePresenter, which extends IBasePresenter<DevicePageView>.
 */
public interface DevicePageView extends BaseView {

    void onExit();

    void updateCounts(Map<Integer, Integer> channelCounts);

    void onRefresh();

    void refreshView();

    void clear();

    void showLoading();

    void toggleMode();

    void hideLoading();

    void showDevice(DeviceWrapper wrapper, int position, String tag);

    void setCount(int count);

    void showEmpty();

    void showMenu();

    void setProgress(int progress, float progressX, boolean isManual);

    void hideEmpty();

    void closePage();

    void startPlay();

    void setSelectable(boolean selectable);

    void stopPlay();

    void setPosition(int channel);

    void pausePlay();

}
