/*
 * Drives the landscape live-view control layer for a camera stream: a row of function buttons, a
 * talk button with a wave animation, a PTZ direction pad, a playback shortcut and a digital-zoom
 * ruler. Two presenters do the device work: playPresenter answers capability and setup questions,
 * and livePresenter performs play, talk, monitor and alarm actions, while the PlayerView callbacks
 * report results back into the views. State is shared with other pages through BundleEventBus
 * Bundles, sent via this fragment, floatListener or enableListener, and received in onEvent and
 * floatListener. initData must run after the views are bound: it builds the button list, registers
 * the three bus listeners that onDestroyView unregisters, and starts or restores playback.
 * callStatus and alarmActive are the shared flags that handlers check before talking, alarming or
 * leaving for playback.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.pm.ActivityInfo;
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
import android.view.Surface;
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
import com.dalvafen.bussiness.player.PlayStateHelper;
import com.dalvafen.bussiness.event.BundleEventBus;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.dialog.WaitingDialog;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.prefs.HabitPreferences;
import com.bravora.commonutils.utils.DisplayUtils;
import com.bravora.commonutils.utils.VibrateHelper;
import com.bravora.commonutils.utils.ThemeUtils;
import com.bravora.commonutils.utils.PermissionGroups;
import com.bravora.commonutils.utils.PermissionHelper;
import com.bravora.commonutils.utils.TimeUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.SnackBarHelper;
import com.bravora.commonutils.weight.ToastHelper;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.alarm.ModeView;
import com.bravora.modulemain.alarm.PlayerContract;
import com.bravora.modulemain.alarm.TalkView;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.dalvafen.device.dialog.PromptDialog;
import com.bravora.modulemain.helper.function.ViewAnimationHelper;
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
 * X35镜头联动设备横屏直播控制页面
 */
public class X35LensLinkageDeviceLiveControl4LandFragment extends X35DisplayFragment implements PlayerContract.PlayerView, ModeView, DisplayFunctionRecyclerAdapter.OnItemClickListener, BundleEventBus.EventListener, X35JARemoteSensor.SensorListener {

    /**
     * Returned as the log tag of the talk wave animator built in initData.
     */
    private static final String TAG = X35LensLinkageDeviceLiveControl4LandFragment.class.getSimpleName();

    /**
     * 云台Presenter
     */
    private PtzPresenter ptzPresenter;
    /**
     * 是否支持全景
     */
    private boolean supportPanorama = false;
    /**
     * 是否支持画质设置
     */
    private boolean supportDefinition = false;
    /**
     * 是否支持云台控制
     */
    private boolean supportPtz = false;
    /**
     * 是否支持回放
     */
    private boolean supportPlayback = false;
    /**
     * 被展示的功能按钮集合
     */
    private final List<FunctionViewInfo> functionList = new ArrayList<>();
    /**
     * Zero-based channels reported under failure code -30 on a multi-channel device; kept sorted
     * and without duplicates so the tip lists every failed channel, and cleared in onDestroyView.
     */
    private final ArrayList<Integer> failedChannels = new ArrayList<>();
    /**
     * Adapter for the top button row, created in initData and passed to functionItems.insertTo and
     * addTo so the row refreshes when capability callbacks change the list.
     */
    private DisplayFunctionRecyclerAdapter functionAdapter;

    /**
     * Receives talk volume changes from livePresenter and turns them into wave animations on
     * mTalkWaveIv; nulled in onDestroyView.
     */
    private TalkWaveAnimation talkWaveAnimator;
    private Animation talkAnimation;
    /**
     * Show/hide helper for the talk button, registered with functionItems so it follows the row's
     * enabled state; disabled while a call is being set up and re-enabled by onCallStateChanged or
     * resetTalkIcon.
     */
    private ViewAnimationHelper talkHelper;

    /**
     * Helper for the PTZ pad; it is started only in landscape layout and only while PTZ is
     * supported.
     */
    private ViewAnimationHelper ptzSensorHelper;
    /**
     * True between onPtzSupported and onPtzUnsupported; initData and setControlsVisible touch the
     * PTZ helper only while it is set.
     */
    private boolean sensorActive;
    /**
     * Helper for the zoom ruler container, enabled together with the rest of the row in initData.
     */
    private ViewAnimationHelper ruleViewHelper;

    private Controller guideController;

    /**
     * Both presenters are handed to attachPresenter; playPresenter answers questions such as
     * isFullDuplexTalk, and livePresenter performs the play, talk, monitor and alarm actions.
     */
    private final PlayerContract.PlayerPresenter playPresenter = new DevicePreviewPresenter();
    private final LensPresenter livePresenter = new LensPresenter();

    /**
     * Set from outside through setPendingRestore before the views exist; initData then starts the
     * preview, passes the flag as needRecreate to onVisibilityChanged, and clears it.
     */
    private boolean pendingRestore; //重置Presenter并使用记忆状态

    /**
     * Set in onCreateView when saved state exists; consumed once by initData or onChannelSelected,
     * which call livePresenter.seekTo(2) when the saved state says the page was visible.
     */
    private boolean restoreState; //使用恢复的状态
    private boolean wasVisible; //是否显示中

    /**
     * Mirrors whether mTalkWaveIv is shown, so startTalkWaveAnimation drops animation frames that
     * arrive after the wave was hidden.
     */
    private boolean talkWaveVisible = true;
    /**
     * Call state: -1 none, 0 after call() has asked livePresenter to call, 1 when a half-duplex
     * call is up and talking is push-to-talk through onTouch, 2 when a full-duplex call is up;
     * also overwritten by the call_status event in onEvent.
     */
    private int callStatus = -1;
    /**
     * Uptime of the last accepted press in onTouch, used to ignore presses less than 500 ms apart.
     */
    private long lastTouchTime;

    /**
     * 常规对话框
     */
    private CommonDialog confirmDialog;

    /**
     * True while the alarm runs, whether started here through startAlarmTimer or reported by
     * another page through the alarm_action event.
     */
    private boolean alarmActive = false;
    /**
     * Created once on first use, so its 30100 ms or 15000 ms length is fixed by supportCustomAlarm
     * at that moment; cancelled by stopAlarmTimer and by the alarm_action event.
     */
    private CountDownTimer alarmTimer;

    private WaitingDialog waitingDialog;

    private LoadingDialog tipDialog;
    private ConfirmDialog alertDialog;

    @BindView(4682)
    View mBottomBg;

    @BindView(5524)
    JARecyclerView mDisplayFunctionControlTopRv;

    @BindView(8515)
    ImageView mTalkIv;

    @BindView(7726)
    ImageView mPlayBackIv;

    @BindView(8521)
    ImageView mTalkWaveIv;

    @BindView(8511)
    ImageView mTalkHandUpIv;

    @BindView(5647)
    X35JARemoteSensor mDisplayPTZControlSensor;

    @BindView(8658)
    FrameLayout mTitleBackFl;

    @BindView(8097)
    ConstraintLayout mRuleViewLayout;

    @BindView(6244)
    RuleView ruleView;

    @BindView(6245)
    TextView mRuleViewText;

    /**
     * Audio channel popup, built lazily in showModeMenu and closed whenever the controls are
     * hidden or the screen turns portrait.
     */
    private MultiItemWrapperWindow modeWindow;
    /**
     * Split-mode popup, built lazily in showFunctionMenu; setDisplayModes fills it only once it
     * exists.
     */
    private MultiItemWrapperWindow zoomWindow;
    /**
     * Whether the digital zoom ruler is active; set by showDigitalZoom, cleared by
     * hideDigitalZoom, and checked before any ruler update.
     */
    private boolean isRuleViewShown;
    /**
     * Last value accepted by setDisplayMode while no split is active; reapplied when
     * onVisibilityChanged recreates the player.
     */
    private int selectedChannel;
    /**
     * Supplied through setPlayStateHelper and used directly by initData, showFunctionMenu and
     * several handlers, so it has to be set before initData runs.
     */
    private PlayStateHelper playStateHelper;

    /**
     * Start time of the current burst of zoom messages in the handler; 0 means no burst is
     * pending.
     */
    private long zoomLastTime = 0;
    /**
     * "功能按钮"启用/禁用的Action监听
     */
    private final BundleEventBus.EventListener enableListener = new BundleEventBus.EventListener() {

        @Override
        public Object onEvent(Bundle data) {
            return null;
        }

        @Override
        public String getEventTag() {
            return "PTZ_CHANGE";
        }
    };

    private PromptDialog promptDialog;

