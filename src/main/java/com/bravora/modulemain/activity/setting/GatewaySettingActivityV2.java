/*
 * Builds and runs a gateway settings screen: a list of setting rows made from the device's current
 * options, where a tap opens a sub-screen or a dialog. refreshItems rebuilds the inherited
 * basicItems list and its own settingItems list, which holds the channel header and one row per
 * channel. onItemClick routes each tap by comparing the row title with localized strings.
 * Sub-screens started with request codes 14, 22 and 44678 report back through onActivityResult. A
 * local broadcast receiver, registered in onCreate and removed in onDestroy, keeps channel row
 * titles in step with renames made elsewhere.
 */
package com.bravora.modulemain.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceCheckFWInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.bravora.commonutils.dialog.ListDialogFragment;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.weight.ToastHelper;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.dialog.SelectChannelDialog;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulemain.utils.SettingTextFormatter;
import com.bravora.modulesrc.StringResourceIds;

import network.http.open.api.OpenApiManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GatewaySettingActivityV2 extends DeviceSettingActivity implements SelectChannelDialog.OnChannelSelectListener {
    protected SettingItemInfo headerItem;
    /**
     * Index 0 is always headerItem and channel i sits at index i + 1. The broadcast receiver and
     * onActivityResult both depend on that offset to find a channel's row.
     */
    private List<SettingItemInfo> settingItems;
    /**
     * 语言对话框
     */
    private ListDialogFragment languageDialog;
    /**
     * 可选的语言代码集合
     */
    private List<String> languageCodes;
    /**
     * 语言设置项
     */
    private SettingItemInfo languageItem;
    /**
     * 提示音设置
     */
    private SettingItemInfo alarmVoiceItem;
    /**
     * 个性化声音设置
     */
    private SettingItemInfo alarmVoiceCustomItem;
    /**
     * Created and registered in onCreate, then unregistered and set to null in onDestroy, so the
     * null check there runs the unregister at most once.
     */
    private BroadcastReceiver optionReceiver;

    /**
     * Upper bound of the channel-count picker; with 14 the dialog lists entries 1 through 14.
     */
    private int maxChannelCount = 14;
    private SelectChannelDialog channelDialog;
    /**
     * 通道数量
     */
    private SettingItemInfo channelCountItem;
    /**
     * Stays null until refreshItems finds a non-null Wi-Fi switch option; onResume uses that null
     * to skip the Wi-Fi refresh.
     */
    private SettingItemInfo wifiPasswordItem;
    /**
     * 固件升级
     */
    private SettingItemInfo firmwareItem;

    @Override
    protected void initTitle() {
        setTitleText(getSourceString(StringResourceIds.gateway_setting));
    }

    @Override
    protected void initData() {
        // The parent's initData runs before the fields below are set, and this method then changes
        // the inherited footerItem.
        super.initData();
        settingItems = new ArrayList<>();
        headerItem = new SettingItemInfo();
        headerItem.setTitle(getSourceString(StringResourceIds.channel_setting));
        headerItem.setItemType(8);
        footerItem.setTitle(getSourceString(StringResourceIds.footer_action));
        // A single dialog instance is reused; showLanguageDialog clears its items and fills them
        // again on each opening.
        languageDialog = new ListDialogFragment();
    }

    @Override
    protected void refreshItems() {
        // Keeps the first basicItems entry and removes the rest, so calling refreshItems again
        // rebuilds the rows without duplicating them.
        while (basicItems.size() > 1) {
            basicItems.remove(1);
        }
        // settingItems is rebuilt from scratch with the header first, which restores the
        // channel-index-plus-one layout.
        settingItems.clear();
        settingItems.add(headerItem);

        // A null switch means the device reports no Wi-Fi option, and no Wi-Fi row is added.
        Boolean wifiSwitchVersion = deviceOption.getWifiSwitch();
        if (wifiSwitchVersion != null) {
            String tempPassword = EncryptionUtil.decode(deviceOption.getWifiPassword());
            // With the switch off, the decoded password is dropped. With the switch on, a gateway
            // whose Wi-Fi status is anything other than "connected" also drops it.
            if (!wifiSwitchVersion) {
                tempPassword = "";
            } else {
                if (deviceWrapper.isGateway()) {
                    if (!"connected".equals(deviceOption.getWifiStatus())) {
                        tempPassword = "";
                    }
                }
            }
            // The row text is chosen this way: switch on and an empty password gives the
            // not-connected text, switch off gives the closed text, and otherwise the decoded
            // password itself is shown. Example: switch on, gateway, status "disconnected" gives
            // an empty password, so the row reads as not connected.
            if (wifiSwitchVersion && TextUtils.isEmpty(tempPassword)) {
                tempPassword = getSourceString(StringResourceIds.wifi_not_connected);
            } else if (!wifiSwitchVersion) {
                tempPassword = getSourceString(StringResourceIds.wifi_closed);
            }
            wifiPasswordItem = SettingItemRecyclerAdapter.createItem(2, getSourceString(StringResourceIds.wifi_setting), tempPassword);
            wifiPasswordItem.setEnablePadding(true);
            basicItems.add(wifiPasswordItem);
        }

        //4G网络设置
        if (!TextUtils.isEmpty(deviceOption.getLteInfo())) {
            SettingItemInfo lteSetting = SettingItemRecyclerAdapter.createItem(2, getSourceString(StringResourceIds.lte_setting), "");
            lteSetting.setEnablePadding(true);
            basicItems.add(lteSetting);
            // The LTE config is refreshed when the row is built. The signal is queried only while
            // getSignalStrength still returns -1.
            deviceWrapper.getLTE().updateConfig();
            if (deviceWrapper.getLTE().getSignalStrength() == -1) {
                deviceWrapper.getLTE().querySignal(null, false);
            }
        }

        // 指示灯状态
        Boolean indicatorState = deviceOption.getIndicatorSwitch(false);
        // Passing false to the getter yields a nullable Boolean; null hides the indicator row, and
        // otherwise its value sets the checkbox.
        if (indicatorState != null) {
            SettingItemInfo indicatorSetting = SettingItemRecyclerAdapter.createItem(3, getSourceString(StringResourceIds.indicator_light), "");
            indicatorSetting.setEnablePadding(true);
            indicatorSetting.setCheckBoxEnable(indicatorState);
            basicItems.add(indicatorSetting);
        }

        //语言设置
        languageCodes = deviceOption.getSupportLanguages();
        // The same list later fills the language dialog. When it is null, no language row is added
        // here.
        if (languageCodes != null) {
            languageItem = SettingItemRecyclerAdapter.createItemWithSummary(2, getSourceString(StringResourceIds.device_language), SettingTextFormatter.getLanguageName(this, deviceOption.getLanguage(false)), getSourceString(StringResourceIds.device_language_tip));
            languageItem.setEnablePadding(true);
            basicItems.add(languageItem);
        }

        //音量设置
        if (deviceOption.getSpeakerVolume(false) != null || deviceOption.getMicVolume(false) != null) {
            SettingItemInfo audioSettings = SettingItemRecyclerAdapter.createItemWithSummary(2, getSourceString(StringResourceIds.audio_volume), "", getSourceString(StringResourceIds.audio_volume_tip));
            audioSettings.setEnablePadding(true);
            basicItems.add(audioSettings);
        }

        // 提示音设置
        Boolean tipValueIndex = deviceOption.getAlarmVoiceSwitch(false);
        if (tipValueIndex != null) {
            alarmVoiceItem = SettingItemRecyclerAdapter.createItem(2, getSourceString(StringResourceIds.alarm_voice), SettingTextFormatter.getSwitchText(this, tipValueIndex));
            alarmVoiceItem.setEnablePadding(true);
            basicItems.add(alarmVoiceItem);
        }

        // 个性化设置
        Boolean customAlarmVoice = deviceOption.getCustomVoiceSwitch(false);
        if (customAlarmVoice != null) {
            alarmVoiceCustomItem = SettingItemRecyclerAdapter.createItem(2, getSourceString(StringResourceIds.custom_voice), SettingTextFormatter.getSwitchText(this, customAlarmVoice));
            alarmVoiceCustomItem.setEnablePadding(true);
            basicItems.add(alarmVoiceCustomItem);
        }

        //卡管理
        SettingItemInfo cardSettings = SettingItemRecyclerAdapter.createItem(2, getSourceString(StringResourceIds.tf_card_setting), "");
        basicItems.add(cardSettings);

        //固件升级
        checkFirmwareUpdate();
        firmwareItem = SettingItemRecyclerAdapter.createItem(2, getSourceString(StringResourceIds.firmware_upgrade), "");
        basicItems.add(firmwareItem);

        //通道数量
        Integer channelCount = deviceOption.getChannelCount();
        if (channelCount != null) {
            // The summary joins the localized channel word and the count, for example the channel
            // word followed by " 4" for a count of 4.
            channelCountItem = SettingItemRecyclerAdapter.createItemWithSummary(2, getSourceString(StringResourceIds.channel_count), getSourceString(StringResourceIds.channel) + " " + channelCount, getSourceString(StringResourceIds.channel_count_tip));
            basicItems.add(channelCountItem);
        }

        //各个通道的设置列表
        if (deviceOption.hasChannelList()) {
            int channelSize = deviceOption.getChannelNum();
            // Each channel row stores its index through setChannel, and its title is the camera
            // name. openChannelSetting later matches a tapped row by that title.
            for (int i = 0; i < channelSize; i++) {
                SettingItemInfo channelSettingInfo = SettingItemRecyclerAdapter.createItem(2, deviceWrapper.getCameraInfo(i).getName(), "");
                channelSettingInfo.setEnablePadding(true);
                channelSettingInfo.setChannel(i);
                // A gateway marks the row unchecked when its channel capacity is null or 0. Other
                // devices mark it unchecked when alarm support is null or false.
                if (deviceWrapper.isGateway()) {
                    Integer capacityType = deviceOption.getChannelCapacity(i);
                    if (capacityType == null || capacityType == 0) {
                        channelSettingInfo.setUnCheckStatus(true);
                    }
                } else {
                    Boolean supportAlarm = deviceOption.getChannelSupportAlarm(i);
                    if (supportAlarm == null || !supportAlarm) {
                        channelSettingInfo.setUnCheckStatus(true);
                    }
                }
                settingItems.add(channelSettingInfo);

            }
        }

        //NVR图像镜像翻转
        Boolean isMirrorSwitch = deviceOption.getImageMirror();
        if (isMirrorSwitch != null) {
            SettingItemInfo mirrorSwitch = SettingItemRecyclerAdapter.createItemWithSummary(3, getSourceString(StringResourceIds.image_mirror), "", getSourceString(StringResourceIds.image_mirror_tip));
            mirrorSwitch.setEnablePadding(true);
            // The option is read a second time here. The null check above guarantees a non-null
            // value for the checkbox.
            mirrorSwitch.setCheckBoxEnable(deviceOption.getImageMirror());
            basicItems.add(mirrorSwitch);
        }

        // The default group is dropped and settingItems is appended, so the channel list shows as
        // its own group after the basic rows.
        itemGroups.remove(defaultGroup);
        itemGroups.add(settingItems);
    }

    /**
     * 打开声音配置界面
     */
    private void openAudioVolumeSetting() {
        // Each opener below builds a route by activity class name and passes the device id under
        // "uid_key". Only the request codes 14, 22 and 44678 are acted on in onActivityResult
        // here.
        IRouter request = Router.build("com.bravora.modulemain.activity.setting.AudioVolumeActivity");
        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
        request.go(this);
    }

    /**
     * 打开固件升级界面
     */
    private void openFirmwareUpgrade() {
        IRouter request = Router.build("com.bravora.modulemain.activity.setting.GateWayFirmwareUpgradeActivity");
        request.with("uid_key", deviceWrapper.getUID());
        request.requestCode(13);
        request.go(this);
    }

    /**
     * 打开SD卡配置类界面
     */
    private void openTfCardSetting() {
        IRouter request = Router.build("com.bravora.modulemain.activity.setting.TFCardSettingActivity");
        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
        request.requestCode(12);
        request.go(this);
    }

    /**
     * 打开设备设置页
     */
    private void openDeviceSettingManager() {
        IRouter request = Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity");
        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
        request.with("act_type", 8);
        request.requestCode(11);
        request.go(this);
    }

    /**
     * 打开通道信息界面
     */
    private void openChannelSetting(SettingItemInfo item) {
        // The tapped row is matched against camera names by title. Only the first matching channel
        // opens, and the channel index sent is the one stored on the row. No screen opens when no
        // name matches.
        if (deviceOption.hasChannelList()) {
            int channelSize = deviceOption.getChannelNum();
            for (int index = 0; index < channelSize; index++) {
                if (item.getTitle().equals(deviceWrapper.getCameraInfo(index).getName())) {
                    IRouter request = Router.build("com.bravora.modulemain.activity.setting.GatewayChannelSettingActivityV2");
                    request.with("uid_key", deviceWrapper.getUID());
                    request.with("channel", item.getChannel());
                    request.with("from", 17);
                    // onActivityResult checks for this code and reads the returned "channel" extra
                    // to update that row.
                    request.requestCode(44678);
                    request.go(this);
                    break;
                }

            }
        }
    }

    /**
     * 打开设置提醒声音界面
     */
    private void openAlarmRingtoneSetting() {
        IRouter request = Router.build("com.bravora.modulemain.activity.setting.AlarmVoiceCustomActivity");
        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
        // This opener and openAlarmVoiceSetting launch the same activity and differ only in the
        // "f_type" extra (105 here, 5 there) and in the request code, 14 or 22, that
        // onActivityResult uses to pick which row to update.
        request.with("f_type", 105);
        request.requestCode(14);
        request.go(this);
    }

    /**
     * 打开个性化声音界面
     */
    private void openAlarmVoiceSetting() {
        IRouter request = Router.build("com.bravora.modulemain.activity.setting.AlarmVoiceCustomActivity");
        request.requestCode(22);
        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
        request.with("f_type", 5);
        request.go(this);
    }

    /**
     * Sends one firmware record for this device to the open API. If the reply reports new
     * firmware, it puts a red marker on the firmware row. It returns early when the inherited
     * canCheckFirmware flag is false or the current version is empty.
     */
    private void checkFirmwareUpdate() {
        if (!canCheckFirmware) {
            return;
        }
        String currentVersion = deviceOption.getFirmwareVersion();
        if (TextUtils.isEmpty(currentVersion)) {
            return;
        }
        DeviceFWInfo info = new DeviceFWInfo();
        // -1 is passed as the fallback for the magic and ODM number when the device does not
        // report them.
        info.setFirmwareMagic(deviceOption.getFirmwareMagic(-1));
        info.setDeviceSn(deviceOption.getSerialNumber());
        info.setSwVersion(currentVersion);
        info.setOdmNum(deviceOption.getOdmNum(-1));
        info.setRelease(1);

        OpenApiManager.getInstance().getDeviceApi().checkFirmware(new DeviceFWInfo[]{info}, BaseInfo.class, new ResultCallback<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer code, BaseInfo result, IOException e) {
                // The reply can arrive after the screen is closing, and in that case it is
                // ignored.
                if (isFinishing()) {
                    return;
                }
                if (code == 1) {
                    if (result != null) {
                        try {
                            // The result's string form is parsed as a JSON array of check records.
                            // A malformed body throws JsonSyntaxException, which is caught below,
                            // and the row then keeps no marker.
                            List<DeviceCheckFWInfo> checkInfoList = JsonUtils.getGson().fromJson(result.toString(), new TypeToken<List<DeviceCheckFWInfo>>() {
                            }.getType());
                            if (checkInfoList != null && !checkInfoList.isEmpty()) {
                                for (DeviceCheckFWInfo item : checkInfoList) {
                                    int flag = item.getNewFirmware();
                                    if (flag == 1) {
                                        // The row change and the adapter refresh are posted to the
                                        // RecyclerView so that they run on its UI thread and not
                                        // in the network callback.
                                        recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                firmwareItem.setRedIcon(true);
                                                itemAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // A single record with getNewFirmware() == 1 is enough, so
                                        // the loop stops at the first one.
                                        break;
                                    }
                                }
                            }
                        } catch (JsonSyntaxException jse) {
                            // NOTHING TO DO
                        }
                    }
                }
            }
        });
    }

    /**
     * 打开LTE管理界面
     */
    private void openLteManager() {
        // The LTE screen receives its extras as a Bundle, with "from" set to 2, and no request
        // code.
        Bundle extra = new Bundle();
        extra.putString("uid_key", deviceWrapper.getUID());
        extra.putInt("from", 2);
        IRouter request = Router.build("com.bravora.modulemain.activity.lte.LTEManagerActivity");
        request.with(extra);
        request.go(this);
    }

    private void handleChannelCountClick() {
        // In device state 3, a toast replaces the channel-count dialog.
        if (deviceState == 3) {
            ToastHelper.show(this, getSourceString(StringResourceIds.channel_count_unavailable));
        } else {
            showChannelCountDialog();
        }
    }

    private void showChannelCountDialog() {
        // The dialog is created once, with this activity as its listener, and then reused.
        if (channelDialog == null) {
            channelDialog = new SelectChannelDialog(this);
            channelDialog.setOnChannelSelectListener(this);
        }
        channelDialog.show();
        // The dialog's line, title and confirm views are changed after show().
        channelDialog.mSelectLine.setVisibility(View.VISIBLE);
        channelDialog.mSelectTv.setText(getSourceString(StringResourceIds.select_channel_count));
        channelDialog.mConfirmTv.setTextColor(getResources().getColor(R.color.highlight_text));
        List<SelectChannelDialog.ChannelItem> channelList = new ArrayList<>();
        // This dialog is only reached from the channel-count row, which refreshItems adds only
        // when getChannelCount() is non-null.
        int currentChannelCount = deviceOption.getChannelCount();
        // Entry i shows "channel i" and is highlighted when it equals the current count.
        for (int i = 1; i < maxChannelCount + 1; i++) {
            SelectChannelDialog.ChannelItem channel = new SelectChannelDialog.ChannelItem();
            channel.setName(getSourceString(StringResourceIds.channel) + " " + i);
            if (i == currentChannelCount) {
                channel.setTextColor(getResources().getColor(R.color.highlight_text));
            } else {
                channel.setTextColor(getResources().getColor(R.color.normal_text));
            }
            channelList.add(channel);
        }
        channelDialog.setChannelList(channelList);
        // Dialog positions are zero-based while counts start at 1, so a current count of 4 selects
        // index 3. onChannelSelected adds 1 back.
        channelDialog.setSelectedIndex(currentChannelCount - 1);
        channelDialog.setCurrentIndex(currentChannelCount - 1);
        channelDialog.setNormalTextColor(getResources().getColor(R.color.normal_text));
    }

    /**
     * 语言设置弹窗
     */
    private void showLanguageDialog() {
        // Items are cleared first so that repeated openings do not stack duplicate entries.
        languageDialog.clearItems();
        if (languageCodes != null) {
            for (String code : languageCodes) {
                languageDialog.addItem(SettingTextFormatter.getLanguageName(this, code), code);
            }
        } else {
            // When the device gives no language list, the dialog offers only the "chinese" and
            // "english" codes.
            languageDialog.addItem(SettingTextFormatter.getLanguageName(this, "chinese"), "chinese");
            languageDialog.addItem(SettingTextFormatter.getLanguageName(this, "english"), "english");
        }
        // The preselected value comes from getLanguage(true), while the row summary was built from
        // getLanguage(false).
        languageDialog.setSelectedValue(deviceOption.getLanguage(true));
        languageDialog.setOnListItemClickListener(new ListDialogFragment.OnListItemClickListener() {
            @Override
            public void onListItemClick(View view, ListDialogFragment.ListItem item, int position) {
                String selectCode = item.getValue();
                // The chosen code is written to the pending config and passed to the setting
                // helper. Only the language row is then refreshed, found by its position in the
                // adapter data.
                configBuilder.setLanguage(selectCode);
                settingHelper.onLanguageChanged(selectCode);
                languageItem.setContent(SettingTextFormatter.getLanguageName(GatewaySettingActivityV2.this, selectCode));
                itemAdapter.notifyItemChanged(itemAdapter.getData().indexOf(languageItem));
            }
        });
        languageDialog.show(getSupportFragmentManager(), "DeviceSettingActivity");
    }

    @Override
    public void onChannelSelected(View v, int position, SelectChannelDialog.ChannelItem data, int index) {
        // Converts the zero-based picker index to a count, so index 3 stores 4 in the config and
        // in the row summary.
        configBuilder.setChannelCount(index + 1);
        channelCountItem.setContent(getSourceString(StringResourceIds.channel) + " " + (index + 1));
        itemAdapter.notifyItemChanged(itemAdapter.getData().indexOf(channelCountItem));
    }

    @Override
    protected void refreshRestTip() {
        super.refreshRestTip();
        // The parent decides whether the reset tip is visible. When it is, this screen uses the
        // gateway reset text.
        if (mRestTv.getVisibility() == View.VISIBLE) {
            mRestTv.setText(StringResourceIds.gateway_reset_tip);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        optionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Acts only on option type 5 for this same device. The "channel" extra selects row
                // channel + 1, and out-of-range values are ignored. The row title is then reloaded
                // from the camera name.
                if ("DEVICE_OPTION_CHANGED".equals(intent.getAction())) {
                    int opt = intent.getIntExtra("OPTION_TYPE", 0);
                    if (opt == 5) {
                        String uid = intent.getStringExtra("uid_key");
                        if (!TextUtils.isEmpty(uid) && uid.equals(deviceWrapper.getUID())) {
                            int channel = intent.getIntExtra("channel", -1);
                            if (channel >= 0 && channel + 1 < settingItems.size()) {
                                SettingItemInfo item = settingItems.get(channel + 1);
                                item.setTitle(deviceWrapper.getCameraInfo(channel).getName());
                                itemAdapter.notifyItemChanged(itemAdapter.getData().indexOf(item));
                            }
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter("DEVICE_OPTION_CHANGED");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(optionReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (optionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(optionReceiver);
            optionReceiver = null;
        }
    }

    @Override
    public void onItemLongClick(View v, SettingItemInfo settingItemInfo, int pos) {
        super.onItemLongClick(v, settingItemInfo, pos);
    }

    @Override
    public void onItemClick(View v, SettingItemInfo settingItemInfo, int pos) {
        super.onItemClick(v, settingItemInfo, pos);
        // Rows are told apart by their localized title text, so a channel whose camera name equals
        // one of these titles is handled as that setting. Any title that matches none of them
        // falls through to openChannelSetting.
        if (settingItemInfo.getTitle().equals(getSourceString(StringResourceIds.device_language))) {
            // The language dialog is not shown when the ODM configuration reports isFNKStyle().
            if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                showLanguageDialog();
            }
        } else if (settingItemInfo.getTitle().equals(getSourceString(StringResourceIds.audio_volume))) {
            openAudioVolumeSetting();
        } else if (settingItemInfo.getTitle().equals(getSourceString(StringResourceIds.tf_card_setting))) {
            openTfCardSetting();
        } else if (settingItemInfo.getTitle().equals(getSourceString(StringResourceIds.firmware_upgrade))) {
            openFirmwareUpgrade();
        } else if (settingItemInfo.getTitle().equals(getSourceString(StringResourceIds.channel_count))) {
            handleChannelCountClick();
        } else if (settingItemInfo.getTitle().equals(getSourceString(StringResourceIds.alarm_voice))) {
            openAlarmRingtoneSetting();
        } else if (settingItemInfo.getTitle().equals(getSourceString(StringResourceIds.custom_voice))) {
            openAlarmVoiceSetting();
        } else if (settingItemInfo.getTitle().equals(getSourceString(StringResourceIds.lte_setting))) {
            openLteManager();
        } else if (settingItemInfo.getTitle().equals(getSourceString(StringResourceIds.wifi_setting))) {
            openDeviceSettingManager();
        } else {
            openChannelSetting(settingItemInfo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the Wi-Fi settings screen opened with
        // code 11.
        if (wifiPasswordItem != null) {
            Boolean wifiSwitchVersion = deviceOption.getWifiSwitch();
            if (wifiSwitchVersion != null && wifiSwitchVersion) {
                // Unlike refreshItems, this path shows an empty string instead of the
                // not-connected text when the gateway is not connected or the password is empty. A
                // null password leaves the row unchanged.
                String tempPassword = deviceOption.getWifiPassword();
                if (deviceWrapper.isGateway()) {
                    if (!"connected".equals(deviceOption.getWifiStatus())) {
                        tempPassword = "";
                    }
                }
                if (tempPassword != null) {
                    tempPassword = EncryptionUtil.decode(tempPassword);
                    wifiPasswordItem.setContent(!TextUtils.isEmpty(tempPassword) ? tempPassword : "");
                    itemAdapter.notifyDataSetChanged();
                }
            } else {
                wifiPasswordItem.setContent(getSourceString(StringResourceIds.wifi_closed));
                itemAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK, so a cancelled or failed sub-screen changes nothing here.
        if (resultCode != -1) {
            return;
        }

        // Alarm rows reread their switch with getAlarmVoiceSwitch(true) and
        // getCustomVoiceSwitch(true). A row that was never created because its option was null is
        // skipped.
        if (requestCode == 14) {
            if (alarmVoiceItem == null) {
                return;
            }
            Boolean tipValueIndex = deviceOption.getAlarmVoiceSwitch(true);
            alarmVoiceItem.setContent(SettingTextFormatter.getSwitchText(this, tipValueIndex));
            itemAdapter.notifyItemChanged(itemAdapter.getData().indexOf(alarmVoiceItem));
        } else if (requestCode == 22) {
            if (alarmVoiceCustomItem == null) {
                return;
            }
            alarmVoiceCustomItem.setContent(SettingTextFormatter.getSwitchText(this, deviceOption.getCustomVoiceSwitch(true)));
            itemAdapter.notifyItemChanged(itemAdapter.getData().indexOf(alarmVoiceCustomItem));
        } else if (requestCode == 44678) {
            if (settingItems == null || intent == null) {
                return;
            }
            int channel = intent.getIntExtra("channel", -1);
            // The returned channel must map to an existing row at channel + 1. Example: with three
            // channels, settingItems has size 4, so channels 0 through 2 are accepted and 3 is
            // rejected.
            if (channel < 0 || channel + 1 >= settingItems.size()) {
                return;
            }
            SettingItemInfo info = settingItems.get(channel + 1);
            // Every accepted result from the channel screen marks that row unchecked, whatever the
            // value was before.
            info.setUnCheckStatus(true);
            itemAdapter.notifyItemChanged(itemAdapter.getData().indexOf(info));
        }
    }
}
