/*
 * Builds the alarm arm/disarm settings list for one device from its current option values, then
 * turns taps on that list into device configuration commits. initData reads the options, chooses
 * which rows to add, applies the on/off look and may push a full-region detection setup. Each
 * toggle goes from onItemSwitchChanged to a commit method. That method fills a
 * DeviceConfigBuilder, adds the channel on multi-channel devices, registers a result callback and
 * shows loading only when commit returns 0. The callback hides loading and, on failure, flips the
 * row back. The time-range picker state (levelPicker, levelValue, selectedTimeRange) is shared by
 * showLevelPicker, onLevelSelected, onTimeRangeResult and onLevelPicked, and levelValue must be
 * one of levelValues for their picker lookups to resolve.
 */
package com.bravora.modulemain.x350.model;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResult;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.bussiness.device.config.DeviceConfigBuilder;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.BitmapUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.NullableValue;
import com.bravora.modulemain.dialog.LiveMoreDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.AlarmTimeHelper;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.utils.LocaleUtils;
import com.bravora.modulesrc.StringResourceIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * 布撤防设置 VM
 */
public class X35DevSettingDetectionAlarmVM extends X35BaseSettingCommonListVM {

    /**
     * 时间段选项值
     */
    private static final int[] levelValues = new int[]{17, 34, 51, 153};
    /**
     * Five level keys a device may report. levelIndexOf turns positions 1 to 3 into indexes 0 to 2
     * and returns -1 for position 0. initData first folds the lowest and highest keys into the
     * ends of shortLevelNames.
     */
    private static final String[] levelNames = new String[]{"lowest", "low", "normal", "high", "highest"};
    /**
     * The three levels the UI offers. Their index 0 to 2 is the value kept in levelIndex and the
     * index passed to setAlarmLevel and getLevelText.
     */
    private static final String[] shortLevelNames = new String[]{"low", "normal", "high"};

    /**
     * 级别
     */
    private MutableLiveData<Integer> levelIndex = new MutableLiveData<>();

    /**
     * 时间段选择列表
     */
    private MutableLiveData<LevelPickerVM> pickerData = new SingleLiveEvent<>();
    private SingleLiveEvent<LevelPickerVM> pickerEvent = new SingleLiveEvent<>();

    /**
     * 时间段图标点击
     */
    private SingleLiveEvent<Void> levelClickEvent = new SingleLiveEvent<>();

    /**
     * 确认关闭事件
     */
    private SingleLiveEvent<Void> confirmCloseEvent = new SingleLiveEvent<>();

    /**
     * 自定义时间段跳转
     */
    private MutableLiveData<Intent> openIntentData = new MutableLiveData<>();

    /**
     * 时间段
     */
    private List<Integer> timeRange;
    /**
     * Starts as a copy of the device's time range. onLevelSelected replaces it with a preset list
     * before sending it, and keeps it for the custom row.
     */
    private List<Integer> selectedTimeRange;

    /**
     * 时间段选项
     */
    private LevelPickerVM levelPicker = null;

    /**
     * Current time-range level. It is one of levelValues once initData sees a non-null range, and
     * changes only after a successful commit or a returned custom pick.
     */
    private int levelValue;

    /**
     * The four active-defense child rows (siren, light, red-blue, duration) gathered in initData
     * so they can be removed and reinserted as one group when the master switch changes.
     */
    private final List<X35SettingItem> settingItems = new ArrayList<>();

    /**
     * A no-argument Handler binds to the looper of the thread that creates the view model. It is
     * used only to delay updateItemsAlpha by 50 ms.
     */
    private Handler handler = new Handler();

    public X35DevSettingDetectionAlarmVM(@NonNull Application application) {
        super(application);
    }