    /**
     * 悬浮窗broadcast监听
     */
    private final BundleEventBus.EventListener floatListener = new BundleEventBus.EventListener() {

        // Handles Bundles tagged float and ignores all of them while this page is not visible to
        // the user. Only the first matching key in the chained checks is handled, but the
        // trial-timeout key below is checked separately and can run in the same call.
        @Override
        public Object onEvent(Bundle data) {
            if (!getUserVisibleHint()) {
                return null;
            }
            // 悬浮窗显示状态
            if (data.containsKey("float_display_visibility")) {
                boolean visibility = data.getBoolean("float_display_visibility");
                setControlsVisible(visibility);
            } else if (data.containsKey("play_prompt_conn")) {
                if (data.getBoolean("play_prompt_conn")) {
                    if (hasDevice()) {
                        playStateHelper.setChannel(getChannel());
                        livePresenter.reconnect(false);
                    }
                    sendPlayPrompt(null, 0);
                }
            } else if (data.containsKey("play_action")) {
                if (data.getBoolean("play_action")) {
                    IOTOnTrialTipsTool.getInstance().putBoolean("preview_with_playback", false);
                    livePresenter.replay();
                }
            } else if (data.containsKey("bundle_replay_action") || data.containsKey("iot_on_trail_count_play")) {
                boolean isReplay = data.getBoolean("bundle_replay_action");
                boolean isIotOnTrialCountPlay = data.getBoolean("iot_on_trail_count_play");
                if (isReplay || isIotOnTrialCountPlay) {
                    IOTOnTrialTipsTool.getInstance().putBoolean("preview_with_playback", false);
                    livePresenter.stopPlay();
                    livePresenter.replay();
                    sendPlayError(null);
                }
            } else if (data.containsKey("enable_action")) {
                // Applies the flag to the whole row; on disable an active call is hung up and item
                // 90 is returned to its unpressed state.
                boolean enabled = data.getBoolean("enable_action");

                functionItems.setEnabled(enabled);
                if (!enabled) {
                    if (callStatus != -1) {
                        livePresenter.hangUp();
                    }
                    functionItems.resetItem(functionItems.getItem(90));
                }
            }
            // Builds the same text as failure code -220 in onPlayFailed: when getTrialRemaining
            // returns 0 or less only the plain message, otherwise the marker prefix followed by
            // the formatted remaining count.
            if (data.containsKey("iot_on_trail_count_timeout")) {
                int countTimesAll = playPresenter.getTrialRemaining();
                Bundle bundle = new Bundle();
                if (countTimesAll <= 0) {
                    bundle.putString("play_error", getResString(StringResourceIds.LJ));
                } else {
                    bundle.putString("play_error", "iot_on_trail_count_timeout" + getString(StringResourceIds.ZM, "" + countTimesAll));
                }
                BundleEventBus.send(this, bundle);
                IOTOnTrialTipsTool.getInstance().putBoolean("preview_with_playback", true);
                if (handler != null) {
                    // Posted to the main-looper handler so the teardown runs on the main thread;
                    // it ends any call, unmutes, stops a running alarm, disables the row, resets
                    // item 90 and stops play.
                    handler.post(() -> {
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
                        livePresenter.stopPlay();
                    });
                }
            }
            return null;
        }

        @Override
        public String getEventTag() {
            return "float";
        }
    };

    /**
     * Reports whether the control overlay is shown, using floatListener as the sender.
     */
    private void sendFloatDisplayVisibility(boolean isVisible) {
        Bundle data = new Bundle();
        data.putBoolean("float_display_visibility", isVisible);
        BundleEventBus.send(floatListener, data);
    }

    @Override
    protected void attachPresenters() {
        attachPresenter(playPresenter);
        attachPresenter(livePresenter);
    }

    /**
     * Main-thread handler with two messages: 119 applies a digital zoom value and 1912 tells
     * playPresenter the stream is connected.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Coalesces zoom values: the first message of a burst records its time, and while
                // no more than 1000 ms have passed each message removes pending ones and re-queues
                // itself for the rest of a 900 ms window, so only the latest value survives.
                // Example: values at 0 ms and 300 ms; the second removes the first from the queue
                // and is the one applied a little after 1000 ms, after which the burst resets to 0
                // and digital_zoom is sent.
                case 119:
                    if (zoomLastTime == 0) {
                        zoomLastTime = System.currentTimeMillis();
                    }
                    long def = System.currentTimeMillis() - zoomLastTime;
                    if (def > 1000) {
                        zoomLastTime = 0;
                        try {
                            float value = (Float) msg.obj;
                            playPresenter.setZoomScale(value);
                            Bundle data = new Bundle();
                            data.putFloat("digital_zoom", value);
                            BundleEventBus.send(X35LensLinkageDeviceLiveControl4LandFragment.this, data);
                        } catch (Exception e) {
                        }
                    } else {
                        handler.removeMessages(119);
                        Message message = handler.obtainMessage(119, msg.obj);
                        handler.sendMessageDelayed(message, 900 - def);
                    }
                    break;
                // Sent once per fragment instance from onPlaySuccess, guarded by messageSent.
                case 1912:
                    playPresenter.onConnected();
                    break;
            }
        }
    };

    /**
     * 显示选项dialog
     */
    private void showOptionDialog() {
        // The dialog is built and shown once, then re-shown if dismissed; confirming asks
        // playPresenter to open the cloud service. The audio menu opens it when the entry with
        // value 3 is picked.
        if (promptDialog == null) {
            promptDialog = new PromptDialog(getContext());
            promptDialog.setCanceledOnTouchOutside(false);
            promptDialog.setCloseVisible(true);
            promptDialog.show();
            promptDialog.contentTv.setText(getString(StringResourceIds.MN));
            promptDialog.setImage(R.mipmap.U);
            promptDialog.setDialogListener(view -> onPromptConfirmed(view));
        }
        if (!promptDialog.isShowing()) {
            promptDialog.show();
        }
    }

    /**
     * 对讲 状态更新
     *
     * @param voiceState
     */
    private void updateTalkState(boolean voiceState) {
        // Switches the talk button to the in-call look at 70 dp: full-duplex shows the live wave,
        // half-duplex shows the hand-up button instead. With voiceState true it also turns
        // listening on, pressing items 27 and 28 and telling livePresenter, the reverse of
        // applyTalkState.
        setTalkIconSize(70);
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

        if (voiceState) {
            if (playbackView != null) {
                playbackView.setMonitorOn(true);
            }
            functionItems.setPressed(27, true, false);
            functionItems.setPressed(28, true, false);
            livePresenter.setMonitor(true, false);
        }
    }

    /**
     * Shows the connecting icon with its animation and blocks the talk button until
     * onCallStateChanged re-enables it.
     */
    private void resetTalkButton() {
        mTalkIv.setImageResource(R.mipmap.B1);
        mTalkIv.startAnimation(talkAnimation);
        talkHelper.setEnabled(false);
    }

    /**
     * Builds the audio channel menu on first use, styled by whether the layout is panoramic; later
     * calls only refresh the selected entry and its color before showing.
     */
    private void showModeMenu(View view) {
        if (modeWindow == null) {
            modeWindow = new MultiItemWrapperWindow(getContext(), 112);
            if (playPresenter.isPanoramicLayout()) {
                modeWindow.setLandscapeStyle();
            } else {
                modeWindow.setItemWidth((int) DisplayUtils.dp2px(getContext(), 60f));
                modeWindow.setCenter();
                modeWindow.setTextSize((int) DisplayUtils.dp2px(getContext(), 13f));
                modeWindow.setCompact();
            }
            modeWindow.setShowDivider(false);
            modeWindow.setSelectedTextColor(getResources().getColor(R.color.B));
            modeWindow.setDividerColor(Color.parseColor("#4a576a"));
            modeWindow.setItemBackgroundColor(getResources().getColor(R.color.f1));
            modeWindow.setWindowBackground(getResources().getDrawable(R.drawable.v));
            modeWindow.setData(playPresenter.getQualityOptions());
            modeWindow.setOnItemSelectedListener(new MultiItemWrapperWindow.OnItemSelectedListener() {
                @Override
                public boolean onItemSelected(int position, MultiItemData data, int id) {
                    // The entry with value 3 opens the prompt dialog instead of switching channel.
                    if (data.getValue() == 3) {
                        showOptionDialog();
                        return false;
                    }
                    // Computed before switchAudioChannel runs so it compares against the previous
                    // channel; picking the current channel again leaves the play record alone.
                    boolean changed = (livePresenter.getAudioChannel() != data.getValue());
                    livePresenter.switchAudioChannel(data.getValue());
                    updateModeIcons(data.getValue());
                    if (playPresenter.supportTvChannel()) {
                        modeWindow.setSelectedTextColor(getResources().getColor(data.getValue() == 0 ? R.color.T0 : R.color.B));
                    }
                    if (changed) {
                        getPlayRecorder().resetPlayRecord();
                    }
                    return false;
                }
            });
        }
        if (playPresenter.supportTvChannel()) {
            modeWindow.setSelectedTextColor(getResources().getColor(livePresenter.getAudioChannel() == 0 ? R.color.T0 : R.color.B));
        }
        modeWindow.setSelected(livePresenter.getAudioChannel());
        int offset = (int) DisplayUtils.dp2px(getContext(), 10f);
        // The menu drops below the anchor by three view heights in the panoramic layout and two
        // otherwise, plus 10 dp; for a 40 px anchor at density 3 that is 150 px or 110 px.
        modeWindow.showAt(view, 0, view.getHeight() * (playPresenter.isPanoramicLayout() ? 3 : 2) + offset);
    }

    /**
     * Stops the ruler scroll locally and sends ruleview_force_stop with false to floatListener
     * listeners.
     */
    private void stopRuleView() {
        if (ruleView != null) {
            ruleView.stopScroll();
        }

        Bundle data = new Bundle();
        data.putBoolean("ruleview_force_stop", false);
        BundleEventBus.send(floatListener, data);
    }

    /**
     * A null error clears the error shown elsewhere. When reconnection is supported and the error
     * equals the generic text from the default case of onPlayFailed, play_need_connect is set true
     * and play is stopped.
     */
    private void sendPlayError(String error) {
        Bundle data = new Bundle();
        data.putString("play_error", error);
        if (null != error && playPresenter.supportReconnect()) {
            boolean needConnect = error.equals(getResString(StringResourceIds.oz));
            data.putBoolean("play_need_connect", needConnect);
            if (needConnect) {
                livePresenter.stopPlay();
            }
        }
        BundleEventBus.send(floatListener, data);
    }

    private void onPromptConfirmed(View v) {
        playPresenter.openCloudService();
    }

    /**
     * play_prompt_btn is always true; a call with null and 0 is how the rest of this class resets
     * the prompt.
     */
    private void sendPlayPrompt(String prompt, int icon) {
        Bundle data = new Bundle();
        data.putString("play_prompt", prompt);
        data.putInt("play_prompt_iv", icon);
        data.putBoolean("play_prompt_btn", true);
        BundleEventBus.send(floatListener, data);
    }

