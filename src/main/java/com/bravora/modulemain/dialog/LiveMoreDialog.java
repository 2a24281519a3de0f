/*
 * Bottom sheet of extra live-view functions for one camera, shown as a grid of function items
 * keyed by number. onItemClick either calls the talk and playback views, or builds a device config
 * request. That request's command callback hides the loading tracker and, on the main looper,
 * either flips the item back or records the new state. Alarm and alarm-light state live in two
 * flags with their own countdown timers. Changes started here are broadcast on BundleEventBus,
 * while changes from elsewhere arrive through onEvent and only update local icons and timers.
 * setFunctions filters, sorts and rebinds the grid, and liveController is set only by
 * setPlaybackView even though many click paths use it.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.bussiness.device.config.DeviceConfigBuilder;
import com.dalvafen.bussiness.device.item.DeviceItem;
import com.dalvafen.bussiness.event.BundleEventBus;
import com.dalvafen.modulelist.device.DeviceCache;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.helper.light.LightSetting;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.activity.AppActivityStack;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.prefs.HabitPreferences;
import com.bravora.commonutils.utils.ConnectivityUtils;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.commonutils.weight.IconToast;
import com.bravora.commonutils.weight.TimeoutTracker;
import com.bravora.commonutils.weight.ToastHelper;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.contract.PlaybackView;
import com.bravora.modulemain.alarm.SettingsView;
import com.bravora.modulemain.alarm.SoundView;
import com.bravora.modulemain.alarm.TalkView;
import com.bravora.modulemain.helper.function.BaseFunctionItems;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity;
import com.bravora.modulemain.mvpdisplay.presenter.AlarmPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PtzPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.modulesrc.StringResourceIds;

import java.util.Collections;
import java.util.List;

public class LiveMoreDialog extends X35BottomSheetDialog implements DisplayFunctionRecyclerAdapter.OnItemClickListener,
        SoundView, SettingsView, BundleEventBus.EventListener {

    /**
     * Replaces any tracker already showing with a new TimeoutTracker, so messageDialog holds at
     * most one. A resId of 0 leaves the message unset, which is how showLoading calls it. Touching
     * outside does not close it; hideLoading or the next call removes it.
     */
    public void showLoadingDialog(int resId) {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog = new TimeoutTracker(context);
        if (resId != 0) {
            messageDialog.setMessage(context.getString(resId));
        }
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.show();
    }

    @Override
    protected View createContentView(Context context) {
        // The layout is inflated with no parent. ButterKnife then binds MoreRv, the two icons and
        // the click handlers by view id, so those fields are only usable after this has run.
        rootView = LayoutInflater.from(context).inflate(R.layout.i6, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void showLoading() {
        showLoadingDialog(0);
    }

    @Override
    public void showToast(int resId) {
        ToastHelper.show(context, resId);
    }

    private Context context;

    private DeviceWrapper device;

    /**
     * Set only through setPlaybackView. The alarm, light, talk and more-menu paths reach the
     * recorder through it, and getGlView returns its surface view.
     */
    private PlaybackView liveController;

    /**
     * Supplies talk, call, settings and share actions, plus the isAllowed gate that is checked
     * before the dialog hands off to another screen.
     */
    private TalkView dialogActions;

    /**
     * Items shown in the grid. indexOf on this list is also used as the child index when a cell's
     * views are looked up in MoreRv.
     */
    private List<FunctionViewInfo> functions;

    /**
     * Looks up function items by numeric key and changes their pressed state, icon and text. The
     * adapter is registered with it in setupMoreRecycler.
     */
    private BaseFunctionItems functionHelper;

    /**
     * Main-looper handler created in initViews. Device command callbacks post their view updates
     * through it.
     */
    private Handler mainHandler;

    private DisplayFunctionRecyclerAdapter functionAdapter;

    /**
     * A 2400 ms window, measured from the first click of a run of title clicks.
     */
    private final static long TITLE_INTERVAL_DURATION = 3 * 800;

    private X35BottomSheetDialog moreMenuDialog;

    private CameraListener deviceApi;

    /**
     * Light mode name read from the device config in applyLightSetting. Function 136 uses it on
     * its next click to look up its payload.
     */
    private String lightMode;

    /**
     * The bundle given at construction. It carries uid_key, and both screen-switch routes write
     * from=4 into it before passing it to the router.
     */
    private Bundle extras;

    private DeviceOptionReceiver optionReceiver;

    @BindView(7244)
    RecyclerView MoreRv;

    @BindView(7246)
    ImageView moreSetUpIv;

    @BindView(7247)
    ImageView moreShareIv;

    /**
     * One timer per countdown. Each start cancels the previous timer before replacing it, so two
     * timers never run for the same state.
     */
    private CountDownTimer alarmTimer;
    private CountDownTimer alarmLightTimer;

    /**
     * Icon and countdown text of function 142's cell. They are looked up lazily in
     * startAlarmCountdown and kept once found.
     */
    private ImageView alarmIcon;

    private TextView alarmCountText;

    private CommonDialog alarmCountdownDialog;

    private CommonDialog alarmLightDialog;

    /**
     * True while the alarm countdown runs, whether it was started here or by an event.
     */
    private boolean alarmActive = false;

    private boolean alarmLightActive = false;

    private boolean splitScreenEnabled;

    /**
     * -1 until setChannelIndex supplies a channel. It is passed to light lookups and to
     * multi-channel commands.
     */
    private int channelIndex = -1;

    /**
     * -1 means no call. onEvent stores any call_status it receives, and functions 142 and 145 end
     * the call while this is not -1.
     */
    private int callStatus = -1;

    /**
     * Start time of the current run of title clicks; it is set to 0 after six clicks so that the
     * next click starts a new run.
     */
    private long lastTitleClickTime;

    private int titleClickCount;

    private TimeoutTracker messageDialog;

    private PtzPresenter devicePresenter;

    /**
     * The most recent config request built in onItemClick. Each device command overwrites it
     * before committing.
     */
    protected DeviceConfigBuilder pendingRequest;

    /**
     * Created with the dialog and attached to it in the constructor. It receives the device in
     * initViews and the channel in setChannelIndex.
     */
    private AlarmPresenter functionPresenter = new AlarmPresenter();

    /**
     * The device is found by the uid_key extra, first in the live device list and then in the
     * cache. deviceApi is read from it straight away, so the uid must resolve in one of the two.
     * initViews runs last, after the presenter has been attached.
     */
    public LiveMoreDialog(Context context, Bundle extras, TalkView controller,
                          List<FunctionViewInfo> functions, BaseFunctionItems functionHelper) {
        super(context);
        this.context = context;
        this.extras = extras;
        String deviceUid = extras.getString("uid_key");
        device = DeviceListManager.getInstance().findDevice(deviceUid);
        if (device == null) {
            device = DeviceCache.getInstance().getDeviceByUid(deviceUid);
        }
        deviceApi = device.getDevice();
        this.dialogActions = controller;
        this.functions = functions;
        this.functionHelper = functionHelper;
        functionPresenter.attachView(this, context);
        initViews();
    }

    /**
     * Calls startAlarm on the presenter and stopAlarmRecord on the recorder. It is reached
     * directly from function 142, or from confirm in the countdown dialog.
     */
    private void onAlarmStopConfirmed() {
        functionPresenter.startAlarm();
        liveController.getRecorder().stopAlarmRecord();
    }

    /**
     * Built once with fixed texts, no cancel button, and not cancelable. Its listener callbacks
     * are all empty. Later calls show the same instance again.
     */
    private void showAlarmTipDialog() {
        if (alarmLightDialog == null) {
            alarmLightDialog = new CommonDialog(context);
            alarmLightDialog.titleTv.setText(context.getString(StringResourceIds.Rx));
            alarmLightDialog.contentTv.setText(context.getString(StringResourceIds.VO));
            alarmLightDialog.confirmTv.setText(context.getString(StringResourceIds.bg));
            alarmLightDialog.show();
            alarmLightDialog.hideCancel();
            alarmLightDialog.setCancelable(false);
            alarmLightDialog.titleTv.setVisibility(View.VISIBLE);
            alarmLightDialog.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            alarmLightDialog.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            alarmLightDialog.setTitleMarginTop(28f);
            alarmLightDialog.setContentMargins(21f, 12f, 21f, 27f);
            alarmLightDialog.setListener(new CommonDialog.DialogListener() {
                @Override
                public void confirm(View view) {

                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void onCheckedChanged(boolean state) {

                }
            });
        } else {
            alarmLightDialog.show();
        }
    }

    /**
     * Restores the image that updateAlarmIcon(true) uses for a running alarm. setFunctions posts
     * this 200 ms after a rebind while the alarm is active.
     */
    private void resetAlarmIcon() {
        alarmIcon.setImageResource(R.mipmap.H8);
    }

    /** Compares dotted versions part by part as numbers, or as strings where a part is not one. */
    public static int compareVersion(String a, String b) {
        // split drops trailing empty strings, so "2.0." yields two parts, the same as "2.0".
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Only the shared prefix is compared part by part. For example, "2.0.10" against "2.0.9"
        // gives 0, then 0, then 10 against 9, so the result is positive.
        for (int i = 0; i < Math.min(pa.length, pb.length); i++) {
            // The nine-digit limit keeps parseInt inside int range. An empty part, a longer part
            // or a non-digit part makes the whole strings compare lexically instead.
            if (!pa[i].matches("\\d{1,9}") || !pb[i].matches("\\d{1,9}")) {
                return a.compareTo(b);
            }
            int diff = Integer.compare(Integer.parseInt(pa[i]), Integer.parseInt(pb[i]));
            if (diff != 0) {
                return diff;
            }
        }
        // When the prefixes are equal, the version with more parts is greater, so "2.0" sorts
        // below "2.0.0".
        return Integer.compare(pa.length, pb.length);
    }

    /**
     * Flips the item's pressed state in the helper. onTrackResult posts this when the device
     * reports a nonzero result.
     */
    private void toggleFunctionAsync(final FunctionViewInfo info) {
        functionHelper.setPressed(info.getKey(), !info.isPressed(), false);
    }

    private void setLightIconOn() {
        updateLightIcon(true);
    }

    /**
     * Aligns function 127's pressed state with the given flag. It acts only when 127 is listed and
     * its state differs, so otherwise the helper is not touched.
     */
    private void syncHighlightFunction(boolean screenOn) {
        final FunctionViewInfo itemPTZMenu = functionHelper.getItem(127);
        if (functions.contains(itemPTZMenu) && screenOn != itemPTZMenu.isPressed()) {
            functionHelper.setPressed(itemPTZMenu.getKey(), screenOn, false);
        }
    }

    /**
     * Command callback for function 124. It hides the tracker on the calling thread and posts the
     * state handling to the main looper. time and code are not used.
     */
    private void onAlarmCommitResult(final FunctionViewInfo item, final boolean activeMode,
                                     final CameraListener camera, final int result, final int time, final int code) {
        hideLoading();
        mainHandler.post(() -> handleAlarmOption(result, item, activeMode));
    }

    /**
     * Main-looper handling of function 121's result. A result of 0 keeps the state and writes it
     * to the recorder's channel light mode as 1 or 0; any other result flips the item back.
     * Results 0 and 1 on a single-channel device also broadcast DEVICE_OPTION_CHANGED with
     * OPTION_TYPE 11, which DeviceOptionReceiver ignores because it only acts on 9.
     */
    private void toggleOptionAndBroadcast(int result, FunctionViewInfo info) {
        if (result != 0 && result != 1) {
            functionHelper.setPressed(info.getKey(), !info.isPressed(), false);
        } else {
            if (result != 0) {
                functionHelper.setPressed(info.getKey(), !info.isPressed(), false);
            } else {
                liveController.getRecorder().setChannelLightMode(info.isPressed() ? 1 : 0);
            }
            if (device.getChannelCount() == 1) {
                Intent intent = new Intent("DEVICE_OPTION_CHANGED");
                intent.putExtra("OPTION_TYPE", 11);
                intent.putExtra("uid_key", device.getUID());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }

    /**
     * Publishes the current alarmActive value under alarm_action, the same key that onEvent reads.
     */
    private void notifyAlarmAction() {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("alarm_action", alarmActive);
        BundleEventBus.send(this, bundle);
    }

    /**
     * Callback for function 165. A nonzero result flips the item back on the main looper; a 0
     * result keeps the state.
     */
    private void onToggleResult(final FunctionViewInfo info, final CameraListener camera,
                                final int result, final int time, final int code) {
        hideLoading();
        if (result != 0) {
            mainHandler.post(() -> toggleFunction(info));
        }
    }

    /**
     * Sets the dual display flag both locally and in the device display config. When turning it on
     * with 127 not listed, 127 is appended at position 2, but only if the presenter reports PTZ
     * enabled. Sorting happens later, in setFunctions.
     */
    private void setDualDisplay(boolean show) {
        splitScreenEnabled = show;
        device.getDisplay().getDisplayConfig().setDualDisplayFlag(show);
        if (show && !functions.contains(functionHelper.getItem(127))) {
            if (devicePresenter != null && devicePresenter.isPtzEnabled()) {
                FunctionViewInfo item = functionHelper.getItem(127);
                item.setPosition(2);
                functions.add(item);
            }
        }
    }

    /**
     * Publishes the current alarmLightActive value under alarm_light_action, the same key that
     * onEvent reads.
     */
    private void notifyAlarmLightAction() {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("alarm_light_action", alarmLightActive);
        BundleEventBus.send(this, bundle);
    }

    /**
     * queryStatus is true when the alarm was started from this dialog. The state is then broadcast
     * on BundleEventBus, and when the timer ends the alarm is stopped through the presenter. It is
     * false when the state arrived through onEvent, so the countdown stays local and
     * sends nothing back.
     */
    private void startAlarmCountdown(boolean queryStatus, int duration) {
        // The flag is set before the timer exists, so click handlers treat the alarm as running
        // straight away.
        alarmActive = true;
        // The cell views are searched only while one is still unknown. If 142 is not listed or its
        // cell has no child yet, both stay null and the icon updates below do nothing.
        if (alarmIcon == null || alarmCountText == null) {
            int pos = functions.indexOf(functionHelper.getItem(142));
            View actionView = pos == -1 ? null : MoreRv.getChildAt(pos);
            if (actionView != null) {
                alarmIcon = actionView.findViewById(R.id.Pf);
                alarmCountText = actionView.findViewById(R.id.Rf);
            }
        }
        updateAlarmIcon(true);
        // Durations arrive in seconds. An alarm-light device runs 30 000 ms for a duration of 0
        // and 45 000 ms for 45. Any other device runs 15 000 ms and ignores the duration.
        long deviceAlarmCountDownTime = 0;
        if (device.isAlarmLightDevice()) {
            if (duration == 0) {
                deviceAlarmCountDownTime = 1000 * 30;
            } else {
                deviceAlarmCountDownTime = duration * 1000;
            }
        } else {
            deviceAlarmCountDownTime = 1000 * 15;
        }

        if (alarmTimer != null) {
            alarmTimer.cancel();
        }
        alarmTimer = new CountDownTimer(deviceAlarmCountDownTime, 1000L) {

            @Override
            public void onFinish() {
                alarmActive = false;
                updateAlarmIcon(false);
                if (queryStatus) {
                    functionPresenter.stopAlarm();
                    notifyAlarmAction();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (alarmCountText != null) {
                    // Rounds up to whole seconds: 14 500 ms left shows 15, and 400 ms left shows
                    // 1.
                    alarmCountText.setText(String.valueOf(millisUntilFinished / 1000L + 1L));
                }
            }
        };
        alarmTimer.start();
        // The start is broadcast only when it began here, so an event-driven countdown sends
        // nothing back.
        if (queryStatus) {
            notifyAlarmAction();
        }
    }

    /**
     * Flips the item's pressed state. onToggleResult posts this when the device reports a nonzero
     * result.
     */
    private void toggleFunction(final FunctionViewInfo info) {
        functionHelper.setPressed(info.getKey(), !info.isPressed(), false);
    }

    /**
     * Marks the light on and updates its icon in every case, but only the originator runs a timer.
     * A duration of 0 means 30 s, and 12 becomes 12 000 ms. When the timer ends it turns the light
     * off through the presenter and broadcasts the end. With queryStatus false no timer runs, so
     * local state clears only on a later false event or on stopAlarmLight.
     */
    private void startAlarmLightCountdown(boolean queryStatus, int duration) {
        alarmLightActive = true;
        updateLightIcon(true);
        if (queryStatus) {
            long autoTime = 0;
            if (duration == 0) {
                autoTime = 1000 * 30;
            } else {
                autoTime = duration * 1000;
            }
            if (alarmLightTimer != null) {
                alarmLightTimer.cancel();
            }
            alarmLightTimer = new CountDownTimer(autoTime, 1000L) {
                @Override
                public void onFinish() {
                    alarmLightActive = false;
                    updateLightIcon(false);
                    functionPresenter.turnOffAlarmLight();
                    notifyAlarmLightAction();
                }

                @Override
                public void onTick(long millisUntilFinished) {

                }
            };
            alarmLightTimer.start();
            notifyAlarmLightAction();
        }
    }

    /**
     * Only asks the presenter to turn the light on. The local flag, icon and timer change when
     * showSettings runs.
     */
    private void startAlarmLight() {
        functionPresenter.enableAlarmLight();
    }

    /**
     * Callback for function 121. It hides the tracker here and posts toggleOptionAndBroadcast to
     * the main looper with the device result.
     */
    private void onCommandResult(final FunctionViewInfo item, final CameraListener camera,
                                 final int result, final int time, final int code) {
        hideLoading();
        mainHandler.post(() -> toggleOptionAndBroadcast(result, item));
    }

    /**
     * Reads the light mode from the config and sets the item's icon from the channel's light
     * option, and its text only when that text is non-empty. An unknown mode leaves the item
     * untouched. lightMode stays updated either way for function 136's next click.
     */
    public void applyLightSetting(FunctionViewInfo item) {
        lightMode = deviceApi.getConfig().getLightModeName(true);
        // 非法值
        if (device.isNVR() && TextUtils.isEmpty(lightMode)) {
            lightMode = "ir";
        }
        // channelIndex is -1 until setChannelIndex has run.
        LightSetting.Option lightOption = device.getLightHelper().getLightOption(channelIndex, lightMode);
        if (lightOption == null) {
            return;
        }
        functionHelper.setFunctionIcon(item.getKey(), false, lightOption.getIcon());
        if (!TextUtils.isEmpty(lightOption.getText())) {
            functionHelper.setFunctionText(item.getKey(), false, lightOption.getText());
        }
    }

    /**
     * Sorts the items ascending by position, then binds the adapter with this dialog as item
     * listener, and finally registers the adapter with functionHelper.
     */
    private void setupMoreRecycler() {
        // 根据位置 对更多功能集合进行排序
        Collections.sort(functions, (o1, o2) -> o1.getPosition() > o2.getPosition() ? 1 : -1);
        functionAdapter = new DisplayFunctionRecyclerAdapter(context);
        functionAdapter.setColumnCount(6);
        functionAdapter.setOnItemClickListener(this);
        functionAdapter.setData(functions);
        MoreRv.setLayoutManager(new GridLayoutManager(context, 4));
        MoreRv.setAdapter(functionAdapter);
        functionHelper.register(functionAdapter);
    }

    /**
     * Works on the passed list in place and returns it. Nothing changes unless the global style
     * check isLieJuStyle holds, the device has at most one channel, and dual display is off.
     * splitScreenEnabled is refreshed from the display config on the way.
     */
    private List<FunctionViewInfo> filterFunctions(List<FunctionViewInfo> list) {
        if (!JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
            return list;
        }
        if (device != null && device.getChannelCount() > 1) {
            return list;
        }
        if (device != null && device.getDisplay().getDisplayConfig().isDualDisplay()) {
            splitScreenEnabled = true;
        } else {
            splitScreenEnabled = false;
        }
        if (splitScreenEnabled) {
            return list;
        }
        // 127 is kept when the presenter reports PTZ active or the display is in split mode, and
        // the dual display flag is then set. Otherwise 127 is removed from the passed list, which
        // setFunctions relies on because it ignores the return value.
        FunctionViewInfo itemPTZMenu = functionHelper.getItem(127);
        if (functions.contains(itemPTZMenu)) {
            if ((devicePresenter != null && devicePresenter.isPtzActive())
                    || (device != null && device.getDisplay().getDisplayConfig().isSplitMode())) {
                device.getDisplay().getDisplayConfig().setDualDisplayFlag(true);
            } else {
                if (!splitScreenEnabled && list != null) {
                    list.remove(itemPTZMenu);
                }
            }
        }
        return list;
    }

    /**
     * The sheet is built once and reused. Its cancel view only closes it; its action view closes
     * it, runs the recorder's more action, and tells the presenter when one is set.
     */
    private void showMoreMenu() {
        if (moreMenuDialog == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.s7, null, false);
            moreMenuDialog = new X35BottomSheetDialog(context, contentView);
            TextView title = contentView.findViewById(R.id.Rz);
            title.setText(StringResourceIds.Ty);
            contentView.findViewById(R.id.Mz).setOnClickListener(this::onMoreDialogCancel);
            contentView.findViewById(R.id.Qz).setOnClickListener(this::onMoreMenuAction);
        }
        moreMenuDialog.show();
    }

    /**
     * Does nothing when function 145 is not listed or its cell has no child view. Otherwise it
     * shows the on or off image in the same view id used for the alarm icon.
     */
    private void updateLightIcon(boolean show) {
        int pos = functions.indexOf(functionHelper.getItem(145));
        if (pos == -1) {
            return;
        }
        View actionView = MoreRv.getChildAt(pos);
        if (actionView == null) {
            return;
        }
        ImageView alarmLight = actionView.findViewById(R.id.Pf);
        alarmLight.setImageResource(show ? R.mipmap.D8 : R.mipmap.C8);
    }

    /**
     * Main-looper handling of function 124's result. Any result other than 0 flips the item back.
     * On 0, the recorder's alarm option is set to 1 or 0 from the item's state.
     */
    private void handleAlarmOption(int result, FunctionViewInfo info, boolean prompt) {
        if (result != 0 && result != 1) {
            functionHelper.setPressed(info.getKey(), !info.isPressed(), false);
        } else if (result != 0) {
            functionHelper.setPressed(info.getKey(), !info.isPressed(), false);
        } else {
            if (prompt) {
                // In active mode, function 121 is shown with the same state as this item before
                // the tip dialog appears.
                functionHelper.setPressed(121, info.isPressed(), false);
                showAlarmTipDialog();
            }
            liveController.getRecorder().setAlarmOption(info.isPressed() ? 1 : 0);
        }
    }

    private void onMoreDialogCancel(View view) {
        moreMenuDialog.dismiss();
    }

    /**
     * The menu is closed before the action so that it does not stay on screen during the recorder
     * call.
     */
    private void onMoreMenuAction(View view) {
        moreMenuDialog.dismiss();
        liveController.getRecorder().performMoreAction();
        if (devicePresenter != null) {
            devicePresenter.onMoreActionConfirmed();
        }
    }

    /**
     * Built once and reused. The message names the countdown: 30 s on alarm-light devices, else
     * 15 s. Both buttons clear the presenter's alarm setting, and only
     * confirm goes on to start the alarm.
     */
    private void showAlarmCountdownDialog() {
        if (alarmCountdownDialog == null) {
            alarmCountdownDialog = new CommonDialog(context);
            alarmCountdownDialog.show();
            alarmCountdownDialog.setCancelable(false);
            alarmCountdownDialog.titleTv.setText(StringResourceIds.R7);
            alarmCountdownDialog.titleTv.setVisibility(View.VISIBLE);
            alarmCountdownDialog.setTitleMarginTop(19f);
            // The number shown here is text only; the real countdown length is chosen in
            // startAlarmCountdown by the same alarm-light check.
            String message = String.format(context.getString(StringResourceIds.Tt), device.isAlarmLightDevice() ? "30" : "15");
            alarmCountdownDialog.contentTv.setText(message);
            alarmCountdownDialog.confirmTv.setText(context.getString(StringResourceIds.g));
            alarmCountdownDialog.cancelTv.setText(context.getString(StringResourceIds.N));
            alarmCountdownDialog.setContentMargins(17f, 14f, 17f, 14f);
            alarmCountdownDialog.setListener(new CommonDialog.DialogListener() {

                @Override
                public void onCheckedChanged(boolean checked) {

                }

                @Override
                public void confirm(View v) {
                    // The setting is cleared before the alarm starts, so the next click of 142
                    // skips this dialog.
                    functionPresenter.clearAlarmSetting();
                    onAlarmStopConfirmed();
                }

                @Override
                public void cancel(View v) {
                    functionPresenter.clearAlarmSetting();
                }
            });
        } else {
            alarmCountdownDialog.show();
        }
    }

    /**
     * Asks before leaving the dual-camera screen. Confirm turns the closeup view preference off
     * for this device and routes to the common display activity with from=4 and single-top. It
     * then finishes the old activity and closes this dialog; cancel does nothing.
     */
    private void showSwitchActivityDialog(Activity fromActivity) {
        ConfirmDialog dialog = new ConfirmDialog(fromActivity);
        dialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void onCheckedChanged(boolean checked) {

            }

            @Override
            public void confirm(View view) {
                HabitPreferences.setCloseupViewEnable(device.getUID(), false);
                extras.putInt("from", 4);
                IRouter builder = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity");
                builder.with(extras);
                builder.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                builder.go(fromActivity);
                fromActivity.finish();
                dismiss();
            }

            @Override
            public void cancel(View view) {

            }
        });
        dialog.show();
    }

    /**
     * Callback for function 148. A nonzero result flips the item back on the main looper.
     */
    private void onTrackResult(final FunctionViewInfo info, final CameraListener camera,
                               final int result, final int time, final int code) {
        hideLoading();
        if (result != 0) {
            mainHandler.post(() -> toggleFunctionAsync(info));
        }
    }

    @Override
    public boolean onItemClick(View view, final FunctionViewInfo item, int position) {
        switch (item.getKey()) {
            case 121: {
                // Device commands are refused, with a toast, on NVRs and on shared devices lacking
                // share permission 8.
                if (!device.isNVR() && (!device.isFromShare() || device.getShare().hasPermission(8))) {
                    DeviceConfigBuilder builder = deviceApi.getConfig().newConfigBuilder();
                    builder.reset();
                    builder.setTimeoutMs(20000);
                    builder.setCommandCallback((camera, result, time, code) ->
                            onCommandResult(item, camera, result, time, code));
                    pendingRequest = builder;
                    // When turning on, audio and video are enabled only if the privacy and mute
                    // flags are known and false, and the device is asked to confirm. Turning off
                    // skips this.
                    if (!item.isPressed()) {
                        Boolean privacyFlag = deviceApi.getConfig().getPrivacyFlag(false);
                        if (privacyFlag != null && !privacyFlag) {
                            pendingRequest.setAudioEnabled(true);
                        }
                        Boolean muteFlag = deviceApi.getConfig().getMuteFlag();
                        if (muteFlag != null && !muteFlag) {
                            pendingRequest.setVideoEnabled(true);
                        }
                        pendingRequest.setNeedConfirm(true);
                    } else {
                        pendingRequest.setNeedConfirm(false);
                    }
                    pendingRequest.setSilent(true);
                    int result = pendingRequest.commit();
                    if (result == -5008) {
                        // -5008 flips the item straight back and shows no tracker.
                        functionHelper.setPressed(item.getKey(), !item.isPressed(), false);
                        break;
                    }
                    if (result == 0) {
                        showLoading();
                    }
                    break;
                }
                ToastHelper.show(context, StringResourceIds.pz);
                break;
            }
            case 124: {
                if (!device.isNVR() && (!device.isFromShare() || device.getShare().hasPermission(8))) {
                    // 121's pressed state is read before the commit so that activeMode reflects
                    // it.
                    boolean pressed = functionHelper.getItem(121).isPressed();
                    String version = deviceApi.getConfig().getVersion();
                    // Versions are compared part by part as numbers, so "2.0.0" through "2.0.8"
                    // pass and "2.0.9", "2.0.10" and later do not. activeMode also needs
                    // function 121 unpressed, this item unpressed and no lens linkage. When true,
                    // the commit asks for confirmation and the result handler shows the tip
                    // dialog.
                    final boolean activeMode = !pressed
                            && !TextUtils.isEmpty(version)
                            && compareVersion("2.0.0", version) <= 0
                            && compareVersion("2.0.9", version) > 0
                            && !item.isPressed()
                            && !device.isLensSupportLinkageDevice();
                    DeviceConfigBuilder builder = deviceApi.getConfig().newConfigBuilder();
                    builder.reset();
                    builder.setTimeoutMs(20000);
                    builder.setCommandCallback((camera, result, time, code) ->
                            onAlarmCommitResult(item, activeMode, camera, result, time, code));
                    pendingRequest = builder;
                    // Lens-linkage devices get the linkage setting and other devices get the
                    // sub-stream setting; both are set to the opposite of the current pressed
                    // state.
                    if (device.isLensSupportLinkageDevice()) {
                        pendingRequest.setLensLinkage(!item.isPressed());
                    } else {
                        pendingRequest.setSubStream(!item.isPressed());
                    }
                    if (activeMode) {
                        Boolean privacyFlag = deviceApi.getConfig().getPrivacyFlag(false);
                        if (privacyFlag != null && !privacyFlag) {
                            pendingRequest.setAudioEnabled(true);
                        }
                        Boolean muteFlag = deviceApi.getConfig().getMuteFlag();
                        if (muteFlag != null && !muteFlag) {
                            pendingRequest.setVideoEnabled(true);
                        }
                        pendingRequest.setNeedConfirm(true);
                    }
                    pendingRequest.setSilent(true);
                    int result = pendingRequest.commit();
                    if (result == -5008) {
                        functionHelper.setPressed(item.getKey(), !item.isPressed(), false);
                        break;
                    }
                    if (result == 0) {
                        showLoading();
                    }
                    break;
                }
                ToastHelper.show(context, StringResourceIds.pz);
                return true;
            }
            case 127:
                // Shared devices need permission 8. The refusal returns false, unlike the
                // device-command cases.
                if (device.isFromShare() && !device.getShare().hasPermission(8)) {
                    ToastHelper.show(context, StringResourceIds.pz);
                    return false;
                }
                // When unpressed, the click starts talk and sets function state 1. When pressed,
                // it stops talk and sets 0.
                if (!item.isPressed()) {
                    dialogActions.startTalk();
                    liveController.getRecorder().setFunctionState(1);
                    break;
                }
                dialogActions.stopTalk();
                liveController.getRecorder().setFunctionState(0);
                break;
            case 130:
                // When the gate refuses, the dialog only closes.
                if (!dialogActions.isAllowed(context.getString(StringResourceIds.lC))) {
                    dismiss();
                    return true;
                }
                // A running alarm is stopped on the device and locally, which broadcasts its end,
                // before talk is closed and the light state is reset.
                if (alarmActive) {
                    functionPresenter.stopAlarm();
                    stopAlarm();
                }
                dialogActions.closeTalk();
                liveController.getRecorder().resetLightState();
                dismiss();
                break;
            case 133:
                if (device.isFromShare() && !device.getShare().hasPermission(8)) {
                    ToastHelper.show(context, StringResourceIds.pz);
                    return false;
                }
                showMoreMenu();
                break;
            case 136: {
                if (device.isFromShare() && !device.getShare().hasPermission(8)) {
                    ToastHelper.show(context, StringResourceIds.pz);
                    return true;
                }
                // The recorder's light setting is cleared even when no payload is found and
                // nothing is sent.
                liveController.getRecorder().clearLightSetting();
                String lightCode = device.getLightHelper().getLightText(channelIndex, lightMode);
                if (!TextUtils.isEmpty(lightCode)) {
                    DeviceConfigBuilder lightBuilder = deviceApi.getConfig().newConfigBuilder();
                    lightBuilder.reset();
                    lightBuilder.setTimeoutMs(20000);
                    lightBuilder.setCommandCallback((camera, result, time, code) ->
                            onLightOptionResult(item, camera, result, time, code));
                    pendingRequest = lightBuilder;
                    lightBuilder.setJsonPayload(lightCode);
                    pendingRequest.setSilent(true);
                    // Multi-channel devices address the command to channelIndex, and NVRs also
                    // switch the builder to NVR mode.
                    if (device.getChannelCount() > 1) {
                        pendingRequest.setChannel(channelIndex);
                        if (device.isNVR()) {
                            pendingRequest.setNvrMode();
                        }
                    }
                    int lightResult = pendingRequest.commit();
                    // For this item, -5008 reloads the icon from the config instead of flipping a
                    // pressed state.
                    if (lightResult == -5008) {
                        applyLightSetting(item);
                        break;
                    }
                    if (lightResult == 0) {
                        showLoading();
                    }
                }
                break;
            }
            case 142:
                // During a call, the click only ends the call.
                if (callStatus != -1) {
                    dialogActions.endCall();
                    break;
                }
                // A running alarm is stopped on the device and locally. On alarm-light devices the
                // light is stopped locally too, which broadcasts its end.
                if (alarmActive) {
                    functionPresenter.stopAlarm();
                    stopAlarm();
                    if (device.isAlarmLightDevice()) {
                        stopAlarmLight();
                    }
                    break;
                }
                // With the alarm setting enabled, the dialog asks first; otherwise the alarm
                // starts at once.
                if (functionPresenter.isAlarmEnabled()) {
                    showAlarmCountdownDialog();
                    break;
                }
                onAlarmStopConfirmed();
                break;
            case 145:
                // Unlike 142, the call is ended and the click still goes on to toggle the light.
                if (callStatus != -1) {
                    dialogActions.endCall();
                }
                if (alarmLightActive) {
                    functionPresenter.turnOffAlarmLight();
                    stopAlarmLight();
                    break;
                }
                startAlarmLight();
                break;
            case 148: {
                // Tracking is set on the selected channel. Turning on enables tracking and its
                // alarm with a duration of 30. Turning off disables tracking, its alarm and its
                // return.
                pendingRequest = deviceApi.getConfig().newConfigBuilder();
                DeviceConfigBuilder builder = pendingRequest;
                builder.reset();
                builder.discard();
                if (device.getChannelCount() > 1) {
                    pendingRequest.setChannel(channelIndex);
                }
                builder.setSilent(true);
                builder.setTimeoutMs(20000);
                builder.setCommandCallback((camera, result, time, code) ->
                        onTrackResult(item, camera, result, time, code));
                if (!item.isPressed()) {
                    pendingRequest.setTrackEnabled(true);
                    pendingRequest.setTrackAlarm(true);
                    pendingRequest.setTrackDuration(30);
                } else {
                    pendingRequest.setTrackEnabled(false);
                    pendingRequest.setTrackAlarm(false);
                    pendingRequest.setTrackReturn(false);
                }
                int trackResult = pendingRequest.commit();
                if (trackResult == -5008) {
                    functionHelper.setPressed(item.getKey(), !item.isPressed(), false);
                    break;
                }
                if (trackResult == 0) {
                    showLoading();
                }
                break;
            }
            case 165: {
                // Sends the opposite of the current pressed state to the selected channel;
                // onToggleResult undoes it on failure.
                pendingRequest = deviceApi.getConfig().newConfigBuilder();
                DeviceConfigBuilder builder = pendingRequest;
                builder.reset();
                builder.discard();
                if (device.getChannelCount() > 1) {
                    pendingRequest.setChannel(channelIndex);
                }
                builder.setPressedState(!item.isPressed(), false);
                builder.setSilent(true);
                builder.setTimeoutMs(20000);
                builder.setCommandCallback((camera, result, time, code) ->
                        onToggleResult(item, camera, result, time, code));
                int toggleResult = builder.commit();
                if (toggleResult == -5008) {
                    functionHelper.setPressed(item.getKey(), !item.isPressed(), false);
                    break;
                }
                if (toggleResult == 0) {
                    showLoading();
                }
                break;
            }
            case 169: {
                // The top activity on the app stack decides the direction. Any other activity
                // leaves the click with no effect.
                Activity activity = AppActivityStack.getInstance().getTopActivity();
                if (activity instanceof X35DualCameraDeviceDisplayActivity) {
                    showSwitchActivityDialog(activity);
                    // Returns false because switching waits for the confirm dialog.
                    return false;
                }

                if (activity instanceof X35CommonDisplayActivity) {
                    // Going to the dual-camera screen enables the closeup preference and reuses
                    // the extras with from=4. The old activity is finished and this dialog closed.
                    HabitPreferences.setCloseupViewEnable(device.getUID(), true);
                    extras.putInt("from", 4);
                    IRouter builder1 = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity");
                    builder1.with(extras);
                    builder1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    builder1.go(activity);
                    activity.finish();
                    dismiss();
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Runs whatever the result is. The icon is then reloaded from the config, so it follows the
     * device's reported mode.
     */
    private void onLightOptionResult(final FunctionViewInfo info, final CameraListener camera,
                                     final int result, final int time, final int code) {
        mainHandler.post(() -> applyLightInfo(info));
    }

    private void applyLightInfo(FunctionViewInfo info) {
        hideLoading();
        applyLightSetting(info);
    }

    /**
     * Dismisses and drops the tracker; a second call finds it null and does nothing.
     */
    @Override
    public void hideLoading() {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
    }

    @Override
    public GLSurfaceViewOrg getGlView() {
        return liveController.getSurfaceView();
    }

    @Override
    public void showSettings() {
        // SettingsView callback that starts the light countdown as originator with the default 30
        // s, so the timer's end turns the light off and broadcasts it.
        startAlarmLightCountdown(true, 0);
    }

    @Override
    public void showList(List<DeviceItem> list, String selectS) {

    }

    @Override
    public void clear() {

    }

    public void unregisterReceivers() {
        BundleEventBus.unregister(this);
        if (optionReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(optionReceiver);
            optionReceiver = null;
        }
    }

    @Override
    public void setMuted(boolean recording) {

    }

    @Override
    public String getEventTag() {
        return "Live";
    }

    /**
     * Always returns null. call_status, alarm_action and alarm_light_action are each handled when
     * present in the bundle.
     */
    @Override
    public Object onEvent(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // Events are ignored unless function 142 is listed or the device is an alarm-light device.
        if (functions.contains(functionHelper.getItem(142))
                || device.isAlarmLightDevice()) {
            if (bundle.containsKey("call_status")) {
                int state = bundle.getInt("call_status");
                if (callStatus != state) {
                    callStatus = state;
                }
            }
            if (bundle.containsKey("alarm_action")) {
                // Alarm events are skipped for alarm-light devices when the global
                // isHomeGuardLinkStyle check holds.
                if (JAODMManager.mJAODMManager.getJaMe().isHomeGuardLinkStyle() && device.isAlarmLightDevice()) {
                    return null;
                }
                if (bundle.getBoolean("alarm_action")) {
                    // Starts a local countdown without sending anything back. Alarm-light devices
                    // take alarm_duration seconds from the bundle, where 0 or a missing key means
                    // 30 s; other devices use 15 s.
                    startAlarmCountdown(false, device.isAlarmLightDevice() ? bundle.getInt("alarm_duration") : 0);
                } else if (alarmActive) {
                    alarmActive = false;
                    if (alarmTimer != null) {
                        alarmTimer.cancel();
                    }
                    updateAlarmIcon(false);
                } else {
                    // Returning here also skips any alarm_light_action in the same bundle.
                    return null;
                }
            }
            if (bundle.containsKey("alarm_light_action")) {
                if (JAODMManager.mJAODMManager.getJaMe().isHomeGuardLinkStyle() && device.isAlarmLightDevice()) {
                    return null;
                }
                if (bundle.getBoolean("alarm_light_action")) {
                    // The light is marked on with no local timer, so it clears only on a later
                    // false event or on stopAlarmLight.
                    startAlarmLightCountdown(false, 0);
                } else if (alarmLightActive) {
                    if (alarmLightTimer != null) {
                        alarmLightTimer.cancel();
                    }
                    alarmLightActive = false;
                    updateLightIcon(false);
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public void setState(boolean visible, boolean success) {
        // The progress dialog is created once and reused on each visible call.
        if (visible) {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(context);
            }
            progressDialog.show();
        } else {
            if (mainHandler == null) {
                return;
            }
            // Hiding waits 500 ms when the network is up and runs at once otherwise. It is skipped
            // if initViews has not created the handler yet.
            mainHandler.postDelayed(() -> dismissProgress(success), ConnectivityUtils.isNetworkAvailable(context) ? 500L : 0L);
        }
    }

    /**
     * Acts only while the progress dialog is showing. The success toast needs both a network
     * connection and a true result; anything else shows the other toast.
     */
    private void dismissProgress(boolean result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            if (ConnectivityUtils.isNetworkAvailable(context) && result) {
                IconToast.showIconToast(context, R.mipmap.Jb, StringResourceIds.bp);
            } else {
                ToastHelper.show(context, StringResourceIds.w);
            }
        }
    }

    private LoadingDialog progressDialog;

    /**
     * Does nothing until 142's cell views are known. A running alarm shows the active image with
     * the count, and the count is hidden otherwise.
     */
    private void updateAlarmIcon(boolean active) {
        if (alarmIcon == null || alarmCountText == null) {
            return;
        }
        alarmIcon.setImageResource(active ? R.mipmap.H8 : R.mipmap.G8);
        alarmCountText.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    /**
     * Registers for bus events and for DEVICE_OPTION_CHANGED local broadcasts; unregisterReceivers
     * undoes both.
     */
    private void registerOptionReceiver() {
        BundleEventBus.register(this);
        IntentFilter filter = new IntentFilter("DEVICE_OPTION_CHANGED");
        optionReceiver = new DeviceOptionReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(optionReceiver, filter);
    }

    public void scheduleReceiverRegistration() {
        // Posted to MoreRv, so registration runs on the view's thread after its queued work.
        MoreRv.post(() -> registerOptionReceiver());
    }

    public void onPageChanged(int pageIndex) {

    }

    /**
     * Does nothing when the channel is unchanged, and -1 counts as unset. For channel type 1,
     * function 136's icon is refreshed for the new channel when it is listed.
     */
    public void setChannelIndex(int channelIndex) {
        if (channelIndex == this.channelIndex) {
            return;
        }
        this.channelIndex = channelIndex;
        functionPresenter.setChannel(channelIndex);
        if (deviceApi.getChannelType() == 1) {
            final FunctionViewInfo item = functionHelper.getItem(136);
            if (functions.contains(item)) {
                applyLightSetting(item);
            }
        }
    }

    public void setPlaybackView(PlaybackView control) {
        this.liveController = control;
    }

    @OnClick(7246)
    public final void onSetUpClicked() {
        // Leaving for settings first passes the isAllowed gate; a refusal just closes the dialog.
        if (!dialogActions.isAllowed(context.getString(StringResourceIds.lC))) {
            dismiss();
            return;
        }
        if (device.isFromShare() && !device.getShare().hasPermission(8)) {
            ToastHelper.show(context, StringResourceIds.pz);
            return;
        }
        // Alarm-light devices keep the alarm running when leaving for settings; other devices stop
        // it first.
        if (alarmActive && !device.isAlarmLightDevice()) {
            functionPresenter.stopAlarm();
            stopAlarm();
        }
        dialogActions.openSettings();
        dismiss();
    }

    @OnClick(7247)
    public final void onShareClicked() {
        if (!dialogActions.isAllowed(context.getString(StringResourceIds.lC))) {
            dismiss();
            return;
        }
        // isIPDDNSDev devices show a toast and stay in the dialog.
        if (device != null && device.isIPDDNSDev()) {
            ToastHelper.show(context, StringResourceIds.sC);
            return;
        }
        if (alarmActive && !device.isAlarmLightDevice()) {
            functionPresenter.stopAlarm();
            stopAlarm();
        }
        dialogActions.openShare(false);
        dismiss();
    }

    // 连续点击标题 6 次开启双画面
    @OnClick(7248)
    void onTitleClicked() {
        // Six clicks within 2400 ms of the run's first click trigger the switch. For example,
        // clicks at 0, 300, 600, 900, 1200 and 1500 ms reach 6. A click 2500 ms after the first
        // starts a new run at 1.
        long now = System.currentTimeMillis();
        if (now - lastTitleClickTime > TITLE_INTERVAL_DURATION) {
            lastTitleClickTime = now;
            titleClickCount = 1;
        } else {
            titleClickCount += 1;
            if (titleClickCount >= 6) {
                lastTitleClickTime = 0L;
                // The list is refiltered, sorted and rebound through setFunctions, so a 127 added
                // by setDualDisplay is placed by its position.
                setDualDisplay(true);
                setFunctions(functions);
            }
        }
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public DisplayFunctionRecyclerAdapter getFunctionAdapter() {
        return functionAdapter;
    }

    /**
     * filterFunctions may remove 127 from the passed list before it replaces functions. The list
     * is then sorted ascending by position and pushed to the adapter when one exists.
     */
    public void setFunctions(List<FunctionViewInfo> list) {
        filterFunctions(list);
        functions = list;
        if (list != null && !list.isEmpty()) {
            Collections.sort(functions, (o1, o2) -> o1.getPosition() > o2.getPosition() ? 1 : -1);
        }
        if (functionAdapter != null) {
            functionAdapter.setData(functions);
            functionAdapter.notifyDataSetChanged();
        }
        // The rebind can redraw the cells, so the active alarm and light images are set again
        // after 200 ms.
        if (alarmActive) {
            if (alarmIcon != null) {
                alarmIcon.postDelayed(() -> resetAlarmIcon(), 200L);
            }
        }
        if (alarmLightActive) {
            mainHandler.postDelayed(() -> setLightIconOn(), 200L);
        }
    }

    @Override
    public void show() {
        // Each show reattaches the presenter. If 127 or 133 is listed, 127's pressed state is
        // synced with whether PTZ is active.
        super.show();
        if (devicePresenter != null) {
            if (context != null) {
                devicePresenter.attachView(this, context);
            }
            if (functions != null && functionHelper != null
                    && (functions.contains(functionHelper.getItem(133))
                    || functions.contains(functionHelper.getItem(127)))) {
                syncHighlightFunction(devicePresenter.isPtzActive());
            }
        }
    }

    public void initViews() {
        // The grid is set up before the handler is created, and the presenter gets the device
        // here.
        setupMoreRecycler();
        mainHandler = new Handler(Looper.getMainLooper());
        functionPresenter.setDevice(device);
        // Settings is hidden for shared devices without permission 8, and share is hidden for
        // every shared or temporary device.
        moreSetUpIv.setVisibility(device.isFromShare() && !device.getShare().hasPermission(8) ? View.GONE : View.VISIBLE);
        moreShareIv.setVisibility(device.isFromShare() || device.isTemporaryDev() ? View.GONE : View.VISIBLE);
    }

    /**
     * Attaching the presenter syncs 127's state and reruns setFunctions, because filterFunctions
     * depends on the presenter's PTZ state.
     */
    public void setDevicePresenter(PtzPresenter devicePresenter) {
        this.devicePresenter = devicePresenter;
        if (devicePresenter != null) {
            devicePresenter.attachView(this, context);
            syncHighlightFunction(this.devicePresenter.isPtzActive());
            setFunctions(functions);
        }
    }

    @Override
    public void setLevel(int channel, boolean status) {

    }

    @Override
    public void startPlay() {

    }

    @Override
    public void stopPlay() {

    }

    @Override
    public void setStatus(boolean success, String message) {

    }

    @Override
    public void setVolume(int stream) {

    }

    /**
     * Does nothing when no alarm runs. Otherwise it cancels the timer, clears the flag and icon,
     * and broadcasts alarm_action false. It does not call the presenter, so the click paths call
     * functionPresenter.stopAlarm first.
     */
    public void stopAlarm() {
        if (!alarmActive) {
            return;
        }
        if (alarmTimer != null) {
            alarmTimer.cancel();
        }
        alarmActive = false;
        updateAlarmIcon(false);
        notifyAlarmAction();
    }

    @Override
    public void hideSettings() {
        // SettingsView callback that starts the alarm countdown as originator, so its end stops
        // the alarm through the presenter and broadcasts it.
        startAlarmCountdown(true, 0);
    }

    /**
     * No-op when the light is off. Otherwise the timer is cancelled.
     */
    public void stopAlarmLight() {
        // Also clears the flag and icon and broadcasts alarm_light_action false; the device light
        // is not switched off here.
        if (!alarmLightActive) {
            return;
        }
        if (alarmLightTimer != null) {
            alarmLightTimer.cancel();
        }
        alarmLightActive = false;
        updateLightIcon(false);
        notifyAlarmLightAction();
    }

    @Override
    public void setEnabled(boolean isPlaying) {
        // Syncs function 127's pressed state with the given flag.
        syncHighlightFunction(isPlaying);
    }

    public void onLoadingStart() {

    }

    public void onLoadingEnd() {

    }

    @Override
    public boolean onItemTouch(View view, FunctionViewInfo item, int position, MotionEvent event) {
        return false;
    }


    /**
     * Refreshes function 136's icon when a DEVICE_OPTION_CHANGED broadcast names this device's uid
     * with OPTION_TYPE 9. A missing type reads as 1 and is ignored, as is the type 11 sent by
     * toggleOptionAndBroadcast.
     */
    private class DeviceOptionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("DEVICE_OPTION_CHANGED".equals(intent.getAction())) {
                String uid = intent.getStringExtra("uid_key");
                int optionType = intent.getIntExtra("OPTION_TYPE", 1);
                if (!TextUtils.isEmpty(uid) && device != null && uid.equals(device.getUID()) && optionType == 9) {
                    FunctionViewInfo item = functionHelper.getItem(136);
                    applyLightSetting(item);
                }
            }
        }
    }
}
