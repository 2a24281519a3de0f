/*
 * Runs the live-preview screen for one device, one device group or one channel of a multi-channel
 * recorder. init finds the device wrapper and its CameraListener hub by uid. onViewAttached
 * creates the main-thread uiHandler, the local broadcast receiver and the event-bus registration.
 * onConnected then drives the connected path: controls, LTE signal, the orientation listener and
 * option loading, which ends in refreshAfterConnect and refreshDeviceOptions. Device requests are
 * built with recordRequest or newConfigBuilder, and their callbacks post back through uiHandler
 * and check getView before touching the view. selectChannel must set currentChannel before
 * channel-specific calls, and onDestroy removes the listeners, queued messages and receiver.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.http.HttpApiManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdListener;
import com.dalvafen.bussiness.ad.AdManager;
import com.dalvafen.bussiness.ad.BaseAd;
import com.dalvafen.bussiness.device.camera.Camera;
import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.bussiness.device.config.CommandCallback;
import com.dalvafen.bussiness.device.config.DeviceConfig;
import com.dalvafen.bussiness.device.config.DeviceConfigBuilder;
import com.dalvafen.bussiness.device.config.RecordRequestBuilder;
import com.dalvafen.bussiness.device.lens.LensController;
import com.dalvafen.bussiness.device.listener.RecordListener;
import com.dalvafen.bussiness.device.option.base.BaseDeviceOption;
import com.dalvafen.bussiness.event.BundleEventBus;
import com.dalvafen.bussiness.event.DataCallback;
import com.dalvafen.bussiness.event.EventSender;
import com.dalvafen.bussiness.helper.OptionCacheHelper;
import com.dalvafen.bussiness.player.PlayStateHelper;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.device.pojo.DeviceDetailInfo;
import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.log.ad.AdClickLogger;
import com.dalvafen.http.log.ans.CommonANSLogger;
import com.dalvafen.http.log.ans.PreviewPlotLogger;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.device.GroupDeviceManager;
import com.dalvafen.modulelist.function.DeviceFunctionManager;
import com.dalvafen.modulelist.manager.DisplayManager;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.BaseDevWrapper;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.dalvafen.modulelist.util.OnTrialCacheUtil;
import com.bravora.commonutils.base.AppContextHolder;
import com.bravora.commonutils.config.DebugSwitch;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.prefs.HabitPreferences;
import com.bravora.commonutils.utils.DisplayUtils;
import com.bravora.commonutils.utils.ConnectivityUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.TimeUtils;
import com.bravora.commonutils.utils.NullableValue;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.setting.X35DeviceWifiInfoActivity;
import com.bravora.modulemain.alarm.PlayerContract;
import com.bravora.modulemain.helper.layout.LayoutConfig;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.utils.DeviceUtils;
import com.bravora.modulemain.utils.PtzHelper;
import com.bravora.modulemain.utils.SettingTextFormatter;
import com.bravora.modulesrc.StringResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for PlayerContract.PlayerView and also a BundleEventBus listener whose tag is
 * ptz_support_change, which lets refreshRecordState notify other listeners when PTZ support
 * changes. onEvent returns null, so bundles sent to this presenter are accepted and ignored.
 */
public class DevicePreviewPresenter extends BasePresenter<PlayerContract.PlayerView> implements PlayerContract.PlayerPresenter, BundleEventBus.EventListener {
    /**
     * Message code of the gate timer. setGateOpen(true) schedules it after the gate duration in
     * seconds, handleMessage answers it with resetGate, and setGateOpen(false) removes it so a
     * closed gate is not reset a second time.
     */
    private static final int MESSAGE_MCU_INFO = 0x1234;

    /**
     * Message code of the light-status poll: handleMessage runs pollDeviceStatus for it.
     */
    private static final int MESSAGE_INFO = 8993;

    /**
     * Message code of a deferred refreshPreviewState. It is sent 15 ms ahead while no channel is
     * selected yet (currentChannel is -1), so the record and battery state are read once
     * selectChannel has run.
     */
    private static final int MESSAGE_REFRESH_PREVIEW = 36;

    /**
     * Light state of multi-channel alarm-light devices, whose config gives no single state for
     * toggleLight to flip. selectChannel and onResume reset it to false before loadAlarmLight,
     * which sets it to true only when the current channel's light is on; applyAlarmLightState
     * stores the result of a toggle.
     */
    boolean alarmLightOn;
    /**
     * Last arguments of onSplitChanged, replayed by refreshSplitLayout when a zoom query returns.
     * splitStart holds the split index and splitEnd the start channel, in the order
     * loadChannelGroups takes them.
     */
    private int splitCols, splitRows, splitStart, splitEnd;
    /**
     * Wrapper found by uid in init; it stays null when the uid is not listed, and most methods
     * read it without a null check, so they rely on init having found it.
     */
    private DeviceWrapper device;
    /**
     * The device's CameraListener, used for connection state, per-channel configs, cameras and
     * every option request; it is set in init from the same wrapper as device.
     */
    private CameraListener deviceHub;
    /**
     * Lens controller of the camera on currentChannel, replaced in selectChannel. Readers check it
     * for null before asking for PTZ state.
     */
    private LensController lensController;
    /**
     * Set by saveSyncTime so the phone clock is pushed to the device at most once for this
     * presenter.
     */
    private boolean timeSynced;
    /**
     * Listener registered by connectThenLoad while channel 0 is not yet connected. The load
     * callbacks in loadPreview, loadAlarmLight and registerAlarmCallback remove it and clear the
     * field, as does onDestroy.
     */
    private RecordListener statusListener;
    /**
     * registerOrientationListener removes the previous listener before creating a new one, so at
     * most one orientation listener from this field is attached to deviceHub.
     */
    private RecordListener orientationListener;
    /**
     * Non-null while loadChannelInfo waits for a queried channel to connect. A call made while it
     * is set returns without a request; onChannelInfoLoaded and onDestroy remove it and clear it.
     */
    private RecordListener channelInfoListener;
    /**
     * UI更新的主线程Handler
     */
    private Handler uiHandler;
    /**
     * Registered with LocalBroadcastManager in onViewAttached and unregistered in onDestroy.
     */
    private StateReceiver stateReceiver;
    /**
     * Firmware version last seen, seeded from the display manager in onViewAttached and changed by
     * updateFirmware. It is compared with String.compareTo against values such as "2.0.0" and
     * "1.2.1", a character-by-character order, so an empty or null version counts as too old.
     */
    private String firmwareVersion;
    /**
     * True from a successful connectWifi command until the device reports the new wifi, the
     * retries run out, the phone loses its network, the command fails, the screen is hidden or the
     * user cancels. Each step of the retry chain checks it first, so clearing it stops the chain.
     */
    private boolean waitingWifiResult;
    /**
     * Scan results kept while the screen is not resumed; onWifiPageClosed shows them through
     * sendPendingWifiList, or drops them when the device has since reported a connected SSID.
     */
    private List<APHotShotInfo> pendingWifiList;
    /**
     * Each flag lets its ad request run once per presenter; they are set before the request goes
     * out and not cleared.
     */
    private boolean bannerRequested, iconRequested;
    /**
     * Created on demand by startPtzCheck and dropped by stopPtz, releasePtzHelper or onDestroy.
     */
    private PtzHelper ptzHelper;
    /**
     * -1 until selectChannel runs. Methods such as refreshPreviewState, applyDigitalZoom and
     * uploadPreviewLog wait or return on -1, while updateZoomOptions, checkCloudExpire and
     * startPreview read channel 0 instead.
     */
    private int currentChannel = -1;
    /**
     * Cleared by onLifecycleChanged for states other than 0 and 2. updateDeviceInfo shows the
     * battery of multi-channel gateways and touch NVRs only while it is true.
     */
    private boolean foreground = true;
    /**
     * Set from the view through setFlowTipsEnabled; isFlowUsageFast reports no tip while it is
     * false.
     */
    private boolean flowTipsEnabled = true;
    /**
     * Follows onPause, onResume and onVisibilityChanged. While false, loadApList and
     * deliverWifiList keep scan results in pendingWifiList instead of showing them.
     */
    private boolean resumed = true;
    /**
     * Counts calls to requestDigitalZoomValue; only the first sends the lens query, and nothing
     * resets it, so one query is sent for the life of the presenter.
     */
    private int requestCount = 0;
    /**
     * Set by checkLteTrial and isLteTrialAvailable: trialHasTimes when a count-based trial has
     * plays left, trialActive while the current time is before the trial's stop time.
     */
    private boolean trialHasTimes = false, trialActive = false;
    /**
     * -100 marks a value not yet computed; getTrialRemaining, checkLteTrial and
     * isLteTrialAvailable overwrite it from the trial cache.
     */
    private int trialRemaining = -100;

