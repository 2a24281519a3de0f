/*
 * Declares only signatures and holds no logic. IBasePresenter ties the presenter to a PlayView.
 * The boolean and int queries let the view decide what to show. The void calls ask the presenter
 * to change play state, load or download data, send logs, or open another screen.
 */
package com.bravora.modulemain.mvp.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.player.PlayStateHelper;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.modulemain.alarm.PlayView;

import java.util.List;

/**
 * Page controller of the alarm-message screen: the device and channel it shows, the day's alarm
 * messages, the clip download, the cloud/LTE prompts and the routes to settings, playback and
 * the store. Implemented by DeviceDisplayPresenter.
 */
public interface PlayPresenter extends IBasePresenter<PlayView> {

    void parseArguments(@NonNull Bundle intent);

    DeviceWrapper getDeviceWrapper();

    void setPlayStateHelper(PlayStateHelper helper);

    void resetPlayState(int presetMode);

    void switchChannel(int channelIndex);

    int getPageSize();

    int getCloudPageSize();

    /**
     * The paging, order and filter values are passed through as given; no defaults are declared at
     * this level.
     */
    void loadMessages(boolean retry, String path, int timestamp, int count,
                      int order, String[] sortFields, List<Integer> filters);

    void onMessagesReceived(List<AlertMessageInfo> backList);

    void markMessageRead(@NonNull AlertMessageInfo message);

    void loadSnapshot(String localPath, int aspectMode);

    void resetAspectMode();

    void downloadVideo(int time);

    void requestStopDownload();

    void onPlayFailed();

    void toggleAudio();

    int getChannelRate();

    void checkAlarmSwitch();

    void openStorageSetting();

    void openCallSetting();

    void openDeviceSetting(boolean fromAdd);

    void openLiveDisplay(int timestamp, boolean fromHistory, int msgTag);

    void openCloudStore(String from);

    /**
     * Takes the device as a parameter instead of reading getDeviceWrapper, so any device can be
     * checked, not only the one shown.
     */
    boolean isPlaybackForbidden(DeviceWrapper deviceWrapper);

    boolean shouldShowCapabilityMenu();

    boolean isCloudOpened();

    boolean shouldShowCloudEntry();

    boolean shouldShowCloudBuyEntry();

    boolean shouldShowCloudBuyBanner();

    boolean shouldShowCloudBanner();

    boolean shouldShowDailyTip(int iccid);

    boolean isLteServiceActive();

    boolean isLteServiceEnabled();

    void checkLteStatus();

    int getLteRemainCount();

    int getLteRemainDays();

    Bundle buildRechargeBundle();

    void updateBatteryBusy(boolean busy);

    void uploadPlotLog();

    void uploadPlaybackLog(boolean isFirstCheck);

    boolean isPreviewLimited();

    int getLiveCacheDuration();

    int getRecordCacheDuration();

    void handleDeviceAction();

    void handleEvent(String event);

    void toggleStretch();

    void setAttached(boolean attached);

    int getCardFreeTime();

    int getCloudFreeTime();

    int getDeviceTimezone();

    boolean isShareDevice();

    /**
     * Like isPlaybackForbidden, it checks whichever device is passed in.
     */
    boolean isUnsupportedDevice(DeviceWrapper deviceWrapper);

    void setReady(boolean ready);

    void setLastChannel(int channel);

    void setGoPlayback(boolean goPlayback);
}