    /**
     * Linear search returning 0 to 3 for 17, 34, 51 and 153, and -1 otherwise. For example, 51
     * gives 2. The picker rows are added in the same order, so this index is also the picker
     * position.
     */
    private int indexOfLevel(int value) {
        for (int i = 0; i < levelValues.length; i++) {
            if (levelValues[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Needs levelPicker to be built and level to be one of levelValues. Otherwise indexOfLevel
     * gives -1 and the list lookup throws.
     */
    private LevelPickerVM.PickerItem getLevelItem(int level) {
        return levelPicker.items.get(indexOfLevel(level));
    }

    /**
     * Returns the picker row for levelValue only when it is a preset (type 1). The custom row
     * (type 2) yields null, so onLevelPicked skips clearing it.
     */
    private LevelPickerVM.PickerItem getSelectedRangeItem() {
        LevelPickerVM.PickerItem levelItem = getLevelItem(levelValue);
        if (levelItem.getItemType() == 1) {
            return levelItem;
        }
        return null;
    }

    /**
     * The helper checks run in order one, two, three. A list that matches none of them becomes the
     * last value, 153, which the rest of the class treats as the custom range.
     */
    private int toLevelValue(List<Integer> timeRange) {
        if (AlarmTimeHelper.isRangeOne(timeRange)) {
            return levelValues[0];
        } else if (AlarmTimeHelper.isRangeTwo(timeRange)) {
            return levelValues[1];
        } else if (AlarmTimeHelper.isRangeThree(timeRange)) {
            return levelValues[2];
        }
        return levelValues[3];
    }

    /**
     * Opcode 1 is the one setAlarmLevel passes to showLoadingWithTimeout. Reposting the unchanged
     * levelIndex makes observers redraw the stored level instead of the one the user just picked.
     */
    @Override
    protected void onLoadingTimeout(int opcode) {
        super.onLoadingTimeout(opcode);
        if (opcode == 1) {
            levelIndex.postValue(levelIndex.getValue());
            hideLoading();
        }
    }

    /**
     * Get alarm level text
     */
    public String getLevelText(@IntRange(from = -1, to = 3) int index) {
        // Index -1, which levelIndexOf returns for an unknown key, and anything above 2 give an
        // empty label instead of an array index error.
        if (index > 2 || index < 0) {
            return "";
        }
        return LocaleUtils.getString(getApplication(), shortLevelNames[index]);
    }

    /**
     * No bounds check. The caller must pass 0 to 2, or the array access throws.
     */
    private String getShortLevelName(@IntRange(from = 0, to = 2) int index) {
        return shortLevelNames[index];
    }

    // matrix[0]: 行数, matrix[1]: 每行位数
    private boolean isScheduleFull(Integer[] matrix, List<Long> schedule) {
        // An empty region list counts as not full, so syncRegionConfig will write the full bitmap.
        if (schedule.isEmpty()) {
            return false;
        }

        // Every one of the first matrix[0] rows must have all of its low matrix[1] bits set.
        // Column x maps to bit matrix[1]-1-x, so x=0 is the highest bit. With matrix {2,4}, each
        // row needs 15 (0b1111), and a row of 14 fails at x=3. The schedule must hold at least
        // matrix[0] entries.
        for (int y = 0; y < matrix[0]; y++) {
            long current = schedule.get(y);
            for (int x = 0; x < matrix[1]; x++) {
                long suffix = matrix[1] - 1 - x;
                if (((current >> suffix) & 1L) != 1L) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Multi-channel devices are controllable only when they are not a touch NVR and report the NVR
     * alarm option. Single-channel devices always are, and a channel count of 0 never is.
     */
    private boolean isAlarmControllable() {
        if (device.getChannelCount() > 1) {
            return !device.isTouchNVR() && options.getNvrAlarmEnable(false) != null;
        } else if (device.getChannelCount() == 1) {
            return true;
        }
        return false;
    }

    public boolean isOnOffItem(X35SettingItem item) {
        return "detection_setting_item_det_alarm_on_off".equals(item.getItemTag());
    }

    /**
     * When the switch cannot be controlled the alarm counts as on, so the time-range taps still
     * work. Otherwise it needs the on/off row, which initData adds whenever control is allowed.
     */
    public boolean isAlarmEnabled() {
        return !isAlarmControllable() || findItemByTag("detection_setting_item_det_alarm_on_off").isChecked();
    }

    public boolean hasAlarmLight() {
        return device.isAlarmLightDevice();
    }

    /**
     * Checks only whether the device reports the alarm-light option, not its value.
     */
    public boolean supportsSmartAlarm() {
        return options.getAlarmLightEnable(false) != null;
    }

    public SingleLiveEvent<Void> getConfirmCloseEvent() {
        return confirmCloseEvent;
    }

    public SingleLiveEvent<Void> getLevelClickEvent() {
        return levelClickEvent;
    }

    public MutableLiveData<LevelPickerVM> getPickerData() {
        return pickerData;
    }

    public MutableLiveData<Integer> getLevelIndex() {
        return levelIndex;
    }

    public MutableLiveData<Intent> getOpenIntentData() {
        return openIntentData;
    }

    public SingleLiveEvent<LevelPickerVM> getPickerEvent() {
        return pickerEvent;
    }

    /**
     * Ignores events for other devices. The event data must be a Boolean because of the cast, and
     * a missing sound row is skipped.
     */
    public void updateSoundItem(DevSettingAction event) {
        if (!TextUtils.equals(event.getEseeId(), device.getUID())) {
            return;
        }
        boolean on = (boolean) event.getData();
        X35SettingItem item = findItemByTag("detection_setting_item_det_alarm_sound");
        if (item != null) {
            item.setRightText(getString(on ? StringResourceIds.switchOn : StringResourceIds.switchOff));
        }
    }

    /**
     * Same as updateSoundItem but for any row tag, showing the on or off word as the right-hand
     * text.
     */
    public void updateOptionItem(String tag, DevSettingAction event) {
        if (!TextUtils.equals(event.getEseeId(), device.getUID())) {
            return;
        }
        boolean on = (boolean) event.getData();
        X35SettingItem item = findItemByTag(tag);
        if (item != null) {
            item.setRightText(getString(on ? StringResourceIds.switchOn : StringResourceIds.switchOff));
        }
    }

    /**
     * Zero or a negative duration shows the off text. Otherwise the number fills the duration
     * format string.
     */
    private String formatDuration(int duration) {
        if (duration <= 0) {
            return getString(StringResourceIds.switchOff);
        }
        return String.format(getString(StringResourceIds.durationFormat), duration);
    }

    /**
     * Only the three preset values have their own label. 153 and any unknown value share the
     * custom label.
     */
    private String getLevelLabel(int level) {
        String levelText;
        switch (level) {
            case 17: {
                levelText = getString(StringResourceIds.timeRangeOneLabel);
                break;
            }
            case 34: {
                levelText = getString(StringResourceIds.timeRangeTwoLabel);
                break;
            }
            case 51: {
                levelText = getString(StringResourceIds.timeRangeThreeLabel);
                break;
            }
            case 153:
            default: {
                levelText = getString(StringResourceIds.timeRangeCustomLabel);
                break;
            }
        }
        return levelText;
    }

    /**
     * An empty key gives -1. "low" is at position 1 and gives 0, and "high" is at position 3 and
     * gives 2. "lowest" at position 0, and any unknown key, give -1.
     */
    private int levelIndexOf(String levelString) {
        if (TextUtils.isEmpty(levelString)) {
            return -1;
        }
        List<String> levelArray = Arrays.asList(levelNames);
        int pos = levelArray.indexOf(levelString);
        if (pos <= 0) {
            return -1;
        }
        return pos - 1;
    }

    @Override
    public void initData(Intent intentData) {
        // The base class must run first because it sets up device, options and channel, which
        // everything below reads.
        super.initData(intentData);
        X35SettingItem item;
        String tmp;

        boolean allowAlarmControl = isAlarmControllable();
        // The channel switch wins when present. Otherwise the global switch is used, and null
        // counts as off.
        boolean alarmEnable = options.getChannelAlarmEnable() != null
                ? NullableValue.ofNullable(options.getChannelAlarmEnable()).orElse(false)
                : NullableValue.ofNullable(options.getGlobalAlarmEnable(false)).orElse(false);
        // An alarm that is switched on also needs its schedule enabled to show as on.
        if (alarmEnable) {
            alarmEnable = NullableValue.ofNullable(options.getAlarmScheduleEnable(false)).orElse(false);
        }
        // On multi-channel devices the NVR switch overrides the value computed above. A missing
        // NVR option hides the switch row altogether.
        if (device.getChannelCount() > 1) {
            Boolean globalSupport = options.getNvrAlarmEnable(false);
            if (globalSupport == null) {
                allowAlarmControl = false;
            } else {
                alarmEnable = globalSupport;
            }
        }
        // Devices may report five levels, but only three are offered. The lowest and highest keys
        // are folded into the nearest end.
        String alarmLevelKey = options.getAlarmLevel(false);
        if (levelNames[0].equals(alarmLevelKey)) {
            // 无最低级别(0级)
            alarmLevelKey = shortLevelNames[0];
        } else if (levelNames[levelNames.length - 1].equals(alarmLevelKey)) {
            // 无最高级别(4级)
            alarmLevelKey = shortLevelNames[shortLevelNames.length - 1];
        }
        // An empty key leaves the name empty. In that case no level row is added and levelIndex
        // stays unset.
        String levelName = TextUtils.isEmpty(alarmLevelKey) ? "" : LocaleUtils.getString(getApplication(), alarmLevelKey);

        if (!TextUtils.isEmpty(levelName)) {
            levelIndex.setValue(levelIndexOf(alarmLevelKey));
        }

        // Multi-channel devices read the per-channel range. A null range skips both the copy and
        // the level calculation.
        timeRange = device.getChannelCount() > 1 ? options.getChannelAlarmTimeRange(false) : options.getAlarmTimeRange(false);
        if (timeRange != null) {
            selectedTimeRange = new ArrayList<>(timeRange);
            levelValue = toLevelValue(timeRange);
        }

        Boolean detection = options.getDetectionEnable(false);
        Boolean alarmSound = options.getAlarmSoundEnable(false);
        // The shortcut lookup takes the channel index on multi-channel devices and -1 on
        // single-channel ones. Only a value of exactly 1 counts as a shortcut.
        int mode = device.getChannelCount() > 1 ? channel : -1;
        Integer alarmInShortcut = options.getAlarmInShortcut(mode);
        boolean hasAlarmInShortcut = alarmInShortcut != null && alarmInShortcut == 1;

        Boolean alarmLight = options.getLinkageLightEnable(false);
        Boolean enable_light = options.getAlarmLightEnable(false);
        Boolean enableRedBlue = options.getRedBlueLightEnable(false);
        Boolean enableFollow = options.getAlarmFollowEnable(false);
        // For the FNK style the humanoid value is forced to null, so no humanoid row is added.
        Boolean humanDetect = JAODMManager.mJAODMManager.getJaMe().isFNKStyle() ? null : options.getHumanoidDetectEnable(false);
        // The area row needs neither style flag, and either a battery device or a reported region
        // draw type.
        boolean hasArea = !JAODMManager.mJAODMManager.getJaMe().isFNKStyle()
                && !JAODMManager.mJAODMManager.getJaMe().isYuanFang()
                && (device.isBatteryDev() || options.getRegionDrawType(false) != null);
        if (alarmLight != null) {
            Integer delayTime = options.getLinkageLightDuration(false);
            tmp = alarmLight && delayTime != null ? formatDuration(delayTime) : formatDuration(0);
        }

        // Row order here is the list order. updateItemsAlpha, onItemSwitchChanged and the tag
        // lookups all depend on the tags set below.
        addGroupTitle(getString(StringResourceIds.alarmSwitch));

        // The on/off row exists only when control is allowed. isAlarmEnabled, isOnOffItem and the
        // alarm on/off callback all look it up by this tag.
        if (allowAlarmControl) {
            item = addSwitchItem(getString(StringResourceIds.alarmSwitch)).withChecked(alarmEnable)
                    .withItemTag("detection_setting_item_det_alarm_on_off");
        }

        // The level row shows the localized name. setAlarmLevel later rewrites its right-hand text
        // by row position.
        if (!TextUtils.isEmpty(alarmLevelKey)) {
            // 报警级别
            item = addTextItem(getString(StringResourceIds.alarmLevelTitle), getString(StringResourceIds.alarmLevelDesc), levelName)
                    .withItemTag("detection_setting_item_det_alarm_level");
        }

        if (humanDetect != null) {
            // 人形侦测
            item = addSwitchItem(getString(StringResourceIds.humanoidDetection)).withChecked(humanDetect)
                    .withItemTag("detection_setting_item_det_alarm_humanoid_on_off");
        }

        if (enableFollow != null) {
            // Battery devices get the follow row only when they report follow support as true.
            if (!device.isBatteryDev() || (options.getBatteryFollowSupport() != null && options.getBatteryFollowSupport())) {
                item = addSwitchItemWithDesc(getString(StringResourceIds.alarmFollowTitle), getString(StringResourceIds.alarmFollowDesc))
                        .withChecked(enableFollow)
                        .withItemTag("detection_setting_item_det_alarm_follow_on_off");
            }
        }

        // The row starts with a null title. applyTimeRangeTitle replaces it with a clickable
        // spannable, and its right-hand text is the label for levelValue.
        if (timeRange != null && !timeRange.isEmpty()) {
            // 报警时间段
            item = addTextItem(null, null, getLevelLabel(levelValue))
                    .withItemTag("detection_setting_item_det_alarm_time_range");
            applyTimeRangeTitle(item);
        }

        if (hasArea) {
            // 报警区域
            addGroupTitle(getString(StringResourceIds.alarmAreaGroup));
            addArrowItem(getString(StringResourceIds.alarmAreaTitle), getString(StringResourceIds.alarmAreaDesc))
                    .withItemTag("detection_setting_item_det_alarm_area");
        }

        // Active defense applies to single-channel alarm-light devices, or to a multi-channel
        // channel that reports support for it. Any other device gets the alarm-action group in the
        // else branch.
        if ((device.getChannelCount() == 1 && device.isAlarmLightDevice())
                || (device.getChannelCount() > 1 && options.supportActiveDefense(channel))) {
            addGroupTitle(getString(StringResourceIds.activeDefenseGroup));
            // 主动防御
            boolean activeDefenseEnable = Boolean.TRUE.equals(alarmSound) || Boolean.TRUE.equals(enable_light) || Boolean.TRUE.equals(enableRedBlue);
            item = addSwitchItem(getString(StringResourceIds.activeDefenseSwitch)).withChecked(activeDefenseEnable)
                    .withItemTag("detection_setting_item_det_alarm_sound_active_defense");
            // 警笛
            item = addSwitchItemWithDesc(getString(StringResourceIds.sirenTitle), getString(StringResourceIds.alarmSoundDesc))
                    .withChecked(Boolean.TRUE.equals(alarmSound))
                    .withItemTag("detection_setting_item_det_alarm_sound");
            // Each child row is also kept in settingItems so the group can be hidden and restored
            // together.
            settingItems.add(item);
            // 灯光开关
            item = addSwitchItemWithDesc(getString(StringResourceIds.alarmLightTitle), getString(StringResourceIds.alarmLightDesc))
                    .withChecked(Boolean.TRUE.equals(enable_light))
                    .withItemTag("detection_setting_item_det_alarm_light_on_off");
            settingItems.add(item);
            // 红蓝灯
            item = addSwitchItemWithDesc(getString(StringResourceIds.redBlueLightTitle), getString(StringResourceIds.redBlueLightDesc))
                    .withChecked(Boolean.TRUE.equals(enableRedBlue))
                    .withItemTag("detection_setting_item_det_alarm_red_blue_light_on_off");
            settingItems.add(item);
            // 灯光持续时长
            item = addSeekBarItem(getString(StringResourceIds.lightDurationTitle),
                    NullableValue.ofNullable(options.getActiveDefenseDuration(true)).orElse(0))
                    .withItemTag("detection_setting_item_det_alarm_duration");
            settingItems.add(item);
            // With the master off the children start hidden. onSoundCommitted reinserts them once
            // active defense is enabled.
            if (!activeDefenseEnable) {
                // 初始化隐藏选项
                removeItems(settingItems);
            }
        } else {
            // The group header appears only if at least one of the rows below could be added.
            if (alarmSound != null || detection != null || alarmLight != null || enable_light != null || enableRedBlue != null) {
                addGroupTitle(getString(StringResourceIds.alarmActionGroup));
            }

            if (alarmSound != null || detection != null) {
                // 警笛
                tmp = getString((alarmSound != null ? alarmSound : detection) ? StringResourceIds.switchOn : StringResourceIds.switchOff);
                item = addTextItem(getString(StringResourceIds.alarmSoundTitle), getString(StringResourceIds.alarmSoundDesc), tmp)
                        .withItemTag("detection_setting_item_det_alarm_sound");
            }

            // The light row appears only with the shortcut flag. The alarm-light option gives an
            // arrow row, and the linkage-light option is used only when alarm light is absent.
            if (hasAlarmInShortcut) {
                if (enable_light != null) {
                    // 灯光开关
                    item = addArrowItem(getString(StringResourceIds.alarmLightTitle), getString(StringResourceIds.linkageLightDesc))
                            .withRightText(getString(enable_light ? StringResourceIds.switchOn : StringResourceIds.switchOff))
                            .withItemTag("detection_setting_item_det_alarm_light_on_off");
                } else if (alarmLight != null) {
                    item = addSwitchItemWithDesc(getString(StringResourceIds.alarmLightTitle), getString(StringResourceIds.linkageLightDesc))
                            .withChecked(alarmLight)
                            .withItemTag("detection_setting_item_det_alarm_light_on_off");
                }
            }

            if (enableRedBlue != null) {
                item = addArrowItem(getString(StringResourceIds.redBlueLightTitle), getString(StringResourceIds.redBlueLightDesc))
                        .withRightText(getString(enableRedBlue ? StringResourceIds.switchOn : StringResourceIds.switchOff))
                        .withItemTag("detection_setting_item_det_alarm_red_blue_light_on_off");
            }
        }

        // Posts the on/off state and schedules the alpha pass before refreshItems. Because that
        // pass is posted to the handler, it runs after this method returns.
        applyAlarmOnOff(alarmEnable);
        refreshItems();

        // Runs last. It commits on its own and only for the isYuanFang style.
        syncRegionConfig();
    }

    /**
     * The on/off row itself is never dimmed or locked. Type 2 rows are the switch rows whose
     * checkability follows the alarm state.
     */
    private void updateItemsAlpha(float alpha, boolean checked, Boolean hasSmartAlarm, String version) {
        String targetVersion = "2.0.0";
        String targetVersion_1 = "2.0.9";
        List<X35SettingItem> items = getItems();
        for (X35SettingItem item : items) {
            if (isOnOffItem(item)) {
                continue;
            }
            // Multi-channel devices dim every row to alpha. Switch rows stay usable when the alarm
            // is on or cannot be controlled.
            if (device.getChannelCount() > 1) {
                item.setAlpha(alpha);
                if (2 == item.getItemType()) {
                    boolean checkable = checked || !isAlarmControllable();
                    item.setCheckable(checkable);
                }
            } else {
                // Single-channel devices with smart alarm keep rows fully usable when on. When
                // off, only firmware in the range below also locks the switches.
                if (hasSmartAlarm != null && hasSmartAlarm) {
                    if (checked) {
                        item.setAlpha(alpha);
                        if (2 == item.getItemType()) {
                            item.setCheckable(true);
                        }
                    } else {
                        // Versions are compared part by part as numbers, so the range is
                        // [2.0.0, 2.0.9): "2.0.10" falls outside.
                        if (!TextUtils.isEmpty(version) && LiveMoreDialog.compareVersion(targetVersion, version) <= 0 && LiveMoreDialog.compareVersion(targetVersion_1, version) > 0) {
                            item.setAlpha(alpha);
                            if (2 == item.getItemType()) {
                                item.setCheckable(false);
                            }
                        } else {
                            if ("detection_setting_item_det_alarm_time_range" == item.getItemTag()) {
                                item.setAlpha(alpha);
                            }
                        }
                    }
                } else {
                    // Without smart alarm, every row is dimmed and switches can be toggled only
                    // while the alarm is on.
                    item.setAlpha(alpha);
                    if (2 == item.getItemType()) {
                        item.setCheckable(checked);
                    }
                }
            }
        }
    }

    /**
     * The schedule option (multi-channel) or schedule config (single-channel) decides whether a
     * tappable icon is added after the title.
     */
    private void applyTimeRangeTitle(X35SettingItem item) {
        int globalSupported = (device.getChannelCount() > 1
                ? options.getAlarmScheduleEnable(false) : options.getAlarmScheduleConfig()) == null ? 0 : 1;
        String splash = globalSupported != 0 ? " # " : "";
        SpannableString title = new SpannableString(getString(StringResourceIds.timeRangeTitle) + splash);
        // The title is "Time" plus " # ", 7 characters. start is 7-2=5 and end is 6, so the span
        // covers only "#" at index 5. Without the suffix a 4-character title gives start 3 and end
        // 3, so no icon span is needed.
        int start = title.length();
        int end;
        if (globalSupported != 0) {
            start -= 2;
        } else {
            start -= 1;
        }
        end = title.length() - 1;
        if (globalSupported != 0) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    if (isAlarmEnabled()) {
                        levelClickEvent.call();
                    } else {
                        showToast(getString(StringResourceIds.openAlarmFirst));
                    }
                }
            };
            // The tip icon is decoded and scaled to 13 dp square before it replaces the "#" with a
            // baseline-aligned image.
            Bitmap src_bitmap = BitmapFactory.decodeResource(getApplication().getResources(), R.drawable.ic_time_range_tip);
            Bitmap bitmap = BitmapUtils.scale(src_bitmap, dpToPx(13F), dpToPx(13F));
            if (!src_bitmap.isRecycled()) {
                src_bitmap.recycle();
            }
            title.setSpan(new ImageSpan(getApplication(), bitmap, ImageSpan.ALIGN_BASELINE), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The same range also gets the click span, so tapping the icon fires levelClickEvent
            // when the alarm is on and a toast otherwise.
            title.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The text before the icon and the character after it open the level picker. With no icon
        // the two help spans cover the whole title.
        title.setSpan(createHelpSpan(), 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        title.setSpan(createHelpSpan(), end, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        item.setTitle(title);
    }

    /**
     * Opens the picker only while the alarm counts as enabled. The fixed dark colour and missing
     * underline make the link look like plain title text.
     */
    private ClickableSpan createHelpSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (isAlarmEnabled()) {
                    showLevelPicker();
                } else {
                    showToast(getString(StringResourceIds.openAlarmFirst));
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                paint.setColor(0xFF2A363E);
                paint.setUnderlineText(false);
            }
        };
    }

    /**
     * Sends the slider's current progress as the active-defense duration. On failure
     * onDurationResult only shows a toast, and the slider is left where the user put it.
     */
    public void commitDuration(SeekBar seekBar) {
        DeviceConfigBuilder builder = options.newSettingBuilder();
        builder.beginEdit();
        builder.reset();
        builder.setReload(true);
        builder.setActiveDefenseDuration(seekBar.getProgress());
        builder.setCommandCallback((listener, result, type, data) -> onDurationResult(listener, result, type, data));
        if (device.getChannelCount() > 1) {
            builder.setChannel(channel);
        }
        if (builder.commit() == 0) {
            // 弹出进度
            showLoading();
        }
    }

    public void openLevelPicker() {
        showLevelPicker();
    }

    /**
     * The picker is built once and cached, so its rows keep their highlight state between
     * openings. Row order must match levelValues because positions index that array.
     */
    private void showLevelPicker() {
        if (levelPicker == null) {
            levelPicker = new LevelPickerVM(getString(StringResourceIds.timeRangePickerTitle));
            levelPicker.titleVisible.set(true);

            List<LevelPickerVM.PickerItem> items = new ArrayList<>();
            items.add(new LevelPickerVM.PickerItem(1, getString(StringResourceIds.timeRangeOne), getString(StringResourceIds.timeRangeOneDesc)));
            items.add(new LevelPickerVM.PickerItem(1, getString(StringResourceIds.timeRangeTwo), getString(StringResourceIds.timeRangeTwoDesc)));
            items.add(new LevelPickerVM.PickerItem(1, getString(StringResourceIds.timeRangeThree), getString(StringResourceIds.timeRangeThreeDesc)));
            items.add(new LevelPickerVM.PickerItem(2, getString(StringResourceIds.timeRangeCustom), getString(StringResourceIds.timeRangeCustomDesc)));
            levelPicker.items.addAll(items);
            // The current row gets the selected colour. Only a preset row is also marked selected
            // and checked.
            LevelPickerVM.PickerItem item = items.get(indexOfLevel(levelValue));
            item.titleColor.set(getApplication().getResources().getColor(R.color.picker_selected));
            if (item.getItemType() == 1) {
                item.selected.set(true);
                item.checked.set(true);
            }
            // When the custom range is current its description is hidden. onTimeRangeResult and
            // onLevelPicked restore it once a preset takes over.
            if (levelValue == 153) {
                item.subtitle.set(null);
            }
        }
        // Posts the cached picker every time, including after onTimeRangeResult has posted null to
        // close it.
        this.pickerData.postValue(levelPicker);
    }

    /**
     * position indexes both the picker rows and levelValues. Re-picking the current preset returns
     * without sending anything.
     */
    public void onLevelSelected(int position) {
        LevelPickerVM.PickerItem item = levelPicker.items.get(position);
        if (item.getItemType() == 1) {
            LevelPickerVM.PickerItem current = getLevelItem(levelValue);
            if (current == item) {
                return;
            }

            // A local copy shadows the field. The field changes only in onTimeRangeResult after
            // the device accepts the commit.
            int levelValue = levelValues[position];
            switch (levelValue) {
                case 17:
                    selectedTimeRange = AlarmTimeHelper.timeRangeOne();
                    break;
                case 34:
                    selectedTimeRange = AlarmTimeHelper.timeRangeTwo();
                    break;
                case 51:
                    selectedTimeRange = AlarmTimeHelper.timeRangeThree();
                    break;
                case 153:
                default:
                    break;
            }

            DeviceConfigBuilder builder = options.newSettingBuilder();
            if (device.getChannelCount() > 1) {
                builder.setChannel(channel);
                builder.setChannelAlarmTimeRange(AlarmTimeHelper.toSchedule(selectedTimeRange));
            } else {
                builder.setAlarmTimeRange(AlarmTimeHelper.toSchedule(selectedTimeRange));
            }
            builder.beginEdit();
            builder.reset();
            builder.setReload(true);
            // The callback captures the old and new picker rows so their highlight can be swapped
            // once the result arrives.
            builder.setCommandCallback((listener, result, type, data) -> onTimeRangeResult(levelValue, current, item, listener, result, type, data));
            if (builder.commit() == 0) {
                showProgress(null, true);
            }
        } else {
            // The custom row opens an editor with the launch extras copied. Its result comes back
            // through onLevelPicked.
            openIntentData.postValue(new Intent().putExtras(launchIntent.getExtras()));
        }
    }

    /**
     * Hides loading in both cases. On success it closes the picker, stores the new level, resets
     * the old row's look (restoring the custom description if that row was previous), highlights
     * the new one and relabels the list row.
     */
    private void onTimeRangeResult(int levelValue, LevelPickerVM.PickerItem previous, LevelPickerVM.PickerItem current, CameraListener listener, int result, int type, int data) {
        hideLoading();
        if (result == 0) {
            clearPicker();
            this.levelValue = levelValue;
            if (previous != null) {
                previous.selected.set(false);
                previous.checked.set(false);
                previous.titleColor.set(0xFF2A363E);
                if (previous.getItemType() == 2) {
                    previous.subtitle.set(getString(StringResourceIds.timeRangeCustomDesc));
                }
            }
            current.selected.set(true);
            current.checked.set(true);
            current.titleColor.set(getApplication().getResources().getColor(R.color.picker_selected));
            X35SettingItem item = findItemByTag("detection_setting_item_det_alarm_time_range");
            item.setRightText(getLevelLabel(this.levelValue));
        } else {
            showToast(getString(StringResourceIds.settingFailed));
        }
    }

    /**
     * Posts null so pickerData observers see no picker.
     */
    private void clearPicker() {
        pickerData.postValue(null);
    }

    /**
     * Only ticks the switch and sends no commit.
     */
    public void enableAlarmOn() {
        X35SettingItem item = findItemByTag("detection_setting_item_det_alarm_on_off");
        item.setChecked(true);
    }

    /**
     * Handles a switch item toggle
     *
     * @param position
     */
    public void onItemSwitchChanged(int position, boolean enable) {
        // These are read from options at toggle time. globalShortcut holds the alarm-sound value,
        // alarmInShortcut the red-blue value and supportAlarmLight the alarm-light value, and the
        // three together drive the keep-one rules below.
        Boolean globalShortcut = options.getAlarmSoundEnable(false);
        Boolean alarmInShortcut = options.getRedBlueLightEnable(false);
        Boolean supportAlarmLight = options.getAlarmLightEnable(false);

        X35SettingItem item = getItems().get(position);
        String tag = item.getItemTag();
        switch (tag) {
            // Turning on commits at once. Turning off only fires confirmCloseEvent, and no commit
            // happens here.
            case "detection_setting_item_det_alarm_on_off": {
                if (enable) {
                    commitAlarmOnOff(true);
                } else {
                    confirmCloseEvent.call();
                }
                break;
            }
            case "detection_setting_item_det_alarm_humanoid_on_off": {
                commitHumanoid(enable);
                break;
            }
            case "detection_setting_item_det_alarm_follow_on_off": {
                commitFollow(enable);
                break;
            }
            case "detection_setting_item_det_alarm_sound": {
                // Turning the siren off while alarm light and red-blue are both off would leave no
                // defense option. The row is re-ticked and a tip is shown instead.
                if (!enable && !supportAlarmLight && !alarmInShortcut) {
                    findItemByTag("detection_setting_item_det_alarm_sound").setChecked(true);
                    showTipDialog(getString(StringResourceIds.keepOneDefenseOption));
                    return;
                }
                commitAlarmSound(enable);
                break;
            }
            case "detection_setting_item_det_alarm_light_on_off": {
                // Alarm-light devices toggle the alarm-light option under the keep-one rule. Other
                // devices toggle the linkage light with no such rule.
                if (device.isAlarmLightDevice()) {
                    if (!enable && !globalShortcut && !alarmInShortcut) {
                        findItemByTag("detection_setting_item_det_alarm_light_on_off").setChecked(true);
                        showTipDialog(getString(StringResourceIds.keepOneDefenseOption));
                        return;
                    }
                    commitLightOnOff(enable);
                } else {
                    commitLight(enable);
                }
                break;
            }
            case "detection_setting_item_det_alarm_red_blue_light_on_off": {
                // The same keep-one rule applies to red-blue: it cannot go off while both siren
                // and alarm light are off.
                if (!enable && !supportAlarmLight && !globalShortcut) {
                    findItemByTag("detection_setting_item_det_alarm_red_blue_light_on_off").setChecked(true);
                    showTipDialog(getString(StringResourceIds.keepOneDefenseOption));
                    return;
                }
                commitRedBlueLight(enable);
                break;
            }
            case "detection_setting_item_det_alarm_sound_active_defense": {
                commitActiveDefense(enable);
                break;
            }
        }
    }

    /**
     * The custom editor returns its range as an integer list under "data". The level is recomputed
     * from it, so a list that matches a preset selects that preset rather than custom.
     */
    public void onLevelPicked(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            List<Integer> timeRange = data.getIntegerArrayListExtra("data");
            // If the picker was never opened there are no rows to restyle, so only the level and
            // the list label change.
            if (levelPicker == null) {
                this.levelValue = toLevelValue(timeRange);
                X35SettingItem item = findItemByTag("detection_setting_item_det_alarm_time_range");
                item.setRightText(getLevelLabel(this.levelValue));
                return;
            }
            NullableValue.ofNullable(getSelectedRangeItem())
                    .ifPresent(item -> {
                        item.selected.set(false);
                        item.checked.set(false);
                        item.titleColor.set(0xFF2A363E);
                    });
            // For example, a returned list that matches range two gives 34. Its row is coloured,
            // and the custom row gets back its normal colour and description.
            this.levelValue = toLevelValue(timeRange);
            LevelPickerVM.PickerItem currLevelItem = getLevelItem(this.levelValue);
            currLevelItem.titleColor.set(getApplication().getResources().getColor(R.color.picker_selected));
            if (this.levelValue == 153) {
                currLevelItem.subtitle.set(null);
                X35SettingItem item = findItemByTag("detection_setting_item_det_alarm_time_range");
                item.setRightText(getString(StringResourceIds.timeRangeCustomLabel));
            } else {
                LevelPickerVM.PickerItem customPickerItem = getLevelItem(153);
                customPickerItem.titleColor.set(0xFF2A363E);
                customPickerItem.subtitle.set(getString(StringResourceIds.timeRangeCustomDesc));
                X35SettingItem item = findItemByTag("detection_setting_item_det_alarm_time_range");
                item.setRightText(getLevelLabel(this.levelValue));
            }
        }
    }

    /**
     * Publishes the state on the bus under the on/off tag with the device UID, so other screens
     * can follow it.
     */
    private void applyAlarmOnOff(boolean alarmOn) {

        LiveDataBus.get().with("detection_setting_item_det_alarm_on_off", DevSettingAction.class)
                .postValue(new DevSettingAction(device.getUID(), alarmOn));

        // Single-channel devices also send a local broadcast carrying option type 11 and the
        // device UID.
        if (device.getChannelCount() == 1) {
            Intent intent = new Intent("DEVICE_OPTION_CHANGED");
            intent.putExtra("OPTION_TYPE", 11);
            intent.putExtra("uid_key", device.getUID());
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplication());
            localBroadcastManager.sendBroadcast(intent);
        }

        // The alarm looks off (alpha 0.5) only when it is off and can be controlled.
        float alpha = alarmOn || !isAlarmControllable() ? 1F : 0.5F;
        String firmware_version = options.getVersion();
        // Smart-alarm support uses the same channel-over-global rule as initData, but without the
        // schedule check.
        Boolean hasSmartAlarm = options.getChannelAlarmEnable() != null
                ? NullableValue.ofNullable(options.getChannelAlarmEnable()).orElse(false)
                : NullableValue.ofNullable(options.getGlobalAlarmEnable(false)).orElse(false);
        handler.postDelayed(() -> {
            updateItemsAlpha(alpha, alarmOn, hasSmartAlarm, firmware_version);
        }, 50);
    }

    /**
     * The commit methods share one pattern: a builder, the channel on multi-channel devices, edit,
     * reset, reload, the value, a callback, and loading only when commit returns 0.
     */
    private void commitFollow(boolean enable) {
        DeviceConfigBuilder builder = options.newSettingBuilder();
        if (device.getChannelCount() > 1) {
            builder.setChannel(channel);
        }
        builder.beginEdit();
        builder.reset();
        builder.setAlarmFollowEnable(enable);
        builder.setReload(true);
        builder.setCommandCallback((listener, result, type, data) -> onFollowResult(enable, listener, result, type, data));
        if (builder.commit() == 0) {
            showLoading();
        }
    }

    private void commitHumanoid(boolean enable) {
        DeviceConfigBuilder builder = options.newSettingBuilder();
        if (device.getChannelCount() > 1) {
            builder.setChannel(channel);
        }
        builder.beginEdit();
        builder.reset();
        builder.setHumanoidDetectEnable(enable);
        builder.setReload(true);
        builder.setCommandCallback((listener, result, type, data) -> onHumanoidResult(enable, listener, result, type, data));
        if (builder.commit() == 0) {
            showLoading();
        }
    }

    /**
     * Multi-channel devices set only the NVR switch. Single-channel devices turning on also enable
     * any global or channel switch reported as off, while turning off clears only the
     * alarm-enabled flag.
     */
    public void commitAlarmOnOff(boolean enable) {
        DeviceConfigBuilder builder = options.newSettingBuilder();
        if (device.getChannelCount() > 1) {
            builder.setChannel(channel);
            builder.setNvrAlarmEnable(enable);
        } else {
            if (enable) {
                Boolean global_switch = options.getGlobalAlarmEnable(false);
                if (global_switch != null && !global_switch) {
                    builder.setGlobalAlarmEnable(true);
                }
                Boolean channel_switch = options.getChannelAlarmEnable();
                if (channel_switch != null && !channel_switch) {
                    builder.setChannelAlarmEnable(true);
                }
                builder.setAlarmEnabled(true);
            } else {
                builder.setAlarmEnabled(false);
            }
        }
        builder.beginEdit();
        builder.reset();
        builder.setReload(true);
        builder.setCommandCallback((listener, result, type, data) -> onAlarmOnOffResult(enable, listener, result, type, data));
        if (builder.commit() == 0) {
            showLoading();
        }
    }

    /**
     * The siren option is sent on its own. onAlarmSoundResult flips the row back if the device
     * rejects it.
     */
    public void commitAlarmSound(boolean enable) {
        DeviceConfigBuilder builder = options.newSettingBuilder();
        if (device.getChannelCount() > 1) {
            builder.setChannel(channel);
        }
        builder.beginEdit();
        builder.reset();
        builder.setReload(true);
        builder.setAlarmSoundEnable(enable);
        builder.setCommandCallback((listener, result, type, data) -> onAlarmSoundResult(enable, listener, result, type, data));
        if (builder.commit() == 0) {
            showLoading();
        }
    }

    /**
     * Used only for alarm-light devices. Other devices go through commitLight, which changes the
     * linkage light instead.
     */
    private void commitLightOnOff(boolean enable) {
        DeviceConfigBuilder builder = options.newSettingBuilder();
        if (device.getChannelCount() > 1) {
            builder.setChannel(channel);
        }
        builder.beginEdit();
        builder.reset();
        builder.setReload(true);
        builder.setAlarmLightEnable(enable);
        builder.setCommandCallback((listener, result, type, data) -> onLightOnOffResult(enable, listener, result, type, data));
        if (builder.commit() == 0) {
            showLoading();
        }
    }

    private void commitRedBlueLight(boolean enable) {
        DeviceConfigBuilder builder = options.newSettingBuilder();
        if (device.getChannelCount() > 1) {
            builder.setChannel(channel);
        }
        builder.beginEdit();
        builder.reset();
        builder.setReload(true);
        builder.setRedBlueLightEnable(enable);
        builder.setCommandCallback((listener, result, type, data) -> onRedBlueLightResult(enable, listener, result, type, data));
        if (builder.commit() == 0) {
            showLoading();
        }
    }

    private void commitLight(boolean enable) {
        DeviceConfigBuilder builder = options.newSettingBuilder();
        if (device.getChannelCount() > 1) {
            builder.setChannel(channel);
        }
        builder.beginEdit();
        builder.reset();
        builder.setReload(true);
        builder.setLinkageLightEnable(enable);
        builder.setCommandCallback((listener, result, type, data) -> onLightResult(enable, listener, result, type, data));
        if (builder.commit() == 0) {
            showLoading();
        }
    }

    // 全区域侦测: 填满区域位图, 清空矩形区域, 绘制类型设为 region
    private void syncRegionConfig() {
        if (!JAODMManager.mJAODMManager.getJaMe().isYuanFang()) {
            return;
        }

        DeviceConfigBuilder builder = options.newSettingBuilder();
        if (device.getChannelCount() > 1) {
            builder.setChannel(channel);
        }

        boolean needCommit = false;
        Integer[] matrix = options.getRegionMatrix();
        List<Long> schedule = options.getAlarmRegion(false);
        // Each row of the full map is the sum of its column bits. With matrix {3,4}, 8+4+2+1=15,
        // so [15,15,15] is written as JSON.
        if (!isScheduleFull(matrix, schedule)) {
            List<Long> full = new ArrayList<>();
            for (int y = 0; y < matrix[0]; y++) {
                long current = 0;
                for (int x = 0; x < matrix[1]; x++) {
                    current += (1L << (matrix[1] - 1 - x));
                }
                full.add(current);
            }
            builder.setAlarmRegion(JsonUtils.getGson().toJson(full));
            needCommit = true;
        }
        String regions = options.getAlarmRectRegions(false);
        // An empty or "[]" rectangle list needs no change. Otherwise it is replaced by an empty
        // JSON list.
        if (!TextUtils.isEmpty(regions) && !TextUtils.equals("[]", regions)) {
            builder.setAlarmRectRegions(JsonUtils.getGson().toJson(Collections.emptyList()));
            needCommit = true;
        }
        String draw_type = options.getRegionDrawType(false);
        if (!TextUtils.equals("region", draw_type)) {
            builder.setRegionDrawType("region");
            needCommit = true;
        }
        if (needCommit) {
            builder.beginEdit();
            builder.reset();
            builder.setReload(true);
            builder.commit();
        }
    }

    /**
     * Re-picking the stored level skips the device and only refreshes the row text. index must be
     * 0 to 2 because it indexes shortLevelNames.
     */
    public void setAlarmLevel(int position, @IntRange(from = 0, to = 2) int index) {
        if (index == levelIndex.getValue()) {
            levelIndex.postValue(index);
            X35SettingItem item = getItemAt(position);
            item.setRightText(getLevelText(index));
            return;
        }

        DeviceConfigBuilder builder = options.newSettingBuilder();
        String level = getShortLevelName(index);
        if (device.getChannelCount() > 1) {
            builder.setChannel(channel);
        } else {
            // Single-channel devices also set the motion and humanoid levels, but only those they
            // report.
            if (!TextUtils.isEmpty(options.getMotionLevel(false))) {
                builder.setMotionLevel(level);
            }
            if (!TextUtils.isEmpty(options.getHumanoidLevel(false))) {
                builder.setHumanoidLevel(level);
            }
        }
        builder.beginEdit();
        builder.reset();
        builder.setAlarmLevel(level);
        builder.setReload(true);
        builder.setCommandCallback((listener, result, type, data) -> onLevelResult(index, position, listener, result, type, data));
        if (builder.commit() == 0) {
            // Timeout opcode 1 ties this wait to onLoadingTimeout, which restores the displayed
            // level if no result arrives.
            showLoadingWithTimeout(getString(StringResourceIds.alarmLevelLoadingTitle), getString(StringResourceIds.alarmLevelLoadingMessage), 1);
        }
    }

    private void onDurationResult(CameraListener listener, int result, int type, int data) {
        hideLoading();
        if (result != 0) {
            showToast(getString(StringResourceIds.settingFailed));
        }
    }

    /**
     * On success the new index is posted and the row text updated. On failure the stored index is
     * reposted, so pickers redraw the old choice.
     */
    private void onLevelResult(int index, int position, CameraListener listener, int result, int type, int data) {
        if (result == 0) {
            levelIndex.postValue(index);
            X35SettingItem item = getItemAt(position);
            item.setRightText(getLevelText(index));
        } else {
            levelIndex.postValue(levelIndex.getValue());
            showToast(getString(StringResourceIds.settingFailed));
        }
        hideLoading();
    }

    /**
     * On failure the switch is flipped back and applyAlarmOnOff runs with the old state, so the
     * bus, broadcast and row alpha match it again.
     */
    private void onAlarmOnOffResult(boolean enable, CameraListener listener, int result, int type, int data) {
        if (result == 0) {
            applyAlarmOnOff(enable);
        } else {
            X35SettingItem item = findItemByTag("detection_setting_item_det_alarm_on_off");
            item.setChecked(!enable);
            applyAlarmOnOff(!enable);
            showToast(getString(StringResourceIds.settingFailed));
        }
        hideLoading();
    }

    private void onAlarmSoundResult(boolean enable, CameraListener listener, int result, int type, int data) {
        hideLoading();
        if (result != 0) {
            X35SettingItem item = findItemByTag("detection_setting_item_det_alarm_sound");
            item.setChecked(!enable);
            showToast(getString(StringResourceIds.settingFailed));
        }
    }

    /**
     * This is the result for the active-defense master switch. On enable the children are appended
     * at the end and set to match commitActiveDefense: siren and red-blue on, alarm light
     * unchanged there and shown off, duration 30.
     */
    private void onSoundCommitted(boolean enable, CameraListener listener, int result, int type, int data) {
        hideLoading();
        if (result == 0) {
            if (enable) {
                X35SettingItem item = null;
                insertItems(getItems().size(), settingItems);
                item = findItemByTag("detection_setting_item_det_alarm_sound");
                item.setChecked(true);
                item = findItemByTag("detection_setting_item_det_alarm_red_blue_light_on_off");
                item.setChecked(true);
                item = findItemByTag("detection_setting_item_det_alarm_light_on_off");
                item.setChecked(false);
                item = findItemByTag("detection_setting_item_det_alarm_duration");
                item.setSeekBarProgress(30);
                refreshItems();
            } else {
                // On disable the children are hidden again. Either way the new state is then
                // posted on the bus.
                removeItems(settingItems);
            }

            LiveDataBus.get().with("detection_setting_item_det_alarm_sound_active_defense", DevSettingAction.class)
                    .postValue(new DevSettingAction(device.getUID(), enable));
        } else {
            // Only the master switch is flipped back on failure. The children's visibility is not
            // touched.
            X35SettingItem item = findItemByTag("detection_setting_item_det_alarm_sound_active_defense");
            item.setChecked(!enable);
            showToast(getString(StringResourceIds.settingFailed));
        }
    }

    private void onLightOnOffResult(boolean enable, CameraListener listener, int result, int type, int data) {
        hideLoading();
        if (result != 0) {
            X35SettingItem item = findItemByTag("detection_setting_item_det_alarm_light_on_off");
            item.setChecked(!enable);
            showToast(getString(StringResourceIds.settingFailed));
        }
    }

    private void onRedBlueLightResult(boolean enable, CameraListener listener, int result, int type, int data) {
        hideLoading();
        if (result != 0) {
            X35SettingItem item = findItemByTag("detection_setting_item_det_alarm_red_blue_light_on_off");
            item.setChecked(!enable);
            showToast(getString(StringResourceIds.settingFailed));
        }
    }

    private void onLightResult(boolean enable, CameraListener listener, int result, int type, int data) {
        hideLoading();
        if (result != 0) {
            X35SettingItem item = findItemByTag("detection_setting_item_det_alarm_light_on_off");
            item.setChecked(!enable);
            showToast(getString(StringResourceIds.settingFailed));
        }
    }

    /**
     * Only success is published on the bus. Failure shows a toast and flips the follow switch
     * back.
     */
    private void onFollowResult(boolean enable, CameraListener listener, int result, int type, int data) {
        hideLoading();
        if (result != 0) {
            showToast(getString(StringResourceIds.settingFailed));
            X35SettingItem item = findItemByTag("detection_setting_item_det_alarm_follow_on_off");
            item.setChecked(!enable);
        } else {
            LiveDataBus.get().with("detection_setting_item_det_alarm_follow_on_off", DevSettingAction.class)
                    .postValue(new DevSettingAction(device.getUID(), enable));
        }
    }

    private void onHumanoidResult(boolean enable, CameraListener listener, int result, int type, int data) {
        hideLoading();
        if (result != 0) {
            showToast(getString(StringResourceIds.settingFailed));
            X35SettingItem item = findItemByTag("detection_setting_item_det_alarm_humanoid_on_off");
            item.setChecked(!enable);
        }
    }

    /**
     * Enabling turns on siren and red-blue and sets duration 30, leaving alarm light unchanged.
     * Disabling turns all three lights and sounds off.
     */
    private void commitActiveDefense(boolean enable) {
        DeviceConfigBuilder builder = options.newSettingBuilder();
        if (device.getChannelCount() > 1) {
            builder.setChannel(channel);
        }
        builder.beginEdit();
        builder.reset();
        builder.setReload(true);
        builder.setCommandCallback((listener, result, type, data) -> onSoundCommitted(enable, listener, result, type, data));
        if (enable) {
            builder.setAlarmSoundEnable(true);
            builder.setRedBlueLightEnable(true);
            builder.setActiveDefenseDuration(30);
        } else {
            builder.setAlarmSoundEnable(false);
            builder.setRedBlueLightEnable(false);
            builder.setAlarmLightEnable(false);
        }
        if (builder.commit() == 0) {
            showLoading();
        }
    }

}