    /**
     * 发送电池低电量提示
     */
    private void sendBatteryLowPrompt(String message) {
        // Only called with null in this class, from the -60 failure path.
        Bundle data = new Bundle();
        data.putString("bundle_show_battery_power_low_prompt", message);
        BundleEventBus.send(floatListener, data);
    }

    /**
     * Builds the vertical split-mode menu on first use; picking an entry applies it through
     * setDisplayMode and passes it to playPresenter.setSplitIndex. Only the first build calls
     * checkLteTrial.
     */
    private void showFunctionMenu(View view) {
        if (null == zoomWindow) {
            zoomWindow = new MultiItemWrapperWindow(getContext(), 89);
            zoomWindow.setVertical();
            zoomWindow.setOnItemSelectedListener(new MultiItemWrapperWindow.OnItemSelectedListener() {
                @Override
                public boolean onItemSelected(int position, MultiItemData data, int id) {
                    setDisplayMode(data.getValue());
                    playPresenter.setSplitIndex(data.getValue());
                    return false;
                }
            });
            zoomWindow.setSelectedTextColor(getResources().getColor(R.color.B));
            zoomWindow.setDividerColor(Color.parseColor("#4a576a"));
            zoomWindow.setWindowBackground(new ColorDrawable(Color.TRANSPARENT));
            zoomWindow.setItemBackgroundColor(0);
            zoomWindow.setArrow(getResources().getDrawable(R.drawable.v));
            playPresenter.checkLteTrial();
        }

        zoomWindow.setSelected(playStateHelper.getDisplayMode());
        int yOff = (int) DisplayUtils.dp2px(getContext(), 10f);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Placed at the anchor's window coordinates and pushed below it by its height plus 10 dp.
        zoomWindow.showAt(view, location[0], location[1] + view.getHeight() + yOff);
    }

