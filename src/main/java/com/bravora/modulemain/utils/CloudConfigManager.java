/*
 * Fetches the app's custom server configuration at most about once an hour and copies its flags
 * into HabitPreferences. refreshIfStale decides whether to call fetchCloudInfo, whose request
 * callback stores the fetch time along with cloud-store, network, UI-switch and preview settings,
 * then hands the reminder strategies to applyExpirationReminder. The int argument selects extra
 * work: 1 also broadcasts the cloud-store result, and 0 also stores the pay way and applies the
 * forced-cloud setting.
 */
package com.bravora.modulemain.utils;

import android.text.TextUtils;

import base.app.api.core.AppConfig;
import base.app.api.core.HttpManager;

import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.cloud.CustomInfo;
import com.bravora.commonutils.prefs.HabitPreferences;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.event.CloudRefreshEvent;

import java.io.IOException;

public class CloudConfigManager {
    /**
     * The instance is created on first access through the holder class, which the JVM initialises
     * lazily and once.
     */
    public static CloudConfigManager getInstance() {
        return SingletonHolder.instance;
    }

    private void fetchCloudInfo(final int i) {
        HttpManager.getInstance().getApi().requestCustomInfo(AppConfig.CUSTOM_KEY, CustomInfo.class, new ResultCallback<Integer, CustomInfo>() {
            @Override
            public void onResultBack(Integer result, CustomInfo data, IOException exception) {
                // Only a successful result with data changes anything. On failure customTime is
                // left as it was, so the next refreshIfStale fetches again.
                if (result == 1 && data != null) {
                    HabitPreferences.setCustomTime(System.currentTimeMillis());
                    // Cloud storage is enabled exactly when the display string contains "cloud",
                    // unless FORCE_CLOUD overrides it below for variant 0.
                    if (data.getCustom_display().contains("cloud")) {
                        HabitPreferences.setEnableCloudStore(true);
                    } else {
                        HabitPreferences.setEnableCloudStore(false);
                    }
                    if (i == 1) {
                        // The event carries the value just stored, before any FORCE_CLOUD
                        // override, which applies only when i is 0.
                        CloudRefreshEvent.getInstance().notifyCloudRefreshResult(HabitPreferences.isEnableCloudStore());
                    }
                    HabitPreferences.setOit4G(data.getIOT4G());
                    HabitPreferences.setKp2pSslSwitch(data.getSslSwitch() > 0);
                    if (!TextUtils.isEmpty(data.getRealIp())) {
                        HabitPreferences.setIpaddr(data.getRealIp());
                    }
                    if (i == 0) {
                        if (data.getCloud_pay() != null) {
                            HabitPreferences.setPayWay(data.getCloud_pay().toString());
                        }
                        if (AppConfig.FORCE_CLOUD) {
                            HabitPreferences.setEnableCloudStore(true);
                        }
                    }
                    if (data.getAppCustomSwitch() != null) {
                        if (data.getAppCustomSwitch().getHotStart() == 1) {
                            HabitPreferences.setAppSupportHotStart(true);
                        } else {
                            HabitPreferences.setAppSupportHotStart(false);
                        }
                        // Packs three switches into one flag: 4 for hiding the edit-password
                        // entry, 2 for hiding the inclusive multi-channel inlet and 1 for
                        // inclusive multi-channel editing. For example, values 1, 0, 1 give 4 | 1
                        // = 5.
                        int pwdFlag = data.getAppCustomSwitch().getHideDevEditPwd() == 1 ? 4 : 0;
                        if (data.getAppCustomSwitch().getHideInclusiveMultiChannelDevEditPwdInlet() == 1) {
                            pwdFlag |= 2;
                        }
                        HabitPreferences.setMultiChannelDevEditPwdFlag(data.getAppCustomSwitch().getInclusiveMultiChannelDevEditPwd() == 1 ? pwdFlag | 1 : pwdFlag);
                        // For these nullable switches, a missing value clears the stored
                        // preference instead of writing false, and only 1 counts as true.
                        if (data.getAppCustomSwitch().getHideBluetoothRestartForOwner() != null) {
                            HabitPreferences.setHideBleRebootOwner(1 == data.getAppCustomSwitch().getHideBluetoothRestartForOwner().intValue());
                        } else {
                            HabitPreferences.clearHideBleRebootOwner();
                        }
                        if (data.getAppCustomSwitch().getHideBluetoothRestartForSharer() != null) {
                            HabitPreferences.setHideBleRebootSharer(1 == data.getAppCustomSwitch().getHideBluetoothRestartForSharer().intValue());
                        } else {
                            HabitPreferences.clearHideBleRebootSharer();
                        }
                        if (data.getAppCustomSwitch().getModelSwitchConfigStatus() != null) {
                            HabitPreferences.setModelSwitchConfigStatus(1 == data.getAppCustomSwitch().getModelSwitchConfigStatus().intValue());
                        } else {
                            HabitPreferences.clearModelSwitchConfigStatus();
                        }
                        if (data.getAppCustomSwitch().getOpenCloudTipForViewFullVidel() != null) {
                            HabitPreferences.setOpenCloudTipForViewFullVideo(1 == data.getAppCustomSwitch().getOpenCloudTipForViewFullVidel().intValue());
                        } else {
                            HabitPreferences.clearOpenCloudTipForViewFullVideo();
                        }
                    }
                    HabitPreferences.setMaxPreviewDuration(data.getMaxPreviewDuration());
                    if (data.getModelPixelChangeConfig() != null) {
                        // The pixel-change config is stored as its Gson JSON string.
                        HabitPreferences.setModelPixelChangeConfig(JsonUtils.getGson().toJson(data.getModelPixelChangeConfig()));
                    }
                    CloudConfigManager.this.applyExpirationReminder(data);
                }
            }
        });
        // This runs once requestCustomInfo returns, whatever the callback's outcome.
        HabitPreferences.setKeyCheckFwVersion(true);
    }

