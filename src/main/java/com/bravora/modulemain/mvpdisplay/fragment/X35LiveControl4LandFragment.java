/*
 * Landscape live-view control layer that sits over a playing device stream. It drives a horizontal
 * function bar, a talk button with a wave animation, a PTZ direction sensor, a digital-zoom ruler,
 * and several lazily built dialogs and popups. Presenter callbacks (PlayerView, ModeView) and bus
 * bundles both feed the same shared state: callStatus, alarmActive, functionList and
 * ruleViewEnabled. setArguments initialises both presenters before any view exists. onCreateView
 * reads saved flags, and initData then builds the bar and registers the three bus listeners.
 * onDestroyView unregisters them, releases the PTZ presenter and drops every dialog so the next
 * view rebuilds them.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.app.hubert.guide.core.Controller;
import com.app.jagles.util.StorageUtils;
import com.dalvafen.bussiness.event.BundleEventBus;
import com.dalvafen.bussiness.player.PlayStateHelper;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.dialog.WaitingDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.prefs.HabitPreferences;
import com.bravora.commonutils.utils.DisplayUtils;
import com.bravora.commonutils.utils.PermissionHelper;
import com.bravora.commonutils.utils.PermissionGroups;
import com.bravora.commonutils.utils.ThemeUtils;
import com.bravora.commonutils.utils.TimeUtils;
import com.bravora.commonutils.utils.VibrateHelper;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.ToastHelper;
import com.bravora.commonutils.weight.SnackBarHelper;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.dalvafen.device.dialog.PromptDialog;
import com.bravora.modulemain.helper.function.ViewAnimationHelper;
import com.bravora.modulemain.alarm.PlaybackActions;
import com.bravora.modulemain.alarm.ModeView;
import com.bravora.modulemain.alarm.PlayerContract;
import com.bravora.modulemain.alarm.TalkView;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePreviewPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.LensPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PtzPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.utils.TalkWaveAnimation;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulesrc.StringResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own bus listener under the tag "Live" and as the PTZ sensor's listener. Two further
 * anonymous bus listeners, ptzListener and floatListener, are held as fields so they can be
 * registered in initData and unregistered in onDestroyView.
 */