    /**
     * Shown when item 162 is turned off while the warning preference is set; confirming toggles
     * the alarm switch behind a waiting dialog, and a checked box clears that preference so later
     * taps toggle directly. Nothing happens without a context.
     */
    private void showConfirmDialog() {
        if (getContext() == null) {
            return;
        }

        if (alertDialog == null) {
            alertDialog = new ConfirmDialog(getContext());
            alertDialog.setImmersive(true);
            alertDialog.show();
            alertDialog.contentTv.setText(StringResourceIds.XB);
            alertDialog.setCheckStyle(false, R.mipmap.E3, R.mipmap.Hb);
            alertDialog.checkTv.setText(getResString(StringResourceIds.M));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setListener(new CommonDialog.DialogListener() {
                @Override
                public void onCheckedChanged(boolean checked) {
                }

                @Override
                public void cancel(View v) {
                }

                @Override
                public void confirm(View v) {
                    showWaitingDialog();
                    playPresenter.toggleAlarmSwitch();
                    if (alertDialog.isChecked()) {
                        HabitPreferences.setShowOffWhiteLight(false);
                    }
                }
            });
        }
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * 播放动画
     *
     * @param animationSet
     */
    private void startTalkWaveAnimation(AnimationSet animationSet) {
        // Frames are dropped unless the wave is both flagged visible and actually VISIBLE, so late
        // volume updates cannot restart a hidden wave.
        if (talkWaveVisible && mTalkWaveIv != null && mTalkWaveIv.getVisibility() == View.VISIBLE) {
            mTalkWaveIv.startAnimation(animationSet);
        }
    }

    /**
     * 发送开启/关闭报警状态
     */
    private void sendAlarmAction() {
        // Broadcasts the current alarmActive flag under alarm_action, which onEvent uses on the
        // receiving side to mirror the alarm button; the light action follows when custom alarm is
        // supported.
        Bundle data = new Bundle();
        data.putBoolean("alarm_action", alarmActive);
        BundleEventBus.broadcast(this, data);
        if (playPresenter.supportCustomAlarm()) {
            sendAlarmLightAction(alarmActive);
        }
    }

    /**
     * Starting a call first stops any running alarm. Without record permission it requests AUDIO
     * with request code 104 and returns before any call state changes.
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

        // Half-duplex calls pin the playback view to the orientation that matches the current
        // display rotation, for example ROTATION_90 maps to SCREEN_ORIENTATION_LANDSCAPE.
        if (!playPresenter.isFullDuplexTalk()) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    playbackView.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case Surface.ROTATION_90:
                    playbackView.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    playbackView.setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_270:
                    playbackView.setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
            }
        }

        talkHelper.setEnabled(false);
        livePresenter.call();

        // State 0 marks a call being set up; onCallStateChanged or the call_status event later
        // moves it to 1, 2 or -1.
        callStatus = 0;

        resetTalkButton();
        sendCallStatus();
        if (!playPresenter.isFullDuplexTalk()) {
            sendCallingStatus(true);
        }
    }

    /**
     * Publishes callStatus under call_status; onEvent handles that key on the receiving side.
     */
    private void sendCallStatus() {
        Bundle data = new Bundle();
        data.putInt("call_status", callStatus);
        BundleEventBus.send(X35LensLinkageDeviceLiveControl4LandFragment.this, data);
    }

    private void sendCallingStatus(boolean isCalling) {
        Bundle data = new Bundle();
        data.putBoolean("calling_status", isCalling);
        BundleEventBus.send(X35LensLinkageDeviceLiveControl4LandFragment.this, data);
    }

    /**
     * 对讲 波浪的更新
     *
     * @param visible
     */
    private void setTalkWaveVisible(boolean visible) {
        // Returns quietly when the wave view is not bound. Showing restarts the idle animation,
        // hiding clears any running one, and talkWaveVisible records the result for
        // startTalkWaveAnimation.
        if (mTalkWaveIv == null) {
            return;
        }
        if (visible) {
            mTalkWaveIv.setVisibility(View.VISIBLE);
            mTalkWaveIv.startAnimation(talkWaveAnimator.getIdleAnimation());
            talkWaveVisible = true;
        } else {
            mTalkWaveIv.setVisibility(View.GONE);
            mTalkWaveIv.clearAnimation();
            talkWaveVisible = false;
        }
    }

    /**
     * 发送功能启用/禁用状态
     */
    private void sendEnableState() {
        // Reports whether the button row is enabled, with enableListener as the sender;
        // onPlayFailed calls it after disabling the row.
        Bundle data = new Bundle();
        data.putBoolean("bundle_enable_state", functionItems.isEnabled());
        BundleEventBus.send(enableListener, data);
    }

    /**
     * 控制隐藏与否
     *
     * @param visibility
     */
    private void setControlsVisible(boolean visibility) {
        // While the user is touching the zoom ruler, a hide request is deferred by setting
        // ruleValuePending; onValueSelected performs the hide when the value settles. Show
        // requests are never deferred.
        if (isRuleViewShown && ruleView.isTouching() && !visibility) {
            ruleValuePending = true;
            return;
        }
        mDisplayFunctionControlTopRv.setVisibility(visibility ? View.VISIBLE : View.GONE);
        mTitleBackFl.setVisibility(visibility ? View.VISIBLE : View.GONE);
        if (supportPlayback)
            mPlayBackIv.setVisibility(visibility ? View.VISIBLE : View.GONE);
        // During any call the talk button stays visible even when the rest of the overlay hides,
        // so it stays reachable.
        if (callStatus != -1) {
            mTalkIv.setVisibility(View.VISIBLE);
        } else {
            mTalkIv.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }

        // The PTZ pad follows visibility only in landscape layout; in the other layout a running
        // pad is hidden.
        if (sensorActive) {
            if (isLandscapeLayout()) {
                ptzSensorHelper.setTargetVisibility(visibility ? View.VISIBLE : View.GONE, true);
            } else {
                if (ptzSensorHelper.isRunning()) {
                    ptzSensorHelper.setTargetVisibility(View.GONE, true);
                }
            }
        }

        // Hiding also closes the audio channel menu and clears the overlay.
        if (!visibility) {
            //关闭页面，所有弹窗消失
            if (modeWindow != null && modeWindow.isWindowShowing()) {
                modeWindow.dismissWindow();
            }
            clearOverlay();
        }
        if (isRuleViewShown) {
            mRuleViewLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
            mBottomBg.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 发送报警灯状态
     */
    private void sendAlarmLightAction(boolean enabled) {
        Bundle data = new Bundle();
        data.putBoolean("alarm_light_action", enabled);
        BundleEventBus.broadcast(X35LensLinkageDeviceLiveControl4LandFragment.this, data);
    }

    /**
     * 发送数字变焦完成值
     */
    private void sendRuleViewValue(@Nullable String value) {
        // Sends the final formatted zoom text, such as "2.3x", once the ruler value is selected.
        Bundle data = new Bundle();
        data.putString("ruleview_complete_value", value);
        BundleEventBus.send(floatListener, data);
    }

    /**
     * Set when a hide was requested mid-touch on the ruler; cleared by onValueSelected after it
     * hides the controls.
     */
    private boolean ruleValuePending;

    /**
     * 更新图标
     *
     * @param mode
     */
    private void updateModeIcons(int mode) {
        // landscape holds the result of ThemeUtils.isDarkTheme, so it picks between the two icon
        // sets by theme. Modes 2 and 0 get their own icons, mode 0 also depending on TV channel
        // support; mode 1 and any other value keep the defaults, and the pair goes to items 9 and
        // 10.
        boolean landscape = ThemeUtils.isDarkTheme(getContext());
        int iconViewID = landscape ? R.mipmap.Q9 : R.mipmap.M7;
        int videoViewID = landscape ? R.mipmap.R9 : R.mipmap.N7;
        switch (mode) {
            case 2:
                iconViewID = landscape ? R.mipmap.j : R.mipmap.I7;
                videoViewID = landscape ? R.mipmap.k : R.mipmap.J7;
                break;
            case 1:
                iconViewID = landscape ? R.mipmap.Q9 : R.mipmap.M7;
                videoViewID = landscape ? R.mipmap.R9 : R.mipmap.N7;
                break;
            case 0:
                if (playPresenter.supportTvChannel()) {
                    iconViewID = landscape ? R.mipmap.V7 : R.mipmap.W7;
                    videoViewID = landscape ? R.mipmap.V7 : R.mipmap.W7;
                } else {
                    iconViewID = landscape ? R.mipmap.m1 : R.mipmap.K7;
                    videoViewID = landscape ? R.mipmap.n1 : R.mipmap.L7;
                }
                break;
        }

        functionItems.setFunctionIcon(9, false, iconViewID);
        functionItems.setFunctionIcon(10, false, videoViewID);
    }

    /**
     * 开启报警并启动倒计时
     */
    private void startAlarmTimer() {
        // alarmActive is set before the broadcast below so other pages receive true.
        alarmActive = true;
        if (alarmTimer == null) {// 如果定时器为空
            // Runs 30100 ms when custom alarm is supported and 15000 ms otherwise, ticking every
            // second; onTick does nothing and only onFinish acts, returning early once the
            // fragment is no longer added.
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

                    sendAlarmAction();
                }
            };
        }
        // 改变功能按钮的图标
        functionItems.setPressed(157, true, false);
        alarmTimer.start();// 定时器开始
        sendAlarmAction();//发送数据
    }

    /**
     * 设置对讲按钮的长宽
     * @param radius
     */
    private void setTalkIconSize(int radius) {
        // Converts the dp size to pixels for both width and height, so 70 gives the in-call button
        // size and 60 the idle size.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTalkIv.getLayoutParams();
        params.width = (int) DisplayUtils.dp2px(getActivity(), radius);
        params.height = (int) DisplayUtils.dp2px(getActivity(), radius);
        mTalkIv.setLayoutParams(params);
    }

    /**
     * 横向布局
     * @return
     */
    private boolean isLandscapeLayout() {
        // Counts as landscape when the playback surface's grandparent FrameLayout has MATCH_PARENT
        // height, or when the land-fullscreen preference is on; onPlaySuccess applies the same
        // parent check.
        return ((FrameLayout) playbackView.getMainView().getParent().getParent()).getLayoutParams().height == FrameLayout.LayoutParams.MATCH_PARENT || HabitPreferences.isEnableLandFullScreen();
    }

    /**
     * Needs storage permission first; without it the request is made and nothing else happens.
     * Opening shows the controls; closing sets muting from whether the row is enabled.
     */
    private void setPlayState(boolean isOpen) {
        if (!PermissionHelper.hasStoragePermission(getContext())) {
            requestStoragePermission();
            return;
        }
        if (isOpen) {
            livePresenter.showControls();
        } else {
            livePresenter.setMuted(functionItems.isEnabled());
        }
    }

    /**
     * 重设对讲按钮
     */
    private void resetTalkIcon() {
        // Restores the idle talk icon, removes the hand-up button for half-duplex, re-enables the
        // button and hides the overlay both here and for listeners.
        if (playPresenter.isFullDuplexTalk()) {
            mTalkIv.setImageResource(R.mipmap.t1);
        } else {
            mTalkHandUpIv.setVisibility(View.GONE);
            mTalkIv.setImageResource(R.mipmap.v1);
        }

        mTalkIv.clearAnimation();
        talkHelper.setEnabled(true);
        setControlsVisible(false);
        sendFloatDisplayVisibility(false);
    }

    /**
     * The alarm starts only when no call is active, and the recorder's onAlarmStart is notified
     * along with it.
     */
    private void startAlarmIfNoCall() {
        if (callStatus == -1) {
            livePresenter.startAlarm();
            playbackView.getRecorder().onAlarmStart();
        }
    }

    /**
     * Sent with false while the PTZ turns and with true when it stops or when a row button is
     * tapped.
     */
    private void sendFloatDisplayAction(boolean isReconnected) {
        Bundle data = new Bundle();
        data.putBoolean("float_display_action", isReconnected);
        BundleEventBus.send(floatListener, data);
    }

    /**
     * Requires storage permission and at least 52428800 bytes (50 MiB) of free space before
     * livePresenter.toggleAudio runs; otherwise a tip is shown.
     */
    private void startTalk() {
        if (!PermissionHelper.hasStoragePermission(getContext())) {
            requestStoragePermission();
            return;
        }
        if (!StorageUtils.hasEnoughSpace(52428800)) {
            showTips(StringResourceIds.Y0);
            return;
        }
        livePresenter.toggleAudio();
    }

    /**
     * Clamps values below 1 to 1 and keeps one decimal, e.g. 0.8 gives "1.0x" and 2.34 gives
     * "2.3x"; String.format uses the default locale, so the separator follows it. The fallback
     * text is kept if formatting throws.
     */
    private String formatZoomText(float value) {
        if (value < 1f) {
            value = 1f;
        }
        String zoomText = "1.0x";
        try {
            zoomText = String.format("%.1fx", value);
        } catch (Exception e) {
        }
        return zoomText;
    }

    /**
     * Turns a failure code into error text, then disables every button except item 90, hangs up,
     * removes the guide and resets live state. Codes -60 and -90 produce no error text; -60 also
     * clears the error and battery prompts and shows its own prompt. Unknown codes get the generic
     * text, which sendPlayError treats as a reconnect case.
     */
    @Override
    public void onPlayFailed(int errorCode, int channel) {
        String error;
        if (errorCode == -60) {
            sendPlayError(null);
            sendBatteryLowPrompt(null);
            sendPlayPrompt(getResString(StringResourceIds.Un), R.mipmap.u4);
            error = null;
        } else if (errorCode == -90) {
            error = null;
        } else {
            switch (errorCode) {
                case -230:
                    error = getResString(StringResourceIds.dP);
                    break;
                case -220: {
                    int countTimesAll = playPresenter.getTrialRemaining();
                    if (countTimesAll <= 0) {
                        error = getResString(StringResourceIds.LJ);
                        break;
                    }
                    error = "iot_on_trail_count_timeout" + getString(StringResourceIds.ZM, "" + countTimesAll);
                    break;
                }
                case -190:
                    error = getResString(StringResourceIds.XL);
                    break;
                case -180:
                    error = getResString(StringResourceIds.rH);
                    break;
                case -170:
                    error = getResString(StringResourceIds.di);
                    break;
                case -160:
                    error = getResString(StringResourceIds.zl);
                    break;
                case -150:
                    error = getResString(StringResourceIds.Bv);
                    break;
                case -130:
                    error = getResString(StringResourceIds.lk);
                    break;
                case -40:
                    error = getResString(StringResourceIds.Zf);
                    break;
                case -30:
                    // On multi-channel devices failures accumulate into one tip listing 1-based
                    // channel numbers in ascending order, e.g. failures on channels 2 then 0 show
                    // "1, 3". This path returns early, so the row stays enabled and nothing is
                    // reset.
                    if (playPresenter.isMultiChannel()) {
                        if (!failedChannels.contains(channel)) {
                            failedChannels.add(channel);
                        }
                        Collections.sort(failedChannels, new Comparator<Integer>() {
                            @Override
                            public int compare(Integer first, Integer second) {
                                return first.compareTo(second);
                            }
                        });
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < failedChannels.size(); i++) {
                            builder.append(failedChannels.get(i) + 1);
                            if (i != failedChannels.size() - 1) {
                                builder.append(", ");
                            }
                        }
                        showTipsText(getResString(StringResourceIds.u4) + builder.toString() + getResString(StringResourceIds.w9));
                        return;
                    }
                    error = getResString(StringResourceIds.ig);
                    break;
                case -20:
                    // Low-power mode and privacy mode share one message; the other message is used
                    // only when neither holds.
                    if (playPresenter.isLowPowerMode()) {
                        error = getResString(StringResourceIds.qg);
                        break;
                    }
                    if (playPresenter.isPrivacyMode()) {
                        error = getResString(StringResourceIds.qg);
                        break;
                    }
                    error = getResString(StringResourceIds.ry);
                    break;
                default:
                    error = getResString(StringResourceIds.oz);
                    break;
            }
        }
        if (error != null) {
            sendPlayError(error);
        }
        // Reached by every code except the multi-channel -30 case, including -60 and -90 where no
        // error was sent.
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
        // With the generic error and item 31 pressed, setPlayState(false) runs, and because the
        // row was just disabled it passes false to setMuted.
        if (getResString(StringResourceIds.oz).equals(error) && functionItems.getItem(31).isPressed()) {
            setPlayState(false);
        }
    }

    /**
     * Applies a channel change to both presenters and to PTZ. When livePresenter's current mode
     * differs from the new channel, a running alarm is stopped, otherwise the idle alarm state is
     * rebroadcast. A pending restore of a visible page is applied here once, then the wave is
     * hidden.
     */
    @Override
    public void onChannelSelected(boolean changed, int oldChannel, int channel) {
        if (livePresenter.getCurrentMode() != channel) {
            if (alarmActive) {
                livePresenter.stopAlarm();
                stopAlarmTimer();
            } else {
                sendAlarmAction();
            }
        }
        livePresenter.setZoom(channel);
        playPresenter.selectChannel(channel);
        if (ptzPresenter != null) {
            ptzPresenter.setChannel(channel);
        }
        if (restoreState && wasVisible) {
            livePresenter.seekTo(2);
            restoreState = false;
        }
        setTalkWaveVisible(false);
    }

    /**
     * Items 30 and 31 are unpressed before the base class handles the stop; if the row is disabled
     * they are disabled again afterwards so they match the rest of the row.
     */
    @Override
    public void onRecordStop() {
        functionItems.setPressed(31, false, false);
        functionItems.setPressed(30, false, false);
        super.onRecordStop();
        if (!functionItems.isEnabled()) {
            FunctionViewInfo record = functionItems.getItem(30);
            FunctionViewInfo ptz = functionItems.getItem(31);
            functionItems.setItemEnabled(record, false);
            functionItems.setItemEnabled(ptz, false);
        }
    }