    /**
     * Loads preview options once channel 0 is connected. Until then, a listener waits for
     * STATE_CONNECTED on channel 0. On that state the description changes from connecting to
     * connected, and the load is posted to the UI thread.
     */
    private void connectThenLoad() {
        // Already connected: the load runs at once and no listener is added.
        if (deviceHub.isConnected(0)) {
            loadPreview();
            return;
        }
        statusListener = new RecordListener() {
            @Override
            public void onStatusChanged(CameraListener camera, int state, int channel) {
                if (channel != 0 || state != CameraListener.STATE_CONNECTED) {
                    return;
                }
                // Resource ids are compared by value. Only a connecting description becomes
                // connected; any other description, such as unavailable, is left as it is.
                if (StringResourceIds.state_connecting == device.getConnectDescription()) {
                    device.setConnectDescription(StringResourceIds.state_connected);
                }
                // uiHandler is null before onViewAttached and after onDestroy, so a connect event
                // arriving then loads nothing.
                if (null != uiHandler) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null == getView()) {
                                return;
                            }
                            loadPreview();
                        }
                    });
                }
            }

            @Override
            public int getListenType() {
                return 1;
            }
        };
        deviceHub.addListener(statusListener);
    }

    /**
     * Replays the stored split layout into loadChannelGroups after a zoom query answers; devices
     * whose display manager has a virtual screen skip it.
     */
    private void refreshSplitLayout() {
        if (!device.getDisplay().getDisplayManager().hasVirtualScreen()) {
            loadChannelGroups(splitCols, splitRows, splitStart, splitEnd);
        }
    }

    /**
     * Turns on firmware auto-upgrade for single-channel devices at firmware 2.0.0 or later.
     * Example: a version "1.9.9" makes "2.0.0".compareTo return 1, which is above 0, so nothing is
     * sent; "2.0.0" or "2.1.0" give 0 or less and pass.
     */
    private void checkFirmwareOption(CameraListener camera) {
        if (device.getChannelCount() != 1) {
            return;
        }

        String version = camera.getConfig().getVersion();
        //版本大于或等于2.0.0
        boolean approval = !(TextUtils.isEmpty(version) || "2.0.0".compareTo(version) > 0);
        if (!approval) {
            return;
        }

        // A null auto-upgrade value means the device has not reported it, so a wifi request is
        // sent first and onFirmwareResult applies the option once it succeeds; a known value is
        // handled right away.
        if (null == camera.getConfig().getAutoUpgrade(false)) {
            camera.getConfig().recordRequest().begin().defaults().setCallback((cam, state, msg, cmd) -> onFirmwareResult(cam, state, msg, cmd)).requestWifi().commit();
        } else {
            applyFirmwareOption(camera);
        }
    }

    /**
     * Answer to the network request sent by autoConnectWifi. It runs on the callback thread and
     * goes on only while the view is attached.
     */
    private void checkWifiAfterConnect(CameraListener camera, int result, int time, int code) {
        if (null == getView()) {
            return;
        }

        // Result 0 is success. An empty connected SSID means the device has no wifi link, so the
        // AP list is requested and onApListResult turns it into the list shown to the user.
        if (result == 0 && TextUtils.isEmpty(deviceHub.getConfig().getConnectedSsid())) {
            camera.getConfig().recordRequest().begin().defaults().setCallback((cam, i, m, c) -> onApListResult(cam, i, m, c)).requestApList().commit();
        }
    }

    /**
     * Runs when MESSAGE_INFO fires. Other queued polls are removed, then the light status is asked
     * with a 5000 ms timeout. onStatusCheck posts onSyncFinished, and on success
     * syncDeviceSettings schedules the next poll 300 s later; a failed reply schedules none, so
     * polling stops until refreshLightState or onVisibilityChanged starts it again.
     */
    private void pollDeviceStatus() {
        if (isAlarmLightSupported(deviceHub.getConfig())) {
            if (null != uiHandler) {
                uiHandler.removeMessages(MESSAGE_INFO);
            }
            deviceHub.getConfig().recordRequest().begin().defaults().setCallback((camera, result, time, code) -> onStatusCheck(camera, result, time, code)).timeout(5000).requestLightStatus().commit();
        }
    }

    /**
     * Shows the light control when the device supports an alarm light, a white light or both; with
     * both, the mode shown is the alarm light's. The view is not null-checked, so callers run it
     * only while it is attached.
     */
    private void updateAlarmLight() {
        boolean supportAlarmLight = deviceHub.getConfig().isAlarmLightSupported(false);
        boolean supportWhiteLight = deviceHub.getConfig().isWhiteLightSupported(false);
        if (supportAlarmLight || supportWhiteLight) {
            int lightMode = supportAlarmLight ? deviceHub.getConfig().getAlarmLightMode() : deviceHub.getConfig().getWhiteLightMode();
            getView().showLightControl(supportAlarmLight, supportWhiteLight, lightMode);
        }
    }

    /**
     * Decides whether the battery indicator applies to the current channel. Groups are skipped,
     * and multi-channel devices pass only while in the foreground and when they are gateways or
     * touch NVRs. A touch NVR whose channel has no battery, or another device whose battery
     * support is null or 0, gets state none; the rest read their values in refreshBatteryInfo.
     */
    private void updateDeviceInfo() {
        if (device.isGroup()) {
            return;
        }

        if (!(device.getChannelCount() == 1 || (foreground && (device.isGateway() || device.isTouchNVR())))) {
            return;
        }

        if (device.isTouchNVR()) {
            Boolean value = deviceHub.getConfig().hasBattery(currentChannel);
            if (value == null || !value) {
                showBatteryInfo("none", 0, false);
                return;
            }
        } else {
            Integer value = deviceHub.getConfig().getBatterySupport(currentChannel);
            if (value == null || value == 0) {
                showBatteryInfo("none", 0, false);
                return;
            }
        }

        refreshBatteryInfo();
    }

    /**
     * Reports success (true) to the view's hot-spot result; checkWifiConnected posts it when the
     * device reports an SSID on a Wifi network after a switch.
     */
    private void showLoading() {
        if (null == getView()) {
            return;
        }
        getView().onHotShotResult(true);
    }

    /**
     * Applies the install mode reported by channel 0 to the lens controller of single-channel
     * devices. A mode other than none also becomes the controller's default when it has none yet
     * (empty or none). The view then shows the controller's mode value; a null mode, camera or
     * controller changes nothing.
     */
    private void updateSingleChannelState() {
        if (device.getChannelCount() == 1) {
            String state = deviceHub.getConfig(0).getInstallMode(false);
            Camera camera = deviceHub.getCamera(0);
            if (state != null && camera != null && camera.getLensController() != null) {
                if (!"none".equals(state)) {
                    String nameState = camera.getLensController().getDefaultMode();
                    if (TextUtils.isEmpty(nameState) || "none".equals(nameState)) {
                        camera.getLensController().setDefaultMode(state);
                    }
                }
                camera.getLensController().setMode(state);
                getView().setInstallMode(camera.getLensController().getModeValue());
            }
        }
    }

    /**
     * Reads power state, charging and level for the current channel. On touch NVRs only channels
     * whose device type contains BATTERY_IPC count; any device whose power state is null or none
     * in any letter case shows state none. A null level shows nothing at all, and battery devices
     * also pass the level to the player.
     */
    private void refreshBatteryInfo() {
        CameraListener camera = deviceHub;
        DeviceConfig config = camera.getConfig();
        String state = config.getPowerState(currentChannel);
        // 触屏NVR只有电池相机通道才显示电量
        boolean mcu = true;
        if (device.isTouchNVR()) {
            String module = config.getChannelDeviceType(currentChannel);
            mcu = !TextUtils.isEmpty(module) && module.contains("BATTERY_IPC");
        }

        if (mcu && state != null && !"none".equals(state.toLowerCase())) {
            Boolean chargerState = config.isCharging(currentChannel);
            Integer capacity = config.getBatteryLevel();
            if (null != capacity) {
                showBatteryInfo(state, capacity, chargerState != null && chargerState);
                if (device.isBatteryDev()) {
                    getView().getPlayer().setBatteryLevel(capacity);
                }
            }
        } else {
            showBatteryInfo("none", 0, false);
        }
    }

    /**
     * Shows or hides the digital-zoom control for the current channel. For groups,
     * getChannelDevice gives the member device, and groupIndex is the camera's position inside it,
     * which keys the cached zoom values. Devices without smart or digital zoom hide the control.
     */
    private void applyDigitalZoom() {
        int channelNumber = currentChannel;
        if (channelNumber == -1) {
            return;
        }
        DeviceWrapper returnDevice = getChannelDevice(channelNumber);
        int groupIndex = returnDevice.getDevice().indexOf(deviceHub.getCamera(currentChannel));
        Camera camera = returnDevice.getDevice().getCamera(groupIndex);
        if (null == camera) {
            return;
        }
        DeviceConfig config = camera.getConfig();
        if (null == config) {
            return;
        }

        if (isSmartSupported(deviceHub)) {
            boolean isOpen = true;

            // Groups and multi-channel devices keep PTZ open or closed per channel in the display
            // manager; a single-channel device counts it as open.
            if (device.isGroup() || deviceHub.getChannelCount() > 1) {
                isOpen = device.getDisplay().getDisplayManager().isPtzOpen(currentChannel);
            }

            // Shares without permission 8 may have the cloud desk hidden by the brand, which keeps
            // the control closed as well.
            isOpen = isOpen && isCloudDeskAvailable();

            Integer zoom = config.getDigitalZoom(false);
            if (null == zoom) {
                // No zoom in the config yet. A cached zoom of 10 or more is shown from the display
                // manager, mapped to a level by getZoomLevel (for example 20 gives level 3) with
                // the cached scale clamped to at least 1; a smaller cached value counts as unknown
                // and the device is asked.
                int last = returnDevice.getDisplay().getDisplayManager().getZoom(groupIndex);
                if (last >= 10) {
                    float osd = returnDevice.getDisplay().getDisplayManager().getZoomScale(groupIndex);
                    getView().showDigitalZoom(getZoomLevel(last), Math.max(osd, 1.f), isOpen);
                    LensController controller = camera.getLensController();
                    if (controller != null) {
                        controller.setZoomScale(osd);
                    }
                } else {
                    // requestDigitalZoomValue sends its query once; its answer posts
                    // refreshZoomOnChange, which calls this method again and then takes the
                    // known-value branch.
                    requestDigitalZoomValue(config);
                }
            } else {
                LensController controller = camera.getLensController();
                if (controller == null) {
                    return;
                }
                // With a zoom value from the config, the scale read back after setZoomScale(0) is
                // what the view shows, and both zoom and scale are cached under the group index
                // for the cached branch above.
                controller.setZoomScale(0);
                float osd = controller.getZoomScale();
                getView().showDigitalZoom(getZoomLevel(zoom), osd, isOpen);
                returnDevice.getDisplay().getDisplayManager().setZoom(zoom, groupIndex);
                returnDevice.getDisplay().getDisplayManager().setZoomScale(osd, groupIndex);

                String presetsJson = config.getZoomPresets();
                // Presets are kept in the config as a JSON list; only a non-empty list is synced
                // by sendZoomPresets and reported to the view.
                if (presetsJson != null) {
                    List<RemoteInfo.V2DigitalZoomPresetInfo> presets = JsonUtils.getGson().fromJson(presetsJson, new TypeToken<List<RemoteInfo.V2DigitalZoomPresetInfo>>() {
                    }.getType());
                    if (presets != null && !presets.isEmpty()) {
                        sendZoomPresets(presets);
                        getView().onPresetsLoaded();
                    }
                }

                // The guide is shown once; the flag is cleared first. It is skipped for
                // shared devices without permission 8.
                if ((device.isGroup() || (device.isFromShare() && device.getShare().hasPermission(8)) || !device.isFromShare()) && HabitPreferences.isDigitalZoomFirstCome()) {
                    HabitPreferences.setDigitalZoomFirstCome(false);
                    getView().showDigitalZoomGuide();
                }
            }
        } else {
            getView().hideDigitalZoom();
        }
    }

    /**
     * Lays out the toolbar for one channel. screen count comes from the display manager for that
     * channel. The branches cover multi-on-single devices, single-view devices (panorama, or one
     * channel with a screen), other single-channel devices and multi-channel devices with a
     * channel list; every branch that does not return early ends in updateDeviceInfo for the
     * battery indicator.
     */
    private void applyChannelUi(int channel) {
        DisplayManager display = device.getDisplay().getDisplayManager();
        int channelCount = display.getScreen(channel);

        // Demo devices without a screen value keep the UI they already have.
        if (device.isDemo() && channelCount <= 0) {
            return;
        }

        if (device.isMultiOnSingle()) {
            getView().enterMultiOnSingle();
            if (channelCount <= 0) {
                getView().showChannelEmpty();
                if (device.isGateway()) {
                    if (isCloudDeskAvailable()) {
                        getView().onPtzSupported(false, display.isPtzOpen(channel), lensController != null && lensController.isPtzEnabled());
                    }
                    // Battery devices change these buttons only while isAwake reports true; a
                    // sleeping or unknown state leaves them as they are. The same rule is repeated
                    // in the other branches below.
                    if (!device.isBatteryDev()) {
                        getView().showTestButton();
                    } else {
                        Boolean isWifi = deviceHub.getConfig().isAwake();
                        if (isWifi != null && isWifi) {
                            getView().showTestButton();
                        }
                    }
                } else {
                    if (!device.isBatteryDev()) {
                        getView().hideAddChannel();
                    } else {
                        Boolean isWifi = deviceHub.getConfig().isAwake();
                        if (isWifi != null && isWifi) {
                            getView().hideAddChannel();
                        }

                    }
                }

                getView().hideWindowSwitch();
            } else {
                getView().hideChannelEmpty();
                getView().showSingleMode();
                // Gateways that are not used as NVRs hide the test button on a channel with a
                // screen; other devices show it.
                if (device.isGateway() && !ListConstants.ODM_GW_USE_AS_NVR) {
                    getView().hideTestButton();
                } else {
                    if (!device.isBatteryDev()) {
                        getView().showTestButton();
                    } else {
                        Boolean isWifi = deviceHub.getConfig().isAwake();
                        if (isWifi != null && isWifi) {
                            getView().showTestButton();
                        }
                    }
                }
                // A channel model of F5 switches the view to the waterproof theme.
                String powerType = deviceHub.getConfig().getChannelModel(currentChannel);
                if (!TextUtils.isEmpty(powerType) && "F5".equals(powerType)) {
                    getView().applyWaterproofTheme();
                }
                getView().setQuality(0);
            }
        } else {
            // Single view: a panorama channel, or a non-group single-channel device that has a
            // screen value.
            if (device.isPanoramaDev(currentChannel) || (!device.isGroup() && channelCount > 0 && device.getChannelCount() == 1)) {
                getView().showSingleMode();
                if (!device.isBatteryDev()) {
                    getView().showTestButton();
                } else {
                    Boolean isWifi = deviceHub.getConfig().isAwake();
                    if (isWifi != null && isWifi) {
                        getView().showTestButton();
                    }
                }
                if (!device.isDemo() && !device.isGroup()) {
                    String nowModel = device.getModel();
                    //优先读取设备的型号来标识
                    if (!TextUtils.isEmpty(nowModel)) {
                        if ("F5".equals(nowModel)) {
                            getView().applyWaterproofTheme();
                        }
                    } else {
                        // Without a model on the device, the mode field inside the device detail
                        // JSON decides the waterproof theme.
                        String definedInfo = device.getInfo().getDetail();
                        if (!TextUtils.isEmpty(definedInfo)) {
                            DeviceDetailInfo info = JsonUtils.getGson().fromJson(definedInfo, DeviceDetailInfo.class);
                            if (info != null
                                    && info.getDeviceInfo() != null
                                    && "F5".equals(info.getDeviceInfo().getMode())) {
                                getView().applyWaterproofTheme();
                            }
                        }
                    }
                }
                getView().setQuality(0);
            } else if (device.getChannelCount() <= 1 && !device.isGroup()) {
                getView().hideWindowSwitch();
                checkDirectionKeyStyle();
                if (device.isLvDevice()) {
                    getView().setQuality(0);
                } else if (!device.isDemo() && device.getChannelCount() == 1 && !device.isGroup() && !device.isPanoramaDev()) {
                    updateChannelMode();
                }
                applyDigitalZoom();
            } else {
                // A group shows the channel list only when it holds more than one channel; a
                // multi-channel device shows it in every case.
                if (device.isGroup()) {
                    if (device.getChannelCount() > 1) {
                        getView().showChannelList();
                    }
                } else {
                    getView().showChannelList();
                }
                getView().hideWindowSwitch();
                // Multi-channel firmware 1.2.1 or later with per-channel options uses the
                // channel's own PTZ flag and marks PTZ open for it; older firmware restores the
                // PTZ state stored in the display manager.
                if (isMultiChannelNewVersion() && deviceHub.getConfig().isChannelOptionSupported()) {
                    if (deviceHub.getConfig().isChannelPtzEnabled(currentChannel)) {
                        if (isCloudDeskAvailable()) {
                            getView().onPtzSupported(true, true, lensController != null && lensController.isPtzEnabled());
                            device.getDisplay().getDisplayManager().setPtzOpen(true, currentChannel);
                        }
                        if (!device.isBatteryDev()) {
                            getView().showTestButton();
                        } else {
                            Boolean isWifi = deviceHub.getConfig().isAwake();
                            if (isWifi != null && isWifi) {
                                getView().showTestButton();
                            }
                        }
                        getView().showPtzEntry();
                    } else {
                        getView().hideTestButton();
                        if (!device.isBatteryDev()) {
                            getView().hideAddChannel();
                        } else {
                            Boolean isWifi = deviceHub.getConfig().isAwake();
                            if (isWifi != null && isWifi) {
                                getView().hideAddChannel();
                            }

                        }
                        getView().hidePtzEntry();
                    }

                } else {
                    if (isCloudDeskAvailable()) {
                        getView().onPtzSupported(display.isGroupPtzOpen(), display.isPtzOpen(channel), lensController != null && lensController.isPtzEnabled());
                    }
                }
                applyDigitalZoom();
            }
        }

        updateDeviceInfo();
    }

    /**
     * Reports failure (false) to the view's hot-spot result; checkWifiConnected posts it when the
     * phone loses its own network during a wifi switch.
     */
    private void hideLoading() {
        if (null == getView()) {
            return;
        }
        getView().onHotShotResult(false);
    }

    /**
     * Sends the linkage position only when both coordinates are known.
     */
    private void refreshLensLinkage() {
        Double linkageX = deviceHub.getConfig().getLinkageX(true);
        Double linkageY = deviceHub.getConfig().getLinkageY(true);
        if (getView() != null && linkageX != null && linkageY != null) {
            getView().setLinkagePosition(linkageX, linkageY);
        }
    }

    /**
     * LTE devices reporting a signal level above 0 pass the signal value to the view; others leave
     * it unchanged.
     */
    private void refreshLTE() {
        DeviceFunctionManager lte = device.getLTE();
        if (lte.isSupport()) {
            if (lte.getSignalLevel() > 0) {
                float value = device.getLTE().getSignalValue();
                getView().onLteFlowChanged(value);
            }
        }
    }

    /**
     * Fetches options for a set of channels. If one of them is connected the request goes out now
     * and onChannelInfoLoaded handles the answer; otherwise a single listener waits for a
     * connected status and then calls this method again.
     */
    private void loadChannelInfo(int[] channel) {
        boolean connContained = false;
        // The loop stops at the first connected channel, so the flag is true when any queried
        // channel is connected.
        for (int query : channel) {
            connContained = deviceHub.isConnected(query);
            if (connContained) {
                break;
            }
        }

        if (connContained) {
            // channels(channel) limits the default option request to the queried channels; the
            // array is passed on to the callback for saving.
            deviceHub.getConfig().recordRequest().begin().defaults().channels(channel)
                    .setCallback((camera, result, time, code) -> onChannelInfoLoaded(channel, camera, result, time, code))
                    .commit();
            return;
        }

        if (null != channelInfoListener) {
            return;
        }

        channelInfoListener = new RecordListener() {
            // Set by the first successful retry so later status events of this listener start no
            // second load.
            private volatile boolean connected;

            @Override
            public int getListenType() {
                return 1;
            }

            @Override
            public void onStatusChanged(CameraListener camera, int state, int changedChannel) {
                super.onStatusChanged(camera, state, changedChannel);
                if (state != CameraListener.STATE_CONNECTED || null == uiHandler) {
                    return;
                }
                // The 30 ms delay moves the retry onto the UI thread, after the status callback
                // has returned. The connected flag is set only once a queried channel is
                // connected, so one listener loads the channel info at most once.
                uiHandler.postDelayed(() -> retry(channel), 30);
            }

            private void retry(int[] channel) {
                if (connected) {
                    return;
                }

                for (int query : channel) {
                    if (deviceHub.isConnected(query)) {
                        connected = true;
                        loadChannelInfo(channel);
                        return;
                    }
                }
            }
        };
        deviceHub.addListener(channelInfoListener);
    }

    /**
     * Reports failure (false) to the view's hot-spot result; checkWifiConnected posts it when its
     * last retry ends without the new wifi.
     */
    private void hideLoadingAfterWait() {
        if (null == getView()) {
            return;
        }
        getView().onHotShotResult(false);
    }

    /**
     * Syncs digital-zoom presets with those kept behind EventSender under the key uid_groupIndex.
     * Request 26 returns the kept presets as a JSON array; for each kept entry whose position
     * equals a device preset's index minus 1 but whose magnification differs, event 25 sends the
     * device's magnification. Example: device preset index 2 at 3.0 and a kept entry at position 1
     * with 2.0 sends position 1 with 3.0. An empty array or a JSON error sends nothing.
     */
    private void sendZoomPresets(final List<RemoteInfo.V2DigitalZoomPresetInfo> presets) {
        DeviceWrapper returnDevice = getChannelDevice(currentChannel);
        int groupIndex = returnDevice.getDevice().indexOf(deviceHub.getCamera(currentChannel));

        final String uid = returnDevice.getUID() + "_" + groupIndex;
        EventSender.request(26, new DataCallback() {

            @Override
            public void onDataAvailable(int retCode, String inputJson, IOException e) {
                try {
                    JSONArray presetVOS = new JSONArray(inputJson);
                    if (presetVOS.length() == 0) {
                        return;
                    }
                    for (int i = 0; i < presetVOS.length(); i++) {
                        JSONObject object = presetVOS.getJSONObject(i);
                        for (final RemoteInfo.V2DigitalZoomPresetInfo preset : presets) {
                            int index = object.getInt("presetPosition");
                            double magnification = object.getDouble("presetMagnification");
                            String name = object.getString("presetName");
                            if (index == preset.getIndex() - 1 && magnification != preset.getMagnification()) {
                                EventSender.send(25, uid, index, index, name, preset.getMagnification());
                            }
                        }
                    }
                } catch (JSONException ignored) {
                }
            }
        }, uid);
    }

    /**
     * Maps a raw zoom value to levels 1 to 4: 26 and above give 4, 19 to 25 give 3, 11 to 18 give
     * 2, and 10 or less give 1. Example: 18 gives 2, 19 gives 3.
     */
    private int getZoomLevel(int value) {
        if (value > 25) {
            return 4;
        } else if (value > 18) {
            return 3;
        } else if (value > 10) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Starts option loading and, where it applies, attaches the orientation listener. Groups do
     * nothing. NVRs at firmware "0208090c" or later only load options. Other non-demo devices load
     * when single-channel or not an NVR. Touch NVRs then stop unless ODM_NVR_USE_AS_GW is set; the
     * rest get a fresh orientation listener.
     */
    private void registerOrientationListener() {
        if (device.isGroup()) {
            return;
        }

        if (device.isNVR() && device.isGreaterOrEqualVersion("0208090c")) {
            connectThenLoad();
            return;
        }

        if (!device.isDemo()) {
            if (device.getChannelCount() == 1 || !device.isNVR()) {
                connectThenLoad();
            }
        }

        if (device.isTouchNVR() && !ListConstants.ODM_NVR_USE_AS_GW) {
            return;
        }
        if (null != orientationListener) {
            deviceHub.removeListener(orientationListener);
        }
        orientationListener = new RecordListener() {

            @Override
            public void onScreenChanged(int screenOrientation, int screen) {
                // Screen orientation 3 is ignored.
                if (screenOrientation == 3) {
                    return;
                }
                // 0与1互换
                if (screenOrientation == 0) {
                    screenOrientation = 1;
                } else if (screenOrientation == 1) {
                    screenOrientation = 0;
                }

                updateOrientation(screenOrientation, screen, 0);
            }

            @Override
            public void onGyroChanged(long time, double pitch, double roll, double yaw) {
                // Gyro yaw inside ±40 degrees maps to orientation 0 with screen 360, any other yaw
                // to orientation 1 with screen 180. The time passed is non-zero, so
                // updateOrientation skips its screen-count check for gyro events.
                if (yaw < 40 && yaw > -40) {
                    updateOrientation(0, 360, System.currentTimeMillis());
                } else {
                    updateOrientation(1, 180, System.currentTimeMillis());
                }
                if (null != uiHandler) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null == getView()) {
                                return;
                            }
                            getView().applyWaterproofTheme();
                        }
                    });
                }
            }

            // Posted to the UI thread. The player gets the orientation with 0 and 1 swapped.
            // Devices with a serial id for which isStandaloneDevMaybe holds stop there. For screen
            // events (time 0) the stored layout wins when an orientation is already stored or the
            // screen already matches. Otherwise the screen is saved for currentChannel and the
            // view rotates, except on multi-channel isIPDDNSDev devices.
            private void updateOrientation(final int orientation, final int screen, long time) {
                if (null != uiHandler) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null == getView()) {
                                return;
                            }
                            int clientOrientation = orientation;
                            if (clientOrientation == 0) {
                                clientOrientation = 1;
                            } else if (clientOrientation == 1) {
                                clientOrientation = 0;
                            }

                            getView().getPlayer().setScreenOrientation(clientOrientation);
                            if (device.getSerialID() != null && device.isStandaloneDevMaybe()) {
                                return;
                            }
                            DisplayManager display = device.getDisplay().getDisplayManager();
                            int previewScreen = display.getOrientation(currentChannel);
                            if (time == 0) {
                                int channelCount = display.getScreen(currentChannel);
                                if (previewScreen != -1 || screen == channelCount) {
                                    return;
                                }
                            }

                            if (orientation == previewScreen) {
                                return;
                            }
                            display.setScreen(screen, currentChannel);
                            if (device.isMultiOnSingle()) {
                                applyChannelUi(currentChannel);
                                // 1.3333334 is the 4:3 aspect ratio.
                                getView().setAspectRatio(1.3333334F);
                            }
                            if (device.isIPDDNSDev() && device.getChannelCount() > 1) {
                                return;
                            }
                            getView().setOrientation(orientation);
                        }
                    });
                }
            }

            @Override
            public int getListenType() {
                return 2;
            }

            @Override
            public void onStreamEvent(int channel, int type, int value) {
            }
        };
        deviceHub.addListener(orientationListener);
    }

    /**
     * One step of the check after a wifi switch. A good reply with an SSID on a Wifi network ends
     * the wait and posts showLoading. A failed reply while the phone is offline ends it with
     * hideLoading. Otherwise the check is scheduled again 10 s later until retry 6. Example:
     * starting from 0, checks run with retry 0 to 6, seven in all, the last about 70 s after the
     * switch.
     */
    private void checkWifiConnected(int retry, CameraListener camera, int result, int time, int code) {
        if (!waitingWifiResult) {
            return;
        }

        if (result == 0) {
            String nowState = deviceHub.getConfig().getNetworkType(false);
            if (!TextUtils.isEmpty(deviceHub.getConfig().getConnectedSsid()) && "Wifi".equals(nowState)) {
                waitingWifiResult = false;
                if (null != uiHandler) {
                    uiHandler.post(() -> showLoading());
                }
                return;
            }
        } else if (null != getView() && !ConnectivityUtils.isNetworkAvailable(getContext())) {
            waitingWifiResult = false;
            if (null != uiHandler) {
                uiHandler.post(() -> hideLoading());
            }
        }

        if (waitingWifiResult) {
            if (retry < 6) {
                scheduleWifiCheck(retry + 1);
            } else {
                waitingWifiResult = false;
                if (null != uiHandler) {
                    uiHandler.post(() -> hideLoadingAfterWait());
                }
            }
        }
    }

    /**
     * Stores the device's default preset for single-channel and multi-on-single devices; null or 0
     * leaves the stored preset unchanged.
     */
    private void applyPresetIndex(CameraListener camera) {
        if (camera.getChannelCount() == 1 || device.isMultiOnSingle()) {
            Integer index = camera.getConfig().getDefaultPreset(false);
            if (index != null && index != 0) {
                device.getDisplay().getDisplayManager().setDefaultPreset(index);
            }
        }
    }

    /**
     * requestCount++ > 0 lets the first call through and returns on every later one. NVRs,
     * gateways and touch NVRs ask lens control with the flag set, others without it, each with a
     * 3000 ms timeout; onDigitalZoomResult handles the answer.
     */
    private void requestDigitalZoomValue(DeviceConfig config) {
        if (requestCount++ > 0) {
            return;
        }
        boolean continuous = getChannelDevice(currentChannel).isNVR()
                || getChannelDevice(currentChannel).isGateway()
                || getChannelDevice(currentChannel).isTouchNVR();
        config.recordRequest().begin().defaults()
                .timeout(3000)
                .requestLensCtrl(continuous)
                .setCallback((camera, result, time, code) -> onDigitalZoomResult(camera, result, time, code))
                .commit();
    }

    /**
     * Refreshes the UI from the current config. quick is true for cached options and for
     * onConnected; it skips install mode, setting texts, firmware auto-upgrade, wifi auto-connect
     * and the alarm light. The full pass runs when options were already loaded or after the device
     * info request succeeds. getView is used without a null check, so callers run it while the
     * view is attached.
     */
    private void refreshAfterConnect(@NonNull CameraListener camera, boolean quick) {
        applyPresetIndex(camera);
        applyChannelSettings(camera);
        refreshLightAndGate();
        refreshPreviewState();
        refreshSplitLayoutCheck(!foreground);
        if (!quick) {
            updateSingleChannelState();
            SettingTextFormatter.update(device, camera);
            checkFirmwareOption(camera);
            autoConnectWifi();
        }
        refreshPowerMode();
        refreshDeviceOptions();
        syncDeviceSettings();
        applyDigitalZoom();
        getView().setOptionsLoaded(true);
        if (device.isLensSupportLinkageDevice()) {
            refreshLensLinkage();
        }
        if (device.isAlarmLightDevice() && !quick) {
            updateAlarmLight();
        }
    }

    /**
     * 获取时间格式设置
     */
    private int getDateFormatType() {
        // Returns 0 by default, 1 for MMDDYYYY and 2 for DDMMYYYY; devices without server time
        // support or without a format also give 0.
        int dateFormat = 0;
        CameraListener camera = deviceHub;
        DeviceConfig config = camera.getConfig();
        if (!config.isServerTimeSupported()) {
            return dateFormat;
        }
        String format = config.getDateFormat(false);
        if (TextUtils.isEmpty(format)) {
            return dateFormat;
        }
        if (format.equals("MMDDYYYY")) {
            dateFormat = 1;
        } else if (format.equals("DDMMYYYY")) {
            dateFormat = 2;
        }
        return dateFormat;
    }

    /**
     * Runs 10 s after scheduleWifiCheck. A cancelled wait or a missing view stops the chain; an
     * offline phone ends the wait and reports failure at once. Otherwise a forced network and
     * light-status read goes out and checkWifiConnected receives the same retry count.
     */
    private void checkWifiRetry(int times) {
        if (!waitingWifiResult || null == getView()) {
            return;
        }

        if (!ConnectivityUtils.isNetworkAvailable(getContext())) {
            waitingWifiResult = false;
            getView().onHotShotResult(false);
            return;
        }

        deviceHub.getConfig().recordRequest().begin().defaults().setCallback((camera, result, time, code) -> checkWifiConnected(times, camera, result, time, code))
                .requestNetwork().requestLightStatus().force(true).commit();
    }

    /**
     * With no channel selected it reposts itself 15 ms later through MESSAGE_REFRESH_PREVIEW until
     * selectChannel sets one; removing the earlier message first keeps one queued. Without
     * uiHandler it goes straight on to the refresh.
     */
    private void refreshPreviewState() {
        if (currentChannel == -1) {
            if (null != uiHandler) {
                uiHandler.removeMessages(MESSAGE_REFRESH_PREVIEW);
                Message message = uiHandler.obtainMessage(MESSAGE_REFRESH_PREVIEW);
                uiHandler.sendMessageDelayed(message, 15);
                return;
            }
        }
        refreshRecordState();
        updateDeviceInfo();
    }

    /**
     * For a group, the wrapper of the member device that owns the camera at this channel, reached
     * through the camera's parent; for any other device, the device itself.
     */
    private DeviceWrapper getChannelDevice(int channel) {
        DeviceWrapper returnDevice;
        if (device.isGroup()) {
            returnDevice = (DeviceWrapper) deviceHub.getCamera(channel).getParent().getWrapper();
        } else {
            returnDevice = device;
        }
        return returnDevice;
    }

    /**
     * Reads the light state from the channel's cached options. The cache is imported into the live
     * config inside the lock, the state is read, and the previous export is imported back, so the
     * config ends as it started. A known state is shown and the next MESSAGE_INFO poll is
     * scheduled 300 s (5 min) later.
     */
    private void syncDeviceSettings() {
        if (null == getView()) {
            return;
        }
        DeviceConfig config = device.getDevice().getConfig();

        JSONObject last = null;
        synchronized (this) {
            JSONObject junkOptions = OptionCacheHelper.getInstance().getChannelOptions(device.getDevice().getUid(), currentChannel);
            if (junkOptions != null) {
                last = ((BaseDeviceOption) config).exportOptions();
                ((BaseDeviceOption) config).importOptions(junkOptions);
            }
        }

        if (isAlarmLightSupported(config)) {
            Boolean lightOn = config.getLightState();
            if (lightOn != null) {
                getView().setLightState(lightOn);
                uiHandler.sendEmptyMessageDelayed(MESSAGE_INFO, 300 * 1000);
            }
        }

        if (null != last) {
            ((BaseDeviceOption) config).importOptions(last);
        }
    }

    /**
     * Opens the cloud rebind page by route name with the device uid; openCloudPage calls it once
     * the channel is connected.
     */
    private void openCloudRebind() {
        IRouter route = Router.build("com.bradelor.moduleperson.activity.cloud.CloudRebindActivityV2");
        route.with("uid_key", device.getUID());
        route.go(getContext());
    }

    private void refreshZoomCallback() {
        if (null == getView()) {
            return;
        }

        applyDigitalZoom();
    }

    /**
     * Opens the cloud store with from 14, the uid, the current channel and the refer tag of the
     * always-high-quality entry.
     */
    private void openCloudStore() {
        IRouter route = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        route.with("from", 14);
        route.with("uid_key", device.getUID());
        route.with("channel", currentChannel);
        route.with(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_LIVE_PREVIEW_ALWAY_HIGH_QUALITY.referTag);
        route.go(getContext());
    }

    /**
     * The alarm light reads on if any of alarm light, white light or alarm light mode is enabled;
     * if any of the three is unknown the view is left unchanged.
     */
    private void refreshAlarmLight() {
        Boolean supportAlarmLight = deviceHub.getConfig().getAlarmLightEnabled(false);
        Boolean supportWhiteLight = deviceHub.getConfig().getWhiteLightEnabled(false);
        Boolean alarmLightModeOn = deviceHub.getConfig().getAlarmLightModeEnabled(false);
        if (null == supportAlarmLight || null == supportWhiteLight || null == alarmLightModeOn) {
            return;
        }
        boolean alarmOrWhiteLightOn = supportAlarmLight || supportWhiteLight || alarmLightModeOn;
        getView().setAlarmLightOn(alarmOrWhiteLightOn);
    }

    /**
     * Answer to the OSD and lens query of updateZoomOptions. On success a known zoom posts
     * refreshZoomCallback to the UI thread, and the stored split layout is replayed; a failed
     * reply does neither.
     */
    private void onZoomCallback(int channel, CameraListener camera, int result, int time, int code) {
        if (result == 0) {
            DeviceConfig config = camera.getConfig(channel);
            if (isSmartSupported(camera) && config.getDigitalZoom(false) != null) {
                if (null != uiHandler) {
                    uiHandler.post(() -> refreshZoomCallback());
                }
            }
            refreshSplitLayout();
        }
    }

    /**
     * Shows the light button when the channel's light mode is not 0 and hides it otherwise. NVRs
     * below firmware 2.0.0, or without a version, leave the button as it is.
     */
    private void updateLight(int channel) {
        int lightMode = device.getLightHelper().getLightMode(channel);
        boolean approval = !TextUtils.isEmpty(firmwareVersion) && "2.0.0".compareTo(firmwareVersion) <= 0;
        if (!approval && device.isNVR()) {
            return;
        }
        if (lightMode != 0) {
            getView().showLightButton();
        } else {
            getView().hideLightButton();
        }
    }

    /**
     * Shows the held scan list and removes this device's AUTO_MODE_WIFI entry from the settings
     * switch. A copy goes to the view because the held list is cleared right after.
     */
    private void sendPendingWifiList() {
        if (null == getView()) {
            return;
        }
        List<APHotShotInfo> cloneList = new ArrayList<>(pendingWifiList);
        getView().showHotShotList(cloneList);
        pendingWifiList.clear();
        pendingWifiList = null;
        new DebugSwitch(getContext(), "setting").remove("AUTO_MODE_WIFI#" + device.getUID());
    }

    /**
     * Acts only when the settings switch holds AUTO_MODE_WIFI for this uid. A wifi device in Auto
     * mode asks its network state, continuing in checkWifiAfterConnect. An empty wifi mode, or a
     * device that is not (or not known to be) a wifi device, removes the entry; another wifi mode
     * keeps it.
     */
    private void autoConnectWifi() {
        if (device.getChannelCount() != 1 || device.isGroup()) {
            return;
        }
        if (null == getView()) {
            return;
        }

        DebugSwitch debugSwitch = new DebugSwitch(getContext(), "setting");
        if (!debugSwitch.contains("AUTO_MODE_WIFI#" + device.getUID())) {
            return;
        }

        Boolean isWifi = deviceHub.getConfig().isWifiDevice();
        if (isWifi != null && isWifi) {
            String wifiState = deviceHub.getConfig().getWifiMode(false);
            if (TextUtils.isEmpty(wifiState)) {
                debugSwitch.remove("AUTO_MODE_WIFI#" + device.getUID());
                return;
            }
            if ("Auto".equals(wifiState)) {
                deviceHub.getConfig().recordRequest().begin().defaults().setCallback((camera, result, time, code) -> checkWifiAfterConnect(camera, result, time, code)).requestNetwork().commit();
            }
        } else {
            debugSwitch.remove("AUTO_MODE_WIFI#" + device.getUID());
        }
    }

    /**
     * Applies the current channel's PTZ flag from its cached options, using the same import, read
     * and restore steps as syncDeviceSettings, then stores the flag in the display manager.
     * getView is not null-checked, so callers run it while the view is attached.
     */
    private void applyOptions() {
        CameraListener camera = device.getDevice();
        DeviceConfig config = camera.getConfig();
        JSONObject last = null;
        synchronized (this) {
            JSONObject junkOptions = OptionCacheHelper.getInstance().getChannelOptions(device.getDevice().getUid(), currentChannel);
            if (junkOptions != null) {
                last = ((BaseDeviceOption) config).exportOptions();
                ((BaseDeviceOption) config).importOptions(junkOptions);
            }
        }

        boolean instant = config.isChannelPtzEnabled(currentChannel);
        Boolean waken = config.isAwake();

        if (instant) {
            if (isCloudDeskAvailable()) {
                getView().onPtzSupported(true, true, lensController != null && lensController.isPtzEnabled());
            }
            if (!device.isBatteryDev()) {
                getView().showTestButton();
            } else {
                if (waken != null && waken) {
                    getView().showTestButton();
                }
            }
            getView().showPtzEntry();
        } else {
            getView().hideTestButton();
            if (!device.isBatteryDev()) {
                getView().hideAddChannel();
            } else {
                if (waken != null && waken) {
                    getView().hideAddChannel();
                }
            }
            getView().hidePtzEntry();
        }

        device.getDisplay().getDisplayManager().setPtzEnabled(instant);

        if (null != last) {
            ((BaseDeviceOption) config).importOptions(last);
        }
    }

    /**
     * Runs on the UI thread after the light read of refreshLightState. Success reapplies the light
     * state through syncDeviceSettings; either way the next poll is scheduled 300 s later, and
     * pollDeviceStatus removes any other poll still queued when it runs.
     */
    private void onSyncResult(int result) {
        if (null == getView()) {
            return;
        }
        if (result == 0) {
            syncDeviceSettings();
        }
        uiHandler.sendEmptyMessageDelayed(MESSAGE_INFO, 300 * 1000);
    }

    private void updateChannelMode() {
        // DeviceUtils gives the stream quality as text; SD maps to 1, anything else to 0.
        int quality = DeviceUtils.getStreamQuality(device).toUpperCase().equals("SD") ? 1 : 0;
        // Plain single devices (not group, isLvDevice, isTuyaDevice, touch NVR or gateway) use the
        // quality stored per channel instead. Battery devices default to 1 and have a stored 2
        // lowered to 1 and saved; cloud-only channels default to 0. Example: a battery device with
        // a stored 2 saves 1 and shows 1.
        if (!device.isGroup() && !device.isLvDevice() && !device.isTuyaDevice()) {
            if (!device.isTouchNVR() && !device.isGateway()) {
                if (device.isBatteryDev()) {
                    /**
                     * 电池类设备默认低码率显示
                     */
                    quality = device.getDisplay().getDisplayManager().getQuality(currentChannel);
                    if (quality == -1) {
                        quality = 1;
                    }
                    if (quality == 2) {
                        device.getDisplay().getDisplayManager().setQuality(currentChannel, 1);
                        quality = 1;
                    }
                } else {
                    if (isChannelCloudOnly()) {
                        quality = device.getDisplay().getDisplayManager().getQuality(currentChannel);
                        if (quality == -1) {
                            quality = 0;
                        }
                    }
                }
            }
        }
        getView().setQuality(quality);
    }

    /**
     * Applies the device's PTZ flag; null means unknown and changes nothing, not even the display
     * manager or the event. When on, battery devices switch off the lens controller's PTZ before
     * the view is told.
     */
    private void refreshRecordState() {
        Boolean ptzEnabled = deviceHub.getConfig().isPtzEnabled();
        if (ptzEnabled == null) {
            return;
        }
        if (ptzEnabled) {
            if (device.isBatteryDev() && lensController != null && lensController.isPtzEnabled()) {
                lensController.setPtzEnabled(false);
            }
            if (isCloudDeskAvailable()) {
                getView().onPtzSupported(true, true, lensController != null && lensController.isPtzEnabled());
            }
            if (!device.isBatteryDev()) {
                getView().showTestButton();
            } else {
                Boolean isWifi = deviceHub.getConfig().isAwake();
                if (isWifi != null && isWifi) {
                    getView().showTestButton();
                }
            }
        } else {
            // PTZ off hides the test button; add-channel is hidden only for devices that are not
            // groups, NVRs or panoramas.
            getView().hideTestButton();
            if (!device.isGroup() && !device.isNVR() && !device.isPanoramaDev()) {
                if (!device.isBatteryDev()) {
                    getView().hideAddChannel();
                } else {
                    Boolean isWifi = deviceHub.getConfig().isAwake();
                    if (isWifi != null && isWifi) {
                        getView().hideAddChannel();
                    }
                }
            }
        }
        device.getDisplay().getDisplayManager().setPtzEnabled(ptzEnabled);
        // Notifies event-bus listeners; getEventTag reports "ptz_support_change".
        BundleEventBus.send(this, null);
    }

    /**
     * The reply status is passed on as the result of onSyncResult; 0 means success there.
     */
    private void onStatusCallback(CameraListener camera, int result, int time, int code) {
        if (null == getView()) {
            return;
        }
        if (null != uiHandler) {
            uiHandler.post(() -> onSyncResult(result));
        }
    }

    /**
     * Single-channel devices with a non-zero light mode on channel 0 show the light button; NVRs
     * below 2.0.0 return early and so also skip the gate. With gate control, a reported gate state
     * sets the button and saves the gate switch as on, while no report falls back to the saved
     * switch.
     */
    private void refreshLightAndGate() {
        int hardware = device.getLightHelper().getLightMode(0);

        if (device.getChannelCount() == 1 && hardware != 0) {
            boolean approval = !TextUtils.isEmpty(firmwareVersion) && "2.0.0".compareTo(firmwareVersion) <= 0;
            if (!approval && device.isNVR()) {
                return;
            }
            getView().showLightButton();
        }

        if (JAODMManager.mJAODMManager.getJaMe().isSupportGateControl()) {
            String gate = deviceHub.getConfig().getGateState(true);
            if (gate != null) {
                getView().onGateStateChanged("ON".equals(gate), true);
                HabitPreferences.setSwitchGateAlarm(device.getUID(), true);
            } else {
                getView().onGateStateChanged(false, HabitPreferences.isSwitchGateAlarm(device.getUID()));
            }
        }
    }

    /**
     * Sets the PTZ and test-button state after connect for standalone, group, NVR and gateway
     * devices. Demo devices, and pre-connect standalone devices whose config reports PTZ off, hide
     * the test button. So do isLvDevice devices and single-channel isIPDDNSDev devices without a
     * serial id.
     */
    private void refreshControls() {
        refreshPowerMode();
        if (device.isStandaloneDevMaybe() || device.isGroup() || device.isNVR() || device.isGateway()) {
            if (isCloudDeskAvailable()) {
                getView().onPtzSupported(device.getDisplay().getDisplayManager().isGroupPtzOpen(), device.getDisplay().getDisplayManager().isPtzOpen(currentChannel), lensController != null && lensController.isPtzEnabled());
            }

            boolean hasFeature = !device.isDemo();

            if (device.isStandaloneDevMaybe() && device.isPreConnect()) {
                DeviceConfig config = deviceHub.getConfig();
                if (config.isServerTimeSupported()) {
                    Boolean usable = config.isPtzEnabled();
                    if (usable != null && !usable) {
                        getView().hideTestButton();
                        hasFeature = false;
                    }
                }
            }

            if (!device.isLvDevice() && (!device.isIPDDNSDev() || device.getChannelCount() != 1 || !TextUtils.isEmpty(device.getInfo().getSerial_id())) && hasFeature) {
                if (!device.isBatteryDev()) {
                    getView().showTestButton();
                } else {
                    Boolean isWifi = deviceHub.getConfig().isAwake();
                    if (isWifi != null && isWifi) {
                        getView().showTestButton();
                    }
                }
            } else {
                getView().hideTestButton();
            }
        }
    }

    /**
     * A resumed screen shows the list and removes the AUTO_MODE_WIFI entry; a paused one keeps the
     * list until onWifiPageClosed.
     */
    private void deliverWifiList(List list) {
        if (null == getView()) {
            return;
        }
        if (resumed) {
            getView().showHotShotList(list);
            new DebugSwitch(getContext(), "setting").remove("AUTO_MODE_WIFI#" + device.getUID());
        } else {
            pendingWifiList = list;
        }
    }

    /**
     * Pushes the default screen and the date format to each channel of single-channel devices and
     * of gateways not used as NVRs. The default screen goes only to single-channel devices or
     * firmware below "3000000"; the date format goes to every channel. A null default screen skips
     * both. Also run on DEVICE_OPTION_CHANGED with type 5.
     */
    private void applyChannelSettings(CameraListener camera) {
        if (camera == null) {
            return;
        }
        if (camera.getChannelCount() == 1 || (device.isGateway() && !ListConstants.ODM_GW_USE_AS_NVR)) {
            DeviceConfig config = deviceHub.getConfig();
            config.getDefaultPreset(false);
            Integer defaultScreen = device.getDisplay().getDefaultScreen();
            /**
             * 加上分屏个数
             */
            if (defaultScreen != null) {
                // The split offset is added to the stored screen: a default of 2 with an offset of
                // 1 sends 3.
                defaultScreen += device.getDisplay().getScreenOffset();
                int format = getDateFormatType();
                for (int i = 0; i < camera.getChannelCount(); i++) {
                    if (camera.getChannelCount() == 1 || !device.isGreaterOrEqualVersion("3000000")) {
                        camera.setDefaultScreen(defaultScreen, i);
                    }
                    camera.setDateFormat(format, i);
                }
            }
        }
    }

    /**
     * Multi-channel devices whose firmware is not below "1.2.1" in String.compareTo order; a null
     * version gives false. Example: "1.3.0" passes, "1.2.0" does not.
     */
    private boolean isMultiChannelNewVersion() {
        return device.getChannelCount() > 1 && null != firmwareVersion && "1.2.1".compareTo(firmwareVersion) <= 0;
    }

    /**
     * Tells the view the wifi has changed; onWifiConfigResult posts it for temporary devices,
     * which skip the retry checks.
     */
    private void onLensReady() {
        if (null == getView()) {
            return;
        }
        getView().showWifiChanged();
    }

    /**
     * False only when the brand hides the cloud desk for shares, the device is a share and the
     * share lacks permission 8.
     */
    private boolean isCloudDeskAvailable() {
        return !JAODMManager.mJAODMManager.getJaPreviewPlayback().isShareDeviceHideCloudDesk() ||
                !device.isFromShare() || device.getShare().hasPermission(8);
    }

    /**
     * Decides whether the device runs on a SIM link. With no config or an unknown wifi flag, the
     * cached net type decides: any value counts as wifi, Gsm as GPRS. Otherwise wifi devices whose
     * network type or wifi mode is Gsm count as GPRS, and the network type is cached for next
     * time. The result needs a non-empty SIM id (or no config) and either no wifi or GPRS.
     */
    private boolean isSimUsable() {
        boolean isWifi = false, isGprs = false;

        CameraListener camera = deviceHub;
        DeviceConfig config = camera.getConfig();
        if (config == null || config.isWifiDevice() == null) {
            String typeCached = device.getDisplay().getDisplayManager().getNetType();
            isWifi = !TextUtils.isEmpty(typeCached);
            isGprs = "Gsm".equals(typeCached);
        } else {
            if (config.isWifiDevice() != null && config.isWifiDevice()) {
                isWifi = true;
            }

            if (isWifi && "Gsm".equals(config.getNetworkType(false))) {
                isGprs = true;
            }

            if (!TextUtils.isEmpty(config.getNetworkType(false))) {
                device.getDisplay().getDisplayManager().setNetType(config.getNetworkType(false));
            }

            if (isWifi && !isGprs && "Gsm".equals(config.getWifiMode(false))) {
                isGprs = true;
            }
        }
        boolean error = !isWifi || isGprs;
        return (config == null || !TextUtils.isEmpty(config.getSimId())) && error;
    }

    /**
     * Reports failure (false) to the view's hot-spot result; onWifiConfigResult posts it when the
     * wifi command fails.
     */
    private void stopLoadingOnFail() {
        if (null == getView()) {
            return;
        }
        getView().onHotShotResult(false);
    }

    /**
     * True for smart-zoom devices or when the current channel reports digital zoom; a null camera
     * or config gives false.
     */
    private boolean isSmartSupported(CameraListener camera) {
        if (camera == null || camera.getConfig() == null) {
            return false;
        }

        DeviceConfig config = camera.getConfig();
        if (config.isSmartZoomSupported()) {
            return true;
        }

        /**
         * 支持数字变倍
         */
        return config.isDigitalZoomSupported(currentChannel) != null && config.isDigitalZoomSupported(currentChannel);
    }

    /**
     * Answer to the wifi request sent by checkFirmwareOption; on success the auto-upgrade value is
     * known and applyFirmwareOption can act on it.
     */
    private void onFirmwareResult(CameraListener camera, int result, int time, int code) {
        if (result == 0) {
            applyFirmwareOption(camera);
        }
    }

    /**
     * Answer to the AP list request; on success loadApList reads the list from the config.
     */
    private void onApListResult(CameraListener camera, int result, int time, int code) {
        if (null == getView()) {
            return;
        }
        if (result == 0) {
            loadApList();
        }
    }

    /**
     * Answer to the wifi change sent by connectWifi. On success during a wait the device is
     * disconnected; temporary devices end the wait and show the wifi-changed notice, others start
     * the 10 s retry checks from 0. A failure ends the wait and reports it.
     */
    private void onWifiConfigResult(CameraListener camera, int result, int time, int code) {
        if (null == getView()) {
            return;
        }
        if (result == 0) {
            if (waitingWifiResult) {
                device.getDevice().disconnect();
                if (!device.isTemporaryDev()) {
                    scheduleWifiCheck(0);
                } else {
                    waitingWifiResult = false;
                    if (null != uiHandler) {
                        uiHandler.post(() -> onLensReady());
                    }
                }
            }
        } else {
            waitingWifiResult = false;
            if (null != uiHandler) {
                uiHandler.post(() -> stopLoadingOnFail());
            }
        }
    }

    /**
     * UI-thread step after pollDeviceStatus; only success reapplies the light state, and with it
     * the next poll.
     */
    private void onSyncFinished(int result) {
        if (null == getView()) {
            return;
        }
        if (result == 0) {
            syncDeviceSettings();
        }
    }

    /**
     * Success shows and stores the requested state; failure shows and stores the opposite, which
     * is the state before the toggle.
     */
    private void applyAlarmLightState(int result, boolean lightOn) {
        if (null == getView()) {
            return;
        }
        if (result == 0) {
            getView().setLightState(lightOn);
            alarmLightOn = lightOn;
        } else {
            getView().setLightState(!lightOn);
            alarmLightOn = !lightOn;
        }
    }

    /**
     * Answer to the light-status poll, passed on to the UI thread.
     */
    private void onStatusCheck(CameraListener camera, int result, int time, int code) {
        if (null == getView()) {
            return;
        }
        if (null != uiHandler) {
            uiHandler.post(() -> onSyncFinished(result));
        }
    }

    /**
     * Answer to the multi-channel light toggle; lightOn is the requested state.
     */
    private void onLightToggle(boolean lightOn, CameraListener camera, int result, int time, int code) {
        if (null == getView()) {
            return;
        }
        if (null != uiHandler) {
            uiHandler.post(() -> applyAlarmLightState(result, lightOn));
        }
    }

    /**
     * Saves the same export of the device config into the cache for each queried channel, then
     * applies the current channel's PTZ. A channel with PTZ on and smart or digital zoom also gets
     * PTZ marked open and the zoom control refreshed.
     */
    private void applyOptionsSync(int[] channel, DeviceConfig config) {
        if (null == getView()) {
            return;
        }
        for (int query : channel) {
            OptionCacheHelper.getInstance().saveChannelOptions(deviceHub.getUid(), query, ((BaseDeviceOption) deviceHub.getConfig()).exportOptions());
        }
        applyOptions();

        if (config.isChannelPtzEnabled(currentChannel) && isSmartSupported(deviceHub)) {
            device.getDisplay().getDisplayManager().setPtzOpen(true, currentChannel);
            applyDigitalZoom();
        }
    }

    /**
     * Same result handling as applyAlarmLightState for single-channel devices, without storing
     * alarmLightOn; the poll stopped by toggleLight is restarted 300 s later.
     */
    private void applyLightState(int result, boolean lightOn) {
        if (null == getView()) {
            return;
        }
        if (result == 0) {
            getView().setLightState(lightOn);
        } else {
            getView().setLightState(!lightOn);
        }
        uiHandler.sendEmptyMessageDelayed(MESSAGE_INFO, 300 * 1000);
    }

    /**
     * Removes the waiting listener whatever the result, so a later loadChannelInfo can wait again.
     * On success the firmware version is recorded and the options are applied on the UI thread.
     */
    private void onChannelInfoLoaded(int[] channel, CameraListener camera, int result, int time, int code) {
        if (channelInfoListener != null) {
            deviceHub.removeListener(channelInfoListener);
            channelInfoListener = null;
        }

        if (result != 0) {
            return;
        }

        DeviceConfig config = camera.getConfig();
        updateFirmware(config.getVersion());
        if (null != uiHandler) {
            uiHandler.post(() -> applyOptionsSync(channel, config));
        }
    }

    /**
     * Answer to the single-channel light toggle; lightOn is the requested state.
     */
    private void onToggleResult(boolean lightOn, CameraListener camera, int result, int time, int code) {
        if (null == getView()) {
            return;
        }

        if (null != uiHandler) {
            uiHandler.post(() -> applyLightState(result, lightOn));
        }
    }

    /**
     * Trial minutes of LTE devices; -1 for devices without LTE.
     */
    private int getLteValue() {
        DeviceFunctionManager lte = device.getLTE();
        if (lte.isSupport()) {
            return lte.getTrialMinutes();
        } else {
            return -1;
        }
    }

    /**
     * Runs on the UI thread when the PTZ check ends: the helper is detached and dropped, then the
     * format dialog is hidden with the check's repull and result flags.
     */
    private void stopPtz(boolean repull, boolean result) {
        ptzHelper.setCallback(null);
        ptzHelper = null;

        getView().showFormatDialog(false, repull, result);
    }

    /**
     * Schedules the next wifi check 10 s later, for single non-group devices only.
     */
    private void scheduleWifiCheck(int times) {
        if (device.getChannelCount() != 1 || device.isGroup()) {
            return;
        }
        if (null != uiHandler) {
            uiHandler.postDelayed(() -> checkWifiRetry(times), 10 * 1000);
        }
    }

    /**
     * Loads channel info for the channel groups a split layout shows, on NVRs and, when the brand
     * allows channel lights, on gateways and touch NVRs. Channels are grouped by step: 9 or 10 for
     * devices with exactly that many, 9 above 32 channels, 8 otherwise. The group holding
     * startChannel is loaded when its first channel has no info yet, and the next group too when
     * the windows cross into it.
     */
    private void loadChannelGroups(@IntRange(from = 1) int cols, @IntRange(from = 0) int defaultScreen, int splitIndex, int startChannel) {
        boolean nvr = device.isNVR();
        boolean gateway = ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && device.isGateway();
        boolean touchNVR = ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && device.isTouchNVR();
        if (!(nvr || gateway || touchNVR)) {
            return;
        }

        // Number of windows of the chosen split index.
        int columns = LayoutConfig.SPLIT_COUNTS[splitIndex];
        int channelCount = device.getChannelCount();

        int step;
        switch (channelCount) {
            case 9: {
                step = 9;
                break;
            }
            case 10: {
                step = 10;
                break;
            }
            default: {
                if (channelCount > 32) {
                    step = 9;
                } else {
                    step = 8;
                }
                break;
            }
        }

        /*获取分组总个数*/
        int group = channelCount / step + (channelCount % step == 0 ? 0 : 1);

        /*获取各个组的起始通道*/
        int[] channelGroup = new int[group];
        // Example: 20 channels with step 8 give 3 groups starting at 0, 8 and 16.
        channelGroup[0] = 0;
        for (int i = 1; i < group; i++) {
            channelGroup[i] = channelGroup[i - 1] + step;
        }

        List<Integer> startChannels = new ArrayList<>();
        /*当前分组的起始通道*/
        int firstGroupBegin = channelGroup[startChannel / step];
        if (deviceHub.getConfig().getChannelInfo(firstGroupBegin) == null) {
            startChannels.add(firstGroupBegin);
        }

        if (firstGroupBegin != channelGroup[group - 1]) {
            if ((startChannel + columns) > firstGroupBegin + step) {
                int secondGroupBegin = firstGroupBegin + step;
                if (deviceHub.getConfig().getChannelInfo(secondGroupBegin) == null) {
                    startChannels.add(secondGroupBegin);
                }
            }
        }

        int[] channelQuery;
        for (Integer startChannelOfGroup : startChannels) {
            if (startChannelOfGroup >= channelCount) {
                break;
            }
            // The last group may be short: 12 channels with step 8 give a second query of channels
            // 8 to 11.
            int subCount = Math.min(step, channelCount - startChannelOfGroup);
            channelQuery = new int[subCount];
            for (int i = 0; i < subCount; i++) {
                channelQuery[i] = startChannelOfGroup + i;
            }

            if (subCount == 0) {
                continue;
            }
            loadChannelInfo(channelQuery);
        }
    }

    /**
     * PtzHelper callback; the result is handled on the UI thread.
     */
    private void onPtzResult(boolean repull, boolean result) {
        uiHandler.post(() -> stopPtz(repull, result));
    }

    /**
     * Tells the view the device is ready, then loads options. For NVRs at firmware "0208090c" or
     * later, gateways and touch NVRs, it only fetches channel info, and only on older multi-channel
     * firmware. Other devices refresh right away from loaded or cached options, then request the
     * full set. The callbacks also remove the listener registered by connectThenLoad.
     */
    private void loadPreview() {
        // getView is used without a null check here; the posted runnable in connectThenLoad checks
        // it first.
        getView().onDeviceReady();
        if ((device.isNVR() && device.isGreaterOrEqualVersion("0208090c")) || device.isGateway() || device.isTouchNVR()) {
            if (!isMultiChannelNewVersion()) {
                deviceHub.getConfig().recordRequest().begin().defaults().requestChannelInfo().setCallback(new CommandCallback() {

                    @Override
                    public void onResult(CameraListener camera, int result, int time, int code) {
                        if (null != statusListener) {
                            deviceHub.removeListener(statusListener);
                            statusListener = null;
                        }
                        if (result == 0 && null != uiHandler) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateFirmware(camera.getConfig().getVersion());
                                }
                            });
                        }
                    }
                }).commit();
            }
        } else {
            // Options already loaded for this display: a full refresh from the config and the
            // forced-format check, without a request.
            if (!device.getDisplay().getDisplayManager().needLoadOptions()) {
                refreshAfterConnect(deviceHub, false);
                if ("force_format".equals(deviceHub.getConfig().getAuthority())) {
                    getView().showFormatDialog(true, false, false);
                }
                return;
            }

            String uid = device.getDevice().getUid();
            // Cached options give a quick refresh while the full request below is on its way.
            if (OptionCacheHelper.getInstance().hasOption(uid)) {
                refreshAfterConnect(deviceHub, true);
            }

            // The request grows with the device type below. Its callback saves device info with
            // the access token, caches the exported options, runs the full refresh, syncs the
            // clock once and marks options loaded, so a later loadPreview takes the no-request
            // path.
            RecordRequestBuilder builder = deviceHub.getConfig().recordRequest().begin().defaults().requestDeviceInfo()
                    .requestCapabilities()
                    .requestPower(false)
                    .requestImage(false)
                    .requestLightInfo()
                    .setCallback(new CommandCallback() {
                        @Override
                        public void onResult(CameraListener camera, int result, int time, int code) {
                            if (null != statusListener) {
                                deviceHub.removeListener(statusListener);
                                statusListener = null;
                            }

                            if (result == 0) {
                                device.saveDeviceInfo(HttpApiManager.getInstance().getAccessToken());

                                if (null != uiHandler) {
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateFirmware(camera.getConfig().getVersion());
                                            if (null == getView()) {
                                                return;
                                            }

                                            OptionCacheHelper.getInstance().saveOptions(deviceHub.getUid(), ((BaseDeviceOption) deviceHub.getConfig()).exportOptions());

                                            refreshAfterConnect(camera, false);
                                            saveSyncTime(camera);
                                            device.getDisplay().getDisplayManager().setOptionsLoaded(true);

                                            String uauthority = camera.getConfig().getAuthority();
                                            getView().getPlayer().setAuthority(uauthority);

                                            if ("force_format".equals(uauthority)) {
                                                getView().showFormatDialog(true, false, false);
                                            }

                                            updateFirmware(camera.getConfig().getVersion());
                                        }
                                    });
                                }
                            }
                        }
                    });
            if (ListConstants.ODM_GW_USE_AS_NVR && device.isGateway() && (!device.isPreConnect() && !device.getDevice().getConfig().isServerTimeSupported())) {
                builder.requestLightInfo();
            }
            if (!device.isCChipDevice()) {
                builder.requestFeatures().requestVideo(false).requestEncode().requestMotion();
            }

            // Single-channel firmware 2.0.0 or later also asks light strategy and status, wifi,
            // OSD and, with gate control, gate state, mode and time.
            if (!TextUtils.isEmpty(firmwareVersion) && "2.0.0".compareTo(firmwareVersion) <= 0 && device.getChannelCount() == 1) {
                builder.requestLightStrategy();
                builder.requestLightStatus();
                builder.requestWifi().requestOsd(false);
                if (JAODMManager.mJAODMManager.getJaMe().isSupportGateControl()) {
                    builder.requestGate().requestGateMode().requestGateTime();
                }
            }

            if (device.isLensSupportLinkageDevice()) {
                builder.requestLinkage();
                builder.requestLensCtrl(false);
            }

            if (deviceHub.getConfig().isSmartZoomSupported() && device.getChannelCount() == 1) {
                builder.requestLensCtrl(false);
            }

            // Devices that are not pre-connected also ask the server time.
            if (!device.isPreConnect()) {
                builder.requestServerTime();
            }

            if (device.getChannelCount() == 1) {
                builder.requestAudio();
            }

            if (device.isBinocularDevice()) {
                builder.requestLightStatus();
                builder.requestWifi();
                builder.requestStorage();
                builder.requestTimeZone();
            }

            builder.commit();
        }
    }

    /**
     * For NVRs, gateways and touch NVRs, asks OSD and lens control for the current channel, or
     * channel 0 before selection; onZoomCallback handles the answer. A virtual screen on older
     * multi-channel firmware skips it.
     */
    private void updateZoomOptions() {
        boolean hasVirDisplay = device.getDisplay().getDisplayManager().hasVirtualScreen();

        if (hasVirDisplay && !isMultiChannelNewVersion()) {
            return;
        }
        if (device.isNVR() || device.isGateway() || device.isTouchNVR()) {
            int queryChn = Math.max(currentChannel, 0);
            deviceHub.getConfig().recordRequest().begin().defaults().requestOsd(true).setChannel(queryChn).requestLensCtrl(true).setCallback((camera, result, time, code) -> onZoomCallback(queryChn, camera, result, time, code)).commit();
        }
    }

    /**
     * UI-thread step after a channel light request: the channel's options are cached, then the
     * light button and, for alarm-light devices with channel lights, the alarm light state are
     * refreshed.
     */
    private void onOptionChanged(int result, int channel) {
        if (result != 0 || null == getView()) {
            return;
        }

        OptionCacheHelper.getInstance().saveChannelOptions(deviceHub.getUid(), channel, ((BaseDeviceOption) deviceHub.getConfig(channel)).exportOptions());
        updateLight(currentChannel);
        if (device.isAlarmLightDevice() && deviceHub.getConfig().isChannelLightSupported(currentChannel)) {
            refreshAlarmLight();
        }
    }

    /**
     * Parses the AP list JSON into hot-spot entries. Each SSID is decoded with EncryptionUtil and
     * empty ones are skipped; encrypted APs are labelled WPA. A resumed screen gets the list
     * through deliverWifiList, which checks resumed again on the UI thread; a paused one keeps it
     * in pendingWifiList.
     */
    private void loadApList() {
        String json = deviceHub.getConfig().getApList();
        if (null != json) {
            List<RemoteInfo.APsClass> apsClass = JsonUtils.getGson().fromJson(json, new TypeToken<List<RemoteInfo.APsClass>>() {
            }.getType());
            if (null != apsClass && !apsClass.isEmpty()) {
                List<APHotShotInfo> list = new ArrayList<>();
                for (RemoteInfo.APsClass aps : apsClass) {
                    String ssid = aps.getSsid();
                    if (TextUtils.isEmpty(ssid)) {
                        continue;
                    }
                    APHotShotInfo info = new APHotShotInfo();
                    info.setSsid(EncryptionUtil.decode(ssid));
                    info.setEncryptFlag(aps.isEncrypt());
                    if (info.isEncryptFlag()) {
                        info.setEncrypt("WPA");
                    }
                    info.setRssi(aps.getRssi());
                    list.add(info);
                }
                if (resumed) {
                    if (null != uiHandler) {
                        uiHandler.post(() -> deliverWifiList(list));
                    }
                } else {
                    pendingWifiList = list;
                }
            }
        }
    }

    /**
     * Stores a changed version in the display manager and the field; TextUtils.equals treats two
     * nulls as equal, so null replacing null stores nothing.
     */
    private void updateFirmware(String version) {
        if (!TextUtils.equals(version, firmwareVersion)) {
            device.getDisplay().getDisplayManager().setFirmwareVersion(version);
            firmwareVersion = version;
        }
    }

    /**
     * Answer to the channel light request of loadChannelLight, passed on to the UI thread with the
     * requested channel.
     */
    private void onSettingCallback(int channel, CameraListener camera, int result, int time, int code) {
        if (null == getView()) {
            return;
        }
        if (null != uiHandler) {
            uiHandler.post(() -> onOptionChanged(result, channel));
        }
    }

    /**
     * Turns auto-upgrade on only when the device reports it off; null or true send nothing.
     */
    private void applyFirmwareOption(CameraListener camera) {
        Boolean approval = camera.getConfig().getAutoUpgrade(false);
        if (null != approval && !approval) {
            DeviceConfigBuilder builder = camera.getConfig().newConfigBuilder();
            builder.beginEdit();
            builder.defaults();
            builder.autoUpgrade(true);
            builder.broadcast(true);
            builder.commit();
        }
    }

    /**
     * 判断是否结束
     */
    private boolean isTrialExpired(int times, long queryStop, long startTime, long stopTime) {

        // A count-based trial (times above 0) without an end time is not over. A time window not
        // yet past is not over; a past one uses its stop time as the end. With neither, the end is
        // 0. The trial counts as over 3 minutes after the end, in seconds. Example: a window that
        // stopped 2 minutes ago gives false; one that stopped 4 minutes ago gives true.
        if (times > 0) {
            if (queryStop <= 0) {
                return false;
            }
        } else if (startTime > 0 && stopTime > 0) {
            if ((System.currentTimeMillis() / 1000) < stopTime) {
                return false;
            } else {
                queryStop = stopTime;
            }
        } else {
            queryStop = 0;
        }

        return (System.currentTimeMillis() - queryStop * 1000) > (3 * 60 * 1000);
    }

    /**
     * UI-thread step after the digital-zoom query; it reruns applyDigitalZoom while the view is
     * attached.
     */
    private void refreshZoomOnChange() {
        if (null == getView()) {
            return;
        }
        applyDigitalZoom();
    }

    /**
     * The brand must enable the LTE trial package, and the device must run on a SIM link.
     */
    private boolean isLteTrialEnabled() {
        if (!JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()) {
            return false;
        }
        return isSimUsable();
    }

    /**
     * Brands with the styled direction keys show the direction-key state of single non-group
     * devices; an unknown brand flag or key state changes nothing.
     */
    private void checkDirectionKeyStyle() {
        Boolean isStyled = JAODMManager.mJAODMManager.getJaMe().isLieJuStyle();
        if (null != isStyled) {
            if (isStyled && device.getChannelCount() == 1 && !device.isGroup()) {
                Boolean keyState = deviceHub.getConfig().getDirectionKeyState(false);
                if (null != keyState) {
                    getView().setDirectionKeyState(keyState);
                }
            }
        }
    }

    /**
     * Asks the light status and, on success, shows the light control on the UI thread; it also
     * removes the connect listener left by connectThenLoad.
     */
    private void registerAlarmCallback() {
        deviceHub.getConfig().recordRequest().begin().defaults().requestLightStatus().setCallback(new CommandCallback() {
            @Override
            public void onResult(CameraListener camera, int result, int time, int code) {
                if (null != statusListener) {
                    deviceHub.removeListener(statusListener);
                    statusListener = null;
                }
                if (result == 0 && null != uiHandler) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null == getView()) {
                                return;
                            }
                            updateAlarmLight();
                        }
                    });
                }
            }
        }).commit();
    }

    /**
     * Answer to requestDigitalZoomValue. A zoom now known posts refreshZoomOnChange, so
     * applyDigitalZoom runs again and takes its known-value branch; failures are ignored.
     */
    private void onDigitalZoomResult(CameraListener camera, int result, int time, int code) {
        Log.d("DigitalZoom", "get LensCtrl back!");

        if (result != 0) {
            return;
        }

        DeviceConfig config = camera.getConfig(currentChannel);
        if (isSmartSupported(camera)) {
            Integer zoom = config.getDigitalZoom(false);
            if (zoom != null) {
                Log.w("DigitalZoom", "getDigitalZoomValue success !");
                if (null != uiHandler) {
                    uiHandler.post(() -> refreshZoomOnChange());
                }
            }
        }
    }

    /**
     * 显示电量信息
     */
    private void showBatteryInfo(String batteryState, int batteryValue, boolean charging) {
        // Groups, demo devices and devices listing capability 19 show no battery.
        if (device.isGroup() || device.isDemo()) {
            return;
        }

        List<Integer> capabilities = device.getInfo().getCapabilities();
        if (capabilities != null && capabilities.contains(19)) {
            return;
        }

        getView().onBatteryChanged(batteryState, batteryValue, charging);
    }

    /**
     * Checks the cloud subscription. An unavailable device gets a toast before the check and again
     * after the reply. errType 1 carries a Boolean subscribed flag: subscribed opens the cloud
     * page when effect is true, otherwise tells the view; not subscribed and any other errType
     * show toasts.
     */
    private void showCloudService(boolean effect) {
        if (StringResourceIds.state_unavailable == device.getConnectDescription()) {
            getView().showToast(StringResourceIds.msg_device_unavailable);
            return;
        }

        getView().showProgress();
        device.getCloud().checkSubscription(new ResultCallback<Integer, Object>() {
            @Override
            public void onResultBack(Integer errType, Object message, IOException e) {
                if (null == uiHandler) {
                    return;
                }
                uiHandler.post(() -> {
                    getView().hideProgress();
                    if (StringResourceIds.state_unavailable == device.getConnectDescription()) {
                        getView().showToast(StringResourceIds.msg_device_unavailable);
                    } else {
                        if (errType == 1) {
                            boolean subscribe = (Boolean) message;
                            if (subscribe) {
                                if (effect) {
                                    openCloudPage(true);
                                } else {
                                    getView().showCloudOpened();
                                }
                            } else {
                                getView().showToast(StringResourceIds.msg_cloud_not_opened);
                            }
                        } else {
                            getView().showToast(StringResourceIds.msg_cloud_query_failed);
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isAlarmLightDevice() {
        return device != null && !device.isGroup() && device.isAlarmLightDevice();
    }

    /**
     * Null before init has found the device; the config reports whether the alarm option exists.
     */
    @Override
    public boolean isAlarmSupported() {
        return deviceHub != null && deviceHub.getConfig().isAlarmSupported(false);
    }

    /**
     * 调节照明模式
     */
    @Override
    public void toggleLight() {
        // Single-channel devices with light type 1 flip the state read from their config; on is
        // sent with a 600 s (10 min) duration and off with 0. The poll is stopped while the
        // command runs, and applyLightState restarts it.
        if (isAlarmLightSupported(deviceHub.getConfig())) {
            if (null != uiHandler) {
                uiHandler.removeMessages(MESSAGE_INFO);
            }

            boolean lightOn = !deviceHub.getConfig().getLightState();
            int delay = lightOn ? 10 * 60 : 0;
            DeviceConfigBuilder builder = deviceHub.getConfig().newConfigBuilder();
            builder.beginEdit();
            builder.defaults();
            builder.lightMode();
            builder.broadcast(true);
            builder.lightOn(lightOn, delay);
            builder.setCommandCallback((camera, result, time, code) -> onToggleResult(lightOn, camera, result, time, code));
            builder.commit();
        } else if (device.getChannelCount() > 1 && device.isAlarmLightDevice()) {
            /**
             * 支持多通道设备
             */
            boolean lightOn = !alarmLightOn;
            // Multi-channel alarm-light devices flip the stored alarmLightOn and send it to the
            // current channel with the same durations.
            int delay = lightOn ? 10 * 60 : 0;
            DeviceConfigBuilder builder = deviceHub.getConfig().newConfigBuilder();
            builder.beginEdit();
            builder.defaults();
            builder.lightMode();
            builder.broadcast(true);
            builder.lightOn(lightOn, delay);
            builder.setCommandCallback((camera, result, time, code) -> onLightToggle(lightOn, camera, result, time, code));
            builder.setChannel(currentChannel);
            builder.commit();
        }
    }

    /**
     * Marks the screen paused so wifi results are kept until it comes back.
     */
    @Override
    public void onPause() {
        resumed = false;
        getView().onPlayPaused();
    }

    /**
     * Updates resumed and the light poll: a fresh resume reads the light now, another resume
     * restarts polling unless a poll is queued, and hiding stops it. Hiding also ends any wifi
     * wait. Only a fresh resume goes on to the forced-format dialog and, for alarm-light devices
     * with a selected channel, a light reload (multi-channel ones show off first).
     */
    @Override
    public void onVisibilityChanged(boolean resume, boolean fresh) {
        resumed = resume;
        if (isAlarmLightSupported(deviceHub.getConfig())) {
            if (resume) {
                if (fresh) {
                    refreshLightState();
                } else if (null != uiHandler) {
                    if (!uiHandler.hasMessages(MESSAGE_INFO)) {
                        // The delay of 8993 ms equals the message code. The next light-status poll
                        // comes about 9 s after resuming, and only if none is already pending.
                        uiHandler.sendEmptyMessageDelayed(MESSAGE_INFO, 8993);
                    }
                }
            } else {
                if (null != uiHandler) {
                    uiHandler.removeMessages(MESSAGE_INFO);
                }
            }
        }

        if (!resume) {
            waitingWifiResult = false;
            return;
        }

        if (!fresh) {
            return;
        }

        if (deviceHub.getConfig() != null && getView() != null && "force_format".equals(deviceHub.getConfig().getAuthority())) {
            /**
             * 强制格式化
             */
            getView().showFormatDialog(true, false, false);
        }

        if (device.isAlarmLightDevice() && currentChannel != -1) {
            if (device.getChannelCount() > 1) {
                alarmLightOn = false;
                getView().setLightState(alarmLightOn);
            }
            registerAlarmCallback();
        }
    }

    /**
     * PTZ control applies to devices that are not isLvDevice, battery, zoom-capable, dual-camera
     * or closeup, and whose config reports PTZ or whose lens controller has PTZ on.
     */
    @Override
    public boolean isPtzSupported() {
        return !device.isLvDevice()
                && !device.isBatteryDev()
                && !isSmartSupported(deviceHub)
                && !device.isDualCameraDevice()
                && !device.isCloseupDevice()
                && (
                (deviceHub.getConfig().isPtzSupported() != null && deviceHub.getConfig().isPtzSupported())
                        || lensController != null && lensController.isPtzEnabled());
    }

    /**
     * Returns true once: for an LTE device on a SIM link while the static pending flag is set,
     * which it then clears, so later calls from any presenter return false.
     */
    @Override
    public boolean shouldShowLteTip() {
        boolean executed = device != null && device.getLTE().isSupport()
                && LayoutConfig.lteTipPending
                && isSimUsable();

        if (executed) {
            LayoutConfig.lteTipPending = false;
        }
        return executed;
    }

    /**
     * Multi-channel only. Clears the cached light info, then asks light for sessionId;
     * onSettingCallback handles the answer. Alarm-light devices add the light strategy when the
     * current channel supports channel lights, and otherwise hide it. Brands that force light
     * control update the button from cached values before the request.
     */
    @Override
    public void loadChannelLight(int sessionId) {
        if (deviceHub.getChannelCount() == 1) {
            return;
        }

        if (JAODMManager.mJAODMManager.getJaPreviewPlayback().isForceLightCtrl()) {
            updateLight(currentChannel);
        }

        deviceHub.getConfig().resetLightInfo();

        RecordRequestBuilder builder = deviceHub.getConfig().recordRequest();

        builder.begin().defaults().requestLight().setChannel(sessionId).setCallback((camera, result, time, code) -> onSettingCallback(sessionId, camera, result, time, code));

        if (device.isAlarmLightDevice()) {
            if (deviceHub.getConfig().isChannelLightSupported(currentChannel)) {
                builder.requestLightStrategy();
            } else {
                getView().hideLightStrategy();
            }
        }

        builder.commit();
    }

    /**
     * Single-channel, cloud-capable devices that are not LTE, battery or binocular, with the cloud
     * opened on the current channel.
     */
    @Override
    public boolean isCloudOpened() {
        return device.getChannelCount() <= 1 && isCloudSupported() && !device.getLTE().isSupport() && !device.isBatteryDev() && !device.isBinocularDevice() && device.getCloud().isOpened(currentChannel);
    }

    /**
     * Same test as isCloudOpened, but for a cloud not opened on the channel; getQualityOptions
     * adds the auto entry (value 3) only then.
     */
    @Override
    public boolean isAutoQualitySupported() {
        return device.getChannelCount() <= 1 && isCloudSupported() && !device.getLTE().isSupport() && !device.isBatteryDev() && !device.isBinocularDevice() && (!device.getCloud().isOpened(currentChannel));
    }

    /**
     * Besides the device checks, the stored 4G setting must be 1.
     */
    @Override
    public boolean isLteEntryVisible() {
        return (device != null && !device.isGroup() && !device.isDemo() && !device.isTuyaDevice() && !device.isIPDDNSDev() && device.getLTE().isSupport()) && HabitPreferences.getOit4G() == 1;
    }

    /**
     * An opened cloud goes to the cloud service page for the current channel; otherwise the
     * subscription is checked first.
     */
    @Override
    public void onCloudClick() {
        if (device.getCloud().isOpened(currentChannel)) {
            IRouter cloudServiceRoute = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2");
            cloudServiceRoute.with("uid_key", device.getUID());
            cloudServiceRoute.with("channel", currentChannel);
            cloudServiceRoute.go(getContext());
        } else {
            showCloudService(true);
        }
    }

    @Override
    public boolean isCloseupDevice() {
        return device.isCloseupDevice();
    }

    /**
     * Chooses the split index to select: 0 for single views, the stored index for multi-channel
     * devices and multi-channel demos, with a negative stored index read as 1. LTE devices show
     * the record button, except single-channel demos. The view selects the index only when enable
     * is true.
     */
    @Override
    public void preparePlay(PlayStateHelper controller, boolean enable, boolean LTEDevice) {
        if (LTEDevice) {
            controller.setRecordVisible(true);
        }
        int screenIndex = 0;
        if (device.isDemo()) {
            if (device.getChannelCount() <= 1) {
                if (LTEDevice) {
                    controller.setRecordVisible(false);
                }
            } else {
                screenIndex = device.getDisplay().getDisplayManager().getSplitIndex();
                screenIndex = screenIndex < 0 ? 1 : screenIndex;
            }
        } else if (device.isMultiOnSingle()) {
            if (LTEDevice) {
                controller.setRecordVisible(true);
            }
        } else if (device.getChannelCount() > 1) {
            screenIndex = device.getDisplay().getDisplayManager().getSplitIndex();
            screenIndex = screenIndex < 0 ? 1 : screenIndex;
        }
        controller.setPrepared(true);
        if (enable) {
            getView().selectScreen(screenIndex);
        }
    }

    @Override
    public boolean isLteFlowPackage() {
        return device != null && device.getLTE() != null && device.getLTE().hasFlowPackage();
    }

    @Override
    public boolean isLteCardExpired() {
        return device != null && device.getLTE() != null && device.getLTE().isCardExpired();
    }

    @Override
    public boolean isLteOnTrial() {
        if (device != null && device.getLTE() != null) {
            return device.getLTE().isOnTrial();
        }
        return false;
    }

    @Override
    public Object onEvent(Bundle bundle) {
        return null;
    }

    /**
     * Devices for which isOneNetDevice holds get no direction keys. Battery devices need the
     * PTZ-available flag unless the brand forces PTZ; other devices pass.
     */
    @Override
    public boolean isDirectionKeySupported() {
        boolean controlLight = JAODMManager.mJAODMManager.getJaPreviewPlayback().isForcePTZ();
        boolean isPanorama;
        if (device.isBatteryDev()) {
            isPanorama = deviceHub.getConfig().isPtzAvailable() != null && deviceHub.getConfig().isPtzAvailable();
        } else {
            isPanorama = true;
        }
        return !device.isOneNetDevice() && (isPanorama || controlLight);
    }

    @Override
    public String getEventTag() {
        return "ptz_support_change";
    }

    /**
     * Same as isCloudOpened, but battery devices count too; updateChannelMode uses it to decide
     * the default quality.
     */
    public boolean isChannelCloudOnly() {
        return device.getChannelCount() <= 1 && isCloudSupported() && !device.getLTE().isSupport() && !device.isBinocularDevice() && device.getCloud().isOpened(currentChannel);
    }

    /**
     * Uses the current channel's own device, so a group answers for the member on screen.
     */
    @Override
    public boolean isFromShare() {
        return getChannelDevice(currentChannel).isFromShare();
    }

    /**
     * Maps each split index to its window count, leaving out a count above the channel count when
     * the count before it already covers every channel. Example: if the counts were 1, 4, 9 and 16
     * with 6 channels, 16 is left out because 9 is at least 6, while 9 stays because 4 is below 6.
     */
    @Override
    public void loadSplitOptions() {
        Map<Integer, Integer> splits = new ArrayMap<>();
        for (int i = LayoutConfig.SPLIT_COUNTS.length - 1; i >= 0; i--) {
            int nowRows = LayoutConfig.SPLIT_COUNTS[i];
            /**
             * 重复指定的分组去除分屏显示
             */
            if (nowRows > device.getChannelCount() && i - 1 >= 0 && LayoutConfig.SPLIT_COUNTS[i - 1] >= device.getChannelCount()) {
                continue;
            }
            splits.put(i, nowRows);
        }
        getView().setDisplayModes(splits);
    }

    @Override
    public void setSplitIndex(int index) {
        device.getDisplay().getDisplayManager().setSplitIndex(index);
    }

    @Override
    public String getUid() {
        return getChannelDevice(currentChannel).getUID();
    }

    /**
     * Builds the extras of the cloud or recharge page for cloud-capable devices; null when cloud
     * is unsupported.
     */
    @Override
    @Nullable
    public Bundle getCloudBundle() {
        if (isCloudSupported()) {
            Bundle bundle = new Bundle();
            bundle.putString("uid_key", device.getUID());
            DeviceFunctionManager lte = device.getLTE();
            if (lte.isSupport()) {
                // With the 4G setting 1 on an LTE device: a package opens the purchase page and
                // returns null, a long URL without a short one opens the recharge page and returns
                // null, otherwise from 22 goes out with the short URL when there is one. Other
                // cases use from 24 with the cloud channel.
                boolean isWheel = HabitPreferences.getOit4G() == 1;
                if (isWheel) {
                    String longWefUrl = lte.getRechargeUrl();
                    String shortWefUrl = lte.getShortRechargeUrl();
                    if (lte.getPackageInfo() != null) {
                        getView().openPackagePurchase(lte, bundle);
                        return null;
                    } else if (TextUtils.isEmpty(shortWefUrl) && !TextUtils.isEmpty(longWefUrl)) {
                        Uri shortUri = Uri.parse(longWefUrl);
                        getView().openRechargePage(shortUri, lte.getRechargeTitle());
                        return null;
                    } else {
                        bundle.putInt("from", 22);
                        if (!TextUtils.isEmpty(shortWefUrl)) {
                            bundle.putString("recharge_url", shortWefUrl);
                        }
                    }
                } else {
                    bundle.putInt("from", 24);
                    bundle.putString("uid_key", device.getUID());
                    bundle.putInt("channel", device.getCloud().getChannel());
                }
            } else {
                bundle.putInt("from", 24);
                bundle.putString("uid_key", device.getUID());
                bundle.putInt("channel", device.getCloud().getChannel());
            }
            return bundle;
        } else {
            return null;
        }
    }

    @Override
    public boolean isCloudSupported() {
        return !device.isGroup() && device.getCloud().isSupport() && !device.isFromShare();
    }

    @Override
    public void openCloudService() {
        showCloudService(true);
    }

    /**
     * 点击广告资源项，根据跳转链接实现不同的跳转
     */
    @Override
    public Bundle handleAdClick(ADInfo.DataBean data, int id, boolean cloud) {
        // An empty skip URL opens nothing and logs nothing.
        if (TextUtils.isEmpty(data.getADSkipUrl())) {
            return null;
        }
        Bundle bundle = null;
        // URLs containing cloudstore, iotstore, suggestcenter or email map to from codes 12, 22,
        // 29 and 36; servicemap is allowed only for CN, HK, TW and MO locales with ODM_STYLE set,
        // and gets an empty bundle then. Any other URL opens as a URI and returns null.
        if (data.getADSkipUrl().contains("cloudstore")) {
            bundle = new Bundle();
            bundle.putInt("from", 12);
        } else if (data.getADSkipUrl().contains("iotstore")) {
            bundle = new Bundle();
            bundle.putInt("from", 22);
        } else if (data.getADSkipUrl().contains("servicemap")) {
            String country = getContext().getResources().getConfiguration().locale.getCountry();
            if ((!"CN".equals(country) && !"HK".equals(country) && !"TW".equals(country) && !"MO".equals(country))
                    || !ListConstants.ODM_STYLE) {
                getView().showToast(StringResourceIds.msg_region_not_supported);
            } else {
                bundle = new Bundle();
            }
        } else if (data.getADSkipUrl().contains("suggestcenter")) {
            bundle = new Bundle();
            bundle.putInt("from", 29);
        } else if (data.getADSkipUrl().contains("email")) {
            bundle = new Bundle();
            bundle.putInt("from", 36);
        } else {
            Uri uri = Uri.parse(data.getADSkipUrl());
            getView().openUri(uri);
        }
        // Clicks on ads from the server (cloud false) are logged with the click time, URLs and the
        // time since the bean was stamped.
        if (!cloud) {
            AdClickLogger clickLogger = new AdClickLogger(id);
            clickLogger.click();
            clickLogger.clickTime("" + System.currentTimeMillis());
            clickLogger.imageUrl(data.getADImageUrl());
            clickLogger.skipUrl(data.getADSkipUrl());
            clickLogger.duration((int) (System.currentTimeMillis() - data.getExDur()));
            clickLogger.closed(false);
            clickLogger.upload();
        }
        // Banner clicks (id 10) that lead to a page get the preview-banner refer tag.
        if (bundle != null && id == 10) {
            bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_PREVIEW_BANNER.referTag);
        }
        return bundle;
    }

    @Override
    @NonNull
    public Intent getWifiInfoIntent() {
        Intent intent = new Intent(getContext(), X35DeviceWifiInfoActivity.class);
        intent.putExtra("uid_key", device.getUID()).putExtra("channel", currentChannel);
        return intent;
    }

    @Override
    public boolean isGroup() {
        return device.isGroup();
    }

    /**
     * SD has value 1, HD 0 and auto 3; auto is offered only when isAutoQualitySupported holds.
     */
    @Override
    public List<MultiItemData> getQualityOptions() {
        List<MultiItemData> showList = new ArrayList<>();
        MultiItemData dataSmooth = new MultiItemData();
        dataSmooth.setValue(1);
        dataSmooth.setTitle(getContext().getString(StringResourceIds.quality_sd));
        showList.add(dataSmooth);

        MultiItemData dataHigh = new MultiItemData();
        dataHigh.setValue(0);
        dataHigh.setTitle(getContext().getString(StringResourceIds.quality_hd));
        showList.add(dataHigh);

        if (isAutoQualitySupported()) {
            MultiItemData dataAuto = new MultiItemData();
            dataAuto.setValue(3);
            dataAuto.setTitle(getContext().getString(StringResourceIds.quality_auto));
            int iconRes = R.mipmap.ic_quality_auto;
            dataAuto.setUnselectedImgResId(iconRes);
            dataAuto.setSelectedImgResId(iconRes);
            showList.add(dataAuto);
        }
        return showList;
    }

    /**
     * Looks in the device list first, then among groups. If neither has the uid, device and
     * deviceHub stay null and onViewAttached sets nothing up.
     */
    @Override
    public void init(@NonNull Bundle bundle) {
        String uid = bundle.getString("uid_key");
        device = DeviceListManager.getInstance().findDevice(uid);
        if (device == null) {
            device = GroupDeviceManager.getInstance().findDevice(uid);
        }
        BaseDevWrapper wrapper = device;
        if (wrapper != null) {
            deviceHub = wrapper.getDevice();
        }
    }

    /**
     * Stores the layout for refreshSplitLayout; channel groups load only with at least one column
     * on multi-channel firmware 1.2.1 or later.
     */
    @Override
    public void onSplitChanged(int cols, int rows, int splitIndex, int startChannel) {
        splitCols = cols;
        splitRows = rows;
        splitStart = splitIndex;
        splitEnd = startChannel;
        refreshSplitLayoutCheck(!foreground);
        if (cols > 0 && isMultiChannelNewVersion()) {
            loadChannelGroups(cols, rows, splitIndex, startChannel);
        }
    }

    /**
     * Must run before channel-specific calls: it sets currentChannel and that camera's lens
     * controller, which needs deviceHub to return a camera for the channel. It then lays out the
     * UI and asks zoom options. Multi-channel alarm-light devices show the light off and reload
     * its state.
     */
    @Override
    public void selectChannel(int currentChannel) {
        this.currentChannel = currentChannel;
        lensController = deviceHub.getCamera(currentChannel).getLensController();
        applyChannelUi(currentChannel);
        updateZoomOptions();
        if (device.isAlarmLightDevice() && device.getChannelCount() > 1) {
            alarmLightOn = false;
            getView().setLightState(alarmLightOn);
            /**
             * 多通道查询MCU消息灯的状态
             */
            loadAlarmLight();
        }
    }

    /**
     * Opening sends channel 0's gate duration and schedules MESSAGE_MCU_INFO after that many
     * seconds, when the button returns to closed; closing cancels that timer. Example: a duration
     * of 30 resets the button 30 s later. Multi-channel devices target the current channel.
     */
    @Override
    public void setGateOpen(boolean reply) {
        DeviceConfigBuilder builder = deviceHub.getConfig().newConfigBuilder();
        builder.beginEdit();
        builder.defaults();
        builder.broadcast(true);
        builder.gate(reply ? "ON" : "OFF");
        if (device.getChannelCount() > 1) {
            builder.setChannel(getCurrentChannel());
        }
        if (reply) {
            int time = deviceHub.getConfig().getGateDuration(0);
            builder.gateDuration(time);
            uiHandler.sendEmptyMessageDelayed(MESSAGE_MCU_INFO, time * 1000);
        } else {
            uiHandler.removeMessages(MESSAGE_MCU_INFO);
        }
        builder.commit();
    }

    public int getCurrentChannel() {
        return currentChannel;
    }

    /**
     * Handles the local broadcasts registered in onViewAttached. DEVICE_OPTION_CHANGED for this
     * uid reapplies channel settings (type 5) or the power mode (type 6); a missing type reads as
     * 1 and does nothing. CLOUD_STATE_CHANGED reopens the main activity with from 10 and
     * clear-top.
     */
    private class StateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("DEVICE_OPTION_CHANGED".equals(action)) {
                String deviceNo = intent.getStringExtra("uid_key");
                int optionType = intent.getIntExtra("OPTION_TYPE", 1);
                if (TextUtils.isEmpty(deviceNo) || device == null || !deviceNo.equals(device.getUID())) {
                    return;
                }

                if (optionType == 5) {
                    applyChannelSettings(deviceHub);
                } else if (optionType == 6) {
                    refreshPowerMode();
                }
                return;
            }

            if ("CLOUD_STATE_CHANGED".equals(action)) {
                IRouter openApp = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
                openApp.with("from", 10);
                openApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                openApp.go(getContext());
            }
        }
    }

    /**
     * Applies device-level cached options: detection, tracking, PTZ entry, closeup, direction key,
     * alarm light and the optional functions of the bars and the "more" sheet. It uses the same
     * temporary import and restore as syncDeviceSettings, but with the whole-device cache instead
     * of a channel cache.
     */
    public void refreshDeviceOptions() {
        DeviceConfig config = deviceHub.getConfig();

        JSONObject last = null;
        synchronized (this) {
            JSONObject junkOptions = OptionCacheHelper.getInstance().getOptions(device.getDevice().getUid());
            if (junkOptions != null) {
                last = ((BaseDeviceOption) config).exportOptions();
                ((BaseDeviceOption) config).importOptions(junkOptions);
            }
        }

        // Detection and tracking states need an own device or a share with permission 8.
        if (!device.isFromShare() || device.getShare().hasPermission(8)) {
            if (device.getChannelCount() == 1) {
                Boolean capDetection = config.getHumanDetection();
                if (capDetection == null) {
                    capDetection = config.getMotionDetection(false);
                }

                // Detection shows as on only when the schedule is on too; an unknown schedule
                // counts as off. Example: motion on with no schedule shows off.
                if (null != capDetection && capDetection) {
                    capDetection = (Boolean) NullableValue.ofNullable(config.getDetectionSchedule(false)).orElse(Boolean.FALSE);
                }
                if (capDetection != null) {
                    getView().setDetectionState(capDetection);
                }
            }

            if (device.isLensSupportLinkageDevice()) {
                Boolean isChecked = config.getLinkageEnabled(true);
                if (null != isChecked) {
                    getView().setTrackingState(isChecked);
                }
            } else {
                Boolean humanDetection = config.getHumanTracking(true);
                if (humanDetection != null) {
                    if (!device.isBatteryDev()) {
                        getView().setTrackingState(humanDetection);
                    } else {
                        // Battery devices show tracking only while PIR is on.
                        Boolean wifiConnect = config.isPirEnabled(false);
                        if (null != wifiConnect && wifiConnect) {
                            getView().setTrackingState(humanDetection);
                        }
                    }
                }
            }
        }

        // Models starting with PO, P1, P2, P3, P4 or P6 do not get the PTZ entry from here.
        boolean isPSeries = device.getModel() != null && (device.getModel().startsWith("PO")
                || device.getModel().startsWith("P1")
                || device.getModel().startsWith("P2")
                || device.getModel().startsWith("P3")
                || device.getModel().startsWith("P4")
                || device.getModel().startsWith("P6"));

        Boolean lcUpgrade = config.isPtzEnabled();
        if (!isPSeries && !device.isPanoramaDev() && null != lcUpgrade
                && lcUpgrade && !device.isLvDevice() && !device.isAlarmLightDevice()) {
            getView().showPtzEntry();
        }

        // The closeup view state is a per-device preference on the phone, not a device option.
        if (isCloseupDevice()) {
            boolean isOpen = HabitPreferences.isCloseupViewEnable(device.getUID());
            getView().setCloseupState(isOpen);
        }

        checkDirectionKeyStyle();

        if (device.isAlarmLightDevice()) {
            Boolean supportAlarmLight = deviceHub.getConfig().getAlarmLightEnabled(false);
            Boolean supportWhiteLight = deviceHub.getConfig().getWhiteLightEnabled(false);
            Boolean alarmLightModeOn = deviceHub.getConfig().getAlarmLightModeEnabled(false);
            if (null != supportAlarmLight && null != supportWhiteLight && null != alarmLightModeOn) {
                boolean alarmOrWhiteLightOn = supportAlarmLight || supportWhiteLight || alarmLightModeOn;
                getView().setAlarmLightOn(alarmOrWhiteLightOn);
                getView().showAlarmLightButton();
            }
        }

        // The optional functions of the bars and the "more" sheet, each with the state the device
        // reports; active defense is pressed while its siren, alarm light or red-blue light is on.
        if (config.getAlarmSwitch() != null) {
            getView().addAlarmSwitchFunction(config.getAlarmSwitch());
        }
        if (config.getAlarmFollowEnable(false) != null) {
            getView().addAlarmFollowFunction(config.getAlarmFollowEnable(false));
        }
        if (config.getAlarmSoundEnable(false) != null) {
            getView().addAlarmSoundFunction(config.getAlarmSoundEnable(false));
        }
        if (config.getHumanTracking(false) != null) {
            getView().addHumanTrackFunction(config.getHumanTracking(false));
        }
        if (config.supportActiveDefense(currentChannel)) {
            getView().addActiveDefenseFunction(Boolean.TRUE.equals(config.getAlarmSoundEnable(false))
                    || Boolean.TRUE.equals(config.getAlarmLightEnable(false)) || Boolean.TRUE.equals(config.getRedBlueLightEnable(false)));
        } else {
            getView().onActiveDefenseUpdated();
        }
        if (config.isAlarmLightSupported(false)) {
            getView().addSoundLightFunction();
        }
        if (config.isGuardEnabled(false) != null) {
            getView().addGuardFunction();
        } else {
            getView().onGuardUpdated();
        }
        if (supportPreset()) {
            getView().addPresetFunction();
        } else {
            getView().removePresetFunction();
        }
        if (config.getCruiseMode(false) != null) {
            getView().addCruiseFunction();
        } else {
            getView().removeCruiseFunction();
        }
        if (supportTvChannel()) {
            getView().addAudioSwitch();
        } else {
            getView().removeAudioSwitch();
        }
        if (isMultiChannel()) {
            getView().addDisplayModeFunction();
        }
        if (JAODMManager.mJAODMManager.getJaMe().isHomeGuardLinkStyle() && supportCustomAlarm()) {
            getView().showHomeGuardFunctions();
        }

        if (null != last) {
            ((BaseDeviceOption) config).importOptions(last);
        }
    }

    /**
     * Multi-channel alarm-light devices with a selected channel show the light off and reload it,
     * since it may have changed while paused.
     */
    @Override
    public void onResume() {
        resumed = true;
        if (device.isAlarmLightDevice() && device.getChannelCount() > 1 && currentChannel != -1) {
            alarmLightOn = false;
            getView().setLightState(alarmLightOn);
            /**
             * 多通道查询MCU消息灯的状态
             */
            loadAlarmLight();
        }
    }

    /**
     * Single-channel version of the detection and tracking part of refreshDeviceOptions, reading
     * the live config instead of the cache; battery devices get no tracking update here.
     */
    @Override
    public void refreshDetectionState() {
        if (device.getChannelCount() > 1) {
            return;
        }
        DeviceConfig config = deviceHub.getConfig();
        if (!device.isFromShare() || device.getShare().hasPermission(8)) {
            if (device.getChannelCount() == 1) {
                Boolean humanDetection = config.getHumanDetection();
                if (humanDetection == null) {
                    humanDetection = config.getMotionDetection(false);
                }
                if (humanDetection != null && humanDetection) {
                    humanDetection = (Boolean) NullableValue.ofNullable(config.getDetectionSchedule(false)).orElse(Boolean.FALSE);
                }
                if (humanDetection != null) {
                    getView().setDetectionState(humanDetection);
                }
            }

            if (device.isLensSupportLinkageDevice()) {
                Boolean isChecked = config.getLinkageEnabled(true);
                if (null != isChecked) {
                    getView().setTrackingState(isChecked);
                }
            } else {
                Boolean humanDetection = config.getHumanTracking(true);
                if (humanDetection != null) {
                    if (!device.isBatteryDev()) {
                        getView().setTrackingState(humanDetection);
                    }
                }
            }

        }
    }

    @Override
    public boolean isSingleChannel() {
        return device.getChannelCount() == 1;
    }

    /**
     * States 0 and 2 count as foreground and refresh the battery indicator; other states clear
     * foreground, and state 1 also shows the battery state as none.
     */
    @Override
    public void onLifecycleChanged(int state) {
        if (state != 2 && state != 0) {
            foreground = false;
            if (state == 1) {
                showBatteryInfo("none", 0, false);
            }
            return;
        }

        foreground = true;
        updateDeviceInfo();
    }

    /**
     * Listeners and the receiver are removed first, then the base teardown runs, then uiHandler is
     * emptied and dropped so late callbacks that check it post nothing. Held wifi results and the
     * PTZ helper are released last.
     */
    @Override
    public void onDestroy() {
        if (null != stateReceiver) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }

        if (null != statusListener) {
            deviceHub.removeListener(statusListener);
            statusListener = null;
        }

        if (null != channelInfoListener) {
            deviceHub.removeListener(channelInfoListener);
            channelInfoListener = null;
        }

        if (null != orientationListener) {
            deviceHub.removeListener(orientationListener);
            orientationListener = null;
        }

        super.onDestroy();

        if (null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        BundleEventBus.unregister(this);

        if (null != pendingWifiList) {
            pendingWifiList.clear();
            pendingWifiList = null;
        }

        if (null != ptzHelper) {
            ptzHelper.setCallback(null);
            ptzHelper.release();
        }
    }

    @Override
    protected void onViewAttached() {
        // Without a device nothing is set up; uiHandler stays null and later posts are skipped.
        if (null == device) {
            return;
        }
        DeviceUtils.init(getContext());

        // Bound to the main looper, so every posted step runs on the UI thread.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == MESSAGE_INFO) {
                    pollDeviceStatus();
                }
                if (MESSAGE_REFRESH_PREVIEW == msg.what) {
                    refreshPreviewState();
                }
                if (msg.what == MESSAGE_MCU_INFO) {
                    resetGate();
                }
            }
        };

        // The settings entry shows for own devices and for shares with permission 2, not for
        // demos.
        if (!device.isDemo() && (!device.isFromShare() || device.getShare().hasPermission(2))) {
            getView().showSettingEntry();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DEVICE_OPTION_CHANGED");
        intentFilter.addAction("CLOUD_STATE_CHANGED");
        stateReceiver = new StateReceiver();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(stateReceiver, intentFilter);

        BundleEventBus.register(this);

        // The version starts from the display manager's cache so firmware checks work before any
        // options arrive.
        firmwareVersion = device.getDisplay().getDisplayManager().getFirmwareVersion();
    }

    /**
     * Shows or hides the low-power banner; also run on DEVICE_OPTION_CHANGED with type 6.
     */
    public void refreshPowerMode() {
        if (isLowPowerMode()) {
            getView().showLowPowerMode();
        } else {
            getView().hideLowPowerMode();
        }
    }

    /**
     * 是否为低功耗模式
     */
    @Override
    public boolean isLowPowerMode() {
        // Single, non-group, non-demo devices only; the config flag decides.
        return !device.isGroup() && !device.isDemo() && device.getChannelCount() <= 1 && deviceHub.getConfig().isLowPowerMode(false);
    }

    @Override
    public boolean isMultiChannel() {
        return device.getChannelCount() > 1 && !device.isMultiOnSingle();
    }

    @Override
    public int getTrialRemaining() {

        // For LTE devices with a total set (card totals first, package totals otherwise), the
        // cached play count; in every other case the last value, -100 if none was computed.
        if (device.getLTE().isSupport()) {
            IOTOnTrialTipsTool.OnTrialCacheBean cacheBean = OnTrialCacheUtil.getCacheBean(device);
            int playCount = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardCanUseCnt() : cacheBean.getPackageCanUseCnt();
            int iotCardTotalTimeRemaining = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardTotalTimes() : cacheBean.getPackageTotalTimes();
            if (iotCardTotalTimeRemaining > 0) {
                trialRemaining = playCount;
            }
        }

        return trialRemaining;
    }

    @Override
    public void checkLteTrial() {
        // Evaluates the LTE trial on play. Groups and devices without LTE do nothing; devices not
        // on a SIM link dismiss the count tip. Card values are used when the card total is above
        // 0, package values otherwise.
        DeviceFunctionManager lte = device.getLTE();
        if (device.isGroup() || !lte.isSupport()) {
            return;
        }
        if (!isLteTrialEnabled()) {
            getView().onTipsDismissed(device, PlayerContract.TIPS_TYPE_COUNT, true);
            return;
        }
        IOTOnTrialTipsTool.OnTrialCacheBean cacheBean = OnTrialCacheUtil.getCacheBean(device);
        long trialStop = cacheBean.getStopTime();
        long trialStart = cacheBean.getStartTime();
        int playCount = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardCanUseCnt() : cacheBean.getPackageCanUseCnt();
        long endTime = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardEndTimes() : cacheBean.getPackageEndTimes();
        int totalTimes = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardTotalTimes() : cacheBean.getPackageTotalTimes();
        // An expired trial clears the records for the uid and the ICCID and sets trial state 1.
        if (isTrialExpired(totalTimes, endTime, trialStart, trialStop)) {
            IOTOnTrialTipsTool.getInstance().clearRecord(device.getUID());
            if (!TextUtils.isEmpty(lte.getIccid())) {
                IOTOnTrialTipsTool.getInstance().clearRecord(lte.getIccid());
            }
            lte.setTrialState(1);
            return;
        }
        boolean notActivated = !lte.isActivated();
        // Count-based trial: trialRemaining is the plays left minus the one now starting, and
        // unactivated devices with plays and trial minutes see the count tip. Example: 3 plays
        // left stores 2.
        if (totalTimes > 0) {
            trialHasTimes = playCount > 0;
            trialRemaining = playCount - 1;
            if (notActivated && playCount > 0 && getLteValue() > 0) {
                getView().showTrialTips(device, PlayerContract.TIPS_TYPE_COUNT, getContext().getString(StringResourceIds.msg_trial_remaining_count, "" + getLteValue()));
            }
            // The preview_with_playback flag is set the first time or when no plays remain; the
            // trial tip is shown when its state is -1.
            if (playCount <= 0 || !IOTOnTrialTipsTool.getInstance().getBoolean("preview_with_playback", false)) {
                IOTOnTrialTipsTool.getInstance().putBoolean("preview_with_playback", true);
                lte.setShowTrialTip(lte.getTrialTipState() == -1);
            }
        } else if (notActivated && trialStop > 0 && trialStart > 0) {
            // Time-based trial for unactivated devices: times are in seconds. Inside the window, a
            // stop time at most 3 days away shows the days tip.
            long now = System.currentTimeMillis() / 1000;
            trialActive = now < trialStop;
            if (now < trialStop && trialStart < now) {
                int days = Math.abs(TimeUtils.daysUntil(trialStop * 1000));
                if (days <= 3) {
                    getView().showTrialTips(device, PlayerContract.TIPS_TYPE_TIME, getContext().getString(StringResourceIds.msg_trial_remaining_days, "" + days));
                }
            }
        }
    }

    /**
     * Refreshes the toolbar for non-group, non-demo devices; called after connect and on each
     * split change.
     */
    protected void refreshSplitLayoutCheck(boolean background) {
        if (!device.isGroup() && !device.isDemo()) {
            deviceHub.getConfig();
            getView().refreshToolbar();
        }
    }

    /**
     * Sends the phone's current Unix time in seconds to the device once; later calls do nothing.
     */
    protected void saveSyncTime(CameraListener camera) {
        if (camera != null && !timeSynced) {
            timeSynced = true;

            DeviceConfigBuilder config = camera.getConfig().newConfigBuilder();

            config.beginEdit();
            config.defaults();
            config.time((int) (System.currentTimeMillis() / 1000));
            config.commit();
        }
    }

    /**
     * Runs when MESSAGE_MCU_INFO fires: the gate button shows closed with gate control still
     * enabled.
     */
    public void resetGate() {
        getView().onGateStateChanged(false, true);
    }

    /**
     * Single-channel devices with a known light state and light type 1.
     */
    private boolean isAlarmLightSupported(DeviceConfig config) {
        return device != null && device.getChannelCount() == 1 && config.getLightState() != null
                && config.getLightType() != null
                && config.getLightType() == 1;
    }

    /**
     * Asks light info and channel light with setChannel(4095). On success the multi-channel light
     * control shows; the light button shows on when the current channel's light is on, and this
     * method sets no off state, since its callers reset it first. It also removes the connect
     * listener left by connectThenLoad.
     */
    private void loadAlarmLight() {
        deviceHub.getConfig().recordRequest()
                .begin()
                .defaults()
                .requestLightInfo()
                .setChannel(4095)
                .requestChannelLight()
                .setCallback(new CommandCallback() {
                    @Override
                    public void onResult(CameraListener camera, int result, int time, int code) {
                        if (null != statusListener) {
                            deviceHub.removeListener(statusListener);
                            statusListener = null;
                        }
                        if (result == 0 && null != uiHandler) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (null == getView()) {
                                        return;
                                    }
                                    /**
                                     * 显示多通道照明状态
                                     */
                                    getView().showChannelLightControl();

                                    boolean supportAlarmLight = deviceHub.getConfig().isChannelAlarmLightSupported(currentChannel);
                                    boolean supportWhiteLight = deviceHub.getConfig().isChannelWhiteLightSupported(currentChannel);
                                    boolean alarmLightModeOn = deviceHub.getConfig().isChannelLightOn(currentChannel);
                                    if (supportAlarmLight || supportWhiteLight) {
                                        int lightMode = supportAlarmLight ? deviceHub.getConfig().getChannelAlarmLightMode(currentChannel) : deviceHub.getConfig().getChannelWhiteLightMode(currentChannel);
                                        getView().showLightControl(supportAlarmLight, supportWhiteLight, lightMode);
                                    }

                                    if (alarmLightModeOn) {
                                        alarmLightOn = true;
                                        getView().setLightState(alarmLightOn);
                                    }
                                }
                            });
                        }
                    }
                })
                .commit();
    }

    /**
     * Lens scale of the current channel's camera, looked up through its owning device for groups;
     * 0 without a controller.
     */
    @Override
    public float getZoomScale() {
        DeviceWrapper returnDevice = getChannelDevice(currentChannel);
        Camera camera = deviceHub.getCamera(currentChannel);
        int groupIndex = returnDevice.getDevice().indexOf(camera);
        LensController controller = returnDevice.getDevice().getCamera(groupIndex).getLensController();
        return null != controller ? controller.getZoomScale() : 0;
    }

    /**
     * Zooms the lens and caches the scale under the group index. canResetZoom is true when the
     * owning device reports digital zoom for the channel.
     */
    @Override
    public void setZoomScale(float value) {
        DeviceWrapper returnDevice = getChannelDevice(currentChannel);
        Camera camera = deviceHub.getCamera(currentChannel);
        int groupIndex = returnDevice.getDevice().indexOf(camera);
        LensController controller = returnDevice.getDevice().getCamera(groupIndex).getLensController();
        if (controller != null) {
            boolean canResetZoom = returnDevice.getDevice().getConfig().isDigitalZoomSupported(currentChannel) != null && returnDevice.getDevice().getConfig().isDigitalZoomSupported(currentChannel);
            controller.zoomTo(value, canResetZoom);
            returnDevice.getDisplay().getDisplayManager().setZoomScale(value, groupIndex);
        }
    }

    /**
     * Only single non-group devices in Auto wifi mode. SSID and password are encoded with
     * EncryptionUtil, and the empty third value goes as sent. A commit returning 0 starts the wait
     * handled by onWifiConfigResult; the return value tells the view whether the command was sent.
     */
    @Override
    public boolean connectWifi(@NonNull APHotShotInfo data) {
        int channelCount = device.getChannelCount();
        if (channelCount != 1 || device.isGroup()) {
            return false;
        }

        if (!"Auto".equals(deviceHub.getConfig().getWifiMode(false))) {
            return false;
        }

        DeviceConfigBuilder builder = deviceHub.getConfig().newConfigBuilder();
        builder.beginEdit();
        builder.defaults();
        builder.setCommandCallback((camera, result, time, code) -> onWifiConfigResult(camera, result, time, code));
        builder.wifi(EncryptionUtil.encode(data.getSsid()), EncryptionUtil.encode(data.getPwd()), "");
        boolean notify = builder.commit() == 0;
        if (notify) {
            waitingWifiResult = true;
        }
        return notify;
    }

    /**
     * Held results are dropped if the device has since reported a connected SSID, otherwise shown
     * on the UI thread.
     */
    @Override
    public void onWifiPageClosed(int quality) {
        if (null != pendingWifiList && !pendingWifiList.isEmpty() && null != uiHandler) {
            if (!TextUtils.isEmpty(deviceHub.getConfig().getConnectedSsid())) {
                pendingWifiList.clear();
                pendingWifiList = null;
                return;
            }
            uiHandler.post(() -> sendPendingWifiList());
        }
    }

    /**
     * Ends the wifi wait; queued checks read the flag and stop.
     */
    @Override
    public void cancelWifiSwitch() {
        waitingWifiResult = false;
    }

    /**
     * Shows the preview banner unless it was closed today (GMT). The request runs once; ads are
     * filtered by type, an ad with an image URL is picked at random and loaded. When there is no
     * usable ad, or the banner was closed today, the float ad loads instead.
     */
    @Override
    public void loadBannerAd() {
        if (!TimeUtils.isSameDay(System.currentTimeMillis(), HabitPreferences.getFloatCloseTime("eseecloud_preViewBanner"), "GMT")) {
            if (bannerRequested) {
                return;
            }
            bannerRequested = true;
            HttpApiManager.getInstance().getAdApi().requestAdvertisement(null, "eseecloud_preViewBanner", LoginUserInfo.class, new ResultCallback<Integer, LoginUserInfo>() {
                @Override
                public void onResultBack(Integer errType, LoginUserInfo message, IOException e) {
                    if (null == uiHandler) {
                        return;
                    }
                    uiHandler.post(() -> onAdResult(errType, message));
                }

                private void onAdResult(Integer errType, LoginUserInfo message) {
                    if (null == getView()) {
                        return;
                    }

                    if (errType == 1 && message != null && message.getList() != null) {
                        for (int i = 0; i < message.getList().size(); i++) {
                            LoginUserInfo.AdvUrlClass bean = (LoginUserInfo.AdvUrlClass) message.getList().get(i);
                            // LTE devices with capabilities drop type 2 ads; other cloud-capable
                            // devices drop type 1.
                            if (getChannelDevice(currentChannel).getInfo().getCapabilities() != null
                                    && getChannelDevice(currentChannel).getLTE().isSupport()) {
                                if (2 == bean.getAdv_type()) {
                                    // i-- keeps the index on the element that moved into the
                                    // removed slot.
                                    message.getList().remove(i);
                                    i--;
                                }
                            } else if (getChannelDevice(currentChannel).getCloud().isSupport()) {
                                if (1 == bean.getAdv_type()) {
                                    message.getList().remove(i);
                                    i--;
                                }
                            }
                        }

                        if (message.getList().size() > 0) {
                            LoginUserInfo.AdvUrlClass bean = (LoginUserInfo.AdvUrlClass) message.getList().get(new Random().nextInt(message.getList().size()));
                            if (!TextUtils.isEmpty(bean.getImg_loadurl())) {
                                //banner图
                                ImageView ivBanner = new ImageView(getContext());
                                ivBanner.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                                //关闭按钮
                                ImageView vClose = new ImageView(getContext());
                                vClose.setPadding((int) DisplayUtils.dp2px(getContext(), 6), (int) DisplayUtils.dp2px(getContext(), 8), (int) DisplayUtils.dp2px(getContext(), 8), (int) DisplayUtils.dp2px(getContext(), 6));
                                int closeSize = (int) DisplayUtils.dp2px(getContext(), 24);
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(closeSize, closeSize);
                                params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                                params.setMargins(0, 0, (int) DisplayUtils.dp2px(getContext(), 8), 0);
                                vClose.setLayoutParams(params);
                                vClose.setImageResource(R.mipmap.ic_ad_close);

                                // override(Integer.MIN_VALUE) is Glide's SIZE_ORIGINAL, so the
                                // image loads at its own size for the height calculation.
                                RequestBuilder<Drawable> request = Glide.with(AppContextHolder.getInstance().getContext()).load(bean.getImg_loadurl()).apply(new RequestOptions().override(Integer.MIN_VALUE));
                                request.listener(new RequestListener<Drawable>() {

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        if (uiHandler != null) {
                                            uiHandler.post(() -> applyImage(resource, ivBanner, vClose));
                                        }
                                        // Returning false lets Glide still put the image into the
                                        // target.
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    private void applyImage(Drawable resource, ImageView ivBanner, ImageView vClose) {
                                        //banner高度按图片比例和屏幕宽度计算
                                        float scale = resource.getIntrinsicHeight() * 1.0F / resource.getIntrinsicWidth();
                                        int height = (int) ((DisplayUtils.getDisplayMetrics(getContext()).widthPixels - DisplayUtils.dp2px(getContext(), 12) * 2.0F) * scale);
                                        ivBanner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));

                                        if (getView() != null) {
                                            getView().showBannerAd(ivBanner, vClose);
                                        }
                                    }

                                });
                                request.into(ivBanner);

                                ivBanner.setOnClickListener(v -> {
                                    ADInfo.DataBean adBean = new ADInfo.DataBean();
                                    adBean.setAdvType(bean.getAdv_type());
                                    adBean.setADImageUrl(bean.getImg_loadurl());
                                    adBean.setADSkipUrl(bean.getImg_skipurl());
                                    adBean.setExDur(System.currentTimeMillis());
                                    getView().onAdClicked(adBean, 10, false);
                                });
                                vClose.setOnClickListener(v -> {
                                    //保存点击时间
                                    HabitPreferences.setFloatCloseTime("eseecloud_preViewBanner");
                                    getView().hideBannerAd();
                                });
                            }
                            return;
                        }
                    }
                    loadFloatAd();
                }
            });
        } else {
            loadFloatAd();
        }
    }

    @Override
    public void loadFloatAd() {
        // Runs once. An SDK ad of type PRE_INTERACT is preferred and shown when loaded; without
        // one, the server icon ad is requested unless it was closed today (GMT).
        if (iconRequested) {
            return;
        }
        iconRequested = true;

        BaseAd ad = AdManager.createAd(getContext(), ADTYPE.PRE_INTERACT);
        if (null != ad) {
            ad.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    ad.show();
                }

                @Override
                public void onAdClicked(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        ADInfo.DataBean data = new ADInfo.DataBean();
                        data.setADSkipUrl(url);
                        getView().onAdClicked(data, 9, true);
                    }
                }

                @Override
                public void onAdClosed() {
                    getView().hideFloatAd();
                }
            });
            ad.load();
            return;
        }

        if (TimeUtils.isSameDay(System.currentTimeMillis(), HabitPreferences.getFloatCloseTime("eseecloud_preView_icon"), "GMT")) {
            return;
        }

        HttpApiManager.getInstance().getAdApi().requestAdvertisement(null, "eseecloud_preView_icon", LoginUserInfo.class, new ResultCallback<Integer, LoginUserInfo>() {
            @Override
            public void onResultBack(Integer errType, LoginUserInfo message, IOException e) {
                if (null == uiHandler) {
                    return;
                }
                uiHandler.post(() -> onAdResult(errType, message));
            }

            private void onAdResult(Integer errType, LoginUserInfo message) {
                if (null == getView()) {
                    return;
                }

                // Filtered as in loadBannerAd; a random remaining ad with an image URL shows as an
                // 80 dp icon with a close button at the top right.
                if (errType == 1 && message != null && message.getList() != null) {
                    for (int i = 0; i < message.getList().size(); i++) {
                        LoginUserInfo.AdvUrlClass bean = (LoginUserInfo.AdvUrlClass) message.getList().get(i);
                        if (getChannelDevice(currentChannel).getInfo().getCapabilities() != null
                                && getChannelDevice(currentChannel).getLTE().isSupport()) {
                            if (2 == bean.getAdv_type()) {
                                message.getList().remove(i);
                                i--;
                            }
                        } else if (getChannelDevice(currentChannel).getCloud().isSupport()) {
                            if (1 == bean.getAdv_type()) {
                                message.getList().remove(i);
                                i--;
                            }
                        }
                    }

                    int adCount = message.getList().size();
                    if (adCount > 0) {
                        final LoginUserInfo.AdvUrlClass bean = (LoginUserInfo.AdvUrlClass) message.getList().get(new Random().nextInt(adCount));
                        if (!TextUtils.isEmpty(bean.getImg_loadurl())) {
                            //banner图（宽高为80*80）
                            ViewGroup.LayoutParams vLayoutParams = new ViewGroup.LayoutParams((int) DisplayUtils.dp2px(getContext(), 80), (int) DisplayUtils.dp2px(getContext(), 80));
                            ImageView ivBanner = new ImageView(getContext());
                            ivBanner.setLayoutParams(vLayoutParams);

                            //关闭按钮
                            final ImageView vClose = new ImageView(getContext());
                            vClose.setPadding((int) DisplayUtils.dp2px(getContext(), 6), (int) DisplayUtils.dp2px(getContext(), 8), (int) DisplayUtils.dp2px(getContext(), 8), (int) DisplayUtils.dp2px(getContext(), 6));
                            int closeSize = (int) DisplayUtils.dp2px(getContext(), 24);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(closeSize, closeSize);
                            params.gravity = Gravity.RIGHT;
                            vClose.setLayoutParams(params);
                            vClose.setImageResource(R.mipmap.ic_ad_close);

                            RequestBuilder<Drawable> request = Glide.with(getContext()).load(bean.getImg_loadurl()).apply(new RequestOptions().override(Integer.MIN_VALUE));
                            request.addListener(new RequestListener<Drawable>() {

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (uiHandler != null) {
                                        uiHandler.post(() -> applyImage(ivBanner, vClose));
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                private void applyImage(ImageView ivBanner, ImageView vClose) {
                                    if (getView() != null) {
                                        getView().showFloatAd(ivBanner, vClose);
                                    }
                                }
                            });
                            request.into(ivBanner);

                            ivBanner.setOnClickListener(v -> {
                                ADInfo.DataBean adBean = new ADInfo.DataBean();
                                adBean.setAdvType(bean.getAdv_type());
                                adBean.setADImageUrl(bean.getImg_loadurl());
                                adBean.setADSkipUrl(bean.getImg_skipurl());
                                adBean.setExDur(System.currentTimeMillis());

                                getView().onAdClicked(adBean, 9, false);
                            });

                            vClose.setOnClickListener(v -> {
                                //保存点击时间
                                HabitPreferences.setFloatCloseTime("eseecloud_preView_icon");
                                getView().hideFloatAd();
                            });

                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean isMonopolyDevice() {
        return getChannelDevice(currentChannel).isMonopolyDevice();
    }

    /**
     * Mount type 2 shows ceiling mode and 1 wall mode; 3 and other values leave the view.
     */
    @Override
    public void refreshMountMode() {
        if (device.isSingleDev() || device.isBatteryDev() || device.isStandaloneDevMaybe()) {
            int mountType = device.getDevice().getConfig().getMountType();
            if (mountType != 3) {
                if (mountType == 2) {
                    getView().showCeilingMode();
                } else if (mountType == 1) {
                    getView().showWallMode();
                }
            }
        }
    }

    /**
     * Opens the cloud store or rebind page once the channel is connected. Otherwise it waits:
     * STATE_CONNECTED opens the page, while STATE_CONNECTING, STATE_FAILED, 11 and 12 show a
     * failure toast. Either way the listener removes itself. A connect is started only if one is
     * not already in progress.
     */
    @Override
    public void openCloudPage(boolean store) {
        // A connected channel opens the page at once; otherwise a progress shows while the
        // listener below waits.
        if (deviceHub.isConnected(currentChannel)) {
            if (store) {
                openCloudStore();
            } else {
                openCloudRebind();
            }
            return;
        }
        getView().showProgress();
        RecordListener connectListener = new RecordListener() {
            @Override
            public void onStatusChanged(CameraListener camera, int state, int channel) {
                super.onStatusChanged(camera, state, channel);
                if (null == uiHandler) {
                    return;
                }
                if (state != CameraListener.STATE_CONNECTING) {
                    if (state == CameraListener.STATE_CONNECTED) {
                        deviceHub.removeListener(this);
                        uiHandler.post(() -> {
                            getView().hideProgress();
                            if (store) {
                                openCloudStore();
                                return;
                            }
                            openCloudRebind();
                        });
                        return;
                    }
                    if (state != CameraListener.STATE_FAILED && state != 11 && state != 12) {
                        return;
                    }
                }
                deviceHub.removeListener(this);
                uiHandler.post(() -> {
                    getView().hideProgress();
                    if (store) {
                        getView().showToast(StringResourceIds.msg_cloud_store_connect_failed);
                    } else {
                        getView().showToast(StringResourceIds.msg_cloud_rebind_connect_failed);
                    }
                });
            }

            @Override
            public int getListenType() {
                return 1;
            }
        };
        deviceHub.addListener(connectListener);
        // A connect is started only when one is not already running.
        if (!deviceHub.isConnecting(currentChannel)) {
            deviceHub.connect(currentChannel);
        }
    }

    /**
     * The expiry tip shows with 1 to 7 days left; channel -1 reads channel 0.
     */
    @Override
    public void checkCloudExpire() {
        DeviceFunctionManager cloud = device.getCloud();
        int channel = currentChannel;
        int days = cloud.getRemainingDays(channel == -1 ? 0 : channel);
        getView().showCloudExpireTips(days > 0 && days <= 7);
    }

    /**
     * Connected path: stream state, controls, LTE signal, orientation and option loading, a quick
     * refresh, per-channel PTZ on newer multi-channel firmware, then the light button.
     */
    @Override
    public void onConnected() {
        getView().onStreamStarted();
        refreshControls();
        refreshLTE();
        registerOrientationListener();
        refreshAfterConnect(deviceHub, true);
        if (isMultiChannelNewVersion() && !device.isGroup()) {
            applyOptions();
        }
        updateLight(currentChannel);
    }

    /**
     * Reads the light status now; onStatusCallback posts onSyncResult, which schedules the next
     * poll.
     */
    @Override
    public void refreshLightState() {
        if (isAlarmLightSupported(deviceHub.getConfig())) {
            if (null != uiHandler) {
                uiHandler.removeMessages(MESSAGE_INFO);
            }
            deviceHub.getConfig().recordRequest().begin().defaults().setCallback((camera, result, time, code) -> onStatusCallback(camera, result, time, code)).requestLightStatus().commit();
        }
    }

    @Override
    public boolean isPlaybackSupported() {
        return device != null && !device.isLvDevice();
    }

    @Override
    public void openChannelSelect() {
        getView().showChannelSelect(currentChannel);
    }

    /**
     * -1 when the channel quality is unknown.
     */
    @Override
    public int getChannelQuality() {
        Integer quality = deviceHub.getConfig().getChannelQuality(currentChannel);
        return null == quality ? -1 : quality;
    }

    /**
     * Fills the preview logger with the channel device's id, model, channel count, type and
     * capabilities, plus whether its third channel is "2". Net type is 0 for multi-channel
     * devices, 2 for LTE and 1 otherwise. Nothing is sent before a channel is selected.
     */
    @Override
    public void uploadPreviewLog() {
        int channel = currentChannel;
        if (channel <= -1) {
            return;
        }
        DeviceWrapper returnDevice = getChannelDevice(channel);
        PreviewPlotLogger.get().DeviceID(returnDevice.getUID());
        PreviewPlotLogger.get().Model(returnDevice.getModel());
        PreviewPlotLogger.get().ChannelCnt(returnDevice.getChannelCount());
        PreviewPlotLogger.get().DeviceType(returnDevice.getDeviceTypeName());
        ThirdDeviceInfo thirdDeviceInfo = returnDevice.getInfo() != null ? returnDevice.getInfo().getThirdDeviceInfo() : null;
        CommonANSLogger commonANSLogger = PreviewPlotLogger.get();
        commonANSLogger.Ability(returnDevice.getInfo().getCapabilities(), thirdDeviceInfo != null && "2".equals(thirdDeviceInfo.getThirdChannel()));
        if (returnDevice.getChannelCount() > 1) {
            PreviewPlotLogger.get().DeviceNetType(0);
        } else {
            PreviewPlotLogger.get().DeviceNetType(returnDevice.getLTE().isSupport() ? 2 : 1);
        }
        PreviewPlotLogger.get().upload();
    }

    /**
     * Creates the helper on first use; its result comes back through onPtzResult.
     */
    @Override
    public boolean startPtzCheck() {
        if (ptzHelper == null) {
            ptzHelper = new PtzHelper(device, currentChannel);
            ptzHelper.setCallback((repull, result) -> onPtzResult(repull, result));
        }
        return ptzHelper.start();
    }

    @Override
    public void releasePtzHelper() {
        if (null != ptzHelper) {
            ptzHelper.setCallback(null);
            ptzHelper.release();
            ptzHelper = null;
        }
    }

    /**
     * For unactivated LTE devices on a SIM link. A count-based trial needs plays left; with hard,
     * a running time window also counts. The trial fields are updated on the way.
     */
    @Override
    public boolean isLteTrialAvailable(boolean hard) {
        DeviceFunctionManager lte = device.getLTE();
        if (!lte.isSupport()) {
            return false;
        }

        if (!isLteTrialEnabled()) {
            return false;
        }
        if (lte.isActivated()) {
            return false;
        }
        IOTOnTrialTipsTool.OnTrialCacheBean cacheBean = OnTrialCacheUtil.getCacheBean(device);
        long trialStop = cacheBean.getStopTime();
        long trialStart = cacheBean.getStartTime();
        int playCount = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardCanUseCnt() : cacheBean.getPackageCanUseCnt();
        int iotCardTotalTimeRemaining = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardTotalTimes() : cacheBean.getPackageTotalTimes();
        if (iotCardTotalTimeRemaining > 0) {
            trialHasTimes = playCount > 0;
            trialRemaining = playCount;
        } else if (trialStop > 0 && trialStart > 0) {
            long now = System.currentTimeMillis();
            trialActive = now < (trialStop * 1000);
        }

        if (hard) {
            return trialActive || trialHasTimes;
        } else {
            return trialHasTimes;
        }
    }

    /**
     * 点击试播立即购买
     */
    @Override
    public Bundle getLteBundle() {
        // Same routing as getCloudBundle without the cloud check; devices without LTE get a bundle
        // holding only the uid.
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", device.getUID());
        DeviceFunctionManager lte = device.getLTE();
        if (lte.isSupport()) {
            boolean isWheel = HabitPreferences.getOit4G() == 1;
            if (isWheel) {
                String longWefUrl = lte.getRechargeUrl();
                String shortWefUrl = lte.getShortRechargeUrl();
                if (lte.getPackageInfo() != null) {
                    getView().openPackagePurchase(lte, bundle);
                    return null;
                } else if (TextUtils.isEmpty(shortWefUrl) && !TextUtils.isEmpty(longWefUrl)) {
                    Uri shortUri = Uri.parse(longWefUrl);
                    getView().openRechargePage(shortUri, lte.getRechargeTitle());
                    return null;
                } else {
                    bundle.putInt("from", 22);
                    if (!TextUtils.isEmpty(shortWefUrl)) {
                        bundle.putString("recharge_url", shortWefUrl);
                    }
                }
            } else {
                bundle.putInt("from", 24);
                bundle.putInt("channel", device.getCloud().getChannel());
            }
        }
        return bundle;
    }

    /** The system page of this app's settings (where a refused permission is granted). */
    @Override
    public Intent getAppSettingsIntent() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        return intent;
    }

    /** The PTZ pad stays shown when the brand forces it or the group's PTZ is open. */
    @Override
    public boolean isPtzAlwaysVisible() {
        return JAODMManager.mJAODMManager.getJaPreviewPlayback().isForcePTZ()
                || device.getDisplay().getDisplayManager().isGroupPtzOpen();
    }

    /** A PTZ pad that may be hidden is reset when the play times out. */
    @Override
    public boolean hidePtzOnTimeout() {
        return !isPtzAlwaysVisible();
    }

    /** The device talks in full duplex (talk mode 2) rather than push-to-talk. */
    @Override
    public boolean isFullDuplexTalk() {
        Integer[] modes = deviceHub.getConfig().getTalkModes();
        if (modes != null) {
            for (Integer mode : modes) {
                if (mode != null && mode == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A share without the settings right (8), or for playback without the playback right (16). */
    @Override
    public boolean isLimited(boolean playback) {
        return device.isFromShare() && !device.getShare().hasPermission(playback ? 16 : 8);
    }

    /** A share that may not watch playback (permission 16). */
    @Override
    public boolean isVisitor() {
        return isLimited(true);
    }

    @Override
    public boolean isPanoramicLayout() {
        // Either the device or the current channel (channel 0 before selection) is panoramic.
        return device.isPanoramaDev() || device.isPanoramaDev(Math.max(currentChannel, 0));
    }

    /** The camera has its privacy cover on. */
    @Override
    public boolean isPrivacyMode() {
        Boolean privacy = deviceHub.getConfig().getPrivacyFlag(false);
        return privacy != null && privacy;
    }

    @Override
    public void onProgressDismissed() {
        cancelWifiSwitch();
    }

    /** After a recharge the trial records are read again. */
    @Override
    public void onRechargeConfirmed() {
        IOTOnTrialTipsTool.getInstance().clearRecord(device.getUID());
    }

    @Override
    public void onReplay() {
        checkLteTrial();
    }

    @Override
    public void onViewReady() {
        loadBannerAd();
        loadFloatAd();
    }

    /** Connects the channel shown, if it is not connected yet. */
    @Override
    public void startPreview() {
        getView().onPlayRequested();
        int channel = Math.max(currentChannel, 0);
        if (!deviceHub.isConnected(channel) && !deviceHub.isConnecting(channel)) {
            deviceHub.connect(channel);
        }
    }

    @Override
    public void openFlowCardPage() {
        Intent intent = new Intent(getContext(), com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity.class);
        intent.putExtra("uid_key", device.getUID());
        getContext().startActivity(intent);
    }

    @Override
    public void reportFirstFrame() {
        PreviewPlotLogger.get().LoadStatus(true);
        uploadPreviewLog();
    }

    @Override
    public void requestFlowInfo() {
        refreshLTE();
    }

    @Override
    public boolean retryUpload() {
        if (device == null) {
            return false;
        }
        uploadPreviewLog();
        return true;
    }

    @Override
    public void setFlowTipsEnabled(boolean enabled) {
        flowTipsEnabled = enabled;
    }

    /** The 4G flow tip is due: tips on, and a 4G device without a flow package. */
    @Override
    public boolean isFlowUsageFast() {
        return flowTipsEnabled && isLteEntryVisible() && !device.getLTE().hasFlowPackage();
    }

    /** The "more" sheet follows the channel: its light state is read for it. */
    @Override
    public void setMoreDialogMode(int channel) {
        currentChannel = channel;
        refreshLightState();
    }

    /** The digital zoom region; an empty region resets the zoom. */
    @Override
    public void setVideoRegion(int left, int top, int right, int bottom) {
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            setZoomScale(1f);
        }
    }

    /** The device sounds its own siren (alarm option). */
    @Override
    public boolean supportCustomAlarm() {
        return deviceHub.getConfig().isAlarmSupported(false);
    }

    @Override
    public boolean supportPreset() {
        // Devices with PTZ control that report a default preset value.
        return isPtzSupported() && deviceHub.getConfig().getDefaultPreset(false) != null;
    }

    /** The pro panel (zoom and focus) needs a lens the device can zoom. */
    @Override
    public boolean supportPtzPro() {
        return isPtzSupported() && deviceHub.getConfig().isZoomSupported();
    }

    @Override
    public boolean supportReconnect() {
        // Demo devices and groups cannot reconnect.
        return !device.isDemo() && !device.isGroup();
    }

    /** Several audio channels to choose from: the device reports more than one stream type. */
    @Override
    public boolean supportTvChannel() {
        List<Integer> types = deviceHub.getConfig().getStreamTypes(false);
        return types != null && types.size() > 1;
    }

    /** Switches the device's alarm on or off and shows the state it took. */
    @Override
    public void toggleAlarmSwitch() {
        Boolean on = deviceHub.getConfig().isAlarmEnabled();
        // An unknown state counts as off, so the first toggle turns the alarm on.
        boolean enable = on == null || !on;
        DeviceConfigBuilder builder = deviceHub.getConfig().newConfigBuilder();
        builder.beginEdit();
        builder.defaults();
        builder.setAlarmEnabled(enable);
        // Whatever the result, the detection state is read again on the UI thread.
        builder.setCommandCallback((camera, result, time, code) -> {
            if (null != uiHandler) {
                uiHandler.post(() -> refreshDetectionState());
            }
        });
        builder.commit();
    }
}