public class X35LiveControl4LandFragment extends X35DisplayFragment implements PlayerContract.PlayerView, ModeView,
        DisplayFunctionRecyclerAdapter.OnItemClickListener, BundleEventBus.EventListener, X35JARemoteSensor.SensorListener {

    /**
     * Handed to the talk-wave animation listener through getLogTag.
     */
    private final static String TAG = X35LiveControl4LandFragment.class.getSimpleName();

    @BindView(R2.id.display_tr_back_fl)
    FrameLayout mTitleBackFl;
    @BindView(R2.id.fl_bg)
    View mBottomBg;
    @BindView(R2.id.iv_play_back)
    ImageView mPlayBackIv;
    @BindView(R2.id.display_talk_iv)
    ImageView mTalkIv;
    @BindView(R2.id.display_talk_wave_iv)
    ImageView mTalkWaveIv;
    @BindView(R2.id.display_talk_hand_up_iv)
    ImageView mTalkHandUpIv;
    @BindView(R2.id.display_function_control_rv)
    JARecyclerView mDisplayFunctionControlTopRv;

    @BindView(R2.id.display_ptz_control_sensor)
    X35JARemoteSensor mDisplayPTZControlSensor;

    @BindView(R2.id.fl_num_head)
    RuleView ruleView;
    @BindView(R2.id.fl_rule_view)
    ConstraintLayout mRuleViewLayout;
    @BindView(R2.id.display_rule_tv)
    TextView mRuleViewText;

    /**
     * Items currently shown in the function bar, in display order; it is the adapter's data list.
     * Every add or insert path first checks contains, so an item key appears at most once. The
     * list is cleared in onDestroyView.
     */
    private final List<FunctionViewInfo> functionList = new ArrayList<>();
    private DisplayFunctionRecyclerAdapter functionAdapter;
    private CommonDialog timeoutDialog;
    private PromptDialog promptDialog;

    private WaitingDialog waitingDialog;
    private LoadingDialog tipsDialog;

    private MultiItemWrapperWindow modePopup;
    private Controller guideController;

    private Animation talkAnimation;
    private TalkWaveAnimation animationListener;

    private ViewAnimationHelper ptzSensorHelper;
    /**
     * Set to true by onPtzSupported and to false by onPtzUnsupported. setOverlayVisible and
     * initData read it to decide whether the PTZ sensor helper is shown or started.
     */
    private boolean ptzEnabled;

    private ViewAnimationHelper talkHelper;

    /**
     * These four support flags are written to the saved state in onSaveInstanceState and read back
     * in onCreateView.
     */
    private boolean supportPanorama;
    private boolean supportDefinition;//支持高清、标清
    private boolean supportPtz;
    private boolean supportPlayback;
    /**
     * True only after a restore from saved state. It causes a single seekTo(2), either in initData
     * or in onChannelSelected when wasVisible is set, and is then cleared.
     */
    private boolean restoreFromState;
    private boolean wasVisible;
    /**
     * Set from outside through setPendingRestore before initData runs. When true, initData starts
     * the preview and passes first=true to onVisibilityChanged, then clears the flag.
     */
    private boolean pendingRestore;

    private MultiItemWrapperWindow channelPopup;

    /**
     * Last display mode accepted by setDisplayMode. It is re-applied the first time the fragment
     * becomes visible.
     */
    private int selectedChannel;
    /**
     * Channel indices that failed with code -30 on a multi-channel device. The list only grows,
     * with duplicates skipped, and is cleared in onDestroyView.
     */
    private final ArrayList<Integer> selectedIndices = new ArrayList<>();
    private ViewAnimationHelper ruleViewHelper;
    private boolean ruleViewEnabled;
    private PlayStateHelper playStateHelper;
    private PtzPresenter ptzPresenter;
    /**
     * Both presenters are created with the fragment rather than the view, so setArguments can
     * initialise them before onCreateView.
     */
    private final PlayerContract.PlayerPresenter playPresenter = new DevicePreviewPresenter();
    private final LensPresenter livePresenter = new LensPresenter();

    private boolean talkWaveVisible = true;
    private int callStatus = -1;//-1 未通话，0 呼叫中，1 按住说话，2 双向通话
    /**
     * Mirrors whether the alarm sound is on. startAlarmTimer, stopAlarmTimer, the timer's onFinish
     * and the "alarm_action" bus key all change it.
     */
    private boolean alarmActive = false;
    /**
     * Built on the first startAlarmTimer call and reused after that, so its duration is fixed at
     * creation.
     */
    private CountDownTimer alarmTimer;

    /**
     * Set when a hide request arrives while the zoom ruler is being touched. onValueSelected then
     * performs the deferred hide and clears the flag.
     */
    private boolean pendingRuleHide;
    /**
     * Ensures message 1912 is sent only once per instance, from onPlaySuccess.
     */
    private boolean replayPosted;
    /**
     * Start of the current zoom throttle window in wall-clock milliseconds. 0 means no window is
     * open.
     */
    private long lastZoomTime = 0;
    /**
     * Uptime of the last accepted push-to-talk press, used for a 500 ms debounce in onTouch.
     */
    private long lastTouchTime;

    @Override
    public boolean supportsDoubleTap() {
        return false;
    }

    /**
     * Its onEvent ignores incoming bundles. sendEnableState passes this listener to
     * BundleEventBus.send together with the bar's enabled state.
     */
    private final BundleEventBus.EventListener ptzListener = new BundleEventBus.EventListener() {
        @Override
        public String getEventTag() {
            return "PTZ_CHANGE";
        }

        @Override
        public Object onEvent(Bundle arguments) {
            return null;
        }
    };

    /**
     * Handles bundles with the tag "float". The main if/else chain is keyed by bundle keys, so
     * only the first matching key is acted on. The trial-timeout key is checked separately
     * afterwards and can fire alongside any branch.
     */
    private final BundleEventBus.EventListener floatListener = new BundleEventBus.EventListener() {
        @Override
        public String getEventTag() {
            return "float";
        }

        @Override
        public Object onEvent(Bundle arguments) {
            // Bundles are dropped while this page is not the one the user sees.
            if (!getUserVisibleHint()) {
                return null;
            }

            if (arguments.containsKey("float_display_visibility")) {
                boolean isVisible = arguments.getBoolean("float_display_visibility");
                setOverlayVisible(isVisible);
            } else if (arguments.containsKey("play_prompt_conn")) {
                if (arguments.getBoolean("play_prompt_conn")) {
                    if (hasDevice()) {
                        playStateHelper.setChannel(getChannel());
                        livePresenter.reconnect(false);
                    }

                    // A null message with icon 0 is how the play prompt is cleared; other methods
                    // reuse this pair the same way.
                    showPlayPrompt(null, 0);
                }
            } else if (arguments.containsKey("play_action")) {
                if (arguments.getBoolean("play_action")) {
                    IOTOnTrialTipsTool.getInstance().putBoolean("preview_with_playback", false);
                    livePresenter.replay();
                }
            } else if (arguments.containsKey("bundle_replay_action") || arguments.containsKey("iot_on_trail_count_play")) {
                // Bundle.getBoolean returns false for a missing key, so either key being present
                // and true triggers the replay.
                boolean isReplay = arguments.getBoolean("bundle_replay_action");
                boolean isOnTrailCountPlay = arguments.getBoolean("iot_on_trail_count_play");
                if (isReplay || isOnTrailCountPlay) {
                    IOTOnTrialTipsTool.getInstance().putBoolean("preview_with_playback", false);
                    // Play is stopped before replay so the stream restarts instead of continuing.
                    // The error text is cleared afterwards.
                    livePresenter.stopPlay();
                    livePresenter.replay();

                    showPlayErrorText(null);
                }
            } else if (arguments.containsKey("enable_action")) {
                boolean enable = arguments.getBoolean("enable_action");
                // Disabling the bar also ends any active call and resets item 90. Enabling only
                // changes the bar's enabled state.
                functionItems.setEnabled(enable);
                if (!enable) {
                    if (callStatus != -1) {
                        livePresenter.hangUp();
                    }

                    functionItems.resetItem(functionItems.getItem(90));
                }
            }

            // The error text depends on the remaining trial count. With 0 or fewer it is the LJ
            // string. With 3, for example, it is "iot_on_trail_count_timeout" followed by ZM
            // formatted with "3".
            if (arguments.containsKey("iot_on_trail_count_timeout")) {
                livePresenter.stopPlay();
                int trialCount = playPresenter.getTrialRemaining();
                Bundle data = new Bundle();
                if (trialCount <= 0) {
                    data.putString("play_error", getResString(StringResourceIds.LJ));
                } else {
                    String errorText = "iot_on_trail_count_timeout" +
                            getString(StringResourceIds.ZM, trialCount + "");
                    data.putString("play_error", errorText);
                }
                BundleEventBus.send(floatListener, data);
                // The UI cleanup is posted, so it runs after the current bus dispatch returns. It
                // hangs up, clears mute, stops any alarm, and disables the bar with item 90 reset.
                IOTOnTrialTipsTool.getInstance().putBoolean("preview_with_playback", true);
                if (uiHandler != null) {
                    uiHandler.post(() -> {
                        if (callStatus != -1) {
                            livePresenter.hangUp();
                        }

                        livePresenter.setMuted(false);
                        if (alarmActive) {
                            livePresenter.stopAlarm();
                            stopAlarmTimer();
                        }

                        functionItems.setEnabled(false);
                        functionItems.resetItem(functionItems.getItem(90));
                    });
                }
            }

            return null;
        }
    };

    /**
     * Main-thread handler. Message 119 carries a Float zoom value and is throttled. Message 1912
     * tells the play presenter that the connection is up.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 119:
                    // The first 119 message opens a window. A value is applied only once more than
                    // 1000 ms have passed since the window opened. Otherwise the pending 119 is
                    // replaced and re-sent after 1000 - 100 - interval ms. For example, at
                    // interval 0 it waits 900 ms. Between 900 and 1000 ms the delay is zero or
                    // negative, which Handler runs at once, so it is rechecked until the window
                    // passes. Only the latest value survives, because earlier 119 messages are
                    // removed.
                    if (lastZoomTime == 0) {
                        lastZoomTime = System.currentTimeMillis();
                    }

                    long interval = System.currentTimeMillis() - lastZoomTime;
                    // 限制数字变焦的发送频率
                    if (interval > 1000) {
                        lastZoomTime = 0;
                        try {
                            // msg.obj must be a Float from onValueSelected. If the cast fails, the
                            // exception is caught and that value is dropped.
                            float value = (float) msg.obj;
                            playPresenter.setZoomScale(value);
                            Bundle args = new Bundle();
                            args.putFloat("digital_zoom", value);
                            // The same "digital_zoom" key is what onEvent reads to move the ruler
                            // and update its label.
                            BundleEventBus.send(X35LiveControl4LandFragment.this, args);
                        } catch (Exception e) {
                        }
                    } else {
                        uiHandler.removeMessages(119);
                        Message ms = uiHandler.obtainMessage(119, msg.obj);
                        uiHandler.sendMessageDelayed(ms, 1000 - 100 - interval);
                    }
                    break;
                case 1912:
                    playPresenter.onConnected();
                    break;
            }
        }
    };

    /**
     * Built once and reused. The dialog is shown before its text, image and listener are set, so
     * the isShowing check that follows finds it already visible. Confirming asks the play
     * presenter to open the cloud service.
     */
    private void showPermissionDialog() {
        if (promptDialog == null) {
            promptDialog = new PromptDialog(getContext());
            promptDialog.setCanceledOnTouchOutside(false);
            promptDialog.setCloseVisible(true);
            promptDialog.show();
            promptDialog.contentTv.setText(getString(StringResourceIds.MN));
            promptDialog.setImage(R.mipmap.U);
            promptDialog.setDialogListener(view -> onPermissionConfirm(view));
        }
        if (!promptDialog.isShowing()) {
            promptDialog.show();
        }
    }

    /**
     * Switches the talk button to its calling image and animation. The talk helper is disabled
     * while the call is being set up; onCallStateChanged re-enables it.
     */
    private void showTalkStarted() {
        mTalkIv.setImageResource(R.mipmap.B1);
        mTalkIv.startAnimation(talkAnimation);
        talkHelper.setEnabled(false);
    }
    /**
     * Popup built on first use with code 112. A panoramic layout uses the landscape style;
     * otherwise it uses a fixed 60 dp item width, centred 13 dp text and the compact style. The
     * options come from getQualityOptions once, at creation.
     */
    private void showModeMenu(View view) {
        if (modePopup == null) {
            modePopup = new MultiItemWrapperWindow(getContext(), 112);
            if (playPresenter.isPanoramicLayout()) {
                modePopup.setLandscapeStyle();
            } else {
                modePopup.setItemWidth((int) DisplayUtils.dp2px(getContext(), 60f));
                modePopup.setCenter();
                modePopup.setTextSize((int) DisplayUtils.dp2px(getContext(), 13f));
                modePopup.setCompact();
            }
            modePopup.setShowDivider(false);
            modePopup.setSelectedTextColor(getResources().getColor(R.color.B));
            modePopup.setDividerColor(Color.parseColor("#4a576a"));
            modePopup.setItemBackgroundColor(getResources().getColor(R.color.f1));
            modePopup.setWindowBackground(getResources().getDrawable(R.drawable.v));
            modePopup.setData(playPresenter.getQualityOptions());
            modePopup.setOnItemSelectedListener(new MultiItemWrapperWindow.OnItemSelectedListener() {
                @Override
                public boolean onItemSelected(int position, MultiItemData data, int value) {
                    // Value 3 opens the permission dialog instead of switching the audio channel.
                    // Every path returns false.
                    if (data.getValue() == 3) {
                        showPermissionDialog();
                        return false;
                    }

                    // Computed before switchAudioChannel; checking afterwards would always find
                    // the values equal. The play record is reset only on a real change.
                    boolean modeChanged = livePresenter.getAudioChannel() != data.getValue();
                    livePresenter.switchAudioChannel(data.getValue());
                    updateTalkIcon(data.getValue());
                    if (playPresenter.supportTvChannel()) {
                        modePopup.setSelectedTextColor(getResources().getColor(
                                data.getValue() == 0 ? R.color.T0 : R.color.B));
                    }

                    if (modeChanged) {
                        getPlayRecorder().resetPlayRecord();
                    }

                    return false;
                }
            });
        }
        // Colour and selection are refreshed on every show, because onAudioChannelChanged can
        // change the channel while the popup is closed.
        if (playPresenter.supportTvChannel()) {
            modePopup.setSelectedTextColor(getResources().getColor(
                    livePresenter.getAudioChannel() == 0 ? R.color.T0 : R.color.B));
        }
        modePopup.setSelected(livePresenter.getAudioChannel());
        // The popup opens 10 dp below two view heights, or three in the panoramic layout. For
        // example, a 40 px anchor in the panoramic layout gives 120 px plus the gap.
        int gap = (int) DisplayUtils.dp2px(getContext(), 10);
        modePopup.showAt(view, 0, view.getHeight() * (
                playPresenter.isPanoramicLayout() ? 3 : 2) + gap);
    }

    /**
     * Stops any ruler scroll, then sends "ruleview_force_stop" set to false through floatListener.
     * It runs when zoom is hidden, when playback is opened and when the screen turns portrait.
     */
    private void resetRuleView() {
        if (ruleView != null) {
            ruleView.stopScroll();
        }

        // 通知悬浮窗变焦停止
        Bundle data = new Bundle();
        data.putBoolean("ruleview_force_stop", false);
        BundleEventBus.send(floatListener, data);
    }

    /**
     * A null message clears the error. When reconnect is supported and the message equals the oz
     * text (the default failure text in onPlayFailed), the bundle asks for a reconnect and local
     * play is stopped.
     */
    private void showPlayErrorText(String message) {
        Bundle data = new Bundle();
        data.putString("play_error", message);

        if (message != null && playPresenter.supportReconnect()) {
            boolean isBackError = message.equals(getResString(StringResourceIds.oz));
            data.putBoolean("play_need_connect", isBackError);
            if (isBackError) {
                livePresenter.stopPlay();
            }
        }

        BundleEventBus.send(floatListener, data);
    }

    private void onPermissionConfirm(View view) {
        playPresenter.openCloudService();
    }
    /**
     * Always sends "play_prompt_btn" as true. Callers pass null and 0 to clear the prompt.
     */
    private void showPlayPrompt(String message, int iconId) {
        Bundle data = new Bundle();
        data.putString("play_prompt", message);
        data.putInt("play_prompt_iv", iconId);
        data.putBoolean("play_prompt_btn", true);
        BundleEventBus.send(floatListener, data);
    }

    private void showLowBatteryPrompt(String message) {
        Bundle data = new Bundle();
        data.putString("bundle_show_battery_power_low_prompt", message);
        BundleEventBus.send(floatListener, data);
    }

    /**
     * Broadcasts the current alarm flag under "alarm_action", the key onEvent uses to mirror alarm
     * state. Devices with custom alarm also get the light state.
     */
    private void syncAlarmState() {
        Bundle data = new Bundle();
        data.putBoolean("alarm_action", alarmActive);
        BundleEventBus.broadcast(this, data);

        if (playPresenter.supportCustomAlarm()) {
            sendAlarmLightState(alarmActive);
        }
    }

    /**
     * Popup built on first use with code 89. Picking an item sets both the display mode and the
     * split index. setDisplayModes ignores data until this popup exists, and checkLteTrial runs
     * only when it is first built. The popup is placed at the anchor's window position, one anchor
     * height plus 10 dp lower.
     */
    private void showChannelMenu(View view) {
        if (channelPopup == null) {
            channelPopup = new MultiItemWrapperWindow(getContext(), 89);
            channelPopup.setVertical();
            channelPopup.setOnItemSelectedListener(new MultiItemWrapperWindow.OnItemSelectedListener() {
                @Override
                public boolean onItemSelected(int position, MultiItemData data, int value) {
                    setDisplayMode(data.getValue());
                    playPresenter.setSplitIndex(data.getValue());
                    return false;
                }
            });
            channelPopup.setSelectedTextColor(getResources().getColor(R.color.B));
            channelPopup.setDividerColor(Color.parseColor("#4a576a"));
            channelPopup.setWindowBackground(new ColorDrawable(Color.TRANSPARENT));
            channelPopup.setItemBackgroundColor(0);
            channelPopup.setArrow(getResources().getDrawable(R.drawable.v));
            playPresenter.checkLteTrial();
        }
        channelPopup.setSelected(playStateHelper.getDisplayMode());
        int gap = (int) DisplayUtils.dp2px(getContext(), 10);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        channelPopup.showAt(view, location[0], location[1] + view.getHeight() + gap);
    }

    private ConfirmDialog confirmDialog;

    /**
     * Asked for only when a pressed item 162 is being turned off. Confirm shows the waiting dialog
     * and toggles the alarm switch. If the box is checked, the preference is saved so later
     * toggles skip this dialog. Cancel does nothing.
     */
    private void showConfirmDialog() {
        if (getContext() == null) {
            return;
        }

        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getContext());
            confirmDialog.setImmersive(true);
            confirmDialog.show();
            confirmDialog.contentTv.setText(StringResourceIds.XB);
            confirmDialog.setCheckStyle(false, R.mipmap.E3, R.mipmap.Hb);
            confirmDialog.checkTv.setText(getResString(StringResourceIds.M));
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setListener(new CommonDialog.DialogListener() {
                @Override
                public void onCheckedChanged(boolean checked) {
                }

                @Override
                public void confirm(View view) {
                    showWaitingDialog();
                    playPresenter.toggleAlarmSwitch();
                    if (confirmDialog.isChecked()) {
                        HabitPreferences.setShowOffWhiteLight(false);
                    }
                }

                @Override
                public void cancel(View view) {
                }
            });
        }

        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Wave frames are played only while talkWaveVisible is true and the view is visible. Frames
     * that still arrive from the talk listener after the wave is hidden therefore do not restart
     * it.
     */
    private void playWaveAnimation(AnimationSet set) {
        if (talkWaveVisible && mTalkWaveIv != null && mTalkWaveIv.getVisibility() == View.VISIBLE) {
            mTalkWaveIv.startAnimation(set);
        }
    }

    /**
     * Showing the wave starts the idle animation and hiding it clears the animation.
     * talkWaveVisible is kept in step, because playWaveAnimation checks it.
     */
    private void setTalkWaveVisible(boolean visible) {
        if (mTalkWaveIv == null) {
            return;
        }
        if (visible) {
            mTalkWaveIv.setVisibility(View.VISIBLE);
            mTalkWaveIv.startAnimation(animationListener.getIdleAnimation());
            talkWaveVisible = true;
        } else {
            mTalkWaveIv.setVisibility(View.GONE);
            mTalkWaveIv.clearAnimation();
            talkWaveVisible = false;
        }
    }

    /**
     * The status is sent under "call_status", which onEvent handles by mirroring it. Values follow
     * callStatus.
     */
    private void sendCallStatus() {
        Bundle data = new Bundle();
        data.putInt("call_status", callStatus);
        BundleEventBus.send(this, data);
    }

    /**
     * Any active alarm is stopped first. Without record permission it asks with request code 104
     * and returns before calling. Half-duplex devices set a fixed orientation code for each
     * display rotation: 0 gives 1, 1 gives 0, 2 gives 9 and 3 gives 8. callStatus becomes 0 before
     * showTalkStarted and sendCallStatus, so the sent status reads as calling.
     */
    private void call() {
        if (alarmActive) {
            livePresenter.stopAlarm();
            stopAlarmTimer();
        }
        if (!PermissionHelper.hasRecordPermission(getContext())) {
            requestPermissions(PermissionGroups.AUDIO, 104);
            return;
        }
        if (!playPresenter.isFullDuplexTalk()) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            switch (rotation) {
                case 0:
                    playbackView.setOrientation(1);
                    break;
                case 1:
                    playbackView.setOrientation(0);
                    break;
                case 2:
                    playbackView.setOrientation(9);
                    break;
                case 3:
                    playbackView.setOrientation(8);
                    break;
            }
        }
        talkHelper.setEnabled(false);
        livePresenter.call();
        callStatus = 0;
        showTalkStarted();
        sendCallStatus();
        if (!playPresenter.isFullDuplexTalk()) {
            sendCallingStatus(true);
        }
    }

    /**
     * Sent only for half-duplex talk: true in call and false when onCallStateChanged reports the
     * talk ended.
     */
    private void sendCallingStatus(boolean calling) {
        Bundle data = new Bundle();
        data.putBoolean("calling_status", calling);
        BundleEventBus.send(this, data);
    }

    private void sendEnableState() {
        Bundle data = new Bundle();
        data.putBoolean("bundle_enable_state", functionItems.isEnabled());
        BundleEventBus.send(ptzListener, data);
    }

    /**
     * A hide request while the ruler is being touched is deferred through pendingRuleHide. During
     * a call the talk button stays visible whatever is requested. Hiding also closes the mode
     * popup and clears the overlay. The ruler and bottom background follow only when digital zoom
     * is enabled.
     */
    private void setOverlayVisible(boolean visible) {
        if (ruleViewEnabled && ruleView.isTouching() && !visible) {
            pendingRuleHide = true;
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        mDisplayFunctionControlTopRv.setVisibility(visibility);
        mTitleBackFl.setVisibility(visibility);
        if (supportPlayback) {
            mPlayBackIv.setVisibility(visibility);
        }
        if (callStatus != -1) {
            mTalkIv.setVisibility(View.VISIBLE);
        } else {
            mTalkIv.setVisibility(visibility);
        }
        if (ptzEnabled) {
            ptzSensorHelper.setTargetVisibility(visibility, true);
        }
        if (!visible) {
            if (modePopup != null && modePopup.isWindowShowing()) {
                modePopup.dismissWindow();
            }
            clearOverlay();
        }
        if (ruleViewEnabled) {
            mRuleViewLayout.setVisibility(visibility);
            mBottomBg.setVisibility(visibility);
        }
    }

    private void sendAlarmLightState(boolean active) {
        Bundle data = new Bundle();
        data.putBoolean("alarm_light_action", active);
        BundleEventBus.broadcast(this, data);
    }

    private void sendRuleValue(@Nullable String value) {
        Bundle data = new Bundle();
        data.putString("ruleview_complete_value", value);
        BundleEventBus.send(floatListener, data);
    }

    /**
     * Sets width and height to the same dp value: 70 in call (updateTalkButton) and 60 when idle
     * (applyTalkState).
     */
    private void setTalkSize(int size) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTalkIv.getLayoutParams();
        layoutParams.width = (int) DisplayUtils.dp2px(getActivity(), size);
        layoutParams.height = (int) DisplayUtils.dp2px(getActivity(), size);
        mTalkIv.setLayoutParams(layoutParams);
    }

    /**
     * Mode 1 and any unlisted mode get the same icon. Mode 0 uses its own icon, which also depends
     * on TV channel support. The chosen icon is applied to both items 9 and 10.
     */
    private void updateTalkIcon(int mode) {
        boolean darkTheme = ThemeUtils.isDarkTheme(getContext());
        int iconId = darkTheme ? R.mipmap.F7 : R.mipmap.n8;
        switch (mode) {
            case 0:
                if (playPresenter.supportTvChannel()) {
                    iconId = darkTheme ? R.mipmap.V7 : R.mipmap.W7;
                } else {
                    iconId = darkTheme ? R.mipmap.E7 : R.mipmap.U7;
                }
                break;
            case 1:
                iconId = darkTheme ? R.mipmap.F7 : R.mipmap.n8;
                break;
            case 2:
                iconId = darkTheme ? R.mipmap.D7 : R.mipmap.j8;
                break;
        }
        functionItems.setFunctionIcon(9, false, iconId);
        functionItems.setFunctionIcon(10, false, iconId);
    }

    /**
     * Marks the alarm active, presses item 157, starts the timer and syncs the state. On finish it
     * unpresses 157, stops the alarm and syncs again, unless the fragment is no longer added.
     */
    private void startAlarmTimer() {
        alarmActive = true;
        if (alarmTimer == null) {
            // 30100 ms with custom alarm support, otherwise 15000 ms, ticking every second with
            // nothing done per tick. The choice is made once, because the timer is built only when
            // null.
            alarmTimer = new CountDownTimer(playPresenter.supportCustomAlarm() ? 30100 : 15000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (!isAdded() || isDetached()) {
                        return;
                    }

                    functionItems.setPressed(157, false, false);
                    livePresenter.stopAlarm();
                    alarmActive = false;
                    syncAlarmState();
                }
            };
        }

        functionItems.setPressed(157, true, false);
        alarmTimer.start();
        syncAlarmState();
    }

    /**
     * Handler for item 31. Storage permission is needed first; without it a request is made and
     * nothing else happens. Passing true shows the controls; passing false sets mute to the bar's
     * enabled state.
     */
    private void setPlayState(boolean visible) {
        if (!PermissionHelper.hasStoragePermission(getContext())) {
            requestStoragePermission();
            return;
        }

        if (visible) {
            livePresenter.showControls();
        } else {
            livePresenter.setMuted(functionItems.isEnabled());
        }
    }

    /**
     * Returns the talk button to its idle image for the current talk type, hides the hang-up
     * button for half duplex, and re-enables the talk helper. It then hides both the overlay and
     * the floating display.
     */
    private void resetTalkUi() {
        if (playPresenter.isFullDuplexTalk()) {
            mTalkIv.setImageResource(R.mipmap.t1);
        } else {
            mTalkHandUpIv.setVisibility(View.GONE);
            mTalkIv.setImageResource(R.mipmap.v1);
        }
        mTalkIv.clearAnimation();
        talkHelper.setEnabled(true);

        setOverlayVisible(false);
        sendFloatVisibility(false);
    }

    /**
     * The alarm starts only when no call is in progress, and the recorder is told the alarm
     * started.
     */
    private void startAlarmIfNoCall() {
        if (callStatus == -1) {
            livePresenter.startAlarm();
            playbackView.getRecorder().onAlarmStart();
        }
    }

    private void sendFloatAction(boolean enabled) {
        Bundle data = new Bundle();
        data.putBoolean("float_display_action", enabled);
        BundleEventBus.send(floatListener, data);
    }

    private void sendFloatVisibility(boolean visible) {
        Bundle data = new Bundle();
        data.putBoolean("float_display_visibility", visible);
        BundleEventBus.send(floatListener, data);
    }

    /**
     * Handler for item 25. It needs storage permission and 50 * 1024 * 1024 = 52,428,800 bytes of
     * free space before toggling audio; otherwise it shows tip Y0.
     */
    private void startTalk() {
        if (!PermissionHelper.hasStoragePermission(getContext())) {
            requestStoragePermission();
            return;
        }
        if (!StorageUtils.hasEnoughSpace(50 * 1024 * 1024)) {
            showTips(StringResourceIds.Y0);
            return;
        }

        livePresenter.toggleAudio();
    }

    /**
     * Values below 1 are raised to 1 and the result has one decimal: 2.46 gives "2.5x" and 0.8
     * gives "1.0x". String.format uses the default locale, so the decimal separator follows it.
     * "1.0x" is kept if formatting throws.
     */
    private String formatZoom(float value) {
        // 避免出现小于一的倍率。
        if (Float.compare(value, 1) == -1) {
            value = 1;
        }
        String text = "1.0x";
        try {
            text = String.format("%.1fx", value);
        } catch (Exception e) {
        }
        return text;
    }

    /**
     * In-call look: the button grows to 70 dp and full duplex shows the wave, while half duplex
     * shows the hang-up button. With update true, the monitor is also turned on and items 27 and
     * 28 are pressed.
     */
    private void updateTalkButton(boolean update) {
        setTalkSize(70);

        mTalkIv.clearAnimation();
        if (playPresenter.isFullDuplexTalk()) {
            mTalkIv.setImageResource(R.mipmap.u1);
            mTalkWaveIv.setImageResource(R.drawable.R0);
            setTalkWaveVisible(true);
        } else {
            mTalkIv.setImageResource(R.mipmap.w1);
            mTalkWaveIv.setImageResource(R.drawable.S0);
            mTalkHandUpIv.setVisibility(View.VISIBLE);
        }

        if (update) {
            if (playbackView != null) {
                playbackView.setMonitorOn(true);
            }

            functionItems.setPressed(27, true, false);
            functionItems.setPressed(28, true, false);
            livePresenter.setMonitor(true, false);
        }
    }

    /**
     * Maps a failure code to error text. -60 shows only a prompt with icon u4, and -90 shows
     * nothing. -30 on a multi-channel device returns early with a tip listing failed channels, so
     * the bar is not disabled. For every other code the bar is disabled except item 90, state is
     * reset, any call is hung up and the guide is removed.
     */
    @Override
    public void onPlayFailed(int code, int index) {
        String message = null;

        switch (code) {
            case -60:
                showPlayErrorText(null);
                showLowBatteryPrompt(null);
                showPlayPrompt(getResString(StringResourceIds.Un), R.mipmap.u4);
                break;
            case -90:
                break;
            case -230:
                message = getResString(StringResourceIds.dP);
                break;
            case -220:
                int count = playPresenter.getTrialRemaining();
                if (count <= 0) {
                    message = getResString(StringResourceIds.LJ);
                } else {
                    message = "iot_on_trail_count_timeout" +
                            getString(StringResourceIds.ZM, count + "");
                }
                break;
            case -190:
                message = getResString(StringResourceIds.XL);
                break;
            case -180:
                message = getResString(StringResourceIds.rH);
                break;
            case -170:
                message = getResString(StringResourceIds.di);
                break;
            case -160:
                message = getResString(StringResourceIds.zl);
                break;
            case -150:
                message = getResString(StringResourceIds.Bv);
                break;
            case -130:
                message = getResString(StringResourceIds.lk);
                break;
            case -40:
                message = getResString(StringResourceIds.Zf);
                break;
            case -30:
                // Indices are kept sorted and shown 1-based. For example, failures on index 2 and
                // then index 0 give the list [0, 2] and the text "1, 3" between the u4 and w9
                // strings.
                if (playPresenter.isMultiChannel()) {
                    if (!selectedIndices.contains(index)) {
                        selectedIndices.add(index);
                    }
                    Collections.sort(selectedIndices, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer first, Integer second) {
                            return first.compareTo(second);
                        }
                    });
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < selectedIndices.size(); i++) {
                        builder.append(selectedIndices.get(i) + 1);
                        if (i != selectedIndices.size() - 1) {
                            builder.append(", ");
                        }
                    }
                    showTipsText(getResString(StringResourceIds.u4) + builder.toString() + getResString(StringResourceIds.w9));
                    return;
                }
                message = getResString(StringResourceIds.ig);
                break;
            case -20:
                // Low-power mode and privacy mode both produce qg; every other case produces ry.
                if (playPresenter.isLowPowerMode()) {
                    message = getResString(StringResourceIds.qg);
                } else if (playPresenter.isPrivacyMode()) {
                    message = getResString(StringResourceIds.qg);
                } else {
                    message = getResString(StringResourceIds.ry);
                }
                break;
            default:
                message = getResString(StringResourceIds.oz);
                break;
        }

        if (message != null) {
            showPlayErrorText(message);
        }
        functionItems.setEnabledExcept(false, 90);
        sendEnableState();
        livePresenter.resetState();

        if (callStatus != -1) {
            livePresenter.hangUp();
        }

        if (guideController != null) {
            guideController.remove();
            guideController = null;
        }

        // Only the default-failure text leads here, and only when item 31 is pressed. It then
        // calls setPlayState(false), which may ask for storage permission instead.
        if (getResString(StringResourceIds.oz).equals(message)) {
            if (functionItems.getItem(31).isPressed()) {
                setPlayState(false);
            }
        }
    }

    public void setPendingRestore(boolean restore) {
        pendingRestore = restore;
    }

    /**
     * When the mode changes, an active alarm is stopped; otherwise the alarm state is re-sent. The
     * mode is then applied to zoom, the play presenter and the PTZ presenter. A pending restore of
     * a visible page seeks once here, and the wave is hidden.
     */
    @Override
    public void onChannelSelected(boolean user, int index, int mode) {
        if (livePresenter.getCurrentMode() != mode) {
            if (alarmActive) {
                livePresenter.stopAlarm();
                stopAlarmTimer();
            } else {
                syncAlarmState();
            }
        }
        livePresenter.setZoom(mode);
        playPresenter.selectChannel(mode);
        if (ptzPresenter != null) {
            ptzPresenter.setChannel(mode);
        }
        if (restoreFromState && wasVisible) {
            livePresenter.seekTo(2);
            restoreFromState = false;
        }
        setTalkWaveVisible(false);
    }

    /**
     * The alarm is stopped whatever the result. A call is hung up only when the action is allowed.
     */
    @Override
    public boolean checkCanOperate() {
        boolean allowed = livePresenter.isAllowed(getResString(StringResourceIds.lC));
        if (allowed && callStatus != -1) {
            livePresenter.hangUp();
        }

        livePresenter.stopAlarm();
        stopAlarmTimer();

        return allowed;
    }

    /**
     * Items 31 and 30 are unpressed before super runs. When the bar is disabled, both items are
     * then explicitly disabled to match it.
     */
    @Override
    public void onRecordStop() {
        functionItems.setPressed(31, false, false);
        functionItems.setPressed(30, false, false);
        super.onRecordStop();

        if (!functionItems.isEnabled()) {
            FunctionViewInfo snapInfo = functionItems.getItem(30);
            FunctionViewInfo startInfo = functionItems.getItem(31);
            functionItems.setItemEnabled(snapInfo, false);
            functionItems.setItemEnabled(startInfo, false);
        }
    }

    /**
     * Ignored unless resumed. When talk begins, full duplex starts talking at once with status 2,
     * while half duplex waits for the press with status 1. When talk ends, the UI is reset, the
     * status returns to -1 and the new status is always sent.
     */
    @Override
    public void onCallStateChanged(boolean talking, boolean all) {
        if (!isResumed()) {
            return;
        }
        if (talking) {
            updateTalkButton(all);
            if (playPresenter.isFullDuplexTalk()) {
                livePresenter.startTalk(true);
                callStatus = 2;
            } else {
                callStatus = 1;
            }
        } else {
            resetTalkUi();
            if (playPresenter.isFullDuplexTalk()) {
                showTips(StringResourceIds.Pp);
            } else {
                ToastHelper.show(getContext(), StringResourceIds.wc);
                sendCallingStatus(false);
            }
            callStatus = -1;
        }

        sendCallStatus();
        talkHelper.setEnabled(true);
    }

    /**
     * On the first visible call the play state is prepared and the saved display mode re-applied.
     * Two prompt checks run in order, and play resumes only if neither shows a prompt. The monitor
     * items and a zoom value of at least 1 are then restored onto the bar and ruler.
     */
    @Override
    public void onVisibilityChanged(boolean visible, boolean first) {
        super.onVisibilityChanged(visible, first);
        if (visible) {
            if (first) {
                playPresenter.preparePlay(playStateHelper, true, true);
                setDisplayMode(selectedChannel);
            }

            boolean hasTransfer = playbackView.showPrompt(
                    true, false);
            if (!hasTransfer) {
                hasTransfer = playbackView.showPrompt(true, true);
            }

            if (!hasTransfer) {
                livePresenter.resumePlay();
            }

            if (playbackView != null) {
                functionItems.setPressed(27, playbackView.isMonitorOn(), false);
                functionItems.setPressed(28, playbackView.isMonitorOn(), false);
            }

            if (ruleViewEnabled && ruleView != null && mRuleViewText != null) {
                float zoom = playPresenter.getZoomScale();
                if (Float.compare(zoom, 1) != -1) {
                    ruleView.setCurrentValue(zoom);
                    mRuleViewText.setText(formatZoom(zoom));
                }
            }
        }
        livePresenter.updateOverlay(visible, first);
        playPresenter.onVisibilityChanged(visible, first);
    }

    /**
     * Handles bundles tagged "Live", mirroring call, alarm and zoom state sent by sendCallStatus,
     * syncAlarmState and the 119 handler. A call status change is applied only when it differs
     * from the local one.
     */
    @Override
    public Object onEvent(Bundle data) {
        if (data == null) {
            return null;
        }
        if (data.containsKey("call_status")) {
            int state = data.getInt("call_status");
            if (callStatus != state) {
                switch (state) {
                    case 0:
                        functionItems.setItemEnabled(functionItems.getItem(19), false);
                        mTalkIv.setImageResource(R.mipmap.B1);
                        mTalkIv.startAnimation(talkAnimation);
                        break;
                    case 1:
                    case 2:
                        functionItems.resetItem(functionItems.getItem(19));
                        livePresenter.setTalkListener(animationListener, true);
                        updateTalkButton(false);
                        break;
                    default:
                        // onCallEnded sets callStatus to -1 and sends it. The assignment just
                        // below then stores the received state.
                        onCallEnded(false);
                        break;
                }
                callStatus = state;
            }
        }

        // Mirroring an active alarm only presses item 157 and does not start the local timer.
        // Mirroring an inactive one cancels the timer if it exists.
        if (data.containsKey("alarm_action")) {
            if (data.getBoolean("alarm_action")) {
                if (!alarmActive) {
                    alarmActive = true;
                    functionItems.setPressed(157, true, false);
                }
            } else {
                if (alarmActive) {
                    if (alarmTimer != null) {
                        alarmTimer.cancel();
                    }
                    functionItems.setPressed(157, false, false);
                    alarmActive = false;
                }
            }
        }

        if (data.containsKey("digital_zoom")) {
            float ratio = data.getFloat("digital_zoom");
            if (ruleView != null && ruleViewEnabled) {
                ruleView.setCurrentValue(ratio);
                if (mRuleViewText != null) {
                    mRuleViewText.setText(formatZoom(ratio));
                }
            }
        }

        return null;
    }

    @Override
    public void onTrialTimeRemaining(boolean absolute, long position) {
        // position is in milliseconds and is cut to whole seconds before splitting. The text
        // starts with Kf, adds the days part only when days is above 0, and always ends with
        // minutes followed by n8.
        int seconds = (int) (position / 1000);
        int minutes = TimeUtils.getSeconds(seconds);
        int hours = TimeUtils.getMinutes(seconds);
        int days = TimeUtils.getHours(seconds);

        String text = getResString(StringResourceIds.Kf);
        if (days > 0) {
            text += String.format(getResString(StringResourceIds.Kj), days);
        }
        // Minutes appear whenever hours do, even when zero. Seconds always appear.
        if (hours > 0 || days > 0) {
            text += String.format(getResString(StringResourceIds.If), hours);
        }
        text += minutes + getResString(StringResourceIds.n8);

        showTipsText(text);
    }

    /**
     * Inserts item 10 after the first of 151, 162 or 28 found in the bar, or appends it if none is
     * found. For example, with [154, 31, 25, 28, 157], 28 is at index 3, so item 10 goes to index
     * 4, before 157.
     */
    @Override
    public void addAudioSwitch() {
        supportDefinition = true;
        FunctionViewInfo defInfo = functionItems.getItem(10);
        if (!functionList.contains(defInfo)) {
            int index = functionList.indexOf(functionItems.getItem(151));

            if (index < 0) {
                index = functionList.indexOf(functionItems.getItem(162));
            }

            if (index < 0) {
                index = functionList.indexOf(functionItems.getItem(28));
            }
            if (index >= 0) {
                functionItems.insertTo(10, functionList, index + 1, false, functionAdapter);
            } else {
                functionItems.addTo(10, functionList, functionAdapter);
            }
        }
    }

    /**
     * Idle talk layout at 60 dp. With disableAll true, it also turns the monitor off and unpresses
     * items 27 and 28.
     */
    public void applyTalkState(boolean disableAll) {
        setTalkSize(60);

        resetTalkUi();
        if (disableAll) {
            if (playbackView != null) {
                playbackView.setMonitorOn(false);
            }

            functionItems.setPressed(27, false, false);
            functionItems.setPressed(28, false, false);
            livePresenter.setMonitor(false, false);
        }
    }

    @Override
    public void onRecordStart(int mode) {
        functionItems.setPressed(31, true, false);
        functionItems.setPressed(30, true, false);
        super.onRecordStart(mode);
    }

    /**
     * Full duplex in status 2 stops talking and hides the wave. Otherwise, a visible wave means a
     * push-to-talk hold, so a synthetic ACTION_CANCEL goes to the button and to onTouch. This must
     * happen before callStatus becomes -1, because onTouch acts only in status 1.
     */
    @Override
    public void onCallEnded(boolean disableAll) {
        if (playPresenter.isFullDuplexTalk() && callStatus == 2) {
            livePresenter.stopTalk();
            setTalkWaveVisible(false);
        } else {
            if (mTalkWaveIv.getVisibility() == View.VISIBLE) {
                long time = SystemClock.uptimeMillis();
                MotionEvent event = MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                mTalkIv.onTouchEvent(event);
                onTouch(mTalkIv, event);
            }
        }

        callStatus = -1;
        applyTalkState(disableAll);
        sendCallStatus();
    }

    @Override
    public void onAlarmSwitchChanged(boolean includeEffect) {
        // The alarm switch is skipped entirely for home-guard link style with custom alarm.
        // Otherwise it goes right after 28, or at the end.
        if (JAODMManager.mJAODMManager.getJaMe().isHomeGuardLinkStyle() &&
                playPresenter.supportCustomAlarm()) {
            return;
        }
        // The waiting dialog shown when the switch was toggled is dismissed here. Item 162 is then
        // inserted right after item 28 or appended. Items 158 and 162 are set to the reported
        // state.
        dismissWaitingDialog();
        FunctionViewInfo snapInfo = functionItems.getItem(162);
        if (!functionList.contains(snapInfo)) {
            int index = functionList.indexOf(functionItems.getItem(28));
            if (index >= 0) {
                functionItems.insertTo(162, functionList, index + 1, false, functionAdapter);
            } else {
                functionItems.addTo(162, functionList, functionAdapter);
            }
        }

        functionItems.setPressed(158, includeEffect, false);
        functionItems.setPressed(162, includeEffect, false);
    }

    /**
     * Built lazily and only while attached to an activity; later calls reuse it.
     */
    @Override
    public void showWaitingDialog() {
        if (waitingDialog == null && getActivity() != null) {
            waitingDialog = new WaitingDialog(getActivity());
        }
        if (waitingDialog != null && !waitingDialog.isShowing()) {
            waitingDialog.show();
        }
    }

    /**
     * The listener is detached before hiding, so no further ruler values are sent.
     */
    @Override
    public void hideDigitalZoom() {
        ruleViewEnabled = false;
        ruleView.setOnValueChangedListener(null);
        mRuleViewLayout.setVisibility(View.GONE);
        // 关闭变焦的时候需要重置一下
        resetRuleView();
    }

    @Override
    public void showDeviceTips() {
        showToastText(getResString(StringResourceIds.dr), true);
    }

    /**
     * Each map entry becomes an item whose value is the key and whose title is the mapped number.
     * The list is reversed before use, so the popup order is the reverse of the map's iteration
     * order. Nothing happens until the channel popup has been built.
     */
    @Override
    public void setDisplayModes(Map<Integer, Integer> channels) {
        if (channelPopup == null) {
            return;
        }
        if (channels != null) {
            List<MultiItemData> items = new ArrayList<>();
            for (int channel : channels.keySet()) {
                MultiItemData item = new MultiItemData();
                item.setValue(channel);
                item.setTitle("" + channels.get(channel));
                items.add(item);
            }

            Collections.reverse(items);
            channelPopup.setData(items);
            channelPopup.setMaxRows(true, 2);
        }
    }

    @Override
    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    @Override
    public void removeDigitalZoomFunction() {
        // Removes item 162 only if it is currently in the bar.
        FunctionViewInfo function = functionItems.getItem(162);
        if (functionList.contains(function)) {
            functionItems.removeFrom(162, functionList);
        }
    }

    /**
     * Ignored while the bar is disabled or zoom is off. An automatic change resets the ruler. A
     * manual one nudges it 0.1 up for a ratio of at least 1 and down otherwise; for example, 2.0
     * with ratio 1.2 scrolls to 2.1.
     */
    @Override
    public void onScaleChanged(float ratio, boolean auto) {
        super.onScaleChanged(ratio, auto);
        if (!functionItems.isEnabled()) {
            return;
        }

        if (ruleViewEnabled && ruleView != null) {
            if (auto) {
                ruleView.resetValue();
            } else {
                float value = ruleView.getRealCurrentValue();
                if (ratio >= 1) {
                    value = value + 0.1f;
                } else {
                    value = value - 0.1f;
                }

                ruleView.scrollToValue(value);
            }
        }
    }

    @Override
    public void onPtzSupported(boolean alwaysShow, boolean showable, boolean supportPro) {
        // The PTZ presenter is created once from the fragment arguments. The sensor helper may not
        // exist yet; in that case initData starts it, because ptzEnabled is already true.
        supportPtz = true;
        ptzEnabled = true;
        if (ptzPresenter == null && getArguments() != null) {
            ptzPresenter = new PtzPresenter();
            ptzPresenter.parseArguments(getArguments());
            ptzPresenter.setChannel(getChannel());
        }
        if (ptzSensorHelper != null) {
            ptzSensorHelper.start();
        }
        mDisplayPTZControlSensor.setListener(this);
        playPresenter.startPtzCheck();
    }

    @Override
    public void addDisplayModeFunction() {
        // Inserts item 151 right after item 28, or appends it.
        FunctionViewInfo function = functionItems.getItem(151);
        if (!functionList.contains(function)) {
            int index = functionList.indexOf(functionItems.getItem(28));
            if (index >= 0) {
                functionItems.insertTo(151, functionList, index + 1, false, functionAdapter);
            } else {
                functionItems.addTo(151, functionList, functionAdapter);
            }
        }
    }

    @Override
    protected void attachPresenters() {
        attachPresenter(playPresenter);
        attachPresenter(livePresenter);
    }

    /**
     * The dialog object is reused, but its texts and listeners are set again each time it is
     * opened. Confirm turns future flow tips off; cancel only closes it.
     */
    @Override
    public void showFlowTipsDialog() {
        if (tipsDialog == null) {
            tipsDialog = new LoadingDialog(getContext());
        }

        if (!tipsDialog.isShowing()) {
            tipsDialog.setImmersive(true);
            tipsDialog.show();
            tipsDialog.titleTv.setText(StringResourceIds.bj);
            tipsDialog.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            tipsDialog.titleTv.setVisibility(View.VISIBLE);
            tipsDialog.cancelTv.setText(StringResourceIds.N);
            tipsDialog.cancelTv.setVisibility(View.VISIBLE);
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.contentTv.setText(StringResourceIds.Vp);
            tipsDialog.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            tipsDialog.confirmTv.setText(getString(StringResourceIds.jf));
            tipsDialog.buttonLayout.setBackgroundResource(R.drawable.x);
            tipsDialog.confirmTv.setTextColor(getResources().getColor(R.color.T0));
            tipsDialog.cancelTv.setTextColor(getResources().getColor(R.color.E0));
            tipsDialog.confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipsDialog.dismiss();
                    playPresenter.setFlowTipsEnabled(false);
                }
            });
            tipsDialog.cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipsDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p2;
    }

    /**
     * Builds the initial bar as 154, 31, 25, 28 and, with alarm support, 157. The layout manager
     * is horizontal with reverseLayout, so the first item sits at the end edge. It then selects
     * the channel, registers the three bus listeners, creates the animation helpers and handles
     * any restore.
     */
    @Override
    protected void initData() {
        Size size = getViewSize();
        functionList.add(functionItems.getItem(154));
        functionList.add(functionItems.getItem(31));
        functionList.add(functionItems.getItem(25));
        FunctionViewInfo transferInfo = functionItems.getItem(28);

        if (playbackView != null) {
            functionItems.setPressed(27, playbackView.isMonitorOn(), false);
            functionItems.setPressed(28, playbackView.isMonitorOn(), false);
        }

        functionList.add(transferInfo);

        if (playPresenter.isAlarmSupported()) {
            functionList.add(functionItems.getItem(157));
        }

        functionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        functionAdapter.setBottomLayout(0, size.getHeight());
        functionAdapter.setColumnCount(7);
        functionAdapter.setOnItemClickListener(this);
        functionAdapter.setData(functionList);

        functionItems.register(functionAdapter);
        mDisplayFunctionControlTopRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mDisplayFunctionControlTopRv.setAdapter(functionAdapter);

        playPresenter.onViewReady();
        // The first selection is made by code, not the user, with index 0 and the fragment's
        // current channel.
        onChannelSelected(false, 0, getChannel());
        if (pendingRestore) {
            playPresenter.startPreview();
        }
        // The first flag equals pendingRestore, so a normal start does not run the
        // first-visibility preparation here. preparePlay is called further down instead.
        onVisibilityChanged(true, pendingRestore);
        pendingRestore = false;

        talkAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.i);
        // Talk listener whose callbacks may arrive off the main thread; each one is posted to
        // uiHandler before it touches views.
        animationListener = new TalkWaveAnimation() {
            private void onWaveEnd() {
                playWaveAnimation(getIdleAnimation());
            }

            private void onWaveUpdate(float offsetX, float offsetY, int level) {
                playWaveAnimation(getWaveAnimation(offsetX, offsetY, level));
            }

            @Override
            protected void onAnimationFinished(Animation animation) {
                uiHandler.post(() -> onWaveEnd());
            }

            @Override
            public void onWaveChanged(int level, float offsetX, float offsetY) {
                uiHandler.post(() -> onWaveUpdate(offsetY, offsetX, level));
            }

            @Override
            public String getLogTag() {
                return TAG;
            }
        };

        livePresenter.setTalkListener(animationListener, false);

        // The talk and ruler helpers start with the bar's enabled state. The PTZ helper is started
        // only if PTZ support was reported before this point.
        talkHelper = new ViewAnimationHelper(getActivity(), mTalkIv);
        functionItems.addAnimationHelper(talkHelper);
        talkHelper.setEnabled(functionItems.isEnabled());
        BundleEventBus.register(this);
        BundleEventBus.register(floatListener);
        BundleEventBus.register(ptzListener);

        ptzSensorHelper = new ViewAnimationHelper(getActivity(), mDisplayPTZControlSensor);
        functionItems.addAnimationHelper(ptzSensorHelper);
        if (ptzEnabled) {
            ptzSensorHelper.start();
            ptzSensorHelper.setEnabled(functionItems.isEnabled());
        }

        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            mTitleBackFl.setRotationY(180);
        }

        // A restore of a page that was visible seeks once. A restore of a hidden page just clears
        // the flag. A normal start prepares play.
        if (restoreFromState) {
            if (wasVisible) {
                livePresenter.seekTo(2);
            } else {
                restoreFromState = false;
            }
        } else {
            playPresenter.preparePlay(playStateHelper, false, true);
        }

        ruleViewHelper = new ViewAnimationHelper(getActivity(), mRuleViewLayout);
        functionItems.addAnimationHelper(ruleViewHelper);
        ruleViewHelper.setEnabled(functionItems.isEnabled());

        // Posted so it runs after layout. The ruler width is the longer view side minus 340 dp and
        // 40 dp, and its left margin is 140 dp in right-to-left layouts or 240 dp otherwise. For
        // example, 2400 x 1080 px at density 3 gives 2400 - 1020 - 120 = 1260 px.
        mRuleViewLayout.post(new Runnable() {
            @Override
            public void run() {
                int screenWidth = Math.max(size.getWidth(), size.getHeight());
                int sideWidth = (int) DisplayUtils.dp2px(getContext(), 340);
                FrameLayout.LayoutParams rtl = (FrameLayout.LayoutParams) mRuleViewLayout.getLayoutParams();
                rtl.width = screenWidth - sideWidth - (int) DisplayUtils.dp2px(getContext(), 40);
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    rtl.leftMargin = (int) DisplayUtils.dp2px(getContext(), 140);
                } else {
                    rtl.leftMargin = (int) DisplayUtils.dp2px(getContext(), 240);
                }
                mRuleViewLayout.setLayoutParams(rtl);
            }
        });
    }

    /**
     * Commands 0 to 3 turn the camera and hide the floating action; 15 stops it and shows the
     * action again. Vibration starts for every command except 15, including unlisted ones, which
     * turn nothing.
     */
    @Override
    public void onPtzDirection(int cmd) {
        boolean cancel = true;
        switch (cmd) {
            case 0:
                ptzPresenter.turnLeft();
                sendFloatAction(false);
                break;
            case 1:
                ptzPresenter.turnRight();
                sendFloatAction(false);
                break;
            case 2:
                ptzPresenter.turnUp();
                sendFloatAction(false);
                break;
            case 3:
                ptzPresenter.turnDown();
                sendFloatAction(false);
                break;

            case 15:
                ptzPresenter.stop();
                sendFloatAction(true);
                cancel = false;
                break;
        }

        if (cancel) {
            VibrateHelper.getInstance().start();
        } else {
            VibrateHelper.getInstance().stop();
        }
    }

    @Override
    public void addSceneFunction() {
    }

    @Override
    public void onPanoramaHidden() {
        // Clears the panorama flag and removes item 43 without a contains check.
        supportPanorama = false;
        functionItems.removeFrom(43, functionList);
    }

    @Override
    public void addPanoramaFunction() {
        supportPanorama = true;
        FunctionViewInfo function = functionItems.getItem(43);
        if (!functionList.contains(function)) {
            functionItems.addTo(43, functionList, functionAdapter);
        }
    }

    @Override
    public void showTrialDialog() {
        // Built once; later calls only show it again. The content uses Tt formatted with "15".
        // Both buttons tell the presenter the dialog closed, and confirm also starts the alarm if
        // no call is active.
        if (timeoutDialog == null) {
            timeoutDialog = new CommonDialog(requireContext());
            timeoutDialog.setImmersive(true);
            timeoutDialog.show();
            timeoutDialog.setCancelable(false);
            timeoutDialog.titleTv.setText(StringResourceIds.R7);
            timeoutDialog.titleTv.setVisibility(View.VISIBLE);
            timeoutDialog.setTitleMarginTop(19);
            String message = String.format(getResString(StringResourceIds.Tt), "15");
            timeoutDialog.contentTv.setText(message);
            timeoutDialog.confirmTv.setText(getResString(StringResourceIds.g));
            timeoutDialog.cancelTv.setText(getResString(StringResourceIds.N));
            timeoutDialog.setContentMargins(17, 14, 17, 14);
            timeoutDialog.setListener(new CommonDialog.DialogListener() {
                @Override
                public void onCheckedChanged(boolean checked) {
                }

                @Override
                public void confirm(View view) {
                    livePresenter.onTrialDialogClosed();
                    startAlarmIfNoCall();
                }

                @Override
                public void cancel(View view) {
                    livePresenter.onTrialDialogClosed();
                }
            });
        } else {
            timeoutDialog.show();
        }
    }

    @Override
    public void showTrialTips(DeviceWrapper d, int count, String suffix) {
        // Only the single-preview mode sends the tip to the floating display, using type 1 and the
        // given suffix.
        if (count == PlayerContract.PREVIEW_MODE_SINGLE) {
            // 通过悬浮窗提示。
            Bundle data = new Bundle();
            data.putString("iot_on_trail_show_tips", suffix);
            data.putBoolean("iot_on_trail_show_tips_config", true);
            data.putInt("iot_on_trail_show_tips_TYPE", 1);
            BundleEventBus.send(floatListener, data);
        }
    }

    @Override
    public void setDisplayMode(int channel) {
        // Ignored while the player is split, in which case selectedChannel is left unchanged too.
        if (playStateHelper.getSplitCount() > 0) {
            return;
        }
        selectedChannel = channel;
        playbackView.setDisplayMode(channel);
    }

    @Override
    public boolean onBackKey(boolean last) {
        // When visible, sets orientation 1 and then -1 and returns false; otherwise the parent
        // class decides.
        if (getUserVisibleHint()) {
            playbackView.setOrientation(1);
            playbackView.setOrientation(-1);
            return false;
        } else {
            return super.onBackKey(last);
        }
    }

    @Override
    public void onPtzUnsupported() {
        // Skipped when detached. It clears both PTZ flags, releases the presenter, stops the
        // sensor helper and removes this sensor listener.
        if (getActivity() == null) {
            return;
        }
        supportPtz = false;
        ptzEnabled = false;
        if (ptzPresenter != null) {
            ptzPresenter.release();
            ptzPresenter = null;
        }
        if (ptzSensorHelper != null) {
            ptzSensorHelper.stop();
        }
        if (mDisplayPTZControlSensor != null) {
            mDisplayPTZControlSensor.setListener(null);
        }
    }

    @Override
    public void onRemoteDirection(int direction) {
        // Acts only when visible, with a PTZ presenter whose checkEnable(false) passes. The
        // recorder is switched to PTZ mode 1 before any move.
        if (getUserVisibleHint() && ptzPresenter != null &&
                ptzPresenter.checkEnable(false)) {
            if (playbackView != null && playbackView.getRecorder() != null) {
                playbackView.getRecorder().setPtzMode(1);
            }
            switch (direction) {
                case 1:
                    // Sensor mode 1 blocks directions 1 and 2 and mode 2 blocks 3 and 4.
                    // Direction 1 moves down, 2 up, 3 right and 4 left. Any other direction stops
                    // the PTZ.
                    if (mDisplayPTZControlSensor.getCurrentMode() == 1) {
                        return;
                    }
                    ptzPresenter.turnDown();
                    break;
                case 2:
                    if (mDisplayPTZControlSensor.getCurrentMode() == 1) {
                        return;
                    }
                    ptzPresenter.turnUp();
                    break;
                case 3:
                    if (mDisplayPTZControlSensor.getCurrentMode() == 2) {
                        return;
                    }
                    ptzPresenter.turnRight();
                    break;
                case 4:
                    if (mDisplayPTZControlSensor.getCurrentMode() == 2) {
                        return;
                    }
                    ptzPresenter.turnLeft();
                    break;
                default:
                    ptzPresenter.stop();
                    break;
            }
        }
    }

    @Override
    public void showDigitalZoom(int range, float maxValue, boolean enabled) {
        // The label first shows maxValue. ruleViewEnabled is stored before the listener is set,
        // because the deferred-hide check in onValueSelected reads it.
        ruleViewEnabled = enabled;
        playStateHelper.setDigitalZoomEnabled(enabled);
        mRuleViewText.setText(formatZoom(maxValue));
        ruleView.setup(range, maxValue);
        ruleView.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @Override
            public void onValueChanging(float value) {
                String text = formatZoom(value);
                mRuleViewText.setText(text);
                Bundle data = new Bundle();
                data.putString("ruleview_value", text);
                BundleEventBus.send(floatListener, data);
            }

            @Override
            public void onValueSelected(float value) {
                // The chosen value goes through the 119 throttle rather than straight to the
                // presenter. Controls hide after 500 ms, and any hide deferred during the touch is
                // performed now.
                uiHandler.obtainMessage(119, value).sendToTarget();

                String formatted = formatZoom(value);
                mRuleViewText.setText(formatted);
                sendRuleValue(formatted);
                playStateHelper.delayHideControls(500);
                if (ruleViewEnabled && pendingRuleHide) {
                    setOverlayVisible(false);
                    sendFloatVisibility(false);
                    pendingRuleHide = false;
                }
            }
        });

        if (enabled) {
            mRuleViewLayout.setVisibility(View.VISIBLE);
            mBottomBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean canLeave() {
        // Leaving is allowed only when isAllowed passes with the lC text.
        if (livePresenter != null) {
            return livePresenter.isAllowed(getResString(StringResourceIds.lC));
        }
        return super.canLeave();
    }

    @Override
    public void onTalkIdle() {
        mTalkIv.setImageResource(R.mipmap.t1);
    }

    @OnClick(R2.id.display_tr_back_fl)
    public final void onBackClicked(View view) {
        // Hides the wave before handing off to onBackKey.
        setTalkWaveVisible(false);
        onBackKey(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Turning portrait sends the call status and closes popups, the confirm dialog, the
        // overlay and the guide. A pressed item 100 is unpressed and its preview stopped. Pending
        // zoom messages are dropped and the ruler reset. Any configuration change on the visible
        // page is then passed to seekTo.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            sendCallStatus();

            if (modePopup != null && modePopup.isWindowShowing()) {
                modePopup.dismissWindow();
            }
            if (channelPopup != null && channelPopup.isWindowShowing()) {
                channelPopup.dismissWindow();
            }
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            clearOverlay();
            if (guideController != null) {
                guideController.remove();
            }
            FunctionViewInfo channelInfo = functionItems.getItem(100);
            if (channelInfo != null && channelInfo.isPressed()) {
                functionItems.updateItem(channelInfo, false, false);
                livePresenter.stopPreview();
            }

            if (uiHandler != null) {
                uiHandler.removeMessages(119);
            }

            if (ruleView != null && ruleViewEnabled) {
                resetRuleView();
            }
        }

        if (getUserVisibleHint()) {
            livePresenter.seekTo(newConfig.orientation);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restored flags are read before super creates the view, so initData and the later
        // callbacks see them.
        if (savedInstanceState != null) {
            restoreFromState = true;
            supportPanorama = savedInstanceState.getBoolean("SUPPORT_PANORAMA", false);
            supportDefinition = savedInstanceState.getBoolean("SUPPORT_DEFINITION", false);
            supportPtz = savedInstanceState.getBoolean("SUPPORT_PTZ", false);
            supportPlayback = savedInstanceState.getBoolean("SUPPORT_PLAYBACK", false);
            wasVisible = savedInstanceState.getBoolean("IS_VISIBLE", false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        IOTOnTrialTipsTool.getInstance().putBoolean("preview_with_playback", false);
        // All handler messages are removed first, so no pending zoom or 1912 message runs against
        // a destroyed view. Unregistering the bus listeners stops further events. Every dialog and
        // popup is set to null so a new view builds fresh ones.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        BundleEventBus.unregister(this);
        BundleEventBus.unregister(ptzListener);
        BundleEventBus.unregister(floatListener);
        if (ptzPresenter != null) {
            ptzPresenter.release();
            ptzPresenter = null;
        }

        if (ruleView != null) {
            ruleView.setOnValueChangedListener(null);
        }

        selectedIndices.clear();
        functionList.clear();

        ptzSensorHelper = null;
        talkHelper = null;

        if (guideController != null) {
            guideController.remove();
            guideController = null;
        }

        animationListener = null;

        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }

        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }

        if (tipsDialog != null) {
            if (tipsDialog.isShowing()) {
                tipsDialog.dismiss();
            }
            tipsDialog = null;
        }

        if (promptDialog != null) {
            if (promptDialog.isShowing()) {
                promptDialog.dismiss();
            }
            promptDialog = null;
        }
        if (timeoutDialog != null) {
            if (timeoutDialog.isShowing()) {
                timeoutDialog.dismiss();
            }
            timeoutDialog = null;
        }
        if (modePopup != null) {
            if (modePopup.isWindowShowing()) {
                modePopup.dismissWindow();
            }
            modePopup = null;
        }
        if (channelPopup != null) {
            if (channelPopup.isWindowShowing()) {
                channelPopup.dismissWindow();
            }
            channelPopup = null;
        }
    }

    @OnClick(R2.id.display_talk_hand_up_iv)
    public final void onHandUpClicked(View view) {
        // Hangs up, clicks the vibrator and hides the wave; the call-state callback then resets
        // the button.
        livePresenter.hangUp();
        VibrateHelper.getInstance().click();
        setTalkWaveVisible(false);
    }

    @Override
    public void onPause() {
        // Only the visible page stops play, resets state, turns the monitor off, disables the bar
        // and hangs up any call.
        if (getUserVisibleHint()) {
            livePresenter.onPause();
            livePresenter.stopPlay();
            livePresenter.resetState();
            livePresenter.setMonitor(false, true);

            onPlayEnableChanged(false);
            if (callStatus != -1) {
                livePresenter.hangUp();
            }
        }
        super.onPause();
    }

    @OnClick(R2.id.iv_play_back)
    public final void onPlayBackClicked(View view) {
        // checkCanOperate also stops any alarm, and only an allowed action continues. A running
        // PTZ sensor gets a synthetic ACTION_CANCEL so movement stops. Prompts are cleared and the
        // monitor turned off before switching to playback 0.
        if (!checkCanOperate()) {
            return;
        }

        resetRuleView();
        if (ptzSensorHelper != null && ptzSensorHelper.isRunning()) {
            long time = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            mDisplayPTZControlSensor.onTouch(mDisplayPTZControlSensor, event);
        }

        if (callStatus != -1) {
            livePresenter.hangUp();
        }
        showPlayPrompt(null, 0);
        showPlayErrorText(null);

        livePresenter.setMonitor(false, false, false, false);
        playbackView.switchToPlayback(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays only on the visible page, with a device bound and playback not started. Errors
        // and prompts are cleared first.
        if (getUserVisibleHint() && hasDevice() && !livePresenter.isPlaybackStarted()) {
            IOTOnTrialTipsTool.getInstance().putBoolean("preview_with_playback", false);
            showPlayErrorText(null);
            showPlayPrompt(null, 0);
            livePresenter.onResume();
            livePresenter.replay();

            playPresenter.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("SUPPORT_PANORAMA", supportPanorama);
        outState.putBoolean("SUPPORT_DEFINITION", supportDefinition);
        outState.putBoolean("SUPPORT_PTZ", supportPtz);
        outState.putBoolean("SUPPORT_PLAYBACK", supportPlayback);
        // Visibility is saved so a restore knows whether to seek.
        outState.putBoolean("IS_VISIBLE", getUserVisibleHint());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPtzAvailable(boolean visible) {

    }

    @OnClick(R2.id.display_talk_iv)
    public final void onTalkClicked(View view) {
        // Status 2 hangs up and -1 starts a call. Statuses 0 and 1 are ignored, since push-to-talk
        // in status 1 is driven by onTouch.
        if (callStatus == 2) {
            livePresenter.hangUp();
            VibrateHelper.getInstance().click();
        } else if (callStatus == -1) {
            call();
            VibrateHelper.getInstance().click();
        }
    }

    @OnTouch(R2.id.display_talk_iv)
    public boolean onTouch(View view, MotionEvent event) {
        // Push-to-talk works only in status 1. A press within 500 ms of the last accepted one is
        // ignored, but a release or cancel always stops talking. Returning false lets the click
        // handler still run.
        if (callStatus == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if ((SystemClock.uptimeMillis() - lastTouchTime) >= 500) {
                        lastTouchTime = SystemClock.uptimeMillis();
                        setTalkWaveVisible(true);
                        livePresenter.startTalk(false);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    setTalkWaveVisible(false);
                    livePresenter.stopTalk();
                    break;

            }
        }

        return false;
    }

    @Override
    public void onChannelLoaded(boolean connect, String uuid, boolean trial) {
        super.onChannelLoaded(connect, uuid, trial);
        // Only a successful connect while attached hides the overlay and floating display; this
        // runs on the UI thread because it touches views.
        if (getActivity() != null && connect) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setOverlayVisible(false);
                    sendFloatVisibility(false);
                }
            });
        }
    }

    @Override
    public void onAudioChannelChanged(int mode) {
        updateTalkIcon(mode);
    }

    @Override
    public void onTalkReady() {
        mTalkIv.setImageResource(R.mipmap.v1);
    }

    @Override
    public void onChannelOpened(int index) {
        // Passes only the opened index, with null for the other two arguments.
        livePresenter.setChannelStates(null, new int[]{index}, null);
    }

    @Override
    public void setPlayStateHelper(PlayStateHelper helper) {
        // Kept in a field so channel, zoom and display-mode code here can reach it directly.
        this.playStateHelper = helper;
        super.setPlayStateHelper(helper);
    }

    @Override
    public PlayStateHelper getPlayer() {
        return playStateHelper;
    }

    @Override
    public void setPendingState(boolean pending) {

    }

    @Override
    public boolean onItemClick(View clickView, FunctionViewInfo info, int position) {
        // Every click first shows the floating action; the cases below may then override that.
        sendFloatAction(true);
        switch (info.getKey()) {
            case 10:
                // The mode menu opens only when the action is allowed, the device is not limited
                // and alarm is supported. A limited device shows a snackbar instead.
                boolean picMode = livePresenter.isAllowed(getResString(StringResourceIds.lC));
                boolean defMode = playPresenter.isLimited(false);

                if (defMode) {
                    SnackBarHelper.make(getContext(),
                            getText(StringResourceIds.bN)).show();
                }

                if (picMode && !defMode && playPresenter.isAlarmSupported()) {
                    showModeMenu(clickView);
                }
                return false;
            case 25:
                startTalk();
                return true;
            case 28:
                // Toggles the monitor to the opposite of item 28's current pressed state and
                // mirrors the result onto item 27.
                if (playbackView != null) {
                    playbackView.setMonitorOn(!info.isPressed());
                }
                livePresenter.setMonitor(!info.isPressed(), false, true);
                functionItems.setPressed(27, !info.isPressed(), false);
                return true;
            case 31:
                setPlayState(!info.isPressed());
                return false;
            case 34:
                livePresenter.hangUp();
                return true;
            case 151:
                showChannelMenu(clickView);
                return true;
            case 154:
                // When the presenter is ready, it returns false and nothing changes. Otherwise it
                // stops the preview and saves the opposite of the pressed state as the full-screen
                // preference.
                if (livePresenter.isReady()) {
                    return false;
                }
                livePresenter.stopPreview();
                HabitPreferences.setEnableLandFullScreen(!info.isPressed());
                return true;
            case 157:
                // An active call is hung up first. The alarm is then toggled, but it is started
                // only if no call remains.
                if (callStatus != -1) {
                    livePresenter.hangUp();
                }

                if (alarmActive) {
                    livePresenter.stopAlarm();
                    stopAlarmTimer();
                } else {
                    startAlarmIfNoCall();
                }

                VibrateHelper.getInstance().click();
                return false;
            case 162:
                // A confirmation is shown only when a pressed item is turned off and the
                // preference still asks for it. Otherwise the alarm switch toggles directly.
                if (info.isPressed() && HabitPreferences.isShowOffWhiteLight()) {
                    showConfirmDialog();
                } else {
                    showWaitingDialog();
                    playPresenter.toggleAlarmSwitch();
                }
                return false;

            default:
                return true;
        }
    }

    @Override
    public boolean onItemTouch(View clickView, FunctionViewInfo info, int position, MotionEvent event) {
        return false;
    }

    /**
     * Does nothing when not added. When the alarm is active, it cancels the timer, unpresses 157
     * and syncs; otherwise it has no effect.
     */
    public void stopAlarmTimer() {
        if (!isAdded() || isDetached()) {
            return;
        }

        if (alarmActive) {
            if (alarmTimer != null) {
                alarmTimer.cancel();
            }

            functionItems.setPressed(157, false, false);
            alarmActive = false;
            syncAlarmState();
        }
    }

    @Override
    public void onRemoteStop() {
        // Stops the preview and disables the bar.
        stopPreview();
        onPlayEnableChanged(false);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);

        // Both presenters take the arguments here. The PTZ presenter instead reads getArguments
        // later, in onPtzSupported.
        if (args != null) {
            playPresenter.init(args);
            livePresenter.parseArguments(args);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // On becoming visible, the PTZ presenter's checkEnable(true) result is passed on.
        if (isVisibleToUser && ptzPresenter != null) {
            onPtzAvailable(ptzPresenter.checkEnable(true));
        }
    }

    @Override
    public void onSoundChanged(boolean sound) {
        PlaybackActions.onStateChanged(this, sound);
    }

    @Override
    public String getEventTag() {
        return "Live";
    }

    @Override
    public void bindDevice(@NonNull DeviceWrapper wrapper, boolean changed) {
    }

    @Override
    public void resetSensor() {
        mDisplayPTZControlSensor.resetDirection();
    }

    @Override
    public void highlightSensor() {
        mDisplayPTZControlSensor.highlightDirection();
    }

    @Override
    public boolean isCalling() {
        // True for any status other than -1, including 0 while the call is still being set up.
        return callStatus != -1;
    }

    @Override
    public void startAlarmSound() {
        // Starts the alarm through the timer, so it stops by itself after the timer's duration.
        startAlarmTimer();
    }

    @Override
    public void onPlaySuccess(int x, int y) {
        // The first success after a failure clears errors and prompts and enables the bar. The
        // monitor then follows item 28's pressed state.
        if (!functionItems.isEnabled()) {
            showPlayErrorText(null);
            showPlayPrompt(null, 0);
            onPlayEnableChanged(true);
        }
        FunctionViewInfo info = functionItems.getItem(28);
        livePresenter.setMonitor(info.isPressed(), false);

        // The presenter's refresh after connecting (message 1912) is posted at most once per
        // instance, because replayPosted is never cleared in this class.
        if (uiHandler != null && !replayPosted) {
            replayPosted = true;
            uiHandler.removeMessages(1912);
            uiHandler.sendEmptyMessage(1912);
        }
    }

    @Override
    public void onPlayEnableChanged(boolean enabled) {
        // Any pressed record item (30 or 31) is reset. When enabling without preset support, items
        // 48 and 49 are kept disabled, and disabling resets item 90.
        functionItems.setEnabled(enabled);

        FunctionViewInfo info = functionItems.getItem(30);
        if (info != null && info.isPressed()) {
            functionItems.resetItem(info);
        }
        info = functionItems.getItem(31);
        if (info != null && info.isPressed()) {
            functionItems.resetItem(info);
        }

        if (enabled && !playPresenter.supportPreset()) {
            functionItems.setItemEnabled(functionItems.getItem(48), false);
            functionItems.setItemEnabled(functionItems.getItem(49), false);
        }

        if (!enabled) {
            functionItems.resetItem(
                    functionItems.getItem(90));
        }
    }

    @Override
    public void refreshPlayer() {
        livePresenter.replay();
    }

    @Override
    public void showPlayBack() {
        // Records playback support so setOverlayVisible keeps toggling the playback button from
        // then on.
        supportPlayback = true;
        mPlayBackIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTalkAvailable() {
        PlaybackActions.onStop(this);
    }

    @Override
    public void refresh() {
    }

}