    /**
     * Items 30 and 31 are pressed before the base class handles the start.
     */
    @Override
    public void onRecordStart(int type) {
        functionItems.setPressed(31, true, false);
        functionItems.setPressed(30, true, false);
        super.onRecordStart(type);
    }

    /**
     * millis is truncated to whole seconds first, e.g. 3725999 ms becomes 3725 s. Hours appear
     * only when positive and minutes when minutes or hours are positive, so a result of 1 hour, 0
     * minutes and 5 seconds still shows the minutes part with 0; seconds always appear.
     */
    @Override
    public void onTrialTimeRemaining(boolean show, long millis) {
        int totalSeconds = (int) (millis / 1000L);
        int seconds = TimeUtils.getSeconds(totalSeconds);
        int minutes = TimeUtils.getMinutes(totalSeconds);
        int hours = TimeUtils.getHours(totalSeconds);
        String text = getResString(StringResourceIds.Kf);
        if (hours > 0) {
            text = text + String.format(getResString(StringResourceIds.Kj), hours);
        }
        if (minutes > 0 || hours > 0) {
            text = text + String.format(getResString(StringResourceIds.If), minutes);
        }
        showTipsText(text + seconds + getResString(StringResourceIds.n8));
    }

    /**
     * A full-duplex call in state 2 stops talking directly. Otherwise, if the wave is showing, a
     * synthetic ACTION_CANCEL goes to the talk button and to onTouch, which stops push-to-talk
     * only while callStatus is still 1, so callStatus must be reset to -1 after this step.
     */
    @Override
    public void onCallEnded(boolean resetAudio) {
        if (playPresenter.isFullDuplexTalk() && callStatus == 2) {
            livePresenter.stopTalk();
            setTalkWaveVisible(false);
        } else if (mTalkWaveIv.getVisibility() == View.VISIBLE) {
            long time = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            mTalkIv.onTouchEvent(event);
            onTouch(mTalkIv, event);
        }
        callStatus = -1;
        applyTalkState(resetAudio);
        sendCallStatus();
    }

    /**
     * Created lazily and only when an activity exists; re-shown if hidden. dismissWaitingDialog
     * closes it, for example when onAlarmSwitchChanged reports the result.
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
     * Returns the talk button to its 60 dp idle state; with resetAudio it also turns listening off
     * on items 27 and 28, the playback view and the presenter.
     */
    public void applyTalkState(boolean resetAudio) {
        setTalkIconSize(60);
        resetTalkIcon();
        if (resetAudio) {
            if (playbackView != null) {
                playbackView.setMonitorOn(false);
            }
            functionItems.setPressed(27, false, false);
            functionItems.setPressed(28, false, false);
            livePresenter.setMonitor(false, false);
        }
    }

    /**
     * Fills the split-mode menu with one entry per map key, titled by its value, and reverses the
     * list before display, so the order depends on the map's iteration order. Ignored until
     * showFunctionMenu has built the window; a null map leaves the old entries.
     */
    @Override
    public void setDisplayModes(Map<Integer, Integer> options) {
        if (zoomWindow == null) {
            return;
        }
        if (options != null) {
            List<MultiItemData> list = new ArrayList<>();
            for (Integer key : options.keySet()) {
                int value = key;
                MultiItemData data = new MultiItemData();
                data.setValue(value);
                data.setTitle("" + String.valueOf(options.get(Integer.valueOf(value))));
                list.add(data);
            }
            Collections.reverse(list);
            zoomWindow.setData(list);
            zoomWindow.setMaxRows(true, 2);
        }
    }

    /**
     * Modes from the mode view are forwarded to onPtzDirection only when direction keys are
     * supported.
     */
    @Override
    public void onModeClick(int mode) {
        if (playPresenter.isDirectionKeySupported()) {
            onPtzDirection(mode);
        }
    }

    @Override
    public void onScaleChanged(float scale, boolean finished) {
        // Base handling runs first; the ruler follows a pinch only while the row is enabled and
        // the ruler is shown. Each unfinished step nudges it by 0.1, up when scale is at least 1
        // and down otherwise, e.g. 2.0 with scale 1.2 moves to 2.1; a finished pinch resets it.
        super.onScaleChanged(scale, finished);
        if (!functionItems.isEnabled()) {
            return;
        }
        if (isRuleViewShown && ruleView != null) {
            if (finished) {
                ruleView.resetValue();
            } else {
                float current = ruleView.getRealCurrentValue();
                float target = scale >= 1.0F ? current + 0.1F : current - 0.1F;
                ruleView.scrollToValue(target);
            }
        }
    }

    /**
     * Creates the PTZ presenter once, from the fragment arguments and the current channel; without
     * arguments none is made, though the flags are still set. The pad is started only in landscape
     * layout.
     */
    @Override
    public void onPtzSupported(boolean alwaysShow, boolean showable, boolean supportPro) {
        supportPtz = true;
        sensorActive = true;
        if (ptzPresenter == null && getArguments() != null) {
            ptzPresenter = new PtzPresenter();
            ptzPresenter.parseArguments(getArguments());
            ptzPresenter.setChannel(getChannel());
        }
        if (ptzSensorHelper != null && isLandscapeLayout()) {
            ptzSensorHelper.start();
        }
        mDisplayPTZControlSensor.setListener(this);
        playPresenter.startPtzCheck();
    }

    /**
     * Adds item 151 right after item 28 when that is present, else at the end, and never twice.
     */
    @Override
    public void addDisplayModeFunction() {
        FunctionViewInfo option = functionItems.getItem(151);
        if (!functionList.contains(option)) {
            int index = functionList.indexOf(functionItems.getItem(28));
            if (index >= 0) {
                functionItems.insertTo(151, functionList, index + 1, false, functionAdapter);
            } else {
                functionItems.addTo(151, functionList, functionAdapter);
            }
        }
    }

    @Override
    public boolean onItemTouch(View view, FunctionViewInfo item, int type, MotionEvent event) {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p2;
    }

