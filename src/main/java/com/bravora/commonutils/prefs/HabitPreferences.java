/*
 * Persists app-wide, per-user and per-device settings as key/value pairs in one private
 * SharedPreferences file named "habit_key", exposed through static getters and setters.
 * initPreferences must run before any other method, because it fills the two static fields that
 * every other method reads; a call made earlier fails with a NullPointerException. Each setter
 * writes through one shared Editor and then calls apply, so a later read in the same process sees
 * the new value at once. Some keys are scoped by joining the current user ID from UserSession or a
 * device eseeid onto a fixed name. Per-device ownership records are stored as one Gson JSON list
 * per user, parsed again on every read and rewritten whole on every change.
 */
package com.bravora.commonutils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.bravora.commonutils.data.DeviceBelongInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class HabitPreferences {

    /**
     * Set only by initPreferences and shared by every getter; stays null until that call.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * A single Editor reused by every setter. Pending puts from different setters can go out
     * together if one setter runs while another is between put and apply.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Reads the current user's JSON array of DeviceBelongInfo records and returns null when the
     * key is absent or holds an empty string. Each call builds new objects, so changes to a
     * returned record are kept only after the list is written back. The anonymous TypeToken
     * subclass keeps the generic element type, so Gson builds DeviceBelongInfo objects rather than
     * generic maps.
     */
    private static List<DeviceBelongInfo> getDeviceBelongInfoList() {
        String data = sharedPreferences.getString(UserSession.getInstance().getUserId() + "device_belong_info", null);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return JsonUtils.getGson().fromJson(data,
                new TypeToken<List<DeviceBelongInfo>>() {
                }.getType());
    }

    /**
     * Must run once, with a valid Context, before any other method. Calling it again replaces both
     * static fields with the same file's preferences and a new Editor.
     */
    public static void initPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("habit_key", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * 上报刷新列表时间
     *
     * @param time
     */
    public static void setUploadRefreshListTime(long time) {
        editor.putLong("upload_refresh_list_time", time);
        editor.apply();
    }

    public static long getUploadRefreshListTime() {
        // Returns 0 when no time has been stored.
        return sharedPreferences.getLong("upload_refresh_list_time", 0);
    }

    /**
     * 是否第一次使用数字变焦
     *
     * @param enable
     */
    public static void setDigitalZoomFirstCome(boolean enable) {
        editor.putBoolean("digitalZoomFirstCome", enable);
        editor.apply();
    }

    public static boolean isDigitalZoomFirstCome() {
        // Defaults to true, so the first read reports a first use until the setter stores false.
        return sharedPreferences.getBoolean("digitalZoomFirstCome", true);
    }

    /**
     * 是否不需要弹出location权限对话框
     */
    public static void setLocationPermissionNotTip() {
        // Only stores true; clearLocationPermissionNotTip removes the key so the getter falls back
        // to false.
        editor.putBoolean("location_permission_not_tip", true);
        editor.apply();
    }

    public static void clearLocationPermissionNotTip() {
        editor.remove("location_permission_not_tip");
        editor.apply();
    }

    public static boolean isLocationPermissionNotTip() {
        return sharedPreferences.getBoolean("location_permission_not_tip", false);
    }

    /**
     * 是否不需要弹出ble权限对话框
     */
    public static void setBlePermissionNotTip() {
        editor.putBoolean("ble_permission_not_tip", true);
        editor.apply();
    }

    public static void clearBlePermissionNotTip() {
        editor.remove("ble_permission_not_tip");
        editor.apply();
    }

    public static boolean isBlePermissionNotTip() {
        return sharedPreferences.getBoolean("ble_permission_not_tip", false);
    }

    /**
     * 设置最近一次离开app的时间
     * @param time
     */
    public static void setLastLeaveAppTime(long time) {
        editor.putLong("last_leave_app_time", time);
        editor.apply();
    }

    public static long getLastLeaveAppTime() {
        // The default of -1 marks "never recorded", separate from any real stored time.
        return sharedPreferences.getLong("last_leave_app_time", -1);
    }

    public static void setIpaddr(String ipaddr) {
        editor.putString("ipaddr", ipaddr);
        editor.apply();
    }

    public static String getIpaddr() {
        // Returns an empty string, never null, when unset.
        return sharedPreferences.getString("ipaddr", "");
    }

    public static void setHomeSide(int side) {
        editor.putInt("home_side", side);
        editor.apply();
    }

    public static int getHomeSide() {
        // Returns 2 when no side has been stored.
        return sharedPreferences.getInt("home_side", 2);
    }

    public static void setHomeSidePrompt(boolean show) {
        editor.putBoolean("home_side_prompt", show);
        editor.apply();
    }

    public static boolean isHomeSidePrompt() {
        return sharedPreferences.getBoolean("home_side_prompt", true);
    }

    public static void setCloseupViewEnable(String eseeid, boolean enable) {
        // Scoped per device by appending eseeid, so each device keeps its own flag; an unset
        // device reads as true.
        editor.putBoolean("closeup_view_enable_" + eseeid, enable);
        editor.apply();
    }

    public static boolean isCloseupViewEnable(String eseeid) {
        return sharedPreferences.getBoolean("closeup_view_enable_" + eseeid, true);
    }

    public static void setAppFirstOnCreateMainActivity(boolean firstOnCreate) {
        editor.putBoolean("app_first_on_create_main_activity", firstOnCreate);
        editor.apply();
    }

    public static boolean isAppFirstOnCreateMainActivity() {
        return sharedPreferences.getBoolean("app_first_on_create_main_activity", true);
    }

    public static void setAppSupportHotStart(boolean supportHotStart) {
        editor.putBoolean("app_support_hot_start", supportHotStart);
        editor.apply();
    }

    public static boolean isAppSupportHotStart() {
        return sharedPreferences.getBoolean("app_support_hot_start", false);
    }

    public static void setPtzCache(String directionCache) {
        editor.putString("ptz_cache", directionCache);
        editor.apply();
    }

    public static String getPtzCache() {
        return sharedPreferences.getString("ptz_cache", "");
    }

    public static void setPtzCruiseMode(String ptzCruiseMode) {
        // "none" is never written, so the stored mode keeps its previous value; since the getter's
        // default is also "none", an unset key and a skipped write read the same.
        if (ptzCruiseMode.equals("none")) {
            return;
        }
        editor.putString("ptz_cruiseMode", ptzCruiseMode);
        editor.apply();
    }

    public static String getPtzCruiseMode() {
        return sharedPreferences.getString("ptz_cruiseMode", "none");
    }

    public static void setEnableCloudStore(boolean enableCloudStore) {
        editor.putBoolean("enable_cloud_store", enableCloudStore);
        editor.apply();
    }

    public static boolean isEnableCloudStore() {
        return sharedPreferences.getBoolean("enable_cloud_store", false);
    }

    /**
     * 云服务使用说明提示
     */
    public static void setCloudServiceFirstTips(boolean firstTips) {
        editor.putBoolean("cloudservicefirsttips", firstTips);
        editor.apply();
    }

    public static boolean isCloudServiceFirstTips() {
        return sharedPreferences.getBoolean("cloudservicefirsttips", true);
    }

    /**
     * 设置开关门提醒
     */
    public static void setSwitchGateAlarm(String deviceId, boolean isEnable) {
        // The deviceId is appended with no separator, so the key is the fixed name followed
        // directly by the ID.
        editor.putBoolean("switch_gate_alarm" + deviceId, isEnable);
        editor.apply();
    }

    public static boolean isSwitchGateAlarm(String deviceId) {
        return sharedPreferences.getBoolean("switch_gate_alarm" + deviceId, false);
    }

    /**
     * 报警禁用提示是否不再提醒
     */
    public static void setNotRemindAlarmDisable(boolean notRemind) {
        editor.putBoolean("not_remind_alarm_disable", notRemind);
        editor.apply();
    }

    public static boolean isNotRemindAlarmDisable() {
        return sharedPreferences.getBoolean("not_remind_alarm_disable", false);
    }

    /**
     * 是否不再显示推广提示
     */
    public static void setNotRemindPromo(boolean notRemind) {
        editor.putBoolean("not_remind_promo", notRemind);
        editor.apply();
    }

    public static boolean isNotRemindPromo() {
        return sharedPreferences.getBoolean("not_remind_promo", false);
    }

    /**
     * 是否不再显示15分钟忽略提示
     */
    public static void setNotRemind15MinIgnore(boolean notRemind) {
        editor.putBoolean("not_remind_15_min_ignore", notRemind);
        editor.apply();
    }

    public static boolean isNotRemind15MinIgnore() {
        return sharedPreferences.getBoolean("not_remind_15_min_ignore", false);
    }

    /**
     * 是否单设备查看
     */
    public static void setSingleDevice(boolean singleDevice) {
        // Prefixed with the current user ID so each account keeps its own flag under the same
        // file.
        editor.putBoolean(UserSession.getInstance().getUserId() + "single_device", singleDevice);
        editor.apply();
    }

    /**
     * 最新版本引导
     * @param guide
     */
    public static void setShowVersionNewGuide(boolean guide) {
        editor.putBoolean("show_version_new_guide", guide);
        editor.apply();
    }

    public static void setShowOffWhiteLight(boolean flag) {
        editor.putBoolean("show_off_white_light", flag);
        editor.apply();
    }

    public static boolean isShowOffWhiteLight() {
        return sharedPreferences.getBoolean("show_off_white_light", true);
    }

    public static void setServicePromptInfo(String promptInfo) {
        String promptInfoSave;
        // A null or empty input is stored as "[]", the same value the getter returns when unset,
        // so readers always get a JSON array text.
        if (TextUtils.isEmpty(promptInfo)) {
            promptInfoSave = "[]";
        } else {
            promptInfoSave = promptInfo;
        }
        editor.putString("service_prompt_info", promptInfoSave);
        editor.apply();
    }

    public static String getServicePromptInfo() {
        return sharedPreferences.getString("service_prompt_info", "[]");
    }

    public static void setServicePromptShowNoMoreInfo(String promptInfo) {
        String promptInfoSave;
        // A null input is stored as an empty string, matching the getter's default.
        if (TextUtils.isEmpty(promptInfo)) {
            promptInfoSave = "";
        } else {
            promptInfoSave = promptInfo;
        }
        editor.putString("service_prompt_show_no_more_info", promptInfoSave);
        editor.apply();
    }

    public static String getServicePromptShowNoMoreInfo() {
        return sharedPreferences.getString("service_prompt_show_no_more_info", "");
    }

    public static void setLastCallInfo(String lastCallInfo) {
        // Null is replaced by an empty string, so the getter returns "" both when unset and after
        // a null was set.
        if (lastCallInfo == null) {
            lastCallInfo = "";
        }
        editor.putString("last_call_info", lastCallInfo);
        editor.apply();
    }

    public static String getLastCallInfo() {
        return sharedPreferences.getString("last_call_info", "");
    }

    public static void setLastPushContent(String lastPushContent) {
        // Same null-to-empty rule as setLastCallInfo, keeping the getter's result non-null.
        if (lastPushContent == null) {
            lastPushContent = "";
        }
        editor.putString("last_push_content", lastPushContent);
        editor.apply();
    }

    public static String getLastPushContent() {
        return sharedPreferences.getString("last_push_content", "");
    }

    public static long getShowApkDownloadTime() {
        return sharedPreferences.getLong("show_apk_download_time", 0);
    }

    /**
     * 保存当前用户的设备列表
     */
    public static void setDeviceList(String jsonList) {
        // An empty JSON array "[]" is stored as an empty string, so "no devices" has one stored
        // form; for example "[]" is saved as "" and "[{...}]" is saved as given.
        if (!TextUtils.isEmpty(jsonList) && TextUtils.equals("[]", jsonList)) {
            jsonList = "";
        }
        // The list is kept per user by prefixing the key with the current user ID.
        editor.putString(UserSession.getInstance().getUserId() + "device_list", jsonList);
        //兼容以前的逻辑
        if (sharedPreferences.contains("device_list")) {
            editor.remove("device_list");
        }
        editor.apply();
    }

    public static String getDeviceList() {
        // Reads the current user's list first.
        String devListGet = sharedPreferences.getString(UserSession.getInstance().getUserId() + "device_list", "");
        // Falls back to the older unprefixed key only when the per-user value is empty or "[]" and
        // that older key still exists. Example: per-user value "" and legacy value "[{...}]"
        // returns the legacy text.
        if ((TextUtils.isEmpty(devListGet) || TextUtils.equals("[]", devListGet)) && sharedPreferences.contains("device_list")) {
            devListGet = sharedPreferences.getString("device_list", "");
            // A legacy value that is empty or "[]" becomes "", so callers see the same empty form
            // that setDeviceList stores.
            if (TextUtils.isEmpty(devListGet) || TextUtils.equals("[]", devListGet)) {
                devListGet = "";
            }
        }
        return devListGet;
    }

    public static void setDeviceListSize(int size) {
        editor.putInt("device_list_size", size);
        editor.apply();
    }

    public static int getDeviceListSize() {
        // -1 means no size has been recorded yet, distinct from a real count of 0.
        return sharedPreferences.getInt("device_list_size", -1);
    }

    /**
     * 保存设备在线提示信息
     */
    public static void setDeviceOnLineWaringInfo(String eseeid, String waringInfo) {
        // The eseeid is placed before the fixed name, so the key is the device ID followed
        // directly by that name.
        editor.putString(eseeid + "device_on_line_waring_info", waringInfo);
        editor.apply();
    }

    public static String getDeviceOnLineWaringInfo(String eseeid) {
        return sharedPreferences.getString(eseeid + "device_on_line_waring_info", "");
    }

    public static void setMaxPreviewDuration(int duration) {
        editor.putInt("max_preview_duration", duration);
        editor.apply();
    }

    public static int getMaxPreviewDuration() {
        // Returns 20 when no duration has been stored.
        return sharedPreferences.getInt("max_preview_duration", 20);
    }

    public static void setOpenCloudTipForViewFullVideo(boolean openCloudTip) {
        editor.putBoolean("open_cloud_tip_for_view_full_videl", openCloudTip);
        editor.apply();
    }

    public static boolean isOpenCloudTipForViewFullVideo() {
        return sharedPreferences.getBoolean("open_cloud_tip_for_view_full_videl", false);
    }

    public static void clearOpenCloudTipForViewFullVideo() {
        editor.remove("open_cloud_tip_for_view_full_videl");
        editor.apply();
    }

    /**
     * 保存删除设备的密码
     *
     * @param eseeid   设备id
     * @param password 密码
     */
    public static void setDeleteDevicePassword(String eseeid, String password) {
        // Scoped to both the current user and the device, so the same device under another account
        // has its own entry.
        editor.putString(UserSession.getInstance().getUserId() + "_delete_device_password_of_" + eseeid, password);
        editor.apply();
    }

    public static String getDeleteDevicePassword(String eseeid) {
        // Returns null, not an empty string, when no password is stored for this user and device.
        String deletePwd = sharedPreferences.getString(UserSession.getInstance().getUserId() + "_delete_device_password_of_" + eseeid, null);
        return deletePwd;
    }

    public static void removeDeleteDevicePassword(String eseeid) {
        editor.remove(UserSession.getInstance().getUserId() + "_delete_device_password_of_" + eseeid);
        editor.apply();
    }

    /**
     * 已忽略的蓝牙设备
     */
    public static void setIgnoreBluetoothDevices(String ignoreBluetoothDevices) {
        // Puts and applies in one chained call, with the same effect as the two-step setters.
        editor.putString("ignore_bluetooth_devices", ignoreBluetoothDevices).apply();
    }

    public static String getIgnoreBluetoothDevices() {
        return sharedPreferences.getString("ignore_bluetooth_devices", "[]");
    }

    public static void setBooleanByKey(boolean value, String key) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void setOtherBoolean(boolean value, String key) {
        // The key is stored as "Other" plus the given key, for example "x" becomes "Otherx", so
        // reading it back through getBooleanByKey needs that prefixed name.
        key = "Other" + key;
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBooleanByKey(String key) {
        // Reads any boolean key by its full name and returns false when it is absent.
        return sharedPreferences.getBoolean(key, false);
    }

    public static long getDeviceListItemShowCloudIndex(long randomInt) {
        // The caller's value is only returned as the default when nothing is stored; it is not
        // saved.
        return sharedPreferences.getLong("device_list_item_show_cloud_index", randomInt);
    }

    public static void setDeviceListItemShowCloudIndex(long deviceListItemShowCloudIndex) {
        editor.putLong("device_list_item_show_cloud_index", deviceListItemShowCloudIndex);
        editor.apply();
    }

    public static long getDeviceListItemShowCloud(String eseeid, long currentTimeMillis) {
        // Returns the caller's value when this device has no stored time, without storing it.
        return sharedPreferences.getLong("device_list_item_show_cloud_" + eseeid, currentTimeMillis);
    }

    public static void setDeviceListItemShowCloud(String eseeid, long currentTimeMillis) {
        editor.putLong("device_list_item_show_cloud_" + eseeid, currentTimeMillis);
        editor.apply();
    }

    public static void setHideBleRebootOwner(boolean hideBleRebootOwner) {
        editor.putBoolean("hide_ble_reboot_owner", hideBleRebootOwner);
        editor.apply();
    }

    public static boolean isHideBleRebootOwner() {
        // Defaults to true; the clear method removes the key so reads go back to that default.
        return sharedPreferences.getBoolean("hide_ble_reboot_owner", true);
    }

    public static void clearHideBleRebootOwner() {
        editor.remove("hide_ble_reboot_owner");
        editor.apply();
    }

    public static void setHideBleRebootSharer(boolean hideBleRebootSharer) {
        editor.putBoolean("hide_ble_reboot_sharer", hideBleRebootSharer);
        editor.apply();
    }

    public static boolean isHideBleRebootSharer() {
        return sharedPreferences.getBoolean("hide_ble_reboot_sharer", true);
    }

    public static void clearHideBleRebootSharer() {
        editor.remove("hide_ble_reboot_sharer");
        editor.apply();
    }

    public static void setModelSwitchConfigStatus(boolean modelSwitchConfigStatus) {
        editor.putBoolean("model_switch_config_status", modelSwitchConfigStatus);
        editor.apply();
    }

    public static boolean isModelSwitchConfigStatus() {
        return sharedPreferences.getBoolean("model_switch_config_status", false);
    }

    public static void clearModelSwitchConfigStatus() {
        editor.remove("model_switch_config_status");
        editor.apply();
    }

    public static void setEnableLandParallel(boolean enable) {
        editor.putBoolean("enable_land_parallel", enable);
        editor.apply();
    }

    public static boolean isEnableLandParallel() {
        return sharedPreferences.getBoolean("enable_land_parallel", false);
    }

    public static void setEnableLandFullScreen(boolean enable) {
        editor.putBoolean("enable_land_full_screen", enable);
        editor.apply();
    }

    public static boolean isEnableLandFullScreen() {
        // The default is computed on every call, even when a value is stored, because the argument
        // is evaluated before getBoolean runs.
        return sharedPreferences.getBoolean("enable_land_full_screen", JAODMManager.mJAODMManager.getJaMe().isLieJuStyle());
    }

    /**
     * 报警消息播放画面是否拉伸
     */
    public static void setStretchEnabled(boolean enable) {
        editor.putBoolean("stretch_enabled", enable);
        editor.apply();
    }

    public static boolean isStretchEnabled() {
        return sharedPreferences.getBoolean("stretch_enabled", false);
    }

    /**
     * 报警消息是否优先播放录像（否则播放实时画面）
     */
    public static boolean isRecordPreferred() {
        // Returns false when unset; no setter for this key is part of this class.
        return sharedPreferences.getBoolean("record_preferred", false);
    }

    /**
     * 首次请求蓝牙权限
     */
    public static void setFirstRequestBluetoothPermission(boolean firstRequestBluetoothPermission) {
        // Puts and applies in one chained call.
        editor.putBoolean("first_request_bluetooth_permission", firstRequestBluetoothPermission).apply();
    }

    public static boolean isFirstRequestBluetoothPermission() {
        return sharedPreferences.getBoolean("first_request_bluetooth_permission", true);
    }

    /**
     * 移除添加超过7天且启动次数已达3次的记录，其余记录启动次数加一
     */
    public static void purgeExpiredDeviceBelongInfo() {
        // Runs over the current user's records only; an absent or empty list leaves the stored
        // data untouched.
        List<DeviceBelongInfo> deviceBelongInfoList = getDeviceBelongInfoList();
        if (deviceBelongInfoList == null || deviceBelongInfoList.size() == 0) {
            return;
        }
        // The current time is turned into whole seconds, so the comparison below treats getAddTime
        // as seconds since the epoch.
        long secondTime = System.currentTimeMillis() / 1000;
        for (int i = 0; i < deviceBelongInfoList.size(); i++) {
            DeviceBelongInfo deviceBelongInfo = deviceBelongInfoList.get(i);
            // A record is dropped only when both rules hold: more than 604800 seconds (7 days)
            // since it was added and at least 3 counted starts. Example: added 8 days ago with 3
            // starts is removed, while 8 days ago with 2 starts stays and becomes 3.
            if (secondTime - deviceBelongInfo.getAddTime() > 7 * 24 * 60 * 60 && deviceBelongInfo.getNumberOfStart() >= 3) {
                deviceBelongInfoList.remove(i);
                // Stepping the index back after removal makes the next pass read the element that
                // shifted into slot i, so two expired records in a row are both removed.
                i--;
                continue;
            }
            // Each record that stays gains one start, so a fresh record (count 0) survives three
            // calls and can be removed on the fourth if it is also older than 7 days.
            deviceBelongInfo.setNumberOfStart(deviceBelongInfo.getNumberOfStart() + 1);
        }
        // The list is written back on every call that found records, even if none were removed,
        // because each remaining count has changed.
        editor.putString(UserSession.getInstance().getUserId() + "device_belong_info", JsonUtils.getGson().toJson(deviceBelongInfoList));
        editor.apply();
    }

    /**
     * Returns the first record whose eseeid matches, compared with TextUtils.equals so two nulls
     * count as equal; null when there is no list or no match.
     */
    public static DeviceBelongInfo findDeviceBelongInfo(String eseeid) {
        List<DeviceBelongInfo> deviceBelongInfoList = getDeviceBelongInfoList();
        if (deviceBelongInfoList != null && deviceBelongInfoList.size() > 0) {
            for (DeviceBelongInfo deviceBelongInfo : deviceBelongInfoList) {
                if (TextUtils.equals(eseeid, deviceBelongInfo.getEseeid())) {
                    return deviceBelongInfo;
                }
            }
        }
        return null;
    }

    public static void saveDeviceBelongInfo(DeviceBelongInfo deviceBelongInfo) {
        List<DeviceBelongInfo> deviceBelongInfoList = getDeviceBelongInfoList();
        // Replaces an existing record with the same eseeid rather than adding a duplicate.
        if (deviceBelongInfoList != null) {
            for (DeviceBelongInfo info : deviceBelongInfoList) {
                if (TextUtils.equals(deviceBelongInfo.getEseeid(), info.getEseeid())) {
                    // Only the first match is removed, and the loop stops at once, which keeps the
                    // for-each from touching the list after it changed.
                    deviceBelongInfoList.remove(info);
                    break;
                }
            }
        } else {
            // With no stored list, a new one is started so the first record can be saved.
            deviceBelongInfoList = new ArrayList<>();
        }
        // The saved record is always appended, so an updated record moves to the end of the list.
        deviceBelongInfoList.add(deviceBelongInfo);
        editor.putString(UserSession.getInstance().getUserId() + "device_belong_info", JsonUtils.getGson().toJson(deviceBelongInfoList));
        editor.apply();
    }

    public static void removeDeviceBelongInfo(String eseeid) {
        List<DeviceBelongInfo> deviceBelongInfoList = getDeviceBelongInfoList();
        // Without a stored list there is nothing to remove and nothing is written.
        if (deviceBelongInfoList == null) {
            return;
        }
        for (int i = 0; i < deviceBelongInfoList.size(); i++) {
            if (TextUtils.equals(deviceBelongInfoList.get(i).getEseeid(), eseeid)) {
                // Only the first record with a matching eseeid is removed; the list is rewritten
                // even when nothing matched.
                deviceBelongInfoList.remove(i);
                break;
            }
        }
        editor.putString(UserSession.getInstance().getUserId() + "device_belong_info", JsonUtils.getGson().toJson(deviceBelongInfoList));
        editor.apply();
    }

    public static void updateDeviceAddTime(String eseeid, long timeStamp) {
        // Loads the existing record so its other fields, such as the show flag, carry over; a new
        // record is built when none exists.
        DeviceBelongInfo deviceBelongInfo = findDeviceBelongInfo(eseeid);
        if (deviceBelongInfo == null) {
            deviceBelongInfo = new DeviceBelongInfo(eseeid);
        }
        deviceBelongInfo.setAddTime(timeStamp);
        // The start count is reset to 0 so that purgeExpiredDeviceBelongInfo counts starts again
        // from the new add time.
        deviceBelongInfo.setNumberOfStart(0);
        saveDeviceBelongInfo(deviceBelongInfo);
    }

    public static void setDeviceShow(String eseeid, boolean isShow) {
        // Keeps the existing add time and start count when the record exists and changes only the
        // show flag.
        DeviceBelongInfo deviceBelongInfo = findDeviceBelongInfo(eseeid);
        if (deviceBelongInfo == null) {
            deviceBelongInfo = new DeviceBelongInfo(eseeid);
        }
        deviceBelongInfo.setShow(isShow);
        saveDeviceBelongInfo(deviceBelongInfo);
    }

    /**
     * 记录添加设备的时间
     *
     * @param eseeid
     * @param addTime
     */
    public static void setDeviceAddTime(String eseeid, long addTime) {
        // A per-device long, stored separately from the DeviceBelongInfo list and not scoped by
        // user.
        editor.putLong("device_add_time_" + eseeid, addTime);
        editor.apply();
    }

    public static long getDeviceAddTime(String eseeid, long defaultTime) {
        // The caller supplies the value returned when this device has no stored time.
        return sharedPreferences.getLong("device_add_time_" + eseeid, defaultTime);
    }

    public static void setDeviceModelEseeid(String eseeid) {
        editor.putString(UserSession.getInstance().getUserId() + "device_model_eseeid", eseeid);
        editor.apply();
    }

    public static void setAvailableCloudStorage(boolean status) {
        editor.putBoolean("available_cloud_storage", status);
        editor.apply();
    }

    public static boolean isAvailableCloudStorage() {
        return sharedPreferences.getBoolean("available_cloud_storage", false);
    }

    public static void setDeviceLogPma(String logPma) {
        editor.putString("device_log_pma", logPma);
        editor.apply();
    }

    public static String getDeviceLogPma() {
        return sharedPreferences.getString("device_log_pma", "");
    }

    public static void setDownloadApkId(long downloadApkId) {
        editor.putLong("download_apk_id", downloadApkId);
        editor.apply();
        // An ID of 0 also clears the stored download info, so both keys read as empty together;
        // this issues a second apply.
        if (downloadApkId == 0) {
            setDownloadApkInfo("");
        }
    }

    public static long getDownloadApkId() {
        return sharedPreferences.getLong("download_apk_id", 0);
    }

    public static void setDownloadApkInfo(String downloadApkInfo) {
        editor.putString("download_apk_info", downloadApkInfo);
        editor.apply();
    }

    public static String getDownloadApkInfo() {
        return sharedPreferences.getString("download_apk_info", "");
    }

    public static void setActivePanelOpenTime(Long timeStamp) {
        editor.putLong(UserSession.getInstance().getUserId() + "_active_panel_open_time", timeStamp);
        editor.apply();
    }

    public static long getActivePanelOpenTime() {
        // Per-user value, returning 0 when this user has no stored time.
        return sharedPreferences.getLong(UserSession.getInstance().getUserId() + "_active_panel_open_time", 0);
    }

    public static void setActivePanelGuide(boolean shown) {
        editor.putBoolean(UserSession.getInstance().getUserId() + "_active_panel_guide", shown);
        editor.apply();
    }

    public static boolean isActivePanelGuide() {
        // Per-user flag, false until set for the current user.
        return sharedPreferences.getBoolean(UserSession.getInstance().getUserId() + "_active_panel_guide", false);
    }

    public static void setActivePanelLastChooseDeviceId(String lastChooseDeviceId) {
        editor.putString("_active_panel_last_choose_device_id", lastChooseDeviceId);
        editor.apply();
    }

    public static String getActivePanelLastChooseDeviceId() {
        // The default is a single space, not an empty string, so a TextUtils.isEmpty check on the
        // result is false even when unset.
        return sharedPreferences.getString("_active_panel_last_choose_device_id", " ");
    }

    public static void setAlertShowBuyCloudTipsDeviceTime(String time) {
        editor.putString("alert_show_buy_cloud_tips_device_time", time);
        editor.apply();
    }

    public static String getAlertShowBuyCloudTipsDeviceTime() {
        return sharedPreferences.getString("alert_show_buy_cloud_tips_device_time", "");
    }

    public static void setPushShowBuyCloudTipsDeviceTime(String time) {
        editor.putString("push_show_buy_cloud_tips_device_time", time);
        editor.apply();
    }

    public static String getPushShowBuyCloudTipsDeviceTime() {
        return sharedPreferences.getString("push_show_buy_cloud_tips_device_time", "");
    }

    public static void setEventShowBuyCloudTipsDeviceTime(String time) {
        editor.putString("event_show_buy_cloud_tips_device_time", time);
        editor.apply();
    }

    public static String getEventShowBuyCloudTipsDeviceTime() {
        return sharedPreferences.getString("event_show_buy_cloud_tips_device_time", "");
    }

    public static void setPresetDisplayMode(int type) {
        editor.putInt("preset_display_mode", type);
        editor.apply();
    }

    public static int getPresetDisplayMode(int defaultValue) {
        return sharedPreferences.getInt("preset_display_mode", defaultValue);
    }

    public static void setKp2pSslSwitch(boolean kp2pSslSwitch) {
        // The switch is stored as an int, 1 for on and 0 for off, rather than as a boolean.
        editor.putInt("kp2p_ssl_switch", kp2pSslSwitch ? 1 : 0);
        editor.apply();
    }

    public static boolean isKp2pSslEnabled() {
        // Any stored value above 0 counts as enabled; unset reads as 0 and so as disabled.
        return sharedPreferences.getInt("kp2p_ssl_switch", 0) > 0;
    }

    public static void setCatSignCache(String directionCache) {
        editor.putString("cat_sign_cache", directionCache);
        editor.apply();
    }

    public static String getCatSignCache() {
        return sharedPreferences.getString("cat_sign_cache", "");
    }

    public static String getAdvertCache() {
        return sharedPreferences.getString("advert_cache", "");
    }

    /**
     * 多通道设备编辑密码标志位, 取值范围0~7
     *
     * @param multiChannelDevEditPwdFlag
     */
    public static void setMultiChannelDevEditPwdFlag(int multiChannelDevEditPwdFlag) {
        // The value is clamped into 0..7 before saving, for example -2 is stored as 0 and 9 as 7.
        if (multiChannelDevEditPwdFlag < 0) {
            multiChannelDevEditPwdFlag = 0;
        } else if (multiChannelDevEditPwdFlag > 7) {
            multiChannelDevEditPwdFlag = 7;
        }

        editor.putInt("multi_channel_dev_edit_pwd_flag", multiChannelDevEditPwdFlag);
        editor.apply();
    }

    public static int getMultiChannelDevEditPwdFlag() {
        int multiChannelDevEditPwdFlag = sharedPreferences.getInt("multi_channel_dev_edit_pwd_flag", 0);
        // Values above 7 are capped on read as well; values the setter writes are already within
        // 0..7.
        if (multiChannelDevEditPwdFlag > 7) {
            multiChannelDevEditPwdFlag = 7;
        }
        return multiChannelDevEditPwdFlag;
    }

    public static void setSupport4gDevice(boolean value) {
        // Here the user ID is a suffix rather than a prefix, so the key is the fixed name followed
        // by the ID.
        editor.putBoolean("support_4g_device_" + UserSession.getInstance().getUserId(), value);
        editor.apply();
    }

    public static boolean isSupport4gDevice() {
        return sharedPreferences.getBoolean("support_4g_device_" + UserSession.getInstance().getUserId(), false);
    }

    public static void setSupportCloudDevice(boolean value) {
        editor.putBoolean("support_cloud_device_" + UserSession.getInstance().getUserId(), value);
        editor.apply();
    }

    public static boolean isSupportCloudDevice() {
        return sharedPreferences.getBoolean("support_cloud_device_" + UserSession.getInstance().getUserId(), false);
    }

    public static void setKeyCheckFwVersion(boolean isHave) {
        editor.putBoolean("key_check_fw_version", isHave);
        editor.apply();
    }

    public static void setUpgradeShowedVersion(String upgradeShowedVersion) {
        editor.putString("upgrade_showed_version", upgradeShowedVersion).apply();
    }

    public static String getUpgradeShowedVersion() {
        return sharedPreferences.getString("upgrade_showed_version", "");
    }

    /**
     * 不再提示升级版本号
     */
    public static void setNotRemindFwUpgrade(String notRemindFwUpgrade) {
        editor.putString("not_remind_fw_upgrade", notRemindFwUpgrade);
        editor.apply();
    }

    public static String getNotRemindFwUpgrade() {
        return sharedPreferences.getString("not_remind_fw_upgrade", "[]");
    }

    public static void setCustomTime(long customTime) {
        editor.putLong("custom_time", customTime);
        editor.apply();
    }

    public static long getCustomTime() {
        return sharedPreferences.getLong("custom_time", 0);
    }

    public static void setPayWay(String payWay) {
        editor.putString("pay_way", payWay);
        editor.apply();
    }

    public static void setOit4G(int oit4G) {
        editor.putInt("oit4G", oit4G);
        editor.apply();
    }

    public static int getOit4G() {
        return sharedPreferences.getInt("oit4G", 0);
    }

    /**
     * 设置最近一次通过二维码添加的设备信息, 须含#且第二段为数字
     *
     * @param lastUseQrAddDevInfo
     */
    public static void setLastUseQrAddDevInfo(String lastUseQrAddDevInfo) {
        // Nothing is written unless the text is non-null and contains "#"; on any rejection the
        // previously stored value stays.
        if (lastUseQrAddDevInfo != null && lastUseQrAddDevInfo.contains("#")) {
            // String.split drops trailing empty parts, so "abc#" gives one part and is rejected,
            // while "#123" gives two parts and is accepted.
            String[] hashParams = lastUseQrAddDevInfo.split("#");
            if (hashParams.length >= 2) {
                try {
                    // The second part must parse as a long; "abc#123" is stored, "abc#12x" is not.
                    Long.parseLong(hashParams[1]);
                } catch (NumberFormatException e) {
                    return;
                }
            } else {
                return;
            }
            editor.putString("last_use_qr_add_dev_info", lastUseQrAddDevInfo);
            editor.apply();
        }
    }

    public static String getLastUseQrAddDevInfo() {
        return sharedPreferences.getString("last_use_qr_add_dev_info", "");
    }

    public static void clearLastUseQrAddDevInfo() {
        // Removes the key so the getter returns an empty string again.
        editor.remove("last_use_qr_add_dev_info").apply();
    }

    public static void setDoorbellTurnOnRealtimeTime(String eseeId, long time) {
        editor.putLong("doorbell_turn_on_realtime_time" + eseeId, time);
        editor.apply();
    }

    public static long getDoorbellTurnOnRealtimeTime(String eseeId) {
        // Long.MAX_VALUE is returned for a device with no stored time, which is larger than any
        // real millisecond value.
        return sharedPreferences.getLong("doorbell_turn_on_realtime_time" + eseeId, Long.MAX_VALUE);
    }

    public static void setFloatCloseTime(String eseeId) {
        // Stores the current time in milliseconds since the epoch for this device; the getter
        // returns 0 when nothing has been stored.
        editor.putLong("float_close_time_of_" + eseeId, System.currentTimeMillis());
        editor.apply();
    }

    public static long getFloatCloseTime(String eseeId) {
        return sharedPreferences.getLong("float_close_time_of_" + eseeId, 0);
    }

    public static void setAddDevWithShareMode(boolean enabled) {
        editor.putBoolean("add_dev_with_share_mode", enabled);
        editor.apply();
    }

    public static boolean isAddDevWithShareMode() {
        // Defaults to true until the setter stores false.
        return sharedPreferences.getBoolean("add_dev_with_share_mode", true);
    }

    public static void setFirstInstall(boolean firstInstall) {
        editor.putBoolean("first_install", firstInstall);
        editor.apply();
    }

    public static boolean isFirstInstall() {
        // Reads true until setFirstInstall(false) has been called.
        return sharedPreferences.getBoolean("first_install", true);
    }

    public static void setModelPixelChangeConfig(String modelChangeConfig) {
        editor.putString("modelPixelChangeConfig", modelChangeConfig);
        editor.apply();
    }

    public static String getModelPixelChangeConfig() {
        return sharedPreferences.getString("modelPixelChangeConfig", "");
    }

    /**
     * 设置云存提醒策略A的边界值
     *
     * @param boundary
     */
    public static void setCloudRemindStrategyABoundary(int boundary) {
        editor.putInt("cloud_remind_strategy_a_boundary", boundary);
        editor.apply();
    }

    public static int getCloudRemindStrategyABoundary() {
        // The strategy getters fall back to fixed numbers when unset: 7 for the A boundary, 5 for
        // the B boundary, 9 for the A max count and 7 for the B max count.
        return sharedPreferences.getInt("cloud_remind_strategy_a_boundary", 7);
    }

    public static void setCloudRemindStrategyBBoundary(int boundary) {
        editor.putInt("cloud_remind_strategy_b_boundary", boundary);
        editor.apply();
    }

    public static int getCloudRemindStrategyBBoundary() {
        return sharedPreferences.getInt("cloud_remind_strategy_b_boundary", 5);
    }

    public static void setCloudRemindStrategyAMaxCount(int maxCount) {
        editor.putInt("cloud_remind_strategy_a_max_count", maxCount);
        editor.apply();
    }

    public static int getCloudRemindStrategyAMaxCount() {
        return sharedPreferences.getInt("cloud_remind_strategy_a_max_count", 9);
    }

    public static void setCloudRemindStrategyBMaxCount(int maxCount) {
        editor.putInt("cloud_remind_strategy_b_max_count", maxCount);
        editor.apply();
    }

    public static int getCloudRemindStrategyBMaxCount() {
        return sharedPreferences.getInt("cloud_remind_strategy_b_max_count", 7);
    }
}