    /**
     * Each strategy string is "boundary-maxCount", so "7-3" stores boundary 7 and max count 3.
     * Negative numbers are skipped one by one, and parts after the second are ignored. A
     * non-numeric part throws and is swallowed, but a boundary parsed before it stays stored.
     */
    private void applyExpirationReminder(CustomInfo customInfo) {
        CustomInfo.CloudExpirationReminder cloudExpirationReminder = customInfo.getCloudExpirationReminder();
        if (cloudExpirationReminder != null) {
            String strategyA = cloudExpirationReminder.getA();
            if (!TextUtils.isEmpty(strategyA)) {
                try {
                    String[] partsA = strategyA.split("-");
                    if (partsA.length >= 2) {
                        int boundaryA = Integer.parseInt(partsA[0]);
                        if (boundaryA >= 0) {
                            HabitPreferences.setCloudRemindStrategyABoundary(boundaryA);
                        }
                        int maxCountA = Integer.parseInt(partsA[1]);
                        if (maxCountA >= 0) {
                            HabitPreferences.setCloudRemindStrategyAMaxCount(maxCountA);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            String strategyB = cloudExpirationReminder.getB();
            if (!TextUtils.isEmpty(strategyB)) {
                try {
                    String[] partsB = strategyB.split("-");
                    if (partsB.length >= 2) {
                        int boundaryB = Integer.parseInt(partsB[0]);
                        if (boundaryB >= 0) {
                            HabitPreferences.setCloudRemindStrategyBBoundary(boundaryB);
                        }
                        int maxCountB = Integer.parseInt(partsB[1]);
                        if (maxCountB >= 0) {
                            HabitPreferences.setCloudRemindStrategyBMaxCount(maxCountB);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Fetches when no fetch time is stored (0) or the last successful fetch is more than 3600000
     * ms (one hour) old; a fetch 30 minutes ago does nothing.
     */
    public void refreshIfStale(int i) {
        long customTime = HabitPreferences.getCustomTime();
        if (customTime == 0) {
            fetchCloudInfo(i);
        } else if (System.currentTimeMillis() - customTime > 3600000) {
            fetchCloudInfo(i);
        }
    }

    private CloudConfigManager() {
    }

    public static class SingletonHolder {
        private static final CloudConfigManager instance = new CloudConfigManager();
    }
}