    /**
     * The dialog object is reused, but its texts and click listeners are set again each time it is
     * shown. Confirm turns flow tips off in playPresenter; cancel only closes.
     */
    @Override
    public void showFlowTipsDialog() {
        if (tipDialog == null) {
            tipDialog = new LoadingDialog(getContext());
        }

        if (!tipDialog.isShowing()) {
            tipDialog.setImmersive(true);
            tipDialog.show();
            tipDialog.titleTv.setText(StringResourceIds.bj);
            tipDialog.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tipDialog.titleTv.setVisibility(View.VISIBLE);

            tipDialog.cancelTv.setText(StringResourceIds.N);
            tipDialog.cancelTv.setVisibility(View.VISIBLE);
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.contentTv.setText(StringResourceIds.Vp);
            tipDialog.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

            tipDialog.confirmTv.setText(getString(StringResourceIds.jf));
            tipDialog.buttonLayout.setBackgroundResource(R.drawable.x);
            tipDialog.confirmTv.setTextColor(getResources().getColor(R.color.T0));
            tipDialog.cancelTv.setTextColor(getResources().getColor(R.color.E0));

            tipDialog.confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                    playPresenter.setFlowTipsEnabled(false);
                }
            });

            tipDialog.cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });
        }
    }

    /**
     * Needs the bound views and playStateHelper. Builds the starting row from items 168, 31, 25,
     * 28 and, with alarm support, 157; capability callbacks insert more entries later.
     */
    @Override
    protected void initData() {
        Size size = getViewSize();
        functionList.add(functionItems.getItem(168));
        functionList.add(functionItems.getItem(31));
        functionList.add(functionItems.getItem(25));

        FunctionViewInfo playback = functionItems.getItem(28);
        // Items 27 and 28 start pressed when the playback view is already listening.
        if (playbackView != null) {
            functionItems.setPressed(27, playbackView.isMonitorOn(), false);
            functionItems.setPressed(28, playbackView.isMonitorOn(), false);
        }
        functionList.add(playback);

        if (playPresenter.isAlarmSupported()) {
            functionList.add(functionItems.getItem(157));
        }

        functionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        functionAdapter.setBottomLayout(0, size.getHeight());
        functionAdapter.setColumnCount(7);
        functionAdapter.setOnItemClickListener(this);
        functionAdapter.setData(functionList);
        functionItems.register(functionAdapter);

        // reverseLayout is true, so the first list entry is drawn at the end edge of the row, the
        // right edge in left-to-right layouts.
        mDisplayFunctionControlTopRv.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mDisplayFunctionControlTopRv.setAdapter(functionAdapter);

        // onChannelSelected is called directly so the presenters and PTZ start on the current
        // channel before any selection event arrives.
        playPresenter.onViewReady();
        onChannelSelected(false, 0, getChannel());

        // A pending restore starts preview and is passed as needRecreate, so onVisibilityChanged
        // prepares the player again; the flag is consumed here.
        if (pendingRestore) {
            playPresenter.startPreview();
        }
        onVisibilityChanged(true, pendingRestore);
        pendingRestore = false;

        talkAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.i);
        talkWaveAnimator = new TalkWaveAnimation() {
            private void playDefaultWave() {
                startTalkWaveAnimation(getIdleAnimation());
            }

            private void playVolumeWave(float first, float second, int level) {
                startTalkWaveAnimation(getWaveAnimation(first, second, level));
            }

            @Override
            public String getLogTag() {
                return TAG;
            }

            @Override
            protected void onAnimationFinished(Animation animation) {
                handler.post(() -> playDefaultWave());
            }

            // Both callbacks post to the main-looper handler before touching the view;
            // onWaveChanged passes second as the first argument and first as the second.
            @Override
            public void onWaveChanged(int level, float first, float second) {
                handler.post(() -> playVolumeWave(second, first, level));
            }
        };
        livePresenter.setTalkListener(talkWaveAnimator, false);

        talkHelper = new ViewAnimationHelper(getActivity(), mTalkIv);
        functionItems.addAnimationHelper(talkHelper);
        talkHelper.setEnabled(functionItems.isEnabled());

        // Undone by the three unregister calls in onDestroyView.
        BundleEventBus.register(this);
        BundleEventBus.register(floatListener);
        BundleEventBus.register(enableListener);

        ptzSensorHelper = new ViewAnimationHelper(getActivity(), mDisplayPTZControlSensor);
        functionItems.addAnimationHelper(ptzSensorHelper);
        if (sensorActive) {
            if (isLandscapeLayout()) {
                ptzSensorHelper.start();
            }
            ptzSensorHelper.setEnabled(functionItems.isEnabled());
        }
        //如果是RTL模式，标题bar栏目翻转180度
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            mTitleBackFl.setRotationY(180);
        }
        // With restored state the page seeks only if it was visible, otherwise the restore is
        // dropped; without restored state playback is prepared fresh.
        if (restoreState) {
            if (wasVisible) {
                livePresenter.seekTo(2);
            } else {
                restoreState = false;
            }
        } else {
            playPresenter.preparePlay(playStateHelper, false, true);
        }

        ruleViewHelper = new ViewAnimationHelper(getActivity(), mRuleViewLayout);
        functionItems.addAnimationHelper(ruleViewHelper);
        ruleViewHelper.setEnabled(functionItems.isEnabled());

        // Posted so the size is set after the first layout pass. Width is the longer screen side
        // minus 340 dp and 40 dp, e.g. a 2340 px side at density 3 gives 2340 - 1020 - 120 = 1200
        // px; the left margin is 140 dp in RTL and 240 dp otherwise.
        mRuleViewLayout.post(new Runnable() {
            @Override
            public void run() {
                int screenWidth = Math.max(size.getWidth(), size.getHeight());
                int toolbarWidth = (int) DisplayUtils.dp2px(getContext(), 340f);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRuleViewLayout.getLayoutParams();
                params.width = screenWidth - toolbarWidth - (int) DisplayUtils.dp2px(getContext(), 40f);
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    params.leftMargin = (int) DisplayUtils.dp2px(getContext(), 140f);
                } else {
                    params.leftMargin = (int) DisplayUtils.dp2px(getContext(), 240f);
                }
                mRuleViewLayout.setLayoutParams(params);
            }
        });
    }

    /**
     * Modes 0 to 3 turn the PTZ and 15 stops it; a mode consumed by playStateHelper.interceptMode
     * while direction keys are supported skips the switch. Vibration runs for every mode except
     * 15, unknown ones included.
     */
    @Override
    public void onPtzDirection(int mode) {
        boolean moving = true;
        if (!playPresenter.isDirectionKeySupported() || !playStateHelper.interceptMode(mode)) {
            switch (mode) {
                case 0:
                    ptzPresenter.turnLeft();
                    sendFloatDisplayAction(false);
                    break;
                case 1:
                    ptzPresenter.turnRight();
                    sendFloatDisplayAction(false);
                    break;
                case 2:
                    ptzPresenter.turnUp();
                    sendFloatDisplayAction(false);
                    break;
                case 3:
                    ptzPresenter.turnDown();
                    sendFloatDisplayAction(false);
                    break;
                case 15:
                    ptzPresenter.stop();
                    sendFloatDisplayAction(true);
                    moving = false;
                    break;
                default:
                    break;
            }
        }
        if (moving) {
            VibrateHelper.getInstance().start();
            return;
        }
        VibrateHelper.getInstance().stop();
    }

    /**
     * 取消全景
     */
    @Override
    public void onPanoramaHidden() {
        // Clears panorama support and drops item 43; addPanoramaFunction is the reverse and adds
        // it only once.
        supportPanorama = false;
        functionItems.removeFrom(43, functionList);
    }

    /**
     * Removes item 162 only when it is in the row.
     */
    @Override
    public void removeDigitalZoomFunction() {
        FunctionViewInfo toggle = functionItems.getItem(162);
        if (functionList.contains(toggle)) {
            functionItems.removeFrom(162, functionList);
        }
    }

    /**
     * 显示全景
     */
    @Override
    public void addPanoramaFunction() {
        supportPanorama = true;
        FunctionViewInfo panorama = functionItems.getItem(43);
        if (!functionList.contains(panorama)) {
            functionItems.addTo(43, functionList, functionAdapter);
        }
    }

    /**
     * Built once and re-shown later; cancel and confirm both notify livePresenter, and confirm
     * also starts the alarm unless a call is active. The body text is formatted with the fixed
     * value "15".
     */
    @Override
    public void showTrialDialog() {
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(requireContext());
            confirmDialog.setImmersive(true);
            confirmDialog.show();
            confirmDialog.setCancelable(false);

            confirmDialog.titleTv.setText(StringResourceIds.R7);
            confirmDialog.titleTv.setVisibility(View.VISIBLE);
            confirmDialog.setTitleMarginTop(19);
            String content = String.format(getResString(StringResourceIds.Tt), "15");

            confirmDialog.contentTv.setText(content);

            confirmDialog.confirmTv.setText(getResString(StringResourceIds.g));

            confirmDialog.cancelTv.setText(getResString(StringResourceIds.N));

            confirmDialog.setContentMargins(17f, 14f, 17f, 14f);

            confirmDialog.setListener(new CommonDialog.DialogListener() {
                @Override
                public void onCheckedChanged(boolean checked) {
                }

                @Override
                public void cancel(View v) {
                    livePresenter.onTrialDialogClosed();
                }

                @Override
                public void confirm(View v) {
                    livePresenter.onTrialDialogClosed();
                    startAlarmIfNoCall();
                }
            });
        } else {
            confirmDialog.show();
        }
    }

    /**
     * Tips are forwarded only in single preview mode; other patterns are ignored.
     */
    @Override
    public void showTrialTips(DeviceWrapper device, int pattern, String summary) {
        if (pattern == PlayerContract.PREVIEW_MODE_SINGLE) {
            Bundle data = new Bundle();
            data.putString("iot_on_trail_show_tips", summary);
            data.putBoolean("iot_on_trail_show_tips_config", true);
            data.putInt("iot_on_trail_show_tips_TYPE", 1);
            BundleEventBus.send(floatListener, data);
        }
    }

    /**
     * Ignored while a split view is active, so selectedChannel changes only for single views.
     */
    @Override
    public void setDisplayMode(int channel) {
        if (playStateHelper.getSplitCount() > 0) {
            return;
        }
        selectedChannel = channel;
        playbackView.setDisplayMode(channel);
    }

    @Override
    public void resetSensor() {
        mDisplayPTZControlSensor.resetDirection();
    }

    /**
     * Every tap first sends float_display_action true; keys not listed fall to the default and
     * return true without other action.
     */
    @Override
    public boolean onItemClick(View view, final FunctionViewInfo item, int position) {
        sendFloatDisplayAction(true);
        switch (item.getKey()) {
            case 10: {
                // When playPresenter reports a limit, a snackbar shows and the menu stays closed;
                // the menu also needs alarm support.
                boolean requirePermission = playPresenter.isLimited(false);
                if (requirePermission) {
                    SnackBarHelper.make(getContext(), getText(StringResourceIds.bN))
                            .show();
                }
                if (!requirePermission && playPresenter.isAlarmSupported()) {
                    showModeMenu(view);
                }
                return false;
            }
            case 25:
                startTalk();
                return true;
            // Sets listening to the opposite of item 28's current pressed state and mirrors it on
            // item 27 and the playback view.
            case 28:
                if (playbackView != null) {
                    playbackView.setMonitorOn(!item.isPressed());
                }
                livePresenter.setMonitor(!item.isPressed(), false, true);

                functionItems.setPressed(27, !item.isPressed(), false);
                return true;
            case 31:
                setPlayState(!item.isPressed());
                return false;
            case 34:
                livePresenter.hangUp();
                return true;
            case 151:
                showFunctionMenu(view);
                return true;
            // Stops preview and flips the land-fullscreen preference that isLandscapeLayout reads.
            case 154:
                livePresenter.stopPreview();
                HabitPreferences.setEnableLandFullScreen(!item.isPressed());
                return true;
            // An active call is hung up before the alarm is toggled, and starting still goes
            // through startAlarmIfNoCall.
            case 157:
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
            // Turning off while pressed shows the warning when its preference is set; every other
            // case toggles the switch directly behind a waiting dialog.
            case 162:
                if (item.isPressed() && HabitPreferences.isShowOffWhiteLight()) {
                    showConfirmDialog();
                } else {
                    showWaitingDialog();
                    playPresenter.toggleAlarmSwitch();
                }
                return false;
            // Flips the land-parallel preference before switching layout, only when a playback
            // view exists.
            case 168:
                if (playbackView != null) {
                    HabitPreferences.setEnableLandParallel(!item.isPressed());
                    playbackView.switchLayout();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * While visible, the playback view's orientation is set to 1 and then -1 and false is returned
     * without the base handling; otherwise the base class decides.
     */
    @Override
    public boolean onBackKey(boolean fromUser) {
        if (getUserVisibleHint()) {
            playbackView.setOrientation(1);
            playbackView.setOrientation(-1);
            return false;
        }
        return super.onBackKey(fromUser);
    }

    /**
     * Ignored without an activity. Releases PTZ and detaches the pad listener, and with
     * ptzPresenter null onRemoteDirection does nothing.
     */
    @Override
    public void onPtzUnsupported() {
        if (getActivity() == null) {
            return;
        }
        supportPtz = false;
        sensorActive = false;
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

    /**
     * Acts only while visible and when ptzPresenter.checkEnable(false) passes; the recorder is put
     * into PTZ mode 1 first. Directions 1 and 2 are ignored when the pad's mode is 1, directions 3
     * and 4 when it is 2, and any other direction stops.
     */
    @Override
    public void onRemoteDirection(int direction) {
        if (getUserVisibleHint()) {
            if (ptzPresenter != null && ptzPresenter.checkEnable(false)) {
                if (playbackView != null && playbackView.getRecorder() != null) {
                    playbackView.getRecorder().setPtzMode(1);
                }
                switch (direction) {
                    case 1:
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
    }

    /**
     * Sets up the ruler and its listener: a selected value goes to the handler's throttled 119
     * message, the label and floatListener, and hides controls after 500 ms; values during a drag
     * only update the label and send ruleview_value.
     */
    @Override
    public void showDigitalZoom(int ruleValue, float defaultValue, boolean shown) {
        isRuleViewShown = shown;
        playStateHelper.setDigitalZoomEnabled(shown);

        mRuleViewText.setText(formatZoomText(defaultValue));
        ruleView.setup(ruleValue, defaultValue);
        ruleView.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @Override
            public void onValueSelected(float value) {
                handler.obtainMessage(119, Float.valueOf(value)).sendToTarget();
                final String text = formatZoomText(value);
                mRuleViewText.setText(text);
                sendRuleViewValue(text);
                playStateHelper.delayHideControls(500);
                // Performs a hide that setControlsVisible deferred while the ruler was touched.
                if (isRuleViewShown && ruleValuePending) {
                    setControlsVisible(false);
                    sendFloatDisplayVisibility(false);
                    ruleValuePending = false;
                }
            }

            @Override
            public void onValueChanging(float value) {
                final String text = formatZoomText(value);
                mRuleViewText.setText(text);
                Bundle data = new Bundle();
                data.putString("ruleview_value", text);
                BundleEventBus.send(floatListener, data);
            }
        });

        if (shown) {
            mRuleViewLayout.setVisibility(View.VISIBLE);
            mBottomBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTalkIdle() {
        mTalkIv.setImageResource(R.mipmap.t1);
    }

    /**
     * Hides the wave, then runs the same path as a user back press.
     */
    @OnClick(8658)
    public final void onBackClicked(View view) {
        setTalkWaveVisible(false);
        onBackKey(true);
    }

    /**
     * 监听屏幕的改变
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Turning portrait republishes call status, closes every popup, the overlay and the guide,
        // stops preview, drops a pending zoom message and stops the ruler. A visible page seeks to
        // the new orientation in every case.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            sendCallStatus();
            if (modeWindow != null && modeWindow.isWindowShowing()) {
                modeWindow.dismissWindow();
            }
            if (zoomWindow != null && zoomWindow.isWindowShowing()) {
                zoomWindow.dismissWindow();
            }
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            clearOverlay();
            if (guideController != null) {
                guideController.remove();
            }
            livePresenter.stopPreview();
            if (handler != null) {
                handler.removeMessages(119);
            }
            if (ruleView != null && isRuleViewShown) {
                stopRuleView();
            }
        }
        if (getUserVisibleHint()) {
            livePresenter.seekTo(newConfig.orientation);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restores the capability flags and visibility from the keys onSaveInstanceState writes;
        // restoreState makes initData seek instead of preparing fresh.
        if (savedInstanceState != null) {
            restoreState = true;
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
        // Pending handler messages are dropped before super, so no queued zoom or connect message
        // runs after the views are released.
        IOTOnTrialTipsTool.getInstance().putBoolean("preview_with_playback", false);
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();

        BundleEventBus.unregister(this);
        BundleEventBus.unregister(enableListener);
        BundleEventBus.unregister(floatListener);

        if (ptzPresenter != null) {
            ptzPresenter.release();
            ptzPresenter = null;
        }
        // The lazily built dialogs and windows below are dismissed and nulled, so a new view
        // builds them again.
        if (ruleView != null) ruleView.setOnValueChangedListener(null);
        failedChannels.clear();
        functionList.clear();
        ptzSensorHelper = null;
        talkHelper = null;
        if (guideController != null) {
            guideController.remove();
            guideController = null;
        }
        talkWaveAnimator = null;
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }

        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }

        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
        if (promptDialog != null) {
            if (promptDialog.isShowing()) {
                promptDialog.dismiss();
            }
            promptDialog = null;
        }
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
        if (modeWindow != null) {
            if (modeWindow.isWindowShowing()) {
                modeWindow.dismissWindow();
            }
            modeWindow = null;
        }
        if (zoomWindow != null) {
            if (zoomWindow.isWindowShowing()) {
                zoomWindow.dismissWindow();
            }
            zoomWindow = null;
        }
    }

    /**
     * Ends the call from the hand-up button, which updateTalkState shows only for half-duplex
     * calls.
     */
    @OnClick(8511)
    public final void onHandUpClicked(View view) {
        livePresenter.hangUp();
        VibrateHelper.getInstance().click();
        setTalkWaveVisible(false);
    }

    /**
     * Only the visible page stops play, resets live state and turns monitoring off, then disables
     * the row before the base pause.
     */
    @Override
    public void onPause() {
        if (getUserVisibleHint()) {
            livePresenter.onPause();
            livePresenter.stopPlay();
            livePresenter.resetState();
            livePresenter.setMonitor(false, true);

            onPlayEnableChanged(false);
        }
        super.onPause();
    }

    /**
     * Leaving for playback needs checkCanOperate, which also stops the alarm. A running PTZ pad
     * gets a synthetic ACTION_CANCEL so the turn stops, any call is hung up, prompts and errors
     * are cleared and monitoring is turned off before switching at index 0.
     */
    @OnClick(7726)
    public final void onPlayBackClicked(View view) {
        if (!checkCanOperate()) {
            return;
        }

        stopRuleView();

        // 停止云台
        if (ptzSensorHelper != null && ptzSensorHelper.isRunning()) {
            long time = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            mDisplayPTZControlSensor.onTouch(mDisplayPTZControlSensor, event);
        }

        if (callStatus != -1) {
            livePresenter.hangUp();
        }
        sendPlayPrompt(null, 0);
        sendPlayError(null);
        livePresenter.setMonitor(false, false, false, false);

        playbackView.switchToPlayback(0);
    }

    /**
     * Play restarts only for the visible page with a device when playback has not been started,
     * and stale errors and prompts are cleared first.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint() && hasDevice() && !livePresenter.isPlaybackStarted()) {
            IOTOnTrialTipsTool.getInstance().putBoolean("preview_with_playback", false);
            sendPlayError(null);
            sendPlayPrompt(null, 0);
            livePresenter.onResume();
            livePresenter.replay();
            playPresenter.onResume();
        }
    }

    /**
     * Writes the keys that onCreateView reads back; IS_VISIBLE stores the current user-visible
     * hint.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("SUPPORT_PANORAMA", supportPanorama);
        outState.putBoolean("SUPPORT_DEFINITION", supportDefinition);
        outState.putBoolean("SUPPORT_PTZ", supportPtz);
        outState.putBoolean("SUPPORT_PLAYBACK", supportPlayback);
        outState.putBoolean("IS_VISIBLE", getUserVisibleHint());
        super.onSaveInstanceState(outState);
    }

    /**
     * 对讲按钮点击
     */
    @OnClick(8515)
    public final void onTalkClicked(View view) {
        // Taps act only with no call, starting one, or in full-duplex state 2, hanging up; taps in
        // states 0 and 1 are ignored, state 1 being driven by onTouch.
        if (callStatus == 2) {
            livePresenter.hangUp();
            VibrateHelper.getInstance().click();
        } else if (callStatus == -1) {
            call();
            VibrateHelper.getInstance().click();
        }
    }

    /**
     * Push-to-talk for half-duplex calls, active only in state 1. A press starts talking unless
     * the previous accepted press was under 500 ms ago; release or cancel stops it. Returning
     * false lets click handling continue.
     */
    @OnTouch(8515)
    public boolean onTouch(View v, MotionEvent event) {
        if (callStatus != 1) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (SystemClock.uptimeMillis() - lastTouchTime >= 500) {
                lastTouchTime = SystemClock.uptimeMillis();
                setTalkWaveVisible(true);
                livePresenter.startTalk(false);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setTalkWaveVisible(false);
            livePresenter.stopTalk();
        }
        return false;
    }

    /**
     * In landscape the controls are hidden once the channel loads, on the activity's UI thread.
     */
    @Override
    public void onChannelLoaded(boolean landscape, String resolution, boolean multiPlayback) {
        super.onChannelLoaded(landscape, resolution, multiPlayback);
        if (getActivity() != null && landscape) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setControlsVisible(false);
                    sendFloatDisplayVisibility(false);
                }
            });
        }
    }

    @Override
    public void onAudioChannelChanged(int configVal) {
        updateModeIcons(configVal);
    }

    @Override
    public void onTalkReady() {
        mTalkIv.setImageResource(R.mipmap.v1);
    }

    /**
     * Keeps its own reference for the direct uses in this class and also passes the helper to the
     * base class.
     */
    @Override
    public void setPlayStateHelper(PlayStateHelper helper) {
        this.playStateHelper = helper;
        super.setPlayStateHelper(helper);
    }

    @Override
    public PlayStateHelper getPlayer() {
        return playStateHelper;
    }

    @Override
    public void onRemoteStop() {
        stopPreview();
        onPlayEnableChanged(false);
    }

    /**
     * Inserts item 10 after item 151, else after 162, else after 28, else at the end, and only
     * once. Example: in a row of 168, 31, 25, 28, 157 with neither 151 nor 162, it lands right
     * after 28.
     */
    @Override
    public void addAudioSwitch() {
        supportDefinition = true;
        FunctionViewInfo definition = functionItems.getItem(10);
        if (!functionList.contains(definition)) {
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
     * Closes the waiting dialog, inserts item 162 after item 28 once, and presses items 158 and
     * 162 to match the reported switch state.
     */
    @Override
    public void onAlarmSwitchChanged(boolean enabled) {
        dismissWaitingDialog();
        FunctionViewInfo toggle = functionItems.getItem(162);
        if (!functionList.contains(toggle)) {
            int index = functionList.indexOf(functionItems.getItem(28));
            if (index >= 0) {
                functionItems.insertTo(162, functionList, index + 1, false, functionAdapter);
            } else {
                functionItems.addTo(162, functionList, functionAdapter);
            }
        }
        functionItems.setPressed(158, enabled, false);
        functionItems.setPressed(162, enabled, false);
    }

    /**
     * Enables or disables the whole row and unpresses items 30 and 31. Enabling without preset
     * support disables items 48 and 49; disabling unpresses item 90.
     */
    @Override
    public void onPlayEnableChanged(boolean enable) {
        functionItems.setEnabled(enable);
        FunctionViewInfo record = functionItems.getItem(30);
        if (record != null && record.isPressed()) {
            functionItems.resetItem(record);
        }
        FunctionViewInfo ptz = functionItems.getItem(31);
        if (ptz != null && ptz.isPressed()) {
            functionItems.resetItem(ptz);
        }
        if (enable && !playPresenter.supportPreset()) {
            functionItems.setItemEnabled(functionItems.getItem(48), false);
            functionItems.setItemEnabled(functionItems.getItem(49), false);
        }
        if (!enable) {
            functionItems.resetItem(functionItems.getItem(90));
        }
    }

    /**
     * The presenters read the arguments as soon as they are set, before any view exists.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);

        if (args != null) {
            playPresenter.init(args);
            livePresenter.parseArguments(args);
        }
    }

    /**
     * When the page becomes visible, PTZ availability is checked again through checkEnable(true)
     * if a PTZ presenter exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (ptzPresenter != null) {
                onPtzAvailable(ptzPresenter.checkEnable(true));
            }
        }
    }

    @Override
    public void highlightSensor() {
        mDisplayPTZControlSensor.highlightDirection();
    }

    /**
     * True in every state except -1, including state 0 while a call is only being set up.
     */
    @Override
    public boolean isCalling() {
        return callStatus != -1;
    }

    @Override
    public void startAlarmSound() {
        startAlarmTimer();
    }

    /**
     * Does nothing unless the fragment is added, not detached and the alarm is active; then it
     * cancels the countdown, unpresses item 157 and broadcasts the stopped state.
     */
    public void stopAlarmTimer() {
        if (isAdded() && !isDetached() && alarmActive) {
            if (alarmTimer != null) {
                alarmTimer.cancel();
            }

            functionItems.setPressed(157, false, false);
            alarmActive = false;

            sendAlarmAction();
        }
    }

    @Override
    public void onChannelOpened(int channel) {
        livePresenter.setChannelStates(null, new int[]{channel}, null);
    }

    /**
     * On the first success after the row was disabled, prompts are cleared and the row re-enabled;
     * listening follows item 28. The float view is shown only when the playback surface does not
     * fill the height, the same parent check as isLandscapeLayout.
     */
    @Override
    public void onPlaySuccess(final int count, int type) {
        if (!functionItems.isEnabled()) {
            sendPlayError(null);
            sendPlayPrompt(null, 0);

            onPlayEnableChanged(true);
        }
        FunctionViewInfo playback = functionItems.getItem(28);
        livePresenter.setMonitor(playback.isPressed(), false);

        View talk = playbackView.getFloatView();
        if (talk != null && talk.getVisibility() != View.VISIBLE &&
                ((FrameLayout) playbackView.getMainView().getParent().getParent()).getLayoutParams().height != FrameLayout.LayoutParams.MATCH_PARENT) {
            talk.setVisibility(View.VISIBLE);
        }
        // messageSent is not cleared in this class, so the 1912 connect message goes out once per
        // instance.
        if (handler != null && !messageSent) {
            messageSent = true;
            handler.removeMessages(1912);
            handler.sendEmptyMessage(1912);
        }
    }

    /**
     * Guard for the one-time 1912 message in onPlaySuccess.
     */
    private boolean messageSent;

    @Override
    public void refreshPlayer() {
        livePresenter.replay();
    }

    @Override
    public void showPlayBack() {
        supportPlayback = true;
        mPlayBackIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGuideDismissed() {
    }

    /**
     * Tag this page gives BundleEventBus for its onEvent listener.
     */
    @Override
    public String getEventTag() {
        return "Live";
    }

    @Override
    public void bindDevice(@NonNull DeviceWrapper device, boolean fullscreen) {
    }

    @Override
    public void onPtzAvailable(boolean available) {
    }

    @Override
    public void setPendingState(boolean ready) {
    }

    @Override
    public boolean supportsDoubleTap() {
        return false;
    }

    @Override
    public void refresh() {
    }

    /**
     * Ignored unless resumed. When talking, full-duplex starts talking at once and moves to state
     * 2, while half-duplex moves to state 1 and waits for onTouch. When the call ends, the icon is
     * reset, a message shown, and half-duplex also reports calling false. In both cases the state
     * is published and the button re-enabled.
     */
    @Override
    public void onCallStateChanged(boolean isTalking, boolean stopPreview) {
        if (!isResumed()) {
            return;
        }
        if (isTalking) {
            updateTalkState(stopPreview);
            if (playPresenter.isFullDuplexTalk()) {
                livePresenter.startTalk(true);
                callStatus = 2;
            } else {
                callStatus = 1;
            }
        } else {
            resetTalkIcon();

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
     * 恢复需要发送连接状态
     *
     * @param connected    是否连接
     * @param needRecreate 是否需要重新创建
     */
    @Override
    public void onVisibilityChanged(boolean connected, boolean needRecreate) {
        // With a connection, a recreate prepares the player again and reapplies the remembered
        // display mode, and play resumes only when neither prompt is shown. Listening and a zoom
        // of at least 1 are restored on the buttons and ruler. Both presenters are told of the
        // change in every case.
        super.onVisibilityChanged(connected, needRecreate);

        if (connected) {
            if (needRecreate) {
                playPresenter.preparePlay(playStateHelper, true, true);
                setDisplayMode(selectedChannel);
            }

            if (!playbackView.showPrompt(true, false) && !playbackView.showPrompt(true, true)) {
                livePresenter.resumePlay();
            }

            if (playbackView != null) {
                functionItems.setPressed(27, playbackView.isMonitorOn(), false);
                functionItems.setPressed(28, playbackView.isMonitorOn(), false);
            }

            if (isRuleViewShown && ruleView != null && mRuleViewText != null) {
                float zoom = playPresenter.getZoomScale();
                if (Float.compare(zoom, 1) != -1) {
                    ruleView.setCurrentValue(zoom);
                    mRuleViewText.setText(formatZoomText(zoom));
                }
            }
        }

        livePresenter.updateOverlay(connected, needRecreate);
        playPresenter.onVisibilityChanged(connected, needRecreate);
    }

    /**
     * Mirrors state published by other pages. call_status acts only on a change: 0 shows the
     * connecting icon and disables item 19, 1 and 2 reset item 19, re-attach the wave listener and
     * show the in-call look, and other values end the call; callStatus then takes the new value.
     */
    @Override
    public Object onEvent(Bundle data) {
        if (null == data) {
            return null;
        }

        if (data.containsKey("call_status")) {
            int status = data.getInt("call_status");
            if (callStatus != status) {
                switch (status) {
                    case 0:
                        functionItems.setItemEnabled(functionItems.getItem(19), false);
                        mTalkIv.setImageResource(R.mipmap.B1);
                        mTalkIv.startAnimation(talkAnimation);
                        break;
                    case 1:
                    case 2:
                        functionItems.resetItem(functionItems.getItem(19));
                        livePresenter.setTalkListener(talkWaveAnimator, true);
                        updateTalkState(false);
                        break;
                    default:
                        onCallEnded(false);
                        break;
                }
                callStatus = status;
            }
        }

        // alarm_action only flips the button and the flag; it never starts or stops the
        // presenter's alarm.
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
        // digital_zoom moves the ruler and its label when the ruler is shown; the handler sends
        // this key after applying a zoom.
        if (data.containsKey("digital_zoom")) {
            float value = data.getFloat("digital_zoom");
            if (ruleView != null && isRuleViewShown) {
                ruleView.setCurrentValue(value);
                if (null != mRuleViewText) {
                    final String text = formatZoomText(value);
                    mRuleViewText.setText(text);
                }
            }
        }

        return null;
    }

    /**
     * The listener is detached before hiding so no further value is sent, then any scroll is
     * stopped.
     */
    @Override
    public void hideDigitalZoom() {
        isRuleViewShown = false;
        ruleView.setOnValueChangedListener(null);
        mRuleViewLayout.setVisibility(View.GONE);
        stopRuleView();
    }

    @Override
    public void showDeviceTips() {
        showToastText(getResString(StringResourceIds.dr), true);
    }

    @Override
    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    /**
     * Returns whether livePresenter allows the action, hanging up an active call when it does; the
     * alarm is stopped in both cases.
     */
    @Override
    public boolean checkCanOperate() {
        boolean expectedPlayback = livePresenter.isAllowed(getResString(StringResourceIds.lC));
        if (expectedPlayback) {
            if (callStatus != -1) {
                livePresenter.hangUp();
            }
        }
        livePresenter.stopAlarm();
        stopAlarmTimer();
        return expectedPlayback;
    }

    /**
     * Takes effect only when set before initData, which reads and clears the flag.
     */
    public void setPendingRestore(boolean restore) {
        pendingRestore = restore;
    }
}
