package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.lifecycle.FragmentLifecycleAdapter;
import com.app.hubert.guide.lifecycle.V4ListenerFragment;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.jagles.util.StorageUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.event.BundleEventBus;
import com.dalvafen.bussiness.player.PlayStateHelper;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.http.log.ans.PreviewPlotLogger;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.promotion.PromotionItem;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.dalvafen.modulelogin.helper.LoginInterceptor;
import com.bravora.commonutils.constant.BroadcastActions;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.dialog.ProgressDialog;
import com.bravora.commonutils.dialog.WaitingDialog;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.prefs.HabitPreferences;
import com.bravora.commonutils.utils.DisplayUtils;
import com.bravora.commonutils.utils.IntentUtils;
import com.bravora.commonutils.utils.ConnectivityUtils;
import com.bravora.commonutils.utils.PermissionGroups;
import com.bravora.commonutils.utils.PermissionHelper;
import com.bravora.commonutils.utils.ThemeUtils;
import com.bravora.commonutils.utils.TimeUtils;
import com.bravora.commonutils.utils.VibrateHelper;
import com.bravora.commonutils.weight.ToastHelper;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.commonutils.weight.NetworkTipDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.activity.setting.CruiseSettingActivity;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.alarm.ModeView;
import com.bravora.modulemain.contract.ModeViewHelper;
import com.bravora.modulemain.contract.PlaybackView;
import com.bravora.modulemain.alarm.PlayerContract;
import com.bravora.modulemain.alarm.SoundPresenter;
import com.bravora.modulemain.alarm.TalkView;
import com.bravora.modulemain.dialog.HotShotDialog;
import com.bravora.modulemain.dialog.HotShotListDialog;
import com.bravora.modulemain.dialog.LiveMoreDialog;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.PtzMenuPopup;
import com.bravora.modulemain.dialog.RechargeDialog;
import com.dalvafen.device.dialog.PromptDialog;
import com.bravora.modulemain.dialog.TrialTimeDialog;
import com.bravora.modulemain.dialog.X35PresetDialog;
import com.bravora.modulemain.helper.function.BaseFunctionItems;
import com.bravora.modulemain.helper.function.FunctionConfig;
import com.bravora.modulemain.helper.function.ViewAnimationHelper;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePreviewPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.LensPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PtzPresenter;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.utils.ReverseInterpolator;
import com.bravora.modulemain.utils.TalkWaveAnimation;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulesrc.StringResourceIds;
import com.app.jagles.video.VideoCallback;
import com.app.jagles.view.GLTextureView;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.helper.alert.AlertTracker;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;
import com.dalvafen.modulelist.function.DeviceFunctionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class X35LiveControlFragment extends X35DisplayFragment
        implements PlayerContract.PlayerView, ModeView,
        BundleEventBus.EventListener, X35JARemoteSensor.VisibilityListener,
        DisplayFunctionRecyclerAdapter.OnItemClickListener, LoadingDialog.Listener,
        X35JARemoteSensor.SensorListener {

    /**
     * Returned as the log tag by the wave animation that initData builds.
     */
    private static final String TAG = X35LiveControlFragment.class.getSimpleName();
    /**
     * 语音对讲按钮的图标尺寸
     */
    private int talkIconSize;
    /**
     * 语音对讲按钮的顶部外边距
     */
    private int talkBottomMargin;
    /**
     * Created in onPtzSupported from the fragment arguments when first needed, and released and
     * set to null by onPtzUnsupported and onDestroyView, so it is null for devices without PTZ and
     * after teardown.
     */
    private PtzPresenter ptzPresenter;
    private DisplayFunctionRecyclerAdapter topAdapter;
    /**
     * Built by startPtzHideAnimation each time the PTZ pro panel opens; hidePTZProView plays it
     * backwards, and its end listener drops the reference once the panel has closed.
     */
    private AnimatorSet ptzShowAnimator;
    /**
     * Same life cycle as ptzShowAnimator, but for the slide-in of the zoom/focus block and the
     * preset block, built by startPresetAnimation.
     */
    private AnimatorSet presetAnimator;
    private DisplayFunctionRecyclerAdapter bottomAdapter;
    /**
     * PTZ专家版页面是否显示
     */
    private boolean ptzProVisible;
    /**
     * 是否显示回放按钮
     */
    private boolean playBackShown;
    /**
     * True when the pad is shown together with a hide button, or hidden behind the show button;
     * the pad animation's end listener brings the hide button back only while this is set.
     */
    private boolean ptzHidden;
    /**
     * Display-mode (split) popup, created on first use in showMultiItemWindow; setDisplayModes
     * fills it only once it exists, so mode lists that arrive earlier are not stored.
     */
    private MultiItemWrapperWindow multiItemWindow;
    private X35PresetDialog presetDialog;
    private LiveMoreDialog moreDialog;
    /**
     * Set by showDigitalZoom and cleared by hideDigitalZoom; every ruler update coming from bus
     * events, the preset dialog, pinches or visibility changes checks it first.
     */
    private boolean ruleViewVisible;
    private CommonDialog offlineDialog;
    /**
     * Gates the first-frame report: onPlaySuccess posts message 119 only while this is false and
     * then sets it; network changes, replay events, the preview-played event and error -60 clear
     * it so the next success reports again.
     */
    private boolean waitingNetwork;
    private ConfirmDialog guideConfirmDialog;
    private WaitingDialog waitingDialog;
    /**
     * Controller of the digital-zoom guide overlay; every removal path sets it back to null, so a
     * non-null value means the guide has been built and not yet removed.
     */
    private Controller guideController;
    private CommonDialog openLinkDialog;
    private HotShotListDialog hotShotListDialog;
    private HotShotDialog hotShotDialog;
    private CommonDialog tipsDialog;
    private CommonDialog permissionTipDialog;
    private RechargeDialog rechargeDialog;
    private NetworkTipDialog networkTipDialog;
    private LoadingDialog loadingDialog;
    private TrialTimeDialog trialTimeDialog;
    private PromptDialog reminderDialog;
    /**
     * Persisted across recreation by onSaveInstanceState and read back in onCreateView, so
     * onVisibilityChanged can add the cruise item again on a rebuilt fragment.
     */
    private boolean supportCruise;
    /**
     * Set once onPtzSupported or onPtzUnsupported has chosen the pad layout; until then
     * layoutPreviewViews places the talk views itself in their centered, no-pad position.
     */
    private boolean ptzPanelInited;
    private MultiItemWrapperWindow channelMenuWindow;
    /**
     * Uptime of the last accepted push-to-talk press, used by the 500 ms repeat guard in onTouch.
     */
    private long lastTalkTouchTime;
    /**
     * Makes the preview log upload happen once per view: set by onStop or by the first user-driven
     * hide in onVisibilityChanged, cleared again in initData; onPlayFailed also checks it before
     * logging the load failure.
     */
    private boolean statsReported;
    /**
     * Upload progress dialog; its progress is polled once per second through handler message 4660.
     */
    private ProgressDialog progressDialog;
    /**
     * Wave animation handed to talkView as its talk listener; its callbacks post to mainHandler
     * and do nothing once the handler is null.
     */
    private TalkWaveAnimation talkWaveAnimation;
    /**
     * Loaded lazily from resources the first time the dialling pulse is needed, then reused for
     * every later call.
     */
    private Animation talkAnimation;
    /**
     * Loaded lazily by showAlarmingTips and reused; refreshTalkIcon clears it from the alarm tips
     * icon when the banner is hidden.
     */
    private Animation alarmAnimation;

    /**
     * The banner container is shown only while the PTZ pad is hidden and the float container only
     * while it is shown; onAdLoaded, showBannerAd and showFloatAd keep the two exclusive.
     */
    @BindView(R2.id.ad_banner_container_fl)
    FrameLayout mAdBannerContainerFl;
    @BindView(R2.id.ad_float_container_fl)
    FrameLayout mAdFloatContainerFl;
    @BindView(R2.id.alarm_iv)
    ImageView mAlarmIv;
    @BindView(R2.id.alarm_tv)
    TextView mAlarmTv;
    @BindView(R2.id.alarm_shutdown_iv)
    ImageView mAlarmingTipsIv;
    @BindView(R2.id.alarming_tips_ll)
    LinearLayout mAlarmingTipsLl;
    /**
     * PTZ专家版关闭按钮
     */
    @BindView(R2.id.image_ptz_locked_close_btn)
    Button mClosePTZProBtn;
    @BindView(R2.id.cloud_expire_content_tv)
    TextView mCloudExpireContentTv;
    @BindView(R2.id.display_function_control_bottom_rv)
    RecyclerView mDisplayFunctionControlBottomRv;
    @BindView(R2.id.display_function_control_top_rv)
    RecyclerView mDisplayFunctionControlTopRv;
    @BindView(R2.id.display_live_control_fl)
    FrameLayout mDisplayLiveControlFl;
    /**
     * The direction pad; whether it is VISIBLE decides where alarm tips go, which ad container is
     * used and how the talk button is laid out.
     */
    @BindView(R2.id.display_PTZ_control_sensor)
    X35JARemoteSensor mDisplayPTZControlSensor;
    /**
     * Full overlay toggled by the event_change_curtain key on the float bus.
     */
    @BindView(R2.id.display_ptz_control_mask_v)
    View mLayoutCurtain;
    @BindView(R2.id.display_ptz_zoom_focus_info)
    TextView mLayoutFocusInfo;
    @BindView(R2.id.display_ptz_locked_preset_title_tv)
    TextView mLayoutPresetTitle;
    @BindView(R2.id.open_ptz_pro_iv)
    ImageView mOpenPTZProIv;
    @BindView(R2.id.play_back_iv)
    ImageView mPlayBackIv;
    @BindView(R2.id.play_back_ll)
    LinearLayout mPlayBackLl;
    /**
     * PTZ专家版预置位Layout
     */
    @BindView(R2.id.display_ptz_locked_preset_layout)
    ConstraintLayout mPresetLayout;
    @BindView(R2.id.display_ptz_hide_iv)
    ImageView mPtzHideIv;
    /**
     * PTZ专家版 FocusAdd 按钮
     */
    @BindView(R2.id.image_ptz_locked_focus_add_content_btn)
    Button mPtzProFocusAddBtn;
    /**
     * PTZ专家版 FocusSub 按钮
     */
    @BindView(R2.id.image_ptz_locked_focus_sub_content_btn)
    Button mPtzProFocusSubBtn;
    /**
     * PTZ专家版 预置位输入框
     */
    @BindView(R2.id.image_ptz_locked_preset_content_edit)
    EditText mPtzProPresetEdit;
    /**
     * PTZ专家版 ZoomAdd 按钮
     */
    @BindView(R2.id.image_ptz_locked_zoom_add_content_btn)
    Button mPtzProZoomAddBtn;
    /**
     * PTZ专家版 ZoomSub 按钮
     */
    @BindView(R2.id.image_ptz_locked_zoom_sub_content_btn)
    Button mPtzProZoomSubBtn;
    @BindView(8310)
    ImageView mPtzShowIv;
    /**
     * 数字缩放Layout
     */
    @BindView(R2.id.display_ptz_digital_scale_layout)
    ConstraintLayout mRuleViewLayout;
    /**
     * 数字缩放倍数文本
     */
    @BindView(R2.id.display_ptz_digital_scale_view_text_tv)
    TextView mRuleViewText;
    @BindView(R2.id.small_light_switch_iv)
    ImageView mSwitchIv;
    @BindView(R2.id.live_control_talk_hand_up_ll)
    LinearLayout mTalkHandUpLl;
    @BindView(R2.id.live_control_talk_iv)
    ImageView mTalkIv;
    @BindView(R2.id.live_control_talk_tips_tv)
    TextView mTalkTipsTv;
    @BindView(R2.id.live_control_talk_wave_iv)
    ImageView mTalkWaveIv;
    /**
     * PTZ专家版 Zoom/Focus Layout
     */
    @BindView(R2.id.display_ptz_control_sensor_parent_layout)
    ConstraintLayout mZoomFocusLayout;
    /**
     * Supplied by the host through setPlayStateHelper or bindDeviceInfo before the view is used;
     * isPlayerReady reports whether it has been set.
     */
    private PlayStateHelper playStateHelper;
    /**
     * Display mode last applied by setDisplayMode; reset to 0 when channel info reports state 2
     * while visible, and applied again when the user brings the panel back.
     */
    private int currentMode;
    private ViewAnimationHelper ptzSensorHelper;
    private ViewAnimationHelper talkHelper;
    private ViewAnimationHelper ptzShowHelper;
    /**
     * Digital-zoom ruler, bound by a raw id; showDigitalZoom sets it up and attaches the value
     * listener, hideDigitalZoom and onDestroyView detach it.
     */
    @BindView(8994)
    RuleView ruleView;
    private ViewAnimationHelper ptzHideHelper;
    private ViewAnimationHelper ptzProHelper;
    /**
     * Countdown of the sounding alarm, created per start by startAlarmCountdown and cancelled by
     * cancelAlarmState or an alarm_action false event.
     */
    private CountDownTimer alarmTimer;
    private ViewAnimationHelper zoomFocusHelper;
    /**
     * Countdown of the alarm light; it exists only for lights this panel started (notify true in
     * startLightAlarmCountdown).
     */
    private CountDownTimer alarmLightTimer;
    private ViewAnimationHelper presetHelper;
    private ViewAnimationHelper ruleHelper;
    private ViewAnimationHelper alarmHelper;
    /**
     * Icon and label inside the bottom-bar cell of item 103, looked up lazily when an alarm
     * starts; each countdown tick redraws the icon as a numbered badge and resetAlarmIcon restores
     * both.
     */
    private ImageView alarmCountIv;
    /**
     * 开关状态
     */
    private boolean gateSwitchOn;
    private TextView alarmCountTv;
    private CommonDialog trialDialog;
    /**
     * Checked by startWaveAnimation so wave frames that were posted before the wave was hidden do
     * not restart it.
     */
    private boolean talkWaveVisible = true;
    /**
     * Both presenters are attached in attachPresenters and receive every argument bundle in
     * setArguments; presenter handles preview, ads, trial and settings, talkView handles play,
     * talk, alarm and monitoring.
     */
    private final PlayerContract.PlayerPresenter presenter = new DevicePreviewPresenter();
    private final LensPresenter talkView = new LensPresenter();
    /**
     * 顶部的功能键列表
     */
    protected final List<FunctionViewInfo> topFunctions = new ArrayList<>();
    /**
     * 底部的功能键列表
     *
     * @see #refreshFunctionList(boolean) 刷新该列表
     */
    private final List<FunctionViewInfo> bottomFunctions = new ArrayList<>();
    /**
     * 更多功能弹窗中的功能键列表
     */
    private final List<FunctionViewInfo> moreFunctions = new ArrayList<>();
    /**
     * Set by the first onChannelSelected, which then runs restorePreviewState exactly once for
     * this fragment; isReady returns it.
     */
    private boolean viewsInited = false;
    /**
     * Set by a calling_fail_status bus event; the next onPlaySuccess dials again through call()
     * and clears it, and onPlayFailed clears it too.
     */
    private boolean callingFailed = false;
    /**
     * Holds the value returned by progressDialog.updateProgress; the 4660 poll keeps rescheduling
     * itself while it is not 0, and onUploadResult and showProgressDialog reset it.
     */
    private float digitalZoom = 0.0F;
    /**
     * Talk state: -1 idle, 0 dialling (set by call), 1 connected half-duplex, 2 connected
     * full-duplex. Sibling views learn it through notifyCallStatus and can change it through the
     * call_status bus key handled in onEvent.
     */
    private int callStatus = -1;
    private final List<Integer> pendingChannels = new ArrayList<>();
    /**
     * Channels listed in the -30 failure tip; replaced wholesale by the PTZ bus list and extended,
     * without duplicates, by onPlayFailed.
     */
    private final ArrayList<Integer> channelOpenStates = new ArrayList<>();

    /**
     * Shows values picked in the preset dialog on the ruler and the floating views. Any throttled
     * ruler send still queued as message 118 is dropped first, so an older ruler value is not sent
     * to the device after this value is displayed.
     */
    private final X35PresetDialog.ValueListener presetValueListener = new X35PresetDialog.ValueListener() {
        @Override
        public void onValueChanged(double value) {
            mainHandler.removeMessages(118);
            if (ruleViewVisible) {
                if (ruleView != null && mRuleViewText != null) {
                    float zoom = (float) value;
                    ruleView.setCurrentValue(zoom);
                    mRuleViewText.setText(formatZoomValue(zoom));
                    notifyRuleViewValue(formatZoomValue(zoom));
                }
            }
        }
    };

    /**
     * While a full-duplex call is up (status 2), any pushed message whose type mentions neither
     * one_key_call nor doorbell_call ends the call with a click vibration; a message without a
     * type is ignored.
     */
    private final BroadcastReceiver callStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.ACTION_PUSH_MESSAGE.equals(intent.getAction()) && callStatus == 2) {
                String payload = intent.getStringExtra(BroadcastActions.EXTRA_PUSH_TYPE);
                if (payload != null && !payload.contains("one_key_call") && !payload.contains("doorbell_call")) {
                    talkView.hangUp();
                    VibrateHelper.getInstance().click();
                }
            }
        }
    };

    /**
     * Clears waitingNetwork on each net_work_change broadcast, so the next successful play reports
     * its first frame again.
     */
    private final BroadcastReceiver netWorkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "net_work_change".equals(intent.getAction())) {
                intent.getStringExtra("current_net_work");
                waitingNetwork = false;
            }
        }
    };

    /**
     * Listens on the PTZ tag; a channel_open_state_list entry replaces channelOpenStates, and an
     * entry that is present but null just empties it.
     */
    private final BundleEventBus.EventListener ptzEventListener = new BundleEventBus.EventListener() {
        @Override
        public Object onEvent(Bundle bundle) {
            if (bundle == null) {
                return null;
            }
            if (bundle.containsKey("ptz_open")) {
                bundle.getBoolean("ptz_open", false);
            }
            if (bundle.containsKey("channel_open_state_list")) {
                ArrayList<Integer> states = bundle.getIntegerArrayList("channel_open_state_list");
                channelOpenStates.clear();
                if (states != null) {
                    channelOpenStates.addAll(states);
                }
            }
            return null;
        }

        @Override
        public String getEventTag() {
            return "PTZ";
        }
    };

    /**
     * Handles nothing of its own; it serves as the sender object when notifyEnableState publishes
     * whether the bars are enabled.
     */
    private final BundleEventBus.EventListener ptzChangeListener = new BundleEventBus.EventListener() {
        @Override
        public Object onEvent(Bundle bundle) {
            return null;
        }

        @Override
        public String getEventTag() {
            return "PTZ_CHANGE";
        }
    };

    /**
     * Listens on ptz_support_change; the DIGITAL_ZOOM double may arrive off the main thread, so
     * the ruler is updated in a posted runnable, and only while the ruler is shown at that moment.
     */
    private final BundleEventBus.EventListener zoomEventListener = new BundleEventBus.EventListener() {
        @Override
        public Object onEvent(Bundle bundle) {
            if (bundle == null) {
                return null;
            }
            if (bundle.containsKey("DIGITAL_ZOOM")) {
                final float zoom = (float) bundle.getDouble("DIGITAL_ZOOM");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ruleViewVisible) {
                            // 小于1.0x时按1.0x显示
                            float realZoom = 1.0F;
                            // Float.compare returns -1 for a smaller value, so realZoom takes zoom
                            // only from 1.0 up; a reported 0.6 is shown as 1.0x and 2.46 as 2.5x.
                            if (Float.compare(zoom, 1.0F) != -1) {
                                realZoom = zoom;
                            }
                            mRuleViewText.setText(formatZoomValue(realZoom));
                            ruleView.setCurrentValue(realZoom);
                            notifyRuleViewValue(formatZoomValue(realZoom));
                        }
                    }
                });
            }
            return null;
        }

        @Override
        public String getEventTag() {
            return "ptz_support_change";
        }
    };

    /**
     * Main channel (tag float) to and from the floating video views. Its handler acts only while
     * this panel is the user-visible page, and each key is checked independently, so one bundle
     * can carry several commands handled in the order below.
     */
    private final BundleEventBus.EventListener floatEventListener = new BundleEventBus.EventListener() {
        // Returns the panel to idle after a trial count runs out: ends a call in progress, stops
        // recording, stops a running alarm, then disables the bars and resets item 90.
        private void resetFloatState() {
            if (callStatus != -1) {
                talkView.hangUp();
            }
            talkView.stopRecord(false);
            if (alarmActive) {
                talkView.stopAlarm();
                cancelAlarmState();
            }
            functionItems.setEnabled(false);
            functionItems.resetItem(functionItems.getItem(90));
        }

        @Override
        public Object onEvent(Bundle bundle) {
            if (!getUserVisibleHint()) {
                return null;
            }
            // cruise_opt true starts cruising and shows the recorder's cruise marker only if
            // startCruise reports success; false clears the marker and stops cruising
            // unconditionally.
            if (bundle.containsKey("cruise_opt")) {
                if (bundle.getBoolean("cruise_opt")) {
                    if (talkView.startCruise()) {
                        playbackView.getRecorder().setCruiseVisibility(1);
                        showTips(StringResourceIds.bf);
                    }
                } else {
                    playbackView.getRecorder().setCruiseVisibility(0);
                    talkView.stopCruise();
                }
            }
            // Reconnect request from the play prompt: with a device it reselects the current
            // channel, restarts the preview and plays; the error overlay is cleared in either
            // case.
            if (bundle.containsKey("play_prompt_conn") && bundle.getBoolean("play_prompt_conn")) {
                if (hasDevice()) {
                    onChannelSelected(false, 0, getChannel());
                    presenter.startPreview();
                    playStateHelper.setChannel(getChannel());
                    talkView.play();
                }
                notifyPlayError(null);
            }
            if (bundle.containsKey("play_action") && bundle.getBoolean("play_action")) {
                IOTOnTrialTipsTool.getInstance().putBoolean("preview_with_playback", false);
                talkView.replay();
            }
            // Either flag, when true, stops play before replaying so the stream restarts from
            // scratch, clears the error and re-arms the first-frame report.
            if (bundle.containsKey("bundle_replay_action") || bundle.containsKey("iot_on_trail_count_play")) {
                boolean replay = bundle.getBoolean("bundle_replay_action");
                boolean countPlay = bundle.getBoolean("iot_on_trail_count_play");
                if (replay || countPlay) {
                    IOTOnTrialTipsTool.getInstance().putBoolean("preview_with_playback", false);
                    talkView.stopPlay();
                    talkView.replay();
                    notifyPlayError(null);
                    waitingNetwork = false;
                }
            }
            if (bundle.containsKey("event_change_curtain")) {
                boolean showCurtain = bundle.getBoolean("event_change_curtain");
                if (mLayoutCurtain != null) {
                    mLayoutCurtain.setVisibility(showCurtain ? View.VISIBLE : View.GONE);
                }
            }
            // Disabling the bars also ends an active call and resets item 90; enabling only turns
            // the bars back on.
            if (bundle.containsKey("enable_action")) {
                boolean enable = bundle.getBoolean("enable_action");
                functionItems.setEnabled(enable);
                if (!enable) {
                    if (callStatus != -1) {
                        talkView.hangUp();
                    }
                    functionItems.resetItem(functionItems.getItem(90));
                }
            }
            // Same enable handling as enable_action, and it also hides trial time tips posted
            // earlier while allowing new ones to appear.
            if (bundle.containsKey("preview_video_played_onwatched_affect_informa_security")) {
                boolean enable = bundle.getBoolean("preview_video_played_onwatched_affect_informa_security");
                functionItems.setEnabled(enable);
                if (!enable) {
                    functionItems.resetItem(functionItems.getItem(90));
                }
                dismissTrialTips();
                trialTipsEnabled = true;
                waitingNetwork = false;
            }
            if (bundle.containsKey("iot_on_trail_recharge")) {
                int from = bundle.getInt("iot_on_trail_recharge", 0);
                openRechargePage(from);
            }
            // The trial play count ran out: play stops and an error goes back on this channel.
            // With no plays left the plain LJ text is used; otherwise the ZM text with the
            // remaining count is prefixed with the iot_on_trail_count_timeout marker, e.g. the
            // marker followed by ZM formatted with "2".
            if (bundle.containsKey("iot_on_trail_count_timeout")) {
                talkView.stopPlay();
                int count = presenter.getTrialRemaining();
                Bundle iotBundle = new Bundle();
                if (count <= 0) {
                    iotBundle.putString("play_error", getResString(StringResourceIds.LJ));
                } else {
                    iotBundle.putString("play_error",
                            "iot_on_trail_count_timeout" + getString(StringResourceIds.ZM, "" + count));
                }
                BundleEventBus.send(this, iotBundle);
                IOTOnTrialTipsTool.getInstance().putBoolean("preview_with_playback", true);
                if (mainHandler != null) {
                    // Posted so the reset runs on the main thread after this event is handled;
                    // skipped once onDestroyView has nulled the handler.
                    mainHandler.post(() -> resetFloatState());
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
     * 警报是否正在进行
     */
    private boolean alarmActive = false;
    /**
     * 警示灯是否正在进行
     */
    private boolean alarmLightActive = false;
    /**
     * Set by layoutZoomFocus and read by the pro-panel animations: how far the zoom/focus block
     * slides, how far the pad moves up, and the top margin the preset block grows to.
     */
    int zoomFocusWidth = 0;
    int zoomFocusTop = 0;
    int zoomFocusHeight = 0;
    /**
     * Sideways shift of the pad when the PTZ pro panel opens, a quarter of the container width.
     */
    int ptzOffsetX = 0;
    /**
     * Start of the current one-second zoom throttle window in wall-clock milliseconds; 0 means no
     * window is open.
     */
    private long lastZoomTime = 0L;
    /**
     * Last PTZ direction sent; it is -1 after a delayed stop, so the first direction after a stop
     * does not trigger an extra stop call.
     */
    private int lastMode = -1;
    /**
     * Cleared by dismissTrialTips and set again by error -60 or the preview-played event;
     * showTrialTips ignores time tips while it is false.
     */
    private boolean trialTipsEnabled = true;

    /**
     * All delayed work runs on the main looper. onDestroyView sets this field to null, so every
     * later post or send must check it for null first; initData sets it again for a new view.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            switch (message.what) {
                // Delayed stop, posted 300 ms after the direction pad or a zoom/focus button is
                // released; a new press cancels it first through cancelPendingHideMessage.
                case 35:
                    ptzPresenter.stop();
                    lastMode = -1;
                    break;
                // Upload progress poll, once per second until updateProgress returns 0.
                case 4660:
                    if (progressDialog != null) {
                        digitalZoom = progressDialog.updateProgress(digitalZoom);
                    }
                    if (digitalZoom != 0.0F) {
                        mainHandler.sendEmptyMessageDelayed(4660, 1000L);
                    }
                    break;
                // Retry of layoutTalkViews while layoutPreviewViews has not yet sized the talk
                // button.
                case 117:
                    layoutTalkViews((Boolean) message.obj);
                    break;
                // One-second throttle for ruler values. Example: a value at t=0 opens the window
                // and is re-queued for t=1000; another value at t=300 replaces it and is queued
                // 700 ms later, so only the newer value is sent, once, at t=1000, which also
                // closes the window.
                case 118: {
                    // 数字缩放值变化时最多每秒下发一次
                    if (lastZoomTime == 0L) {
                        lastZoomTime = System.currentTimeMillis();
                    }
                    long passed = System.currentTimeMillis() - lastZoomTime;
                    if (passed >= 1000L) {
                        lastZoomTime = 0L;
                        try {
                            // The message object is the ruler value as a Float; a send that throws
                            // is skipped and the window stays closed.
                            float value = (Float) message.obj;
                            presenter.setZoomScale(value);
                            Bundle bundle = new Bundle();
                            bundle.putFloat("digital_zoom", value);
                            BundleEventBus.send(X35LiveControlFragment.this, bundle);
                        } catch (Exception e) {
                        }
                        break;
                    }
                    // Removing first keeps at most one delayed zoom message in the queue.
                    mainHandler.removeMessages(118);
                    Message delayed = mainHandler.obtainMessage(118, message.obj);
                    mainHandler.sendMessageDelayed(delayed, 1000L - passed);
                    break;
                }
                case 119:
                    presenter.reportFirstFrame();
                    break;
                // Flow-usage check scheduled by onPlaySuccess; when usage is too fast the warning
                // flag goes to the floating views and no further check stays queued.
                case 120:
                    if (presenter.isFlowUsageFast()) {
                        if (mainHandler != null) {
                            mainHandler.removeMessages(120);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("enable_4G_use_too_fast_tips", true);
                        BundleEventBus.send(floatEventListener, bundle);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Keeps the same handler instance after onDestroyView nulls mainHandler; initData copies it
     * back.
     */
    private final Handler viewHandler = mainHandler;

    /**
     * Lines the cloud-expiry label up with the icon of the first bottom-bar cell: the start margin
     * is the icon's right edge minus 5 dp, e.g. 180 px minus 15 px at density 3 gives 165 px. The
     * cell must already be laid out, which is why postCloudBanner posts this.
     */
    private void adjustCloudExpireMargin() {
        ImageView cloudIv = (ImageView) mDisplayFunctionControlBottomRv.getChildAt(0).findViewById(R.id.Pf);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCloudExpireContentTv.getLayoutParams();
        params.setMarginStart(cloudIv.getRight() - (int) DisplayUtils.dp2px(getActivity(), 5.0F));
        mCloudExpireContentTv.setLayoutParams(params);
    }

    private void resetPtz() {
        ptzPresenter.resetPtz();
    }

    /**
     * Applies a setting change to item 121 only when it targets this device; the data is the new
     * on/off Boolean. applyAlarmFollowSetting, applyAudioSetting and applyActiveDefenseSetting
     * follow the same pattern for items 124, 165 and 148.
     */
    private void applyAlarmSwitchSetting(DevSettingAction t) {
        if (TextUtils.equals(t.getEseeId(), presenter.getUid())) {
            FunctionViewInfo alarmInfo = functionItems.getItem(121);
            if (alarmInfo != null) {
                alarmInfo.setPressed((Boolean) t.getData());
                functionItems.refreshItem(alarmInfo);
            }
        }
    }

    /**
     * Derives pad and talk-button sizes in dp from the space between the bars, then converts back
     * to px. Example: container 360x640 dp with bars of 50 and 90 dp: free 500, pad 0.56 x 360 =
     * 201 (201/500 is under 0.7, kept), pad top (500-201)/3 = 99; talk icon 0.3 x 360 = 108 (under
     * half of 500), talk top (500-108)/3 = 130.
     */
    private void layoutPreviewViews() {
        if (getActivity() == null) {
            return;
        }
        int availableHeight = (int) DisplayUtils.px2dp(getActivity(), mDisplayLiveControlFl.getHeight())
                - (int) DisplayUtils.px2dp(getActivity(), mDisplayFunctionControlTopRv.getHeight())
                - (int) DisplayUtils.px2dp(getActivity(), mDisplayFunctionControlBottomRv.getHeight());
        float parentWidth = (int) DisplayUtils.px2dp(getActivity(), mDisplayLiveControlFl.getWidth());
        int targetWidth = (int) (0.56F * parentWidth);
        float heightF = availableHeight;
        // On short containers the pad is capped at 70% of the free height, e.g. 201 dp against 200
        // dp free becomes 140 dp; the talk icon is capped at half the free height the same way
        // below.
        if (targetWidth * 1.0F / heightF > 0.7F) {
            targetWidth = (int) (0.7F * heightF);
        }
        int calculatedWidth = (int) DisplayUtils.dp2px(getActivity(), targetWidth);
        int calculatedTop = (int) DisplayUtils.dp2px(getActivity(), (int) ((availableHeight - targetWidth) / 3.0F));
        layoutPtzSensor(calculatedWidth, calculatedTop);
        layoutZoomFocus(mDisplayLiveControlFl.getWidth(), calculatedWidth, calculatedTop);
        int micTargetWidth = (int) (parentWidth * 0.3F);
        if (micTargetWidth * 1.0F / heightF > 0.5F) {
            micTargetWidth = (int) (heightF * 0.5F);
        }
        talkIconSize = (int) DisplayUtils.dp2px(getActivity(), micTargetWidth);
        talkBottomMargin = (int) DisplayUtils.dp2px(getActivity(), (int) ((availableHeight - micTargetWidth) / 3.0F));
        // Once onPtzSupported or onPtzUnsupported has run, those methods decide the talk layout
        // instead.
        if (!ptzPanelInited) {
            layoutTalkViews(true);
        }
    }

    private void stopPtz() {
        ptzPresenter.stopPtz();
    }

    /**
     * Changes only the top margin and keeps the other three as they are.
     */
    private void setViewTopMargin(View view, int marginTop) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(params.leftMargin, marginTop, params.rightMargin, params.bottomMargin);
        view.setLayoutParams(params);
    }

    /**
     * Carries the current alarmActive value, so callers set the flag before calling;
     * notifyAlarmActionWithDuration adds the chosen duration in seconds.
     */
    private void notifyAlarmAction() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("alarm_action", alarmActive);
        BundleEventBus.broadcast(this, bundle);
    }

    private void notifyAlarmActionWithDuration(int duration) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("alarm_action", alarmActive);
        bundle.putInt("alarm_duration", duration);
        BundleEventBus.broadcast(this, bundle);
    }

    private void applyAlarmFollowSetting(DevSettingAction t) {
        if (TextUtils.equals(t.getEseeId(), presenter.getUid())) {
            FunctionViewInfo alarmFollow = functionItems.getItem(124);
            if (alarmFollow != null) {
                alarmFollow.setPressed((Boolean) t.getData());
                functionItems.refreshItem(alarmFollow);
            }
        }
    }

    private void notifyCallStatus() {
        Bundle bundle = new Bundle();
        bundle.putInt("call_status", callStatus);
        BundleEventBus.broadcast(this, bundle);
    }

    private void hideKeyboard() {
        if (KeyboardUtils.isSoftInputVisible(getActivity())) {
            if (mPtzProPresetEdit != null && mPtzProPresetEdit.hasFocus()) {
                KeyboardUtils.hideSoftInput(mPtzProPresetEdit);
                mPtzProPresetEdit.clearFocus();
            } else {
                KeyboardUtils.hideSoftInput(getActivity());
            }
        }
    }

    private void notifyCallingStatus(boolean calling) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("calling_status", calling);
        BundleEventBus.send(this, bundle);
    }

    /**
     * Publishes whether the function bars are enabled, using ptzChangeListener as the sender.
     */
    private void notifyEnableState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_enable_state", functionItems.isEnabled());
        BundleEventBus.send(ptzChangeListener, bundle);
    }

    private void notifyAlarmLightAction() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("alarm_light_action", alarmLightActive);
        BundleEventBus.broadcast(this, bundle);
    }

    /**
     * Starts or stops recording; without storage permission it only requests it, so the record
     * item keeps its old state until tapped again.
     */
    private void applyPlayState(boolean pressed) {
        if (!PermissionHelper.hasStoragePermission(getContext())) {
            requestStoragePermission();
            return;
        }
        if (pressed) {
            talkView.startRecord();
        } else {
            talkView.stopRecord(functionItems.isEnabled());
        }
    }

    /**
     * Cancels the queued delayed stop so a quick second press within 300 ms is not cut off by the
     * stop of the previous one.
     */
    private void cancelPendingHideMessage() {
        if (mainHandler != null) {
            mainHandler.removeMessages(35);
        }
    }

    /**
     * Restores the alarm cell to its idle icon and colour and, for custom-alarm devices, the alarm
     * button and the talk area that the alarm had taken over.
     */
    private void resetAlarmIcon() {
        if (alarmCountIv != null) {
            alarmCountIv.setImageResource(R.mipmap.q8);
        }
        if (alarmCountTv != null) {
            alarmCountTv.setTextColor(getResources().getColor(R.color.E0));
        }
        if (presenter.supportCustomAlarm()) {
            if (JAODMManager.mJAODMManager.getJaMe().isHomeGuardLinkStyle()) {
                mAlarmIv.setImageResource(R.mipmap.T8);
            }
            refreshTalkIcon();
        }
    }

    /**
     * Idle look of the talk button for the current talk mode; it also re-enables the button that
     * resetTalkButton disabled.
     */
    private void resetTalkIcon() {
        if (presenter.isFullDuplexTalk()) {
            setTalkWaveVisible(false);
            mTalkIv.setImageResource(R.mipmap.P7);
        } else {
            mTalkHandUpLl.setVisibility(View.GONE);
            mTalkIv.setImageResource(R.mipmap.u8);
        }
        mTalkIv.clearAnimation();
        talkHelper.setEnabled(true);
    }

    private void closeMoreMenu() {
        if (isMenuShowing()) {
            showPtzMenu(false);
            functionItems.setPressed(96, false, false);
        }
    }

    /**
     * An alarm is refused while a call is dialling or connected (callStatus other than -1);
     * requestAlarmLightStart applies the same rule to the light.
     */
    private void requestAlarmStart() {
        if (callStatus == -1) {
            talkView.startAlarm();
            playbackView.getRecorder().onAlarmStart();
        }
    }

    private void requestAlarmLightStart() {
        if (callStatus == -1) {
            talkView.startAlarmLight();
        }
    }

    /**
     * Nothing runs until the talk icon is bound and the pulse animation can be loaded through an
     * activity.
     */
    private void startTalkAnimation() {
        if (mTalkIv == null) {
            return;
        }
        if (talkAnimation == null && getActivity() != null) {
            talkAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.i);
        }
        if (talkAnimation == null) {
            return;
        }
        mTalkIv.startAnimation(talkAnimation);
    }

    /**
     * Places the square pad at targetTop with its hide button just below, the pro button at 30% of
     * the pad size and 45% across, and the ruler on the right. Example: pad 600 px at top 300
     * gives a 180 px pro button at (270, 315) and a 180 x 510 px ruler at top 345; the ruler width
     * never drops below 175 px.
     */
    private void layoutPtzSensor(int targetWidth, int targetTop) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
        params.width = targetWidth;
        params.height = targetWidth;
        params.setMargins(0, targetTop, 0, 0);
        mDisplayPTZControlSensor.setLayoutParams(params);

        FrameLayout.LayoutParams ptzParams = (FrameLayout.LayoutParams) mPtzHideIv.getLayoutParams();
        ptzParams.setMargins(0, targetWidth + targetTop, 0, 0);
        mPtzHideIv.setLayoutParams(ptzParams);

        // ptz pro open button size and position
        FrameLayout.LayoutParams openPtzSize = (FrameLayout.LayoutParams) mOpenPTZProIv.getLayoutParams();
        float width = targetWidth;
        openPtzSize.height = openPtzSize.width = (int) (0.3F * width);
        openPtzSize.setMargins((int) (0.45F * width), (int) (targetTop * 1.05F), 0, 0);
        mOpenPTZProIv.setLayoutParams(openPtzSize);

        // rule view size
        FrameLayout.LayoutParams ruleParams = (FrameLayout.LayoutParams) mRuleViewLayout.getLayoutParams();
        ruleParams.width = Math.max((int) (targetWidth * 0.3), 175);
        ruleParams.height = (int) (0.85F * width);
        ruleParams.setMargins(0, targetTop + (int) (width * 0.075F), DisplayUtils.sp2px(getContext(), 10.0F), 0);
        mRuleViewLayout.setLayoutParams(ruleParams);
    }

    /**
     * Stops any ruler fling and tells the floating views to leave their forced-stop state.
     */
    private void resetRuleView() {
        if (ruleView != null) {
            ruleView.stopScroll();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("ruleview_force_stop", false);
        BundleEventBus.send(floatEventListener, bundle);
    }

    /**
     * In LTR the zoom/focus block starts one container width to the right, off screen, and
     * startPresetAnimation slides it left by zoomFocusWidth; in RTL it sits at the end edge.
     * Example: container 1080, pad 600 at top 300, margin 0: block 450 x 462, zoomFocusWidth 450,
     * ptzOffsetX 270, zoomFocusTop 300 + 300 - 231 = 369, zoomFocusHeight 462.
     */
    private void layoutZoomFocus(int parentWidth, int targetWidth, int targetTop) {
        float width = targetWidth;
        int widthPx = (int) (0.75F * width);
        int heightPx = (int) (width * 0.77F);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mZoomFocusLayout.getLayoutParams();
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_LTR) {
            params.setMargins((int) (parentWidth * 1.0F), params.topMargin, params.rightMargin, params.bottomMargin);
        } else {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.END;
        }
        params.height = heightPx;
        params.width = widthPx;
        mZoomFocusLayout.setLayoutParams(params);

        int topMargin = params.topMargin;
        zoomFocusWidth = widthPx + topMargin;
        ptzOffsetX = (int) (parentWidth * 0.25F);
        zoomFocusTop = targetWidth / 2 + targetTop - (heightPx / 2 + topMargin * 2);
        zoomFocusHeight = heightPx + topMargin * 2;
    }

    /**
     * For this device and only while the pad is visible: true shows the pro entry; false closes
     * the pro panel if it is open, otherwise hides the entry.
     */
    private void applyPtzFocusSetting(DevSettingAction t) {
        if (TextUtils.equals(t.getEseeId(), presenter.getUid())) {
            if (mDisplayPTZControlSensor != null && mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
                if ((Boolean) t.getData()) {
                    mOpenPTZProIv.setVisibility(View.VISIBLE);
                } else if (ptzProVisible) {
                    hidePTZProView();
                } else {
                    mOpenPTZProIv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds both bars from the shared item table. The default bottom order is [112, 115, 103,
     * 118], or [90, 112, 115, 118] when the LTE entry is visible; isHomeGuardLinkStyle() devices
     * with custom alarm get [112, 158, 0, 170, 118] instead. The monitor items 27 and 28 take the
     * player's current monitor state.
     */
    private void initFunctionAdapters() {
        int availableWidth = 0;
        FunctionViewInfo monitorInfo = functionItems.getItem(27);
        if (playbackView != null) {
            availableWidth = playbackView.getMainView().getWidth();
            functionItems.setPressed(27, playbackView.isMonitorOn(), false);
            functionItems.setPressed(28, playbackView.isMonitorOn(), false);
        }
        topFunctions.add(monitorInfo);
        topFunctions.add(functionItems.getItem(24));
        topFunctions.add(functionItems.getItem(30));
        topFunctions.add(functionItems.getItem(109));

        bottomFunctions.add(functionItems.getItem(112));
        bottomFunctions.add(functionItems.getItem(115));
        if (presenter.isLteEntryVisible()) {
            FunctionViewInfo flowInfo = functionItems.getItem(90);
            bottomFunctions.add(0, flowInfo);
            // A device already on a flow package gets the package icon and text; otherwise flow
            // info is requested from the presenter.
            if (presenter.isLteFlowPackage()) {
                flowInfo.setImageResId(R.mipmap.B9);
                flowInfo.setContentResId(StringResourceIds.hp);
                flowInfo.setContentColorResId(R.color.E0);
            } else {
                presenter.requestFlowInfo();
            }
        } else {
            bottomFunctions.add(functionItems.getItem(103));
        }
        bottomFunctions.add(functionItems.getItem(118));

        if (JAODMManager.mJAODMManager.getJaMe().isHomeGuardLinkStyle() && presenter.supportCustomAlarm()) {
            mAlarmTv.setVisibility(View.VISIBLE);
            mAlarmIv.setVisibility(View.VISIBLE);
            FunctionViewInfo alarmInfo = functionItems.getItem(158);
            FunctionViewInfo alarmLight = functionItems.getItem(170);
            alarmInfo.setImageResId(R.mipmap.X8);
            alarmInfo.setPressedImageResId(R.mipmap.Y8);
            alarmInfo.setContentResId(StringResourceIds.bG);
            bottomFunctions.clear();
            bottomFunctions.add(functionItems.getItem(112));
            bottomFunctions.add(alarmInfo);
            bottomFunctions.add(functionItems.getItem(0));
            bottomFunctions.add(alarmLight);
            bottomFunctions.add(functionItems.getItem(118));
        }

        // Both adapters get the main view width (0 without a player view) to size their cells.
        topAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        topAdapter.setAlignment(5);
        topAdapter.setTopLayout(2, availableWidth);
        topAdapter.setOnItemClickListener(this);
        topAdapter.setData(topFunctions);

        bottomAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        bottomAdapter.setAlignment(5);
        bottomAdapter.setBottomLayout(1, availableWidth);
        bottomAdapter.setOnItemClickListener(this);
        bottomAdapter.setData(bottomFunctions);
    }

    private void notifyBatteryStatus(String batValue, int batLevel, boolean charging) {
        Bundle bundle = new Bundle();
        bundle.putString("bat_status", batValue);
        bundle.putInt("bat_val", batLevel);
        bundle.putBoolean("bat_charging", charging);
        BundleEventBus.send(floatEventListener, bundle);
    }

    /**
     * Wires both bars, waits for the container's real size before layoutPreviewViews, and
     * subscribes to five device-setting channels that onDestroyView removes again.
     */
    private void setupRecyclerViews() {
        initFunctionAdapters();

        mDisplayFunctionControlTopRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlTopRv.setAdapter(topAdapter);

        mDisplayFunctionControlBottomRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlBottomRv.setAdapter(bottomAdapter);

        // In RTL the add and subtract buttons of each pair swap backgrounds; onPTZAdjustTouch uses
        // the swapped drawable pair in RTL so pressed and released states stay consistent.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            mPlayBackLl.setBackgroundResource(R.drawable.P0);
            Drawable drawable = mPtzProZoomAddBtn.getBackground();
            mPtzProZoomAddBtn.setBackground(mPtzProZoomSubBtn.getBackground());
            mPtzProZoomSubBtn.setBackground(drawable);
            Drawable focusDrawable = mPtzProFocusAddBtn.getBackground();
            mPtzProFocusAddBtn.setBackground(mPtzProFocusSubBtn.getBackground());
            mPtzProFocusSubBtn.setBackground(focusDrawable);
        }

        // 等待布局尺寸确定后再计算控件位置
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                if (mDisplayLiveControlFl != null) {
                    // Polls every 50 ms until both sides are non-zero, and stops once the view is
                    // unbound.
                    if (mDisplayLiveControlFl.getWidth() > 0 && mDisplayLiveControlFl.getHeight() > 0) {
                        layoutPreviewViews();
                    } else {
                        mDisplayLiveControlFl.postDelayed(this, 50L);
                    }
                }
            }
        };
        mDisplayLiveControlFl.post(callback);

        LiveDataBus.get().with("detection_setting_item_det_alarm_on_off", DevSettingAction.class)
                .observe(this, t -> applyAlarmSwitchSetting(t));
        LiveDataBus.get().with("detection_setting_item_det_alarm_follow_on_off", DevSettingAction.class)
                .observe(this, t -> applyAlarmFollowSetting(t));
        LiveDataBus.get().with("ptz_setting_item_ptz_focus_on-off", DevSettingAction.class)
                .observe(this, t -> applyPtzFocusSetting(t));
        LiveDataBus.get().with("item_det_alarm_sound_setting_sound_select_on_off", DevSettingAction.class)
                .observe(this, t -> applyAudioSetting(t));
        LiveDataBus.get().with("detection_setting_item_det_alarm_sound_active_defense", DevSettingAction.class)
                .observe(this, t -> applyActiveDefenseSetting(t));

        mPtzProPresetEdit.setOnClickListener(v -> showSoftInputFor(v));

        // When the keyboard closes after having been open, open popups are re-positioned, since
        // their position was computed while the keyboard was up.
        KeyboardUtils.registerSoftInputChangedListener(getActivity(), new KeyboardUtils.OnSoftInputChangedListener() {
            int lastHeight = 0;

            @Override
            public void onSoftInputChanged(int height) {
                if (height == 0) {
                    if (lastHeight != 0 && channelMenuWindow != null && channelMenuWindow.isWindowShowing()) {
                        channelMenuWindow.refreshPosition();
                    }
                    if (lastHeight != 0 && multiItemWindow != null && multiItemWindow.isWindowShowing()) {
                        multiItemWindow.refreshPosition();
                    }
                }
                lastHeight = height;
            }
        });

        // Visibility callbacks are only wanted when the pad can be hidden.
        if (!presenter.isPtzAlwaysVisible()) {
            mDisplayPTZControlSensor.setVisibilityListener(this);
        }

        // Shared and visitor sessions get a dimmed, disabled playback entry.
        if (presenter.isFromShare() || presenter.isVisitor()) {
            mPlayBackLl.setAlpha(0.5F);
            mPlayBackLl.setEnabled(false);
        }
    }

    private void showReminderDialog() {
        if (reminderDialog == null) {
            reminderDialog = new PromptDialog(getContext());
            reminderDialog.setCanceledOnTouchOutside(false);
            reminderDialog.setCloseVisible(true);
            reminderDialog.show();
            reminderDialog.contentTv.setText(getString(StringResourceIds.MN));
            reminderDialog.setImage(R.mipmap.U);
            reminderDialog.setDialogListener(v -> onReminderClicked(v));
        }
        if (!reminderDialog.isShowing()) {
            reminderDialog.show();
        }
    }

    /**
     * Dialling look: pulsing icon and a disabled button until onCallStateChanged enables it again.
     */
    private void resetTalkButton() {
        mTalkIv.setImageResource(R.mipmap.Z8);
        startTalkAnimation();
        talkHelper.setEnabled(false);
    }

    /**
     * Marks the alarm active and runs a one-second countdown in the alarm cell. Custom-alarm
     * devices count duration seconds, or 30 s when it is 0; others always 15 s. notify is true
     * when this panel started the alarm: only then is the start broadcast and does the end stop
     * the device alarm.
     */
    private void startAlarmCountdown(final boolean notify, int duration) {
        alarmActive = true;
        if (presenter.supportCustomAlarm()) {
            showAlarmingTips();
            if (JAODMManager.mJAODMManager.getJaMe().isHomeGuardLinkStyle()) {
                mAlarmIv.setImageResource(R.mipmap.U8);
            }
        }
        if (alarmCountIv == null || alarmCountTv == null) {
            int index = bottomFunctions.indexOf(functionItems.getItem(103));
            if (index >= 0) {
                View view = mDisplayFunctionControlBottomRv.getChildAt(index);
                if (view != null) {
                    alarmCountIv = view.findViewById(R.id.Pf);
                    alarmCountTv = view.findViewById(R.id.Sf);
                }
            }
        }
        // Example: duration 10 on a custom-alarm device gives 10000 ms; the first tick shows
        // 9999/1000 + 1 = 10 and the last one 1.
        long alarmDuration = presenter.supportCustomAlarm() ? (duration == 0 ? 30000 : duration * 1000) : 15000L;
        alarmTimer = new CountDownTimer(alarmDuration, 1000L) {
            @Override
            public void onFinish() {
                if (isAdded() && !isDetached()) {
                    alarmActive = false;
                    resetAlarmIcon();
                    if (notify) {
                        talkView.stopAlarm();
                        notifyAlarmAction();
                    }
                    // The end also releases the alarm switch items 158 and 162 if they were left
                    // pressed.
                    if (functionItems.getItem(158).isPressed()) {
                        functionItems.setPressed(158, false, false);
                        functionItems.setPressed(162, false, false);
                    }
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (isAdded() && !isDetached()) {
                    if (alarmCountIv != null) {
                        alarmCountIv.setImageBitmap(createCountdownBitmap(alarmCountIv.getWidth(),
                                String.valueOf(millisUntilFinished / 1000L + 1L)));
                    }
                    if (alarmCountTv != null) {
                        alarmCountTv.setTextColor(getResources().getColor(R.color.D));
                    }
                }
            }
        };
        alarmTimer.start();
        if (notify) {
            if (presenter.supportCustomAlarm() && duration > 0) {
                notifyAlarmActionWithDuration(duration);
            } else {
                notifyAlarmAction();
            }
        }
    }

    /**
     * hideCircle true means the pad is hidden: the button is centered, talkBottomMargin from the
     * top, with the computed size and the tips below it. false pins a 75 dp button to the bottom
     * with the tips 5 dp above it.
     */
    private void layoutTalkViews(boolean hideCircle) {
        if (getActivity() == null) {
            return;
        }
        if (mainHandler != null) {
            mainHandler.removeMessages(117);
        }
        // 尺寸还未计算出来时稍后重试
        if (hideCircle && talkIconSize == 0) {
            // Retries every 15 ms through message 117 until layoutPreviewViews has sized the icon;
            // without a handler it carries on with size 0 and leaves the current width.
            if (mainHandler != null) {
                Message uiMessage = mainHandler.obtainMessage(117);
                uiMessage.obj = Boolean.TRUE;
                mainHandler.sendMessageDelayed(uiMessage, 15L);
                return;
            }
        }
        // Falls back to 75 dp when the margin is still unknown.
        if (talkBottomMargin == 0 && hideCircle) {
            talkBottomMargin = (int) DisplayUtils.dp2px(getActivity(), 75.0F);
        }
        int circleMT = hideCircle ? talkBottomMargin : 0;
        int talkSize = hideCircle ? talkIconSize : (int) DisplayUtils.dp2px(getActivity(), 75.0F);

        FrameLayout.LayoutParams talkIvParams = (FrameLayout.LayoutParams) mTalkIv.getLayoutParams();
        FrameLayout.LayoutParams talkWaveIvParams = (FrameLayout.LayoutParams) mTalkWaveIv.getLayoutParams();
        FrameLayout.LayoutParams talkTipsTvParams = (FrameLayout.LayoutParams) mTalkTipsTv.getLayoutParams();

        if (talkSize != 0) {
            talkIvParams.width = talkSize;
            talkIvParams.height = talkSize;
            talkWaveIvParams.width = talkSize;
            talkWaveIvParams.height = talkSize;
        }

        if (!hideCircle) {
            talkIvParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            talkWaveIvParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            talkTipsTvParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            talkTipsTvParams.setMargins(0, 0, 0, talkSize + (int) DisplayUtils.dp2px(getActivity(), 5.0F));
        } else {
            talkIvParams.gravity = Gravity.CENTER_HORIZONTAL;
            talkWaveIvParams.gravity = Gravity.CENTER_HORIZONTAL;
            talkTipsTvParams.gravity = Gravity.CENTER_HORIZONTAL;
            talkTipsTvParams.setMargins(0, talkBottomMargin / 2 + (int) DisplayUtils.dp2px(getActivity(), 10.0F), 0, 0);
        }

        // In the centered layout the icon sits 8 px below the wave ring's top; in the bottom
        // layout the ring keeps an 8 px bottom margin.
        if (hideCircle) {
            talkIvParams.setMargins(0, circleMT + 8, 0, 0);
            talkWaveIvParams.setMargins(0, circleMT, 0, 0);
        } else {
            talkIvParams.setMargins(0, circleMT, 0, 0);
            talkWaveIvParams.setMargins(0, circleMT, 0, 8);
        }

        mTalkIv.setLayoutParams(talkIvParams);
        mTalkWaveIv.setLayoutParams(talkWaveIvParams);
        mTalkTipsTv.setLayoutParams(talkTipsTvParams);
    }

    private void hideTrialTips() {
        if (trialTimeDialog != null) {
            trialTimeDialog.dismissTip();
        }
    }

    /**
     * Built once, styled by whether the layout is panoramic, with items from
     * presenter.getQualityOptions(). The selected entry is the current audio channel, drawn in T0
     * for channel 0 on TV-channel devices.
     */
    private void showChannelMenu(View anchorView) {
        if (channelMenuWindow == null) {
            channelMenuWindow = new MultiItemWrapperWindow(getContext(), 112, true, false);
            if (presenter.isPanoramicLayout()) {
                channelMenuWindow.setLandscapeStyle();
            } else {
                channelMenuWindow.setItemWidth((int) DisplayUtils.dp2px(getContext(), 70.0F));
                channelMenuWindow.setCenter();
                channelMenuWindow.setTextSize(DisplayUtils.sp2px(getContext(), 13.0F));
                channelMenuWindow.setCompact();
            }
            channelMenuWindow.setShowDivider(false);
            channelMenuWindow.setSelectedTextColor(getResources().getColor(R.color.B));
            channelMenuWindow.setDividerColor(Color.parseColor("#4a576a"));
            channelMenuWindow.setItemBackgroundColor(getResources().getColor(R.color.f1));
            channelMenuWindow.setData(presenter.getQualityOptions());
            channelMenuWindow.setOnItemSelectedListener((i, data, position) -> onChannelMenuSelected(i, data, position));
        }
        if (presenter.supportTvChannel()) {
            channelMenuWindow.setSelectedTextColor(getResources().getColor(
                    talkView.getAudioChannel() == 0 ? R.color.T0 : R.color.B));
        }
        channelMenuWindow.setSelected(talkView.getAudioChannel());
        // Lifted by half the anchor height minus 10 dp, and moved 50 dp to the right in the
        // panoramic layout.
        channelMenuWindow.showAt(anchorView, presenter.isPanoramicLayout() ? (int) DisplayUtils.dp2px(getContext(), 50.0F) : 0,
                (int) -(anchorView.getHeight() / 2 - DisplayUtils.dp2px(getContext(), 10.0F)));
    }

    /**
     * Publishes the error text; null clears it. On reconnect-capable devices the oz and ig texts
     * request a reconnect, those two and eE stop play, and only eE hides the error button. A
     * non-empty error on an upright screen also forces portrait.
     */
    private void notifyPlayError(String error) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", error);
        if (error != null && presenter.supportReconnect()) {
            boolean needConnect = error.equals(getResString(StringResourceIds.oz))
                    || error.equals(getResString(StringResourceIds.ig));
            bundle.putBoolean("play_need_connect", needConnect);
            if (needConnect || getResString(StringResourceIds.eE).equals(error)) {
                talkView.stopPlay();
            }
            bundle.putBoolean("play_error_btn", !getResString(StringResourceIds.eE).equals(error));
        }
        BundleEventBus.send(floatEventListener, bundle);

        if (!TextUtils.isEmpty(error) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                    && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                playbackView.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Starts a talk call. A running alarm is stopped and the pro panel closed first; without
     * record permission it only requests it (request code 104) and returns. Half-duplex calls pin
     * the screen to its current rotation, mapping each Surface rotation to the matching
     * orientation.
     */
    private void call() {
        if (alarmActive) {
            talkView.stopAlarm();
            cancelAlarmState();
        }
        hidePTZProView();
        if (!PermissionHelper.hasRecordPermission(getContext())) {
            requestPermissions(PermissionGroups.AUDIO, 104);
            return;
        }
        if (!presenter.isFullDuplexTalk()) {
            // 通话时锁定当前屏幕方向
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
                default:
                    break;
            }
        }
        talkView.call();
        // Dialling state; onCallStateChanged later moves it to 1, 2 or back to -1.
        callStatus = 0;
        resetTalkButton();
        notifyCallStatus();
        if (!presenter.isFullDuplexTalk()) {
            notifyCallingStatus(true);
        }
    }

    /**
     * Dialog reused across calls; choosing an access point asks the presenter to connect and shows
     * the recharge dialog when that returns true, and cancelling reopens the list dialog. Portrait
     * is forced while it shows.
     */
    private void showHotShotDialog(APHotShotInfo info) {
        if (getContext() == null) {
            return;
        }
        if (hotShotDialog == null) {
            hotShotDialog = new HotShotDialog(getContext());
            hotShotDialog.show();
            hotShotDialog.setListener(new HotShotDialog.OnSelectListener() {
                @Override
                public void onSelected(APHotShotInfo info) {
                    if (presenter.connectWifi(info)) {
                        showRechargeDialog();
                    }
                }

                @Override
                public void cancel() {
                    if (!hotShotListDialog.isShowing()) {
                        hotShotListDialog.show();
                    }
                }
            });
        }
        hotShotDialog.setInfo(info);
        if (!hotShotDialog.isShowing()) {
            hotShotDialog.show();
        }
        playbackView.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Marks the light active. Only when notify is true does a countdown run, 30 s for duration 0
     * or duration seconds, ending with stopAlarmLight and a broadcast; a light started elsewhere
     * stays on until an alarm_light_action false event or cancelLightAlarmState.
     */
    private void startLightAlarmCountdown(boolean notify, int duration) {
        alarmLightActive = true;
        if (JAODMManager.mJAODMManager.getJaMe().isHomeGuardLinkStyle()) {
            functionItems.getItem(170).setImageResId(R.mipmap.W8);
            bottomAdapter.notifyDataSetChanged();
        }
        showAlarmingTips();
        if (notify) {
            CountDownTimer timer = new CountDownTimer(duration == 0 ? 30000L : duration * 1000, 1000L) {
                @Override
                public void onFinish() {
                    if (isAdded() && !isDetached()) {
                        alarmLightActive = false;
                        talkView.stopAlarmLight();
                        notifyAlarmLightAction();
                        if (JAODMManager.mJAODMManager.getJaMe().isHomeGuardLinkStyle()) {
                            functionItems.getItem(170).setImageResId(R.mipmap.V8);
                            bottomAdapter.notifyDataSetChanged();
                        }
                        refreshTalkIcon();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            };
            alarmLightTimer = timer;
            timer.start();
            notifyAlarmLightAction();
        }
    }

    private void notifyLteFlow(float flow) {
        Bundle bundle = new Bundle();
        bundle.putFloat("lte_flow", flow);
        BundleEventBus.send(floatEventListener, bundle);
    }

    /**
     * Adds the preset entry (item 130, slot 9) when the bottom bar lacks item 115, and the channel
     * entry (item 142, slot 7) for multi-channel devices whose bottom bar lacks item 103, except
     * isHomeGuardLinkStyle() custom-alarm devices. Detection state is refreshed while item 121 is
     * missing. The dialog is built once; later calls only pass the list.
     */
    private void showMoreDialog() {
        if (!moreFunctions.contains(functionItems.getItem(121))) {
            presenter.refreshDetectionState();
        }
        if (moreDialog == null) {
            FunctionViewInfo moreInfo = functionItems.getItem(130);
            FunctionViewInfo channelInfo = functionItems.getItem(142);
            moreInfo.setPosition(9);
            channelInfo.setPosition(7);
            if (!bottomFunctions.contains(functionItems.getItem(115)) && !moreFunctions.contains(moreInfo)) {
                moreFunctions.add(moreInfo);
            }
            if (!bottomFunctions.contains(functionItems.getItem(103)) && presenter.isMultiChannel()
                    && (!JAODMManager.mJAODMManager.getJaMe().isHomeGuardLinkStyle() || !presenter.supportCustomAlarm())
                    && !moreFunctions.contains(channelInfo)) {
                moreFunctions.add(channelInfo);
            }
            moreDialog = new LiveMoreDialog(getContext(), getArguments(), (LensPresenter) talkView, moreFunctions, functionItems);
            moreDialog.show();
            moreDialog.setPlaybackView(playbackView);
            moreDialog.initViews();
            // The PTZ presenter is handed over only when the preset or cruise items are in the
            // list.
            if (moreFunctions.contains(functionItems.getItem(133)) || moreFunctions.contains(functionItems.getItem(127))) {
                moreDialog.setDevicePresenter(ptzPresenter);
            }
        } else {
            moreDialog.setFunctions(moreFunctions);
        }
        if (!moreDialog.isShowing()) {
            moreDialog.show();
        }
        // A fresh dialog reports -1, so it takes the current channel and the presenter's mode for
        // it; afterwards the mode is reset only when the channel changed.
        int currentChannel = talkView.getChannel();
        if (moreDialog.getChannelIndex() == -1) {
            moreDialog.setChannelIndex(currentChannel);
            presenter.setMoreDialogMode(currentChannel);
        } else if (moreDialog.getChannelIndex() != currentChannel) {
            presenter.setMoreDialogMode(currentChannel);
        }
        moreDialog.setChannelIndex(currentChannel);
    }

    private void applyAudioSetting(DevSettingAction t) {
        if (TextUtils.equals(t.getEseeId(), presenter.getUid())) {
            FunctionViewInfo audio = functionItems.getItem(165);
            if (audio != null) {
                audio.setPressed((Boolean) t.getData());
                functionItems.refreshItem(audio);
            }
        }
    }

    /**
     * Publishes a prompt with an icon and an action button; as in notifyPlayError, a non-empty
     * prompt on an upright screen forces portrait.
     */
    private void notifyPlayPrompt(String prompt, int iconRes) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", prompt);
        bundle.putInt("play_prompt_iv", iconRes);
        bundle.putBoolean("play_prompt_btn", true);
        BundleEventBus.send(floatEventListener, bundle);

        if (!TextUtils.isEmpty(prompt) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                    && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                playbackView.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Built once; the dialog reports values through presetValueListener.
     */
    private void showPresetDialog() {
        if (presetDialog == null) {
            presetDialog = new X35PresetDialog(getContext(), ptzPresenter, playbackView);
            presetDialog.setValueListener(presetValueListener);
            presetDialog.show();
        }
        if (!presetDialog.isShowing()) {
            presetDialog.show();
        }
    }

    /**
     * Built once; its items arrive later through setDisplayModes after loadSplitOptions. The
     * selection is the helper's current display mode.
     */
    private void showMultiItemWindow(View anchorView) {
        if (multiItemWindow == null) {
            multiItemWindow = new MultiItemWrapperWindow(getContext(), 89);
            multiItemWindow.setVertical();
            multiItemWindow.setOnItemSelectedListener((i, data, position) -> onFunctionMenuSelected(i, data, position));
            multiItemWindow.setSelectedTextColor(getResources().getColor(R.color.B));
            multiItemWindow.setDividerColor(Color.parseColor("#4a576a"));
            multiItemWindow.setWindowBackground(new ColorDrawable(Color.TRANSPARENT));
            multiItemWindow.setItemBackgroundColor(Color.TRANSPARENT);
            multiItemWindow.setArrow(getResources().getDrawable(R.drawable.v));
            presenter.loadSplitOptions();
        }
        multiItemWindow.setSelected(playStateHelper.getDisplayMode());
        multiItemWindow.showAt(anchorView, 0, -(int) DisplayUtils.dp2px(getContext(), 10.0F));
    }

    private void applyActiveDefenseSetting(DevSettingAction t) {
        if (TextUtils.equals(t.getEseeId(), presenter.getUid())) {
            FunctionViewInfo defense = functionItems.getItem(148);
            if (defense != null) {
                defense.setPressed((Boolean) t.getData());
                functionItems.refreshItem(defense);
            }
        }
    }

    /**
     * The first call creates, shows and starts polling; a later call on a hidden dialog restarts
     * progress from 0 and replaces any queued poll with one immediate poll.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.show();
            progressDialog.startProgress();
            progressDialog.setOnDismissListener(dialog -> onDialogDismissed(dialog));
            mainHandler.sendEmptyMessage(4660);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.startProgress();
            digitalZoom = 0.0F;
            mainHandler.removeMessages(4660);
            mainHandler.sendEmptyMessage(4660);
        }
    }

    /**
     * Closes a visible network tip first. logout true shows the two-line text with a single
     * confirm; false offers a retry that reopens the progress dialog when retryUpload returns
     * true.
     */
    private void showFailDialog(boolean logout) {
        if (networkTipDialog != null && networkTipDialog.isShowing()) {
            networkTipDialog.dismiss();
        }
        if (tipsDialog == null) {
            tipsDialog = new CommonDialog(getContext());
            tipsDialog.setCancelable(false);
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.show();
            tipsDialog.titleTv.setText(StringResourceIds.NI);
            tipsDialog.titleTv.setTextSize(14.0F);
            tipsDialog.titleTv.setVisibility(View.VISIBLE);
            tipsDialog.setTitleMarginTop(28.0F);
            tipsDialog.confirmTv.setTextSize(14.0F);
            tipsDialog.confirmTv.setTextColor(getResources().getColor(R.color.B));
            tipsDialog.setContentMargins(0.0F, 12.0F, 0.0F, 28.0F);
        }
        if (logout) {
            tipsDialog.contentTv.setText(getString(StringResourceIds.OI) + "\n" + getString(StringResourceIds.PI));
            tipsDialog.contentTv.setTextSize(14.0F);
            tipsDialog.hideCancel();
            tipsDialog.confirmTv.setText(StringResourceIds.bg);
            tipsDialog.setListener(new CommonDialog.DialogListener() {
                @Override
                public void onCheckedChanged(boolean checked) {
                }

                @Override
                public void cancel(View v) {
                }

                @Override
                public void confirm(View v) {
                }
            });
        } else {
            tipsDialog.contentTv.setText(StringResourceIds.QI);
            tipsDialog.contentTv.setTextSize(14.0F);
            tipsDialog.showCancel();
            tipsDialog.cancelTv.setText(StringResourceIds.N);
            tipsDialog.cancelTv.setTextSize(14.0F);
            tipsDialog.cancelTv.setTextColor(getResources().getColor(R.color.h0));
            tipsDialog.confirmTv.setText(StringResourceIds.MI);
            tipsDialog.setListener(new CommonDialog.DialogListener() {
                @Override
                public void confirm(View v) {
                    if (presenter.retryUpload()) {
                        showProgressDialog();
                    }
                }

                @Override
                public void onCheckedChanged(boolean checked) {
                }

                @Override
                public void cancel(View v) {
                }
            });
        }
        if (!tipsDialog.isShowing()) {
            tipsDialog.show();
        }
    }

    /**
     * Captures only with storage permission and enough free space; otherwise it requests
     * permission or shows the Y0 tip.
     */
    private void startCapture() {
        if (!PermissionHelper.hasStoragePermission(getContext())) {
            requestStoragePermission();
            return;
        }
        // 至少需要50MB可用空间
        if (!StorageUtils.hasEnoughSpace(52428800)) {
            showTips(StringResourceIds.Y0);
            return;
        }
        talkView.capture();
    }

    /**
     * Focuses the field and opens the keyboard only when the keyboard is not already open.
     */
    private void showSoftInputFor(View targetView) {
        if (!KeyboardUtils.isSoftInputVisible(getActivity())) {
            targetView.requestFocus();
            KeyboardUtils.showSoftInput(targetView);
        }
    }

    /**
     * Forces portrait while shown; the checkbox releases the orientation and the cancel button
     * opens the app settings intent built by the presenter.
     */
    private void showPermissionDialog() {
        if (getContext() == null) {
            return;
        }
        if (permissionTipDialog == null) {
            permissionTipDialog = new CommonDialog(getContext());
            permissionTipDialog.show();
            permissionTipDialog.setCancelable(false);
            permissionTipDialog.setCanceledOnTouchOutside(false);
            permissionTipDialog.titleTv.setVisibility(View.VISIBLE);
            permissionTipDialog.titleTv.setText(StringResourceIds.Oz);
            permissionTipDialog.setTitleMarginTop(29.0F);
            permissionTipDialog.contentTv.setText(StringResourceIds.iE);
            permissionTipDialog.setContentMargins(23.0F, 12.6F, 23.0F, 28.3F);
            permissionTipDialog.cancelTv.setText(StringResourceIds.iA);
            permissionTipDialog.confirmTv.setText(StringResourceIds.bg);
            permissionTipDialog.setListener(new CommonDialog.DialogListener() {
                @Override
                public void onCheckedChanged(boolean checked) {
                    if (checked) {
                        playbackView.setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                }

                @Override
                public void cancel(View v) {
                    Intent intent = presenter.getAppSettingsIntent();
                    startActivity(intent);
                }

                @Override
                public void confirm(View v) {
                }
            });
        }
        if (!permissionTipDialog.isShowing()) {
            permissionTipDialog.show();
        }
        playbackView.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Forces portrait; confirming runs onTrialRechargeConfirm, which releases the orientation and
     * replays.
     */
    private void showRechargeDialog() {
        if (getContext() == null) {
            return;
        }
        if (rechargeDialog == null) {
            rechargeDialog = new RechargeDialog(getContext());
            rechargeDialog.show();
            rechargeDialog.setType(204);
            rechargeDialog.setOnConfirmListener(() -> onTrialRechargeConfirm());
        }
        if (!rechargeDialog.isShowing()) {
            rechargeDialog.show();
        }
        playbackView.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void onReminderClicked(View v) {
        presenter.openCloudService();
    }

    /**
     * Confirm toggles the alarm switch behind a waiting dialog; ticking the box turns off
     * HabitPreferences.isShowOffWhiteLight, which item 158 checks before showing this prompt.
     */
    private void showConfirmDialog() {
        if (getContext() == null) {
            return;
        }
        if (guideConfirmDialog == null) {
            guideConfirmDialog = new ConfirmDialog(getContext());
            guideConfirmDialog.show();
            guideConfirmDialog.contentTv.setText(StringResourceIds.XB);
            guideConfirmDialog.setCheckStyle(false, R.mipmap.E3, R.mipmap.Hb);
            guideConfirmDialog.checkTv.setText(getResString(StringResourceIds.M));
            guideConfirmDialog.setCanceledOnTouchOutside(false);
            guideConfirmDialog.setListener(new CommonDialog.DialogListener() {
                @Override
                public void confirm(View v) {
                    showWaitingDialog();
                    presenter.toggleAlarmSwitch();
                    if (guideConfirmDialog.isChecked()) {
                        HabitPreferences.setShowOffWhiteLight(false);
                    }
                }

                @Override
                public void onCheckedChanged(boolean checked) {
                }

                @Override
                public void cancel(View v) {
                }
            });
        }
        if (!guideConfirmDialog.isShowing()) {
            guideConfirmDialog.show();
        }
    }

    /**
     * Also blocks new time tips until trialTipsEnabled is set again; the hide itself is posted,
     * and skipped after teardown.
     */
    private void dismissTrialTips() {
        trialTipsEnabled = false;
        if (mainHandler != null) {
            mainHandler.post(() -> hideTrialTips());
        }
    }

    /**
     * Value 3 opens the cloud-service reminder and keeps the current channel. Other values switch
     * the audio channel and its icons; the play record is reset only when the channel actually
     * changed. Always returns false.
     */
    private boolean onChannelMenuSelected(int i, MultiItemData data, int position) {
        if (data.getValue() == 3) {
            showReminderDialog();
            return false;
        }
        boolean changed = talkView.getAudioChannel() != data.getValue();
        talkView.switchAudioChannel(data.getValue());
        updateSoundIcons(data.getValue());
        if (presenter.supportTvChannel()) {
            channelMenuWindow.setSelectedTextColor(getResources().getColor(
                    data.getValue() == 0 ? R.color.T0 : R.color.B));
        }
        if (changed) {
            getPlayRecorder().resetPlayRecord();
        }
        return false;
    }

    /**
     * 专家版面板显示动画
     */
    private void startPresetAnimation() {
        // Slides the zoom/focus block in (LTR 0 to -zoomFocusWidth, RTL the reverse), grows the
        // preset block's top margin to zoomFocusHeight and fades both in over 600 ms.
        // hidePTZProView replays this set backwards, so the listener shows views on start only
        // when opening and hides them on end only when closing.
        float toX = -zoomFocusWidth;
        float fromX = 0.0F;
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            fromX = -zoomFocusWidth;
            toX = 0.0F;
        }
        ObjectAnimator translationX = ObjectAnimator.ofFloat(mZoomFocusLayout, "translationX", fromX, toX);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(((ViewGroup.MarginLayoutParams) mPresetLayout.getLayoutParams()).topMargin,
                zoomFocusHeight);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> applyPresetMargin(animation));
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mZoomFocusLayout, "alpha", 0.0F, 1.0F);
        ObjectAnimator preSetAlphaAnimator = ObjectAnimator.ofFloat(mPresetLayout, "alpha", 0.0F, 1.0F);
        presetAnimator = new AnimatorSet();
        presetAnimator.play(translationX).with(valueAnimator).with(alphaAnimator).with(preSetAlphaAnimator);
        presetAnimator.setDuration(600L);
        presetAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (ptzProVisible) {
                    return;
                }
                if (mPresetLayout != null && mPresetLayout.getVisibility() != View.GONE) {
                    mPresetLayout.setVisibility(View.GONE);
                }
                if (mZoomFocusLayout != null && mZoomFocusLayout.getVisibility() != View.GONE) {
                    mZoomFocusLayout.setVisibility(View.GONE);
                }
                presetAnimator.addListener(null);
                presetAnimator = null;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (!ptzProVisible) {
                    return;
                }
                if (mPresetLayout != null && mPresetLayout.getVisibility() != View.VISIBLE) {
                    mPresetLayout.setVisibility(View.VISIBLE);
                }
                if (mZoomFocusLayout != null && mZoomFocusLayout.getVisibility() != View.VISIBLE) {
                    mZoomFocusLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        presetAnimator.start();
    }

    /**
     * Moves the pad up by zoomFocusTop and aside by ptzOffsetX (right in RTL) while shrinking it
     * to 80%. When opening, the start hides the pro entry, playback entry and hide button; when
     * closing, the end restores each only if its own condition still holds.
     */
    private void startPtzHideAnimation() {
        int toX = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL
                ? ptzOffsetX : -ptzOffsetX;
        ObjectAnimator translationX = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "translationX", 0.0F, toX);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "translationY", 0.0F, -zoomFocusTop);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "scaleX", 1.0F, 0.8F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "scaleY", 1.0F, 0.8F);
        ptzShowAnimator = new AnimatorSet();
        ptzShowAnimator.play(translationX).with(translationY).with(scaleX).with(scaleY);
        ptzShowAnimator.setDuration(600L);
        ptzShowAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (ptzProVisible) {
                    return;
                }
                if (mOpenPTZProIv != null && mOpenPTZProIv.getVisibility() != View.VISIBLE
                        && mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
                    mOpenPTZProIv.setVisibility(!presenter.supportPtzPro() && !ptzPresenter.supportZoom()
                            ? View.GONE : View.VISIBLE);
                }
                if (mPlayBackLl != null && mPlayBackLl.getVisibility() == View.GONE && playBackShown) {
                    mPlayBackLl.setVisibility(View.VISIBLE);
                }
                if (mPtzHideIv != null && mPtzHideIv.getVisibility() == View.GONE
                        && mPtzShowIv.getVisibility() == View.GONE && ptzHidden) {
                    mPtzHideIv.setVisibility(View.VISIBLE);
                }
                ptzShowAnimator.addListener(null);
                ptzShowAnimator = null;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (!ptzProVisible) {
                    return;
                }
                if (mOpenPTZProIv != null && mOpenPTZProIv.getVisibility() != View.GONE) {
                    mOpenPTZProIv.setVisibility(View.GONE);
                }
                if (mPlayBackLl != null && mPlayBackLl.getVisibility() == View.VISIBLE) {
                    mPlayBackLl.setVisibility(View.GONE);
                }
                if (mPtzHideIv != null && mPtzHideIv.getVisibility() != View.GONE) {
                    mPtzHideIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        ptzShowAnimator.start();
    }

    private void onTrialRechargeClicked(View view) {
        openRechargePage(1);
    }

    /**
     * Starts a wave frame only while the wave view is visible and talkWaveVisible is set.
     */
    private void startWaveAnimation(AnimationSet set) {
        if (talkWaveVisible) {
            if (mTalkWaveIv != null && mTalkWaveIv.getVisibility() == View.VISIBLE) {
                mTalkWaveIv.startAnimation(set);
            }
        }
    }

    /**
     * Clamps below 1.0 and formats with one decimal in the default locale, e.g. 0.5 gives 1.0x and
     * 3.04 gives 3.0x; if formatting throws, 1.0x is returned.
     */
    private String formatZoomValue(float value) {
        float zoom = Float.compare(value, 1.0F) == -1 ? 1.0F : value;
        String text = "1.0x";
        try {
            text = String.format("%.1fx", Float.valueOf(zoom));
        } catch (Exception e) {
        }
        return text;
    }

    /**
     * Showing starts the idle animation; hiding clears any running wave.
     */
    private void setTalkWaveVisible(boolean visible) {
        if (mTalkWaveIv == null) {
            return;
        }
        if (visible) {
            mTalkWaveIv.setVisibility(View.VISIBLE);
            mTalkWaveIv.startAnimation(talkWaveAnimation.getIdleAnimation());
            talkWaveVisible = true;
        } else {
            mTalkWaveIv.setVisibility(View.GONE);
            mTalkWaveIv.clearAnimation();
            talkWaveVisible = false;
        }
    }

    /**
     * Draws the countdown badge: a ring 1 dp inside the square and the text centered. The baseline
     * is center + (bottom - top)/2 - bottom from the font metrics, which puts the text's vertical
     * middle on the center line.
     */
    private Bitmap createCountdownBitmap(int size, String text) {
        int half = size / 2;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.D));
        paint.setStrokeWidth(DisplayUtils.dp2px(requireContext(), 1.0F));
        paint.setStyle(Paint.Style.STROKE);
        float center = half;
        canvas.drawCircle(center, center, center - DisplayUtils.dp2px(requireContext(), 1.0F), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DisplayUtils.sp2px(requireContext(), 12.0F));
        int textWidth = (int) paint.measureText(text);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float bottom = fontMetrics.bottom;
        float baseline = center + ((bottom - fontMetrics.top) / 2.0F - bottom);
        canvas.drawText(text, half - textWidth / 2, baseline, paint);
        return bitmap;
    }

    /**
     * Applies the chosen split mode locally and tells the presenter its index; always returns
     * false.
     */
    private boolean onFunctionMenuSelected(int i, MultiItemData data, int position) {
        setDisplayMode(data.getValue());
        presenter.setSplitIndex(data.getValue());
        return false;
    }

    private void notifyRuleViewValue(@Nullable String valueWithX) {
        Bundle valueBundle = new Bundle();
        valueBundle.putString("ruleview_complete_value", valueWithX);
        BundleEventBus.send(floatEventListener, valueBundle);
    }

    /**
     * 跳转充值页面
     *
     * @param type 为1时标记来源为试用提示
     */
    private void openRechargePage(int type) {
        // Routes by the presenter's LTE bundle: isLieJuStyle() goes to
        // X35DevSetting4gCardManagerActivity; from 24 to the CloudStoreActivity03 route; from 22
        // with a device id and no recharge URL to that route (tagged as the on-trial source when
        // type is 1), else OfficialAccountRechargeActivity; any other value to the 4G card
        // manager. No bundle, no navigation.
        Bundle bundle = presenter.getLteBundle();
        if (bundle != null) {
            int from = bundle.getInt("from");
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
            } else if (from == 24) {
                IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                router.with(bundle);
                router.go(this);
            } else if (from == 22) {
                String deviceId = bundle.getString("uid_key");
                String rechargeUrl = bundle.getString("recharge_url");
                if (deviceId != null && TextUtils.isEmpty(rechargeUrl)) {
                    if (type == 1) {
                        bundle.putString(ReferConstant.REFER_FROM,
                                ReferConstant.CloudStoreV03.REFER_ON_TRAIL_INFO_DEVICE_PLAY.referTag);
                    }
                    IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                    router.with(bundle);
                    router.go(this);
                } else {
                    startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(bundle));
                }
            } else {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
            }
        }
    }

    /**
     * Rebuilds the bottom bar for the play state; isHomeGuardLinkStyle() custom-alarm devices keep
     * their fixed bar. With LTE: [90, 112, 0 then 48 or 115 when playing, 115 when stopped, 118].
     * Without: [112, 48 or 115 then 0 when playing, 115 when stopped, 103, 118]. Entry 130 is
     * added to the more list when presets are usable and removed when stopped.
     */
    private void refreshFunctionList(boolean playing) {
        if (JAODMManager.mJAODMManager.getJaMe().isHomeGuardLinkStyle() && presenter.supportCustomAlarm()) {
            return;
        }
        bottomFunctions.clear();
        if (presenter.isLteEntryVisible()) {
            functionItems.addTo(90, bottomFunctions, bottomAdapter);
            FunctionViewInfo flowInfo = functionItems.getItem(90);
            if (presenter.isLteFlowPackage()) {
                flowInfo.setImageResId(R.mipmap.B9);
                flowInfo.setContentResId(StringResourceIds.hp);
                flowInfo.setContentColorResId(R.color.E0);
            } else {
                flowInfo.setImageResId(R.mipmap.z7);
                flowInfo.setContentResId(StringResourceIds.RD);
                flowInfo.setContentColorResId(R.color.a1);
                presenter.requestFlowInfo();
            }
            functionItems.addTo(112, bottomFunctions, bottomAdapter);
            if (playing) {
                functionItems.addTo(0, bottomFunctions, bottomAdapter);
                if (presenter.supportPreset()) {
                    functionItems.addTo(48, bottomFunctions, bottomAdapter);
                    // The preset item follows the bars' enabled state.
                    functionItems.setItemEnabled(functionItems.getItem(48), functionItems.isEnabled());
                    FunctionViewInfo info = functionItems.getItem(130);
                    if (!moreFunctions.contains(info)) {
                        info.setPosition(9);
                        moreFunctions.add(info);
                    }
                } else {
                    functionItems.addTo(115, bottomFunctions, bottomAdapter);
                }
            } else {
                functionItems.addTo(115, bottomFunctions, bottomAdapter);
                FunctionViewInfo info = functionItems.getItem(130);
                moreFunctions.remove(info);
            }
        } else {
            functionItems.addTo(112, bottomFunctions, bottomAdapter);
            if (playing) {
                if (presenter.supportPreset()) {
                    functionItems.addTo(48, bottomFunctions, bottomAdapter);
                    functionItems.setItemEnabled(functionItems.getItem(48), functionItems.isEnabled());
                    FunctionViewInfo info = functionItems.getItem(130);
                    if (!moreFunctions.contains(info)) {
                        info.setPosition(9);
                        moreFunctions.add(info);
                    }
                } else {
                    functionItems.addTo(115, bottomFunctions, bottomAdapter);
                }
                functionItems.addTo(0, bottomFunctions, bottomAdapter);
            } else {
                functionItems.addTo(115, bottomFunctions, bottomAdapter);
                FunctionViewInfo info = functionItems.getItem(130);
                moreFunctions.remove(info);
            }
            functionItems.addTo(103, bottomFunctions, bottomAdapter);
        }
        functionItems.addTo(118, bottomFunctions, bottomAdapter);
        bottomAdapter.notifyDataSetChanged();
    }

    /**
     * Connected look for the current talk mode. sendInstruction also turns device monitoring on
     * and presses items 27 and 28, and a running alarm is stopped.
     */
    private void updateTalkState(boolean sendInstruction) {
        mTalkTipsTv.setVisibility(View.VISIBLE);
        mTalkIv.clearAnimation();
        if (presenter.isFullDuplexTalk()) {
            mTalkTipsTv.setText(StringResourceIds.aq);
            mTalkIv.setImageResource(R.mipmap.Q7);
            mTalkWaveIv.setImageResource(R.drawable.R0);
            setTalkWaveVisible(true);
        } else {
            mTalkTipsTv.setText(StringResourceIds.vc);
            mTalkIv.setImageResource(R.mipmap.v8);
            mTalkWaveIv.setImageResource(R.drawable.S0);
            mTalkHandUpLl.setVisibility(View.VISIBLE);
        }
        if (sendInstruction) {
            if (playbackView != null) {
                playbackView.setMonitorOn(true);
            }
            functionItems.setPressed(27, true, false);
            functionItems.setPressed(28, true, false);
            talkView.setMonitor(true, false);
        }
        if (alarmActive) {
            talkView.stopAlarm();
            cancelAlarmState();
        }
    }

    private void onDialogDismissed(DialogInterface dialog) {
        presenter.onProgressDismissed();
    }

    private void postCloudBanner() {
        mDisplayFunctionControlBottomRv.post(() -> adjustCloudExpireMargin());
    }

    /**
     * Picks one icon for audio items 9 and 10 by channel and theme: channel 0 uses the TV-channel
     * or plain variant, 2 its own, and 1 or any other value the default.
     */
    private void updateSoundIcons(int channel) {
        boolean dark = ThemeUtils.isDarkTheme(getContext());
        int baseRes = dark ? R.mipmap.F7 : R.mipmap.n8;
        switch (channel) {
            case 0:
                if (presenter.supportTvChannel()) {
                    baseRes = dark ? R.mipmap.V7 : R.mipmap.W7;
                } else {
                    baseRes = dark ? R.mipmap.E7 : R.mipmap.U7;
                }
                break;
            case 1:
                baseRes = dark ? R.mipmap.F7 : R.mipmap.n8;
                break;
            case 2:
                baseRes = dark ? R.mipmap.D7 : R.mipmap.j8;
                break;
            default:
                break;
        }
        functionItems.setFunctionIcon(9, false, baseRes);
        functionItems.setFunctionIcon(10, false, baseRes);
    }

    /**
     * Tells the presenter, frees the orientation, replays and clears the error overlay.
     */
    private void onTrialRechargeConfirm() {
        presenter.onRechargeConfirmed();
        playbackView.setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        talkView.replay();
        notifyPlayError(null);
    }

    private void openCruiseSettings() {
        Intent intent = new Intent(getContext(), CruiseSettingActivity.class);
        Bundle args = new Bundle();
        args.putString("uid_key", presenter.getUid());
        intent.putExtras(args);
        startActivity(intent);
    }

    private void applyPresetMargin(ValueAnimator animator) {
        int intValue = (Integer) animator.getAnimatedValue();
        setViewTopMargin(mPresetLayout, intValue);
    }

    /**
     * Maps the failure code to an overlay text, then disables the bars except item 90, publishes
     * the enabled state, releases audio focus and ends an active call.
     */
    @Override
    public void onPlayFailed(int errorCode, int channel) {
        if (!statsReported) {
            PreviewPlotLogger.get().LoadStatus(false);
            PreviewPlotLogger.get().Msg("" + errorCode);
        }
        dismissTrialTips();
        String error = null;
        // -60 also re-arms the first-frame report and trial tips; -90 produces no text.
        if (errorCode == -60) {
            error = getResString(StringResourceIds.Un);
            waitingNetwork = false;
            trialTipsEnabled = true;
        } else if (errorCode != -90) {
            switch (errorCode) {
                case -230:
                    error = getResString(StringResourceIds.dP);
                    break;
                case -220: {
                    int count = presenter.getTrialRemaining();
                    if (count <= 0) {
                        error = getResString(StringResourceIds.LJ);
                        break;
                    }
                    error = "iot_on_trail_count_timeout" + getString(StringResourceIds.ZM, "" + count);
                    break;
                }
                case -210:
                    error = getResString(StringResourceIds.QJ);
                    break;
                case -200:
                    error = getResString(StringResourceIds.LJ);
                    break;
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
                    error = getResString(StringResourceIds.ig);
                    break;
                case -130:
                    error = getResString(StringResourceIds.lk);
                    break;
                case -40:
                    error = getResString(StringResourceIds.sy);
                    break;
                // Multi-channel devices list the failed channels one-based in a tip and return
                // before the disable steps: stored [2, 0] plus channel 1 sort to [0, 1, 2] and
                // read 1, 2, 3.
                case -30:
                    if (presenter.isMultiChannel()) {
                        if (!channelOpenStates.contains(channel)) {
                            channelOpenStates.add(Integer.valueOf(channel));
                        }
                        Collections.sort(channelOpenStates, new Comparator<Integer>() {
                            @Override
                            public int compare(Integer first, Integer second) {
                                return first.compareTo(second);
                            }
                        });
                        StringBuilder builder = new StringBuilder();
                        for (int index = 0; index < channelOpenStates.size(); index++) {
                            builder.append(channelOpenStates.get(index).intValue() + 1);
                            if (index != channelOpenStates.size() - 1) {
                                builder.append(", ");
                            }
                        }
                        showTipsText(getResString(StringResourceIds.u4) + builder.toString() + getResString(StringResourceIds.w9));
                        return;
                    }
                    error = getResString(StringResourceIds.ig);
                    break;
                case -20:
                    if (presenter.isLowPowerMode()) {
                        error = getResString(StringResourceIds.qg);
                        break;
                    }
                    if (presenter.isPrivacyMode()) {
                        error = getResString(StringResourceIds.qg);
                        break;
                    }
                    error = getResString(StringResourceIds.ry);
                    break;
                // Any other code shows oz, or eE while the recharge dialog is open.
                default: {
                    String defaultError = getResString(StringResourceIds.oz);
                    error = rechargeDialog != null && rechargeDialog.isShowing()
                            ? getResString(StringResourceIds.eE) : defaultError;
                    functionItems.getItem(30);
                    break;
                }
            }
        }
        if (error != null) {
            notifyPlayError(error);
        }
        if (callingFailed) {
            callingFailed = false;
        }
        functionItems.setEnabledExcept(false, 90);
        // Item 112 is reset on a -130 failure only when the presenter hides PTZ on timeout.
        if (presenter.hidePtzOnTimeout() && -130 == errorCode) {
            functionItems.resetItem(functionItems.getItem(112));
        }
        notifyEnableState();
        talkView.releaseAudioFocus();
        if (callStatus != -1) {
            talkView.hangUp();
            // Without network the talk button stays disabled after the hang-up.
            if (!ConnectivityUtils.isNetworkAvailable(getActivity())) {
                talkHelper.setEnabled(false);
            }
        }
        // A generic or recharge failure also stops a recording in progress.
        if ((getResString(StringResourceIds.oz).equals(error) || getResString(StringResourceIds.eE).equals(error))
                && functionItems.getItem(30).isPressed()) {
            applyPlayState(false);
        }
    }

    /**
     * Count tips live in the floating views and are told to dismiss (and reset when asked); other
     * tips are hidden here.
     */
    @Override
    public void onTipsDismissed(DeviceWrapper wrapper, int type, boolean reset) {
        if (type == PlayerContract.TIPS_TYPE_COUNT) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("iot_on_trail_dismiss_tips", true);
            if (reset) {
                bundle.putBoolean("iot_on_trail_reset", true);
            }
            BundleEventBus.send(floatEventListener, bundle);
        } else if (mainHandler != null && trialTimeDialog != null) {
            dismissTrialTips();
        }
    }

    /**
     * On a real channel change, an idle panel broadcasts alarm false; with an alarm or light
     * active, non-custom-alarm devices stop the alarm and isHomeGuardLinkStyle() custom-alarm
     * devices cancel both. Then both presenters and the PTZ presenter take the channel, closing
     * the pro panel.
     */
    @Override
    public void onChannelSelected(boolean fromUser, int position, int channel) {
        if (talkView.getChannel() != channel) {
            if (!alarmActive && !alarmLightActive) {
                notifyAlarmAction();
            } else {
                if (!presenter.supportCustomAlarm()) {
                    talkView.stopAlarm();
                }
                if (JAODMManager.mJAODMManager.getJaMe().isHomeGuardLinkStyle() && presenter.supportCustomAlarm()) {
                    cancelAlarmState();
                    cancelLightAlarmState();
                }
            }
        }
        talkView.setChannel(channel);
        presenter.selectChannel(channel);
        if (ptzPresenter != null) {
            ptzPresenter.setChannel(channel);
            hidePTZProView();
        }
        if (!viewsInited) {
            viewsInited = true;
            restorePreviewState();
        }
        setTalkWaveVisible(false);
    }

    /**
     * Asks talkView whether operating is allowed (lC text). As side effects it ends an active call
     * when the answer is yes, and on devices without custom alarm it stops the alarm whatever the
     * answer. PTZ, cruise, flow and playback actions are gated on it.
     */
    @Override
    public boolean checkCanOperate() {
        boolean operable = talkView.checkOperable(getResString(StringResourceIds.lC));
        if (operable && callStatus != -1) {
            talkView.hangUp();
        }
        if (!presenter.supportCustomAlarm()) {
            talkView.stopAlarm();
            cancelAlarmState();
        }
        return operable;
    }

    /**
     * Unpresses both record items; while the bars are disabled, both are disabled again after the
     * base class handling.
     */
    @Override
    public void onRecordStop() {
        functionItems.setPressed(30, false, false);
        functionItems.setPressed(31, false, false);
        super.onRecordStop();
        if (!functionItems.isEnabled()) {
            FunctionViewInfo recordInfo = functionItems.getItem(30);
            FunctionViewInfo recordInfo2 = functionItems.getItem(31);
            functionItems.setItemEnabled(recordInfo, false);
            functionItems.setItemEnabled(recordInfo2, false);
        }
    }

    /**
     * The lifecycle state reaches the presenter only while visible; the channel state arrays
     * always reach talkView.
     */
    @Override
    public void onChannelInfoChanged(int state, int[] first, int[] second, int[] third) {
        if (getUserVisibleHint()) {
            if (state == 2) {
                currentMode = 0;
            }
            presenter.onLifecycleChanged(state);
        }
        talkView.setChannelStates(first, second, third);
    }

    /**
     * Ignored unless resumed. On success full-duplex calls start talking at once (status 2) and
     * half-duplex wait for push-to-talk (status 1); on failure the button and orientation are
     * released and status returns to -1.
     */
    @Override
    public void onCallStateChanged(boolean success, boolean sendInstruction) {
        if (!isResumed()) {
            return;
        }
        if (success) {
            updateTalkState(sendInstruction);
            if (presenter.isFullDuplexTalk()) {
                talkView.startTalk(true);
                callStatus = 2;
            } else {
                callStatus = 1;
            }
        } else {
            resetTalkIcon();
            playbackView.setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (presenter.isFullDuplexTalk()) {
                showTips(StringResourceIds.Pp);
            } else {
                ToastHelper.show(getContext(), StringResourceIds.wc);
                notifyCallingStatus(false);
            }
            callStatus = -1;
        }
        notifyCallStatus();
        talkHelper.setEnabled(true);
    }

    /**
     * On show: a user action prepares play again and re-applies the display mode, the cruise and
     * monitor items are restored and the ruler re-reads the zoom. On hide: the keyboard closes and
     * the preview log is sent once.
     */
    @Override
    public void onVisibilityChanged(boolean visible, boolean fromUser) {
        super.onVisibilityChanged(visible, fromUser);
        if (visible) {
            if (fromUser) {
                presenter.preparePlay(playStateHelper, false, true);
                setDisplayMode(currentMode);
            }
            if (supportCruise) {
                addCruiseFunction();
            }
            if (playbackView != null) {
                functionItems.setPressed(27, playbackView.isMonitorOn(), false);
                functionItems.setPressed(28, playbackView.isMonitorOn(), false);
            }
            if (ruleViewVisible && ruleView != null && mRuleViewText != null) {
                float zoom = presenter.getZoomScale();
                if (Float.compare(zoom, 1.0F) != -1) {
                    ruleView.setCurrentValue(zoom);
                    mRuleViewText.setText(formatZoomValue(zoom));
                }
            }
        } else {
            hideKeyboard();
            if (fromUser && !statsReported) {
                presenter.uploadPreviewLog();
                statsReported = true;
            }
        }
        talkView.onVisibleChanged(visible, fromUser);
        presenter.onVisibilityChanged(visible, fromUser);
    }

    /**
     * Drops item 148 from the more list, only once the dialog exists; onGuardUpdated does the same
     * for item 136.
     */
    @Override
    public void onActiveDefenseUpdated() {
        FunctionViewInfo info = functionItems.getItem(148);
        if (moreFunctions.contains(info) && moreDialog != null) {
            functionItems.removeFrom(148, moreFunctions);
        }
    }

    /**
     * Mirrors state published by sibling views. A new call_status only changes the look here and
     * never dials.
     */
    @Override
    public Object onEvent(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        if (bundle.containsKey("call_status")) {
            int status = bundle.getInt("call_status");
            if (callStatus != status) {
                if (status == 0) {
                    functionItems.setItemEnabled(functionItems.getItem(18), false);
                    mTalkIv.setImageResource(R.mipmap.Z8);
                    startTalkAnimation();
                    hidePTZProView();
                } else if (status == 1 || status == 2) {
                    // Status 2 with call_action: full-duplex devices start talking; others are
                    // recorded as status 1.
                    if (status == 2 && bundle.containsKey("call_action") && bundle.getBoolean("call_action")) {
                        if (presenter.isFullDuplexTalk()) {
                            talkView.startTalk(true);
                        } else {
                            status = 1;
                        }
                    }
                    functionItems.resetItem(functionItems.getItem(18));
                    talkView.setTalkListener(talkWaveAnimation, true);
                    updateTalkState(false);
                } else {
                    stopTalkState(false);
                }
                callStatus = status;
            }
        }
        if (bundle.containsKey("calling_fail_status")) {
            callingFailed = true;
        }
        if (bundle.containsKey("alarm_action")) {
            boolean alarm = bundle.getBoolean("alarm_action");
            // Devices without custom alarm and without the alarm cell only mirror the flag; an
            // unchanged state is ignored so the countdown is not restarted.
            if (!presenter.supportCustomAlarm() && !bottomFunctions.contains(functionItems.getItem(103))) {
                alarmActive = alarm;
                return null;
            }
            if (!isAdded() || isDetached() || alarm == alarmActive) {
                return null;
            }
            // notify false: the alarm was started elsewhere, so this countdown neither
            // rebroadcasts nor stops it.
            if (alarm) {
                startAlarmCountdown(false, 0);
            } else {
                alarmActive = false;
                if (alarmTimer != null) {
                    alarmTimer.cancel();
                }
                resetAlarmIcon();
            }
        }
        // Same handling for the alarm light; without custom alarm only the flag is mirrored.
        if (bundle.containsKey("alarm_light_action")) {
            boolean alarmLight = bundle.getBoolean("alarm_light_action");
            if (!presenter.supportCustomAlarm()) {
                alarmLightActive = alarmLight;
                return null;
            }
            if (!isAdded() || isDetached() || alarmLight == alarmLightActive) {
                return null;
            }
            if (alarmLight) {
                startLightAlarmCountdown(false, 0);
            } else {
                if (alarmLightTimer != null) {
                    alarmLightTimer.cancel();
                }
                alarmLightActive = false;
                if (JAODMManager.mJAODMManager.getJaMe().isHomeGuardLinkStyle()) {
                    functionItems.getItem(170).setImageResId(R.mipmap.V8);
                    bottomAdapter.notifyDataSetChanged();
                }
                refreshTalkIcon();
            }
        }
        if (bundle.containsKey("digital_zoom")) {
            float zoom = bundle.getFloat("digital_zoom");
            if (ruleView != null && ruleViewVisible) {
                ruleView.setCurrentValue(zoom);
                if (mRuleViewText != null) {
                    mRuleViewText.setText(formatZoomValue(zoom));
                }
            }
        }
        // Showing the guide also marks it as seen for later sessions.
        if (bundle.containsKey("digital_zoom_guild") && ruleViewVisible) {
            HabitPreferences.setDigitalZoomFirstCome(false);
            showDigitalZoomGuide();
        }
        return null;
    }

    @Override
    public void onGuardUpdated() {
        FunctionViewInfo info = functionItems.getItem(136);
        if (moreFunctions.contains(info) && moreDialog != null) {
            functionItems.removeFrom(136, moreFunctions);
        }
    }

    /**
     * Builds the trial text: the hours part only when hours are above 0, the minutes part when
     * minutes or hours are above 0, then the seconds and the unit text.
     */
    @Override
    public void onTrialTimeRemaining(boolean trial, long remaining) {
        int totalSeconds = (int) (remaining / 1000L);
        int seconds = TimeUtils.getSeconds(totalSeconds);
        int minutes = TimeUtils.getMinutes(totalSeconds);
        int hours = TimeUtils.getHours(totalSeconds);
        String text = getResString(StringResourceIds.Kf);
        if (hours > 0) {
            text = text + String.format(getResString(StringResourceIds.Kj), Integer.valueOf(hours));
        }
        showTipsText((minutes > 0 || hours > 0
                ? text + String.format(getResString(StringResourceIds.If), Integer.valueOf(minutes)) : text)
                + seconds + getResString(StringResourceIds.n8));
    }

    @Override
    public void onRecordStart(int type) {
        functionItems.setPressed(30, true, false);
        functionItems.setPressed(31, true, false);
        super.onRecordStart(type);
    }

    /**
     * Routes to CloudStoreActivity03 only when the presenter returns a bundle for the ad.
     */
    @Override
    public void onAdClicked(ADInfo.DataBean bean, int position, boolean fromBanner) {
        Bundle bundle = presenter.handleAdClick(bean, position, fromBanner);
        if (bundle != null) {
            IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
            router.with(bundle);
            router.go(this);
        }
    }

    /**
     * Same fixed bottom bar as the isHomeGuardLinkStyle() branch of initFunctionAdapters.
     */
    @Override
    public void showHomeGuardFunctions() {
        mAlarmTv.setVisibility(View.VISIBLE);
        mAlarmIv.setVisibility(View.VISIBLE);
        FunctionViewInfo alarmInfo = functionItems.getItem(158);
        FunctionViewInfo alarmLight = functionItems.getItem(170);
        alarmInfo.setImageResId(R.mipmap.X8);
        alarmInfo.setPressedImageResId(R.mipmap.Y8);
        alarmInfo.setContentResId(StringResourceIds.bG);
        bottomFunctions.clear();
        bottomFunctions.add(functionItems.getItem(112));
        bottomFunctions.add(alarmInfo);
        bottomFunctions.add(functionItems.getItem(0));
        bottomFunctions.add(alarmLight);
        bottomFunctions.add(functionItems.getItem(118));
        bottomAdapter.notifyDataSetChanged();
    }

    /**
     * Full-duplex calls stop talking directly; a half-duplex call with the wave showing gets a
     * synthetic ACTION_CANCEL through onTouch, which still sees status 1 and stops talking. Status
     * becomes -1 only after that.
     */
    @Override
    public void onCallEnded(boolean sendInstruction) {
        if (presenter.isFullDuplexTalk() && callStatus == 2) {
            talkView.stopTalk();
        } else if (mTalkWaveIv.getVisibility() == View.VISIBLE) {
            // 模拟一次取消触摸, 结束按住说话
            long uptimeMillis = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(uptimeMillis, 100L + uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
            mTalkIv.onTouchEvent(event);
            onTouch(mTalkIv, event);
        }
        callStatus = -1;
        stopTalkState(sendInstruction);
        notifyCallStatus();
    }

    /**
     * Adds the sound-and-light item 145 at slot 8 once; an open dialog gets the new list and its
     * adapter is registered so the item refreshes. isHomeGuardLinkStyle() devices skip it.
     */
    @Override
    public void addSoundLightFunction() {
        if (JAODMManager.mJAODMManager.getJaMe().isHomeGuardLinkStyle()) {
            return;
        }
        FunctionViewInfo info = functionItems.getItem(145);
        info.setPosition(8);
        if (!moreFunctions.contains(info)) {
            moreFunctions.add(info);
            if (moreDialog != null && moreDialog.getFunctionAdapter() != null) {
                moreDialog.setFunctions(moreFunctions);
                functionItems.register(moreDialog.getFunctionAdapter());
            }
        }
    }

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
     * A new video region clears prompts and errors and is passed to the presenter, only while
     * visible.
     */
    @Override
    public void onVideoRegionChanged(int left, int top, int right, int bottom) {
        super.onVideoRegionChanged(left, top, right, bottom);
        if (getUserVisibleHint()) {
            notifyPlayPrompt(null, 0);
            notifyPlayError(null);
            presenter.setVideoRegion(left, top, right, bottom);
        }
    }

    @Override
    public void onBatteryChanged(String status, int level, boolean charging) {
        notifyBatteryStatus(status, level, charging);
    }

    /**
     * Removes the right margin showDigitalZoom gave the pad and its hide button, detaches the
     * ruler and resets its scroll.
     */
    @Override
    public void hideDigitalZoom() {
        ruleViewVisible = false;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
        params.setMargins(0, params.topMargin, 0, 0);
        mDisplayPTZControlSensor.setLayoutParams(params);
        FrameLayout.LayoutParams hideParams = (FrameLayout.LayoutParams) mPtzHideIv.getLayoutParams();
        hideParams.rightMargin = 0;
        mPtzHideIv.setLayoutParams(hideParams);
        ruleView.setOnValueChangedListener(null);
        mRuleViewLayout.setVisibility(View.GONE);
        resetRuleView();
    }

    /**
     * Shows the one-page digital-zoom guide over the ruler. The highlight draws a CLEAR rounded
     * rectangle inset 3 px at the top-left and 5 px at the bottom-right, punching the ruler
     * through the dimmed overlay.
     */
    @Override
    public void showDigitalZoomGuide() {
        HighlightOptions options = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        Paint paint = new Paint();
                        paint.setColor(Color.parseColor("#F0F0F5"));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(20.0F);
                        paint.setAntiAlias(true);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        canvas.drawRoundRect(rectF.left + 3.0F, rectF.top + 3.0F, rectF.right - 5.0F,
                                rectF.bottom - 5.0F, 5.0F, 5.0F, paint);
                    }
                }).build();
        GuidePage page = GuidePage.newInstance().setEverywhereCancelable(false).setLayoutRes(R.layout.a0)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View guideView, Controller controller) {
                        guideView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            private void removeGuide(View view) {
                                if (guideController != null) {
                                    guideController.remove();
                                    guideController = null;
                                }
                            }

                            @Override
                            public void onGlobalLayout() {
                                // Runs once the guide has a height; the close view removes the
                                // guide.
                                if (guideView.getHeight() <= 0) {
                                    return;
                                }
                                guideView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                guideView.findViewById(R.id.V6).setOnClickListener(view -> removeGuide(view));
                                ((TextView) guideView.findViewById(R.id.X6)).setText(StringResourceIds.uE);
                                ImageView arrowIv = guideView.findViewById(R.id.W6);
                                FrameLayout tipsFl = guideView.findViewById(R.id.Y6);
                                mDisplayLiveControlFl.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int height = mDisplayLiveControlFl.getHeight();
                                        ViewGroup.MarginLayoutParams ruleParams = (ViewGroup.MarginLayoutParams) mRuleViewLayout.getLayoutParams();
                                        // Places the arrow at the ruler's vertical middle in guide
                                        // coordinates: the container's offset, the top bar height,
                                        // minus a visible navigation bar, plus the ruler's top
                                        // margin and half of its spare height.
                                        int arrowTop = getContainerView().getHeight() - height
                                                + mDisplayFunctionControlTopRv.getHeight()
                                                - (BarUtils.isNavBarVisible(getActivity()) ? BarUtils.getNavBarHeight() : 0)
                                                + ruleParams.topMargin
                                                + (ruleParams.height - arrowIv.getHeight()) / 2;
                                        ViewGroup.MarginLayoutParams arrowParams = (ViewGroup.MarginLayoutParams) arrowIv.getLayoutParams();
                                        arrowParams.topMargin = arrowTop;
                                        arrowIv.setLayoutParams(arrowParams);
                                        ViewGroup.MarginLayoutParams tipsParams = (ViewGroup.MarginLayoutParams) tipsFl.getLayoutParams();
                                        tipsParams.topMargin = (int) (height * 0.2F + DisplayUtils.dp2px(getContext(), 10.0F));
                                        tipsFl.setLayoutParams(tipsParams);
                                        ViewGroup.MarginLayoutParams playBackParams = (ViewGroup.MarginLayoutParams) mPlayBackLl.getLayoutParams();
                                        // 引导遮住回放按钮时先隐藏回放按钮
                                        if (ruleParams.topMargin + ruleParams.height + mDisplayFunctionControlTopRv.getHeight()
                                                > height - playBackParams.bottomMargin - playBackParams.height) {
                                            mPlayBackLl.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }).addHighLightWithOptions(mRuleViewLayout, HighLight.Shape.ROUND_RECTANGLE, 5, 0, options);
        // Shown only while visible; onRemoved brings the playback entry back.
        guideController = NewbieGuide.with(this).addGuidePage(page).alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                        guideController = null;
                        mPlayBackLl.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onShowed(Controller controller) {
                    }
                }).setLabel("NEW_DIGITAL_ZOOM_GUIDE").build();
        if (getUserVisibleHint()) {
            guideController.show();
        }
    }

    @Override
    public void showDeviceTips() {
        showToastText(getResString(StringResourceIds.dr), true);
    }

    /**
     * Human-tracking item 169 in slot 3 of the more dialog, with its switch state; added once. The
     * other add methods use their own items and slots: 124 slot 1, 133 slot 4, 165 slot 10, 148
     * slot 6, 121 slot 0, 136 slot 5.
     */
    @Override
    public void addHumanTrackFunction(boolean pressed) {
        FunctionViewInfo info = functionItems.getItem(169);
        info.setPosition(3);
        info.setPressed(pressed);
        if (!moreFunctions.contains(info)) {
            moreFunctions.add(info);
        }
    }

    /**
     * The ad views are added in any case, but the banner becomes visible only while the pad is
     * hidden, and then the float ad is hidden.
     */
    @Override
    public void showBannerAd(View adView, View closeView) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (adView != null) {
            mAdBannerContainerFl.addView(adView);
            if (closeView != null) {
                mAdBannerContainerFl.addView(closeView);
            }
        }
        if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
            return;
        }
        hideFloatAd();
        mAdBannerContainerFl.setVisibility(View.VISIBLE);
    }

    /**
     * Turns key-to-title pairs into menu items in the reverse of the map's iteration order.
     */
    @Override
    public void setDisplayModes(Map<Integer, Integer> map) {
        if (multiItemWindow == null) {
            return;
        }
        if (map != null) {
            List<MultiItemData> list = new ArrayList<>();
            for (Integer key : map.keySet()) {
                int intValue = key;
                MultiItemData data = new MultiItemData();
                data.setValue(intValue);
                data.setTitle("" + String.valueOf(map.get(Integer.valueOf(intValue))));
                list.add(data);
            }
            Collections.reverse(list);
            multiItemWindow.setData(list);
            multiItemWindow.setMaxRows(true, 2);
        }
    }

    @Override
    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    /**
     * Navigation runs in the login interceptor's callback: a recharge URL opens
     * OfficialAccountRechargeActivity, a plain URL the open-link dialog, and neither the
     * CloudStoreActivity03 route.
     */
    @Override
    public void onPromotionClicked(@NonNull PromotionItem item, Bundle extras) {
        LoginInterceptor.getInstance().setCallback(new LoginInterceptor.Callback() {
            @Override
            public void onPassed() {
                String url = item.getUrl();
                if (!TextUtils.isEmpty(item.getRechargeUrl())) {
                    startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(extras));
                } else if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    showOpenLinkDialog(uri, item.isOpenInApp());
                } else {
                    IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                    router.with(extras);
                    router.go(getContext());
                }
            }
        });
        LoginInterceptor.getInstance().check(getContext(), item.getAdInfo().getConfig().getId(),
                item.getAdInfo().getConfig().getPath());
    }

    /**
     * Three pad states: always shown (no hide button), shown with a hide button, or hidden behind
     * the show button; isLieJuStyle() forces hidden. The pro entry needs supportPtzPro or
     * supportPro. Ends by rebuilding the bottom bar as playing.
     */
    @Override
    public void onPtzSupported(boolean alwaysShow, boolean showable, boolean supportPro) {
        if (JAODMManager.mJAODMManager.getJaMe().isHomeGuardLinkStyle() && presenter.supportCustomAlarm()) {
            return;
        }
        ptzPanelInited = true;
        if (ptzPresenter == null && getArguments() != null) {
            ptzPresenter = new PtzPresenter();
            ptzPresenter.parseArguments(getArguments());
            ptzPresenter.setChannel(getChannel());
        }
        if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
            alwaysShow = false;
            showable = false;
        }
        if (alwaysShow) {
            mDisplayPTZControlSensor.setVisibility(View.VISIBLE);
            mPtzShowIv.setVisibility(View.GONE);
            mPtzHideIv.setVisibility(View.GONE);
            ptzHidden = false;
            mDisplayPTZControlSensor.setListener(this);
            presenter.startPtzCheck();
            if (presenter.supportPtzPro()) {
                mOpenPTZProIv.setVisibility(View.VISIBLE);
            } else {
                mOpenPTZProIv.setVisibility(supportPro ? View.VISIBLE : View.GONE);
            }
            layoutTalkViews(false);
        } else if (showable) {
            mDisplayPTZControlSensor.setVisibility(View.VISIBLE);
            mPtzShowIv.setVisibility(View.GONE);
            mPtzHideIv.setVisibility(View.VISIBLE);
            ptzHidden = true;
            mDisplayPTZControlSensor.setListener(this);
            presenter.startPtzCheck();
            if (presenter.supportPtzPro()) {
                mOpenPTZProIv.setVisibility(View.VISIBLE);
            } else {
                mOpenPTZProIv.setVisibility(supportPro ? View.VISIBLE : View.GONE);
            }
            layoutTalkViews(false);
        } else {
            mDisplayPTZControlSensor.setVisibility(View.GONE);
            mPtzShowIv.setVisibility(View.VISIBLE);
            mPtzHideIv.setVisibility(View.GONE);
            ptzHidden = true;
            mDisplayPTZControlSensor.setListener(null);
            mOpenPTZProIv.setVisibility(View.GONE);
            layoutTalkViews(true);
        }
        refreshFunctionList(true);
    }

    /**
     * Guard item 136 in slot 5; an open dialog gets its light setting applied whether or not the
     * item was just added.
     */
    @Override
    public void addGuardFunction() {
        FunctionViewInfo info = functionItems.getItem(136);
        info.setPosition(5);
        if (!moreFunctions.contains(info)) {
            moreFunctions.add(info);
            if (moreDialog != null && moreDialog.getFunctionAdapter() != null) {
                moreDialog.setFunctions(moreFunctions);
                functionItems.register(moreDialog.getFunctionAdapter());
                moreDialog.applyLightSetting(info);
            }
        } else if (moreDialog != null) {
            moreDialog.applyLightSetting(info);
        }
    }

    /**
     * Showing the label also re-aligns it after layout.
     */
    @Override
    public void showCloudExpireTips(boolean show) {
        mCloudExpireContentTv.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            postCloudBanner();
        }
    }

    /**
     * While the bar is enabled and the ruler is visible, each pinch step moves the ruler by 0.1:
     * up when scale is at least 1.0 (spreading), down otherwise. A reset restores its value.
     */
    @Override
    public void onScaleChanged(float scale, boolean reset) {
        super.onScaleChanged(scale, reset);
        if (!functionItems.isEnabled()) {
            return;
        }
        if (ruleViewVisible && ruleView != null) {
            if (reset) {
                ruleView.resetValue();
            } else {
                float realCurrentValue = ruleView.getRealCurrentValue();
                float target = scale >= 1.0F ? realCurrentValue + 0.1F : realCurrentValue - 0.1F;
                ruleView.scrollToValue(target);
            }
        }
    }

    /**
     * Restores the idle talk look unless an alarm sounds: with the pad shown the button icon and
     * tips are reset, otherwise the alarm banner is hidden and the talk button shown again.
     */
    public void refreshTalkIcon() {
        if (alarmActive) {
            return;
        }
        if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
            mTalkIv.setImageResource(presenter.isFullDuplexTalk() ? R.mipmap.P7 : R.mipmap.u8);
            mTalkTipsTv.setTextColor(getResources().getColor(R.color.E0));
            mTalkTipsTv.setVisibility(View.GONE);
        } else {
            if (mAlarmingTipsLl.getVisibility() == View.GONE) {
                return;
            }
            mAlarmingTipsLl.setVisibility(View.GONE);
            if (alarmAnimation != null) {
                mAlarmingTipsIv.clearAnimation();
            }
            mTalkIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Window-mode item 15 goes right after audio item 9 when present, otherwise first; added once.
     */
    @Override
    public void addDisplayModeFunction() {
        FunctionViewInfo info = functionItems.getItem(15);
        if (!topFunctions.contains(info)) {
            int index = topFunctions.indexOf(functionItems.getItem(9));
            if (index != -1) {
                functionItems.insertTo(15, topFunctions, index + 1, false, topAdapter);
            } else {
                functionItems.insertTo(15, topFunctions, 0, false, topAdapter);
            }
        }
    }

    @Override
    protected void attachPresenters() {
        attachPresenter(presenter);
        attachPresenter(talkView);
    }

    @Override
    public void addAlarmFollowFunction(boolean pressed) {
        FunctionViewInfo info = functionItems.getItem(124);
        info.setPosition(1);
        info.setPressed(pressed);
        if (!moreFunctions.contains(info)) {
            moreFunctions.add(info);
        }
    }

    @Override
    public void addPresetFunction() {
        FunctionViewInfo info = functionItems.getItem(133);
        info.setPosition(4);
        if (!moreFunctions.contains(info)) {
            moreFunctions.add(info);
        }
    }

    /**
     * One counter-clockwise turn of the playback icon around its center over 1.5 s, cleared at the
     * end.
     */
    @Override
    public void playPlaybackAnimation(boolean start) {
        if (mPlayBackIv == null) {
            return;
        }
        RotateAnimation animation = new RotateAnimation(0.0F, -359.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(1500L);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mPlayBackIv.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        mPlayBackIv.setAnimation(animation);
        mPlayBackIv.setBackgroundColor(Color.TRANSPARENT);
        animation.start();
    }

    /**
     * The gate button shows only when the app style supports gate control and the device reports
     * support.
     */
    @Override
    public void onGateStateChanged(boolean on, boolean supported) {
        if (JAODMManager.mJAODMManager.getJaMe().isSupportGateControl()) {
            if (!supported) {
                mSwitchIv.setVisibility(View.GONE);
                return;
            }
            mSwitchIv.setImageResource(on ? R.drawable.A0 : R.drawable.z0);
            gateSwitchOn = on;
        } else {
            mSwitchIv.setVisibility(View.GONE);
        }
    }

    /**
     * Flow warning; confirm turns further flow tips off through the presenter, cancel only closes.
     * Texts and listeners are set again each time it is reshown.
     */
    @Override
    public void showFlowTipsDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            loadingDialog.titleTv.setText(StringResourceIds.bj);
            loadingDialog.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
            loadingDialog.titleTv.setVisibility(View.VISIBLE);
            loadingDialog.cancelTv.setText(StringResourceIds.N);
            loadingDialog.cancelTv.setVisibility(View.VISIBLE);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.contentTv.setText(StringResourceIds.Vp);
            loadingDialog.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
            loadingDialog.confirmTv.setText(getString(StringResourceIds.jf));
            loadingDialog.buttonLayout.setBackgroundResource(R.drawable.x);
            loadingDialog.confirmTv.setTextColor(getResources().getColor(R.color.T0));
            loadingDialog.cancelTv.setTextColor(getResources().getColor(R.color.E0));
            loadingDialog.confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadingDialog.dismiss();
                    presenter.setFlowTipsEnabled(false);
                }
            });
            loadingDialog.cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Forces portrait while the list is up; closing releases the orientation and picking an item
     * opens the single access-point dialog.
     */
    @Override
    public void showHotShotList(@NonNull List<APHotShotInfo> list) {
        if (getContext() == null) {
            return;
        }
        if (hotShotListDialog == null) {
            hotShotListDialog = new HotShotListDialog(getContext());
            hotShotListDialog.show();
            hotShotListDialog.setListener(new HotShotListDialog.OnItemListener() {
                @Override
                public void onClosed() {
                    playbackView.setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }

                @Override
                public void onItemClick(int position, APHotShotInfo info) {
                    hotShotListDialog.dismiss();
                    showHotShotDialog(info);
                }
            });
        }
        hotShotListDialog.setData(list);
        if (!hotShotListDialog.isShowing()) {
            hotShotListDialog.show();
        }
        playbackView.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void hideFloatAd() {
        if (getActivity().isFinishing()) {
            return;
        }
        mAdFloatContainerFl.setVisibility(View.GONE);
    }

    @Override
    public void addActiveDefenseFunction(boolean pressed) {
        FunctionViewInfo info = functionItems.getItem(148);
        info.setPosition(6);
        info.setPressed(pressed);
        if (!moreFunctions.contains(info)) {
            moreFunctions.add(info);
            if (moreDialog != null && moreDialog.getFunctionAdapter() != null) {
                moreDialog.setFunctions(moreFunctions);
                functionItems.register(moreDialog.getFunctionAdapter());
            }
        }
    }

    /**
     * With the pad shown the talk button itself shows the alarm text; otherwise a separate banner
     * with a pulsing icon replaces the talk button. Returns early if the banner is already up or
     * the animation cannot load.
     */
    public void showAlarmingTips() {
        if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
            mTalkIv.setImageResource(R.mipmap.A7);
            mTalkTipsTv.setText(StringResourceIds.AP);
            mTalkTipsTv.setTextColor(getResources().getColor(R.color.F));
            mTalkTipsTv.setVisibility(View.VISIBLE);
        } else {
            if (mAlarmingTipsLl.getVisibility() == View.VISIBLE) {
                return;
            }
            mAlarmingTipsLl.setVisibility(View.VISIBLE);
            if (alarmAnimation == null && getActivity() != null) {
                alarmAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.h);
            }
            if (alarmAnimation == null) {
                return;
            }
            mAlarmingTipsIv.setImageResource(R.mipmap.y7);
            mAlarmingTipsIv.startAnimation(alarmAnimation);
            mTalkIv.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.r2;
    }

    @Override
    public void onLteFlowChanged(float flow) {
        notifyLteFlow(flow);
    }

    /** Opens the 4G recharge page (the presenter's short recharge link) in the app. */
    @Override
    public void openRechargePage(Uri uri, String title) {
        BaseCommonH5Activity.startActivity(this, uri.toString(), title);
    }

    /**
     * The dialog is reused, but a new listener is set on each call so confirm opens the latest
     * uri, externally or in BaseCommonH5Activity.
     */
    @Override
    public void showOpenLinkDialog(@NonNull Uri uri, boolean openInApp) {
        if (getActivity() == null) {
            return;
        }
        if (openLinkDialog == null) {
            openLinkDialog = new CommonDialog(getActivity());
            openLinkDialog.show();
            openLinkDialog.showCancel();
            openLinkDialog.cancelTv.setText(StringResourceIds.N);
            openLinkDialog.confirmTv.setText(StringResourceIds.yC);
            openLinkDialog.contentTv.setText(StringResourceIds.zC);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        CommonDialog.DialogListener listener = new CommonDialog.DialogListener() {
            @Override
            public void confirm(View view) {
                if (!openInApp) {
                    IntentUtils.startActivity(getContext(), intent);
                } else {
                    String url = intent.getData().toString();
                    BaseCommonH5Activity.startActivity(X35LiveControlFragment.this, url, null);
                }
            }

            @Override
            public void onCheckedChanged(boolean checked) {
            }

            @Override
            public void cancel(View view) {
            }
        };
        openLinkDialog.setListener(listener);
        if (!openLinkDialog.isShowing()) {
            openLinkDialog.show();
        }
    }

    /**
     * Texts depend on online; confirm reconnects only for an offline device.
     */
    @Override
    public void showOfflineDialog(@NonNull DeviceWrapper wrapper, boolean online) {
        if (offlineDialog == null) {
            offlineDialog = new CommonDialog(getActivity());
            offlineDialog.show();
            offlineDialog.titleTv.setVisibility(View.VISIBLE);
            offlineDialog.titleTv.setText(StringResourceIds.Ld);
            offlineDialog.setContentMargins(-1.0F, 15.0F, -1.0F, 15.0F);
            offlineDialog.confirmTv.setTextColor(getResources().getColor(R.color.B));
            offlineDialog.showCancel();
            offlineDialog.cancelTv.setText(StringResourceIds.N);
        }
        if (!offlineDialog.isShowing()) {
            offlineDialog.show();
        }
        offlineDialog.contentTv.setText(online ? StringResourceIds.si : StringResourceIds.ri);
        offlineDialog.confirmTv.setText(online ? StringResourceIds.g : StringResourceIds.l);
        offlineDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void confirm(View view) {
                if (online) {
                    return;
                }
                talkView.reconnect(true);
            }

            @Override
            public void onCheckedChanged(boolean checked) {
            }

            @Override
            public void cancel(View view) {
            }
        });
    }

    @Override
    protected void initData() {
        // mainHandler must be restored before anything posts, and setupRecyclerViews creates the
        // adapters that are registered with functionItems further down.
        mainHandler = viewHandler;
        topFunctions.clear();
        bottomFunctions.clear();
        setupRecyclerViews();
        presenter.onViewReady();
        if (hasDevice()) {
            onChannelSelected(false, 0, getChannel());
            presenter.startPreview();
            restorePreviewState();
        }
        // Wave frames come from talkView callbacks and are posted to the main thread;
        // onWaveChanged passes its arguments on as (second, first, level).
        talkWaveAnimation = new TalkWaveAnimation() {
            private void startIdleWave() {
                startWaveAnimation(getIdleAnimation());
            }

            private void startWave(float first, float second, int level) {
                startWaveAnimation(getWaveAnimation(first, second, level));
            }

            @Override
            public String getLogTag() {
                return TAG;
            }

            @Override
            protected void onAnimationFinished(Animation animation) {
                if (mainHandler == null) {
                    return;
                }
                mainHandler.post(() -> startIdleWave());
            }

            @Override
            public void onWaveChanged(int level, float first, float second) {
                if (mainHandler == null) {
                    return;
                }
                mainHandler.post(() -> startWave(second, first, level));
            }
        };
        talkView.setTalkListener(talkWaveAnimation, false);
        statsReported = false;
        PreviewPlotLogger.clean();
        functionItems.register(topAdapter);
        functionItems.register(bottomAdapter);

        // Each animated control gets a helper registered with functionItems and starting with the
        // bars' current enabled state.
        ptzSensorHelper = new ViewAnimationHelper(getActivity(), mDisplayPTZControlSensor);
        functionItems.addAnimationHelper(ptzSensorHelper);
        ptzSensorHelper.setEnabled(functionItems.isEnabled());

        ptzProHelper = new ViewAnimationHelper(getActivity(), mOpenPTZProIv);
        functionItems.addAnimationHelper(ptzProHelper);
        ptzProHelper.setEnabled(functionItems.isEnabled());

        talkHelper = new ViewAnimationHelper(getActivity(), mTalkIv);
        functionItems.addAnimationHelper(talkHelper);
        talkHelper.setEnabled(functionItems.isEnabled());

        ptzShowHelper = new ViewAnimationHelper(getActivity(), mPtzShowIv);
        functionItems.addAnimationHelper(ptzShowHelper);
        ptzShowHelper.setEnabled(functionItems.isEnabled());

        ptzHideHelper = new ViewAnimationHelper(getActivity(), mPtzHideIv);
        functionItems.addAnimationHelper(ptzHideHelper);
        ptzHideHelper.setEnabled(functionItems.isEnabled());

        zoomFocusHelper = new ViewAnimationHelper(getActivity(), mZoomFocusLayout);
        functionItems.addAnimationHelper(zoomFocusHelper);
        zoomFocusHelper.setEnabled(functionItems.isEnabled());

        presetHelper = new ViewAnimationHelper(getActivity(), mPresetLayout);
        functionItems.addAnimationHelper(presetHelper);
        presetHelper.setEnabled(functionItems.isEnabled());

        ruleHelper = new ViewAnimationHelper(getActivity(), mRuleViewLayout);
        functionItems.addAnimationHelper(ruleHelper);
        ruleHelper.setEnabled(functionItems.isEnabled());

        alarmHelper = new ViewAnimationHelper(getActivity(), mAlarmIv);
        functionItems.addAnimationHelper(alarmHelper);
        alarmHelper.setEnabled(functionItems.isEnabled());

        // All five bus listeners and both receivers are removed again in onDestroyView.
        BundleEventBus.register(this);
        BundleEventBus.register(ptzEventListener);
        BundleEventBus.register(floatEventListener);
        BundleEventBus.register(ptzChangeListener);
        BundleEventBus.register(zoomEventListener);

        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(callStateReceiver, new IntentFilter(BroadcastActions.ACTION_PUSH_MESSAGE));
        IntentFilter filter = new IntentFilter("net_work_change");
        LocalBroadcastManager.getInstance(getContext().getApplicationContext()).registerReceiver(netWorkReceiver, filter);
    }

    /**
     * Direction 15 is the release: it queues the 300 ms delayed stop and stops vibration. Any
     * other direction cancels that stop, and if it differs from the previous one the old movement
     * is stopped first. 0 to 3 turn left, right, up and down.
     */
    @Override
    public void onPtzDirection(int direction) {
        if (direction != 15) {
            playbackView.getRecorder().onDirectionChanged();
            cancelPendingHideMessage();
            if (lastMode != -1 && lastMode != direction) {
                ptzPresenter.stop();
            }
            lastMode = direction;
        }
        boolean moving = true;
        switch (direction) {
            case 0:
                ptzPresenter.turnLeft();
                break;
            case 1:
                ptzPresenter.turnRight();
                break;
            case 2:
                ptzPresenter.turnUp();
                break;
            case 3:
                ptzPresenter.turnDown();
                break;
            case 15: {
                // 松手后延迟停止转动
                Message message = Message.obtain();
                message.what = 35;
                mainHandler.sendMessageDelayed(message, 300L);
                moving = false;
                break;
            }
            default:
                break;
        }
        if (moving) {
            VibrateHelper.getInstance().start();
            return;
        }
        VibrateHelper.getInstance().stop();
    }

    @Override
    public void removeCruiseFunction() {
        supportCruise = false;
        FunctionViewInfo info = functionItems.getItem(127);
        moreFunctions.remove(info);
    }

    /**
     * Builds the PTZ popup items: cruise only when supported and not already cruising, lock only
     * when lock is not supported, reset when supported, and item 4 always, then shows them at the
     * bottom. The show flag false does nothing.
     */
    @Override
    public void showPtzMenu(boolean show) {
        if (!show) {
            return;
        }
        PtzMenuPopup.Builder builder = new PtzMenuPopup.Builder(requireContext());
        Drawable background = requireContext().getResources().getDrawable(R.drawable.c, null);
        background.setTint(getResources().getColor(R.color.f0));
        if (ptzPresenter.supportCruise() && !talkView.isCruising()) {
            builder.addItem(1);
        }
        if (!ptzPresenter.supportLock()) {
            builder.addItem(8);
        }
        if (ptzPresenter.supportReset()) {
            builder.addItem(2);
        }
        builder.addItem(4);
        builder.setBackground(background);
        // Screen width minus 20 dp; -2 is ViewGroup.LayoutParams.WRAP_CONTENT for the height.
        builder.setSize(DisplayUtils.getDisplayMetrics(requireContext()).widthPixels
                - (int) DisplayUtils.dp2px(requireContext(), 20.0F), -2);
        builder.setTextColor(ContextCompat.getColor(getContext(), R.color.B));
        builder.setOnItemClickListener(new PtzMenuPopup.OnItemClickListener() {
            @Override
            public void onItemClick(PopupWindow window, int item) {
                // Cruise settings open only if checkCanOperate allows, which may end a call first.
                switch (item) {
                    case 1:
                        if (!checkCanOperate()) {
                            return;
                        }
                        openCruiseSettings();
                        break;
                    case 2:
                        playbackView.getRecorder().onPtzReset();
                        resetPtz();
                        break;
                    case 4:
                        stopPtz();
                        break;
                    case 8:
                        onPtzLockClicked();
                        break;
                    default:
                        break;
                }
            }
        });
        builder.build().showAtLocation(requireView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void startAlarms(boolean alarm, boolean alarmLight, int duration) {
        if (alarm) {
            startAlarmCountdown(true, duration);
        }
        if (alarmLight) {
            startLightAlarmCountdown(true, duration);
        }
    }

    @Override
    public void removeAudioSwitch() {
        functionItems.removeFrom(9, topFunctions);
    }

    /**
     * Stops the progress poll and closes the dialog, then picks the message: logout, and the final
     * else branch, show showFailDialog(true), failure shows the retry dialog, busy a toast.
     */
    @Override
    public void onUploadResult(boolean failed, boolean busy, boolean logout) {
        digitalZoom = 0.0F;
        if (mainHandler != null) {
            mainHandler.removeMessages(4660);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (logout) {
            showFailDialog(true);
        } else if (failed) {
            showFailDialog(false);
        } else if (busy) {
            JAToast.make(getContext(), getString(StringResourceIds.SI)).show();
        } else {
            showFailDialog(true);
        }
    }

    /**
     * Built once; both buttons report the close to talkView, and confirm also starts the alarm
     * when no call is active.
     */
    @Override
    public void showTrialDialog() {
        if (trialDialog == null) {
            trialDialog = new CommonDialog(requireContext());
            trialDialog.show();
            trialDialog.setCancelable(false);
            trialDialog.titleTv.setText(StringResourceIds.R7);
            trialDialog.titleTv.setVisibility(View.VISIBLE);
            trialDialog.setTitleMarginTop(19.0F);
            String content = String.format(getResString(StringResourceIds.Tt), "15");
            trialDialog.contentTv.setText(content);
            trialDialog.confirmTv.setText(getResString(StringResourceIds.g));
            trialDialog.cancelTv.setText(getResString(StringResourceIds.N));
            trialDialog.setContentMargins(17.0F, 14.0F, 17.0F, 14.0F);
            trialDialog.setListener(new CommonDialog.DialogListener() {
                @Override
                public void cancel(View view) {
                    talkView.onTrialDialogClosed();
                }

                @Override
                public void confirm(View view) {
                    talkView.onTrialDialogClosed();
                    requestAlarmStart();
                }

                @Override
                public void onCheckedChanged(boolean checked) {
                }
            });
        } else {
            trialDialog.show();
        }
    }

    /**
     * Acts only for an attached fragment with an active alarm, so repeated calls broadcast once.
     */
    public void cancelAlarmState() {
        if (isAdded() && !isDetached() && alarmActive) {
            alarmActive = false;
            if (alarmTimer != null) {
                alarmTimer.cancel();
            }
            resetAlarmIcon();
            notifyAlarmAction();
        }
    }

    /**
     * Count tips go to the floating views; time tips appear in a dialog anchored above the control
     * area, unless dismissTrialTips blocked them.
     */
    @Override
    public void showTrialTips(DeviceWrapper wrapper, int type, String tips) {
        if (type == PlayerContract.TIPS_TYPE_COUNT) {
            Bundle bundle = new Bundle();
            bundle.putString("iot_on_trail_show_tips", tips);
            bundle.putBoolean("iot_on_trail_show_tips_config", false);
            bundle.putInt("iot_on_trail_show_tips_TYPE", 1);
            BundleEventBus.send(floatEventListener, bundle);
        } else {
            if (!trialTipsEnabled) {
                return;
            }
            if (trialTimeDialog == null) {
                trialTimeDialog = new TrialTimeDialog(getActivity(), mDisplayLiveControlFl);
                trialTimeDialog.setOnBuyClickListener(view -> onTrialRechargeClicked(view));
                trialTimeDialog.attach();
            }
            trialTimeDialog.setDevice(wrapper);
            trialTimeDialog.setOffsetY(-mDisplayLiveControlFl.getHeight());
            trialTimeDialog.showTips(tips);
        }
    }

    @Override
    public void startAlarmLight() {
        startLightAlarmCountdown(true, 0);
    }

    @Override
    public void notifyChannelSignal(boolean signal) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("device_channel_signal", signal);
        BundleEventBus.send(floatEventListener, bundle);
    }

    /**
     * 专家版关闭
     */
    @OnClick(R2.id.image_ptz_locked_close_btn)
    public final void hidePTZProView() {
        int sdk = Build.VERSION.SDK_INT;
        ptzProVisible = false;
        hideKeyboard();
        if (mDisplayPTZControlSensor != null) {
            // Android O and later can reverse an AnimatorSet; older versions replay it forward
            // with a ReverseInterpolator. Either way the listeners see ptzProVisible false and
            // hide the pro views at the end.
            if (ptzShowAnimator != null) {
                if (sdk >= Build.VERSION_CODES.O) {
                    ptzShowAnimator.reverse();
                } else {
                    ptzShowAnimator.setInterpolator(new ReverseInterpolator());
                    ptzShowAnimator.start();
                }
            }
            if (presetAnimator != null) {
                if (sdk >= Build.VERSION_CODES.O) {
                    presetAnimator.reverse();
                } else {
                    presetAnimator.setInterpolator(new ReverseInterpolator());
                    presetAnimator.start();
                }
            }
        }
    }

    @Override
    public boolean switchAudioChannel(int channel) {
        boolean switched = talkView.switchAudioChannel(channel);
        updateSoundIcons(channel);
        return switched;
    }

    @Override
    public void exit() {
        if (getActivity() == null) {
            return;
        }
        talkView.stopRecord(false);
        getActivity().onBackPressed();
    }

    /**
     * Ignored while a split layout is active (split count above 0).
     */
    @Override
    public void setDisplayMode(int mode) {
        if (playStateHelper.getSplitCount() > 0) {
            return;
        }
        currentMode = mode;
        playbackView.setDisplayMode(mode);
    }

    /**
     * Unlike cancelAlarmState this runs whatever the current state and always broadcasts.
     */
    public void cancelLightAlarmState() {
        alarmLightActive = false;
        if (alarmLightTimer != null) {
            alarmLightTimer.cancel();
        }
        if (JAODMManager.mJAODMManager.getJaMe().isHomeGuardLinkStyle()) {
            functionItems.getItem(170).setImageResId(R.mipmap.V8);
            bottomAdapter.notifyDataSetChanged();
        }
        refreshTalkIcon();
        notifyAlarmLightAction();
    }

    @Override
    public void resetSensor() {
        mDisplayPTZControlSensor.resetDirection();
    }

    /**
     * Dispatches bar taps by item key. Returns false after the cases that break and true after
     * most others.
     */
    @Override
    public boolean onItemClick(View view, FunctionViewInfo info, int position) {
        if (bottomFunctions.contains(info)) {
            if (mPtzProPresetEdit != null && mPtzProPresetEdit.hasFocus()) {
                mPtzProPresetEdit.clearFocus();
            }
        }
        switch (info.getKey()) {
            // Audio channel menu: needs an operable state, no limit and a multi-channel device; a
            // limit only shows the bN toast.
            case 9: {
                boolean operable = talkView.checkOperable(getResString(StringResourceIds.lC));
                boolean limited = presenter.isLimited(false);
                if (limited) {
                    JAToast.make(getContext(), getText(StringResourceIds.bN)).show();
                }
                if (operable && !limited && presenter.isMultiChannel()) {
                    showChannelMenu(view);
                }
                hideKeyboard();
                break;
            }
            case 15:
                showMultiItemWindow(view);
                hideKeyboard();
                return true;
            case 18:
                call();
                return true;
            case 24:
                startCapture();
                return true;
            // Toggles monitoring to the inverse of the item's pressed flag, on the player,
            // talkView and both monitor items.
            case 27: {
                if (playbackView != null) {
                    playbackView.setMonitorOn(!info.isPressed());
                }
                talkView.setMonitor(!info.isPressed(), false, true);
                functionItems.setPressed(28, !info.isPressed(), false);
                functionItems.setPressed(27, !info.isPressed(), false);
                hideKeyboard();
                return true;
            }
            case 30:
                applyPlayState(!info.isPressed());
                break;
            case 33:
                if (!getUserVisibleHint()) {
                    return false;
                }
                talkView.hangUp();
                return true;
            case 48:
                showPresetDialog();
                return true;
            // With the no-package icon it opens the flow card page; otherwise it routes by the LTE
            // bundle as openRechargePage does, without the on-trial tag.
            case 90: {
                if (!checkCanOperate()) {
                    return true;
                }
                if (info.getCurrentImageResId() == R.mipmap.z7) {
                    presenter.openFlowCardPage();
                    return true;
                }
                Bundle bundle = presenter.getLteBundle();
                if (bundle != null) {
                    int from = bundle.getInt("from");
                    if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                        startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class)
                                .putExtras(bundle));
                        break;
                    }
                    if (from == 24) {
                        IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                        router.with(bundle);
                        router.go(this);
                        break;
                    }
                    if (from == 22) {
                        String deviceId = bundle.getString("uid_key");
                        String rechargeUrl = bundle.getString("recharge_url");
                        if (deviceId != null && TextUtils.isEmpty(rechargeUrl)) {
                            IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                            router.with(bundle);
                            router.go(this);
                            break;
                        }
                        startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class)
                                .putExtras(bundle));
                        break;
                    }
                    startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class)
                            .putExtras(bundle));
                    break;
                }
                return true;
            }
            // Alarm item: ends a call first, then stops an active alarm (custom-alarm devices also
            // cancel the light) or starts one.
            case 103:
                if (callStatus != -1) {
                    talkView.hangUp();
                }
                if (alarmActive) {
                    talkView.stopAlarm();
                    cancelAlarmState();
                    if (presenter.supportCustomAlarm()) {
                        cancelLightAlarmState();
                    }
                    break;
                }
                requestAlarmStart();
                break;
            // 6 is ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE; the orientation is released
            // to UNSPECIFIED right after.
            case 109:
                hideKeyboard();
                playbackView.setOrientation(6);
                playbackView.setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                setTalkWaveVisible(false);
                return true;
            case 112:
                if (!checkCanOperate()) {
                    return true;
                }
                playbackView.getRecorder().onPtzClicked();
                talkView.openPtz();
                return true;
            case 115:
                if (!checkCanOperate()) {
                    return true;
                }
                playbackView.getRecorder().onSecondaryClicked();
                talkView.openSecondaryPanel();
                return true;
            case 118:
                showMoreDialog();
                return true;
            // Alarm switch: turning it off asks for confirmation while HabitPreferences says so;
            // otherwise it toggles with a waiting dialog that onAlarmSwitchChanged closes.
            case 158:
                if (info.isPressed() && HabitPreferences.isShowOffWhiteLight()) {
                    showConfirmDialog();
                    break;
                }
                showWaitingDialog();
                presenter.toggleAlarmSwitch();
                break;
            // Alarm light: a tap during a call only hangs up; otherwise it toggles the light.
            case 170:
                if (callStatus != -1) {
                    talkView.hangUp();
                    return true;
                }
                if (alarmLightActive) {
                    talkView.stopAlarmLight();
                    cancelLightAlarmState();
                    return true;
                }
                requestAlarmLightStart();
                return true;
            default:
                return true;
        }
        return false;
    }

    /**
     * While visible, leaving is refused when talkView reports the panel cannot be operated (w4
     * text).
     */
    @Override
    public boolean onBackKey(boolean fromUser) {
        if (!getUserVisibleHint()) {
            return super.onBackKey(fromUser);
        }
        if (!talkView.checkOperable(getResString(StringResourceIds.w4))) {
            return false;
        }
        return super.onBackKey(fromUser);
    }

    /**
     * Mirror of showBannerAd: the float ad becomes visible only while the pad is shown.
     */
    @Override
    public void showFloatAd(View adView, View closeView) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (adView != null) {
            mAdFloatContainerFl.addView(adView);
            if (closeView != null) {
                mAdFloatContainerFl.addView(closeView);
            }
        }
        if (mDisplayPTZControlSensor.getVisibility() != View.VISIBLE) {
            return;
        }
        hideBannerAd();
        mAdFloatContainerFl.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all PTZ views, releases the PTZ presenter and rebuilds the bottom bar as not playing;
     * isHomeGuardLinkStyle() custom-alarm devices skip it.
     */
    @Override
    public void onPtzUnsupported() {
        if (JAODMManager.mJAODMManager.getJaMe().isHomeGuardLinkStyle() && presenter.supportCustomAlarm()) {
            return;
        }
        ptzPanelInited = true;
        mPtzShowIv.setVisibility(View.GONE);
        mPtzHideIv.setVisibility(View.GONE);
        mOpenPTZProIv.setVisibility(View.GONE);
        mDisplayPTZControlSensor.setVisibility(View.GONE);
        mDisplayPTZControlSensor.setListener(null);
        mZoomFocusLayout.setVisibility(View.GONE);
        mPresetLayout.setVisibility(View.GONE);
        if (ptzPresenter != null) {
            ptzPresenter.release();
            ptzPresenter = null;
        }
        layoutTalkViews(true);
        refreshFunctionList(false);
    }

    /**
     * Remote directions 1 to 4 map to down, up, right and left; sensor mode 1 blocks the vertical
     * ones and mode 2 the horizontal ones, and any other value stops. Nothing happens unless
     * visible and the PTZ presenter allows it.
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
     * Shows the ruler with the device's maximum and current value; the pad and its hide button get
     * a right margin of half the pad's top margin, e.g. 150 px for a 300 px top.
     */
    @Override
    public void showDigitalZoom(int maxValue, float currentValue, boolean visible) {
        ruleViewVisible = true;
        playStateHelper.setDigitalZoomEnabled(true);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
        int topMargin = params.topMargin;
        params.setMargins(0, topMargin, topMargin / 2, 0);
        mDisplayPTZControlSensor.setLayoutParams(params);
        FrameLayout.LayoutParams hideParams = (FrameLayout.LayoutParams) mPtzHideIv.getLayoutParams();
        hideParams.rightMargin = params.topMargin / 2;
        mPtzHideIv.setLayoutParams(hideParams);
        mRuleViewText.setText(formatZoomValue(Float.compare(currentValue, 1.0F) != -1 ? currentValue : 1.0F));
        ruleView.setup(maxValue, currentValue);
        ruleView.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @Override
            public void onValueSelected(float value) {
                if (!getUserVisibleHint()) {
                    return;
                }
                // A selected value goes through the one-second throttle (message 118) before
                // reaching the device; the label updates at once.
                mainHandler.obtainMessage(118, Float.valueOf(value)).sendToTarget();
                String text = formatZoomValue(value);
                mRuleViewText.setText(text);
                notifyRuleViewValue(text);
                playStateHelper.delayHideControls(500);
            }

            @Override
            public void onValueChanging(float value) {
                if (!getUserVisibleHint()) {
                    return;
                }
                String text = formatZoomValue(value);
                mRuleViewText.setText(text);
                Bundle bundle = new Bundle();
                bundle.putString("ruleview_value", text);
                BundleEventBus.send(floatEventListener, bundle);
            }
        });
        if (visible && !JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
            mRuleViewLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean canLeave() {
        if (talkView != null) {
            return talkView.checkOperable(getResString(StringResourceIds.lC));
        }
        return super.canLeave();
    }

    /**
     * Leaves live view for playback: refused when checkCanOperate fails, then clears call,
     * prompts, menus, ruler, tips and monitoring before switching. A visible pad gets a synthetic
     * cancel so any movement stops.
     */
    public boolean switchToPlayback(int type) {
        if (!checkCanOperate()) {
            return false;
        }
        if (callStatus != -1) {
            talkView.hangUp();
        }
        notifyPlayPrompt(null, 0);
        notifyPlayError(null);
        closeMoreMenu();
        resetRuleView();
        dismissTrialTips();
        talkView.setMonitor(false, false, false, false);
        if (type == 1) {
            playbackView.setPlaybackType(1);
        }
        playbackView.switchToPlayback(type);
        if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
            // 取消云台的触摸状态
            long uptimeMillis = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(uptimeMillis, 100L + uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
            mDisplayPTZControlSensor.onTouch(mDisplayPTZControlSensor, event);
        }
        if (mainHandler != null) {
            mainHandler.removeMessages(120);
        }
        return true;
    }

    @Override
    public void onTalkReady() {
        if (callStatus != -1) {
            return;
        }
        mTalkIv.setImageResource(R.mipmap.P7);
    }

    /**
     * Uses the ad type that fits the pad state: float ad with the pad visible, banner otherwise;
     * an empty container triggers a load instead of a show.
     */
    @Override
    public void onAdLoaded(int type) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
            hideBannerAd();
            if (mAdFloatContainerFl.getChildCount() == 0) {
                presenter.loadFloatAd();
            } else {
                mAdFloatContainerFl.setVisibility(View.VISIBLE);
            }
        } else {
            hideFloatAd();
            if (mAdBannerContainerFl.getChildCount() == 0) {
                presenter.loadBannerAd();
            } else {
                mAdBannerContainerFl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAudioFocusChanged(boolean lost) {
        if (getUserVisibleHint()) {
            if (lost) {
                talkView.releaseAudioFocus();
            } else {
                talkView.requestAudioFocus(-1);
            }
        }
    }

    @Override
    public void addAlarmSoundFunction(boolean pressed) {
        FunctionViewInfo info = functionItems.getItem(165);
        info.setPosition(10);
        info.setPressed(pressed);
        if (!moreFunctions.contains(info)) {
            moreFunctions.add(info);
        }
    }

    /**
     * Prepares play and, unless the player shows either prompt, resumes the stream.
     */
    public void restorePreviewState() {
        presenter.preparePlay(playStateHelper, true, getUserVisibleHint());
        talkView.onVisibleChanged(true, true);
        if (!playbackView.showPrompt(true, false) && !playbackView.showPrompt(true, true)) {
            talkView.resumePlay();
        }
    }

    /**
     * Alarm button: ends a call, or stops an active alarm (and the light on
     * isHomeGuardLinkStyle()), or starts one.
     */
    @OnClick(R2.id.alarm_iv)
    public final void onAlarmClicked(View view) {
        if (callStatus != -1) {
            talkView.hangUp();
        } else if (alarmActive) {
            talkView.stopAlarm();
            cancelAlarmState();
            if (JAODMManager.mJAODMManager.getJaMe().isHomeGuardLinkStyle()) {
                cancelLightAlarmState();
            }
        } else {
            requestAlarmStart();
        }
    }

    /**
     * Bound by a raw id. Stops the alarm if it sounds, otherwise the light, and cancels the light
     * state when it is active.
     */
    @OnClick(4878)
    public final void onAlarmCloseClicked(View view) {
        if (alarmActive) {
            talkView.stopAlarm();
            cancelAlarmState();
        } else {
            talkView.stopAlarmLight();
        }
        if (alarmLightActive) {
            cancelLightAlarmState();
        }
    }

    /** The typed preset number, 0 (out of range) when it does not fit an int. */
    private static int parsePreset(String input) {
        try {
            return Integer.parseInt(input);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @OnClick(4730)
    public final void onClickPtzProFastSetCall() {
        // Valid numbers are 1 to max for extended presets and 7 to max otherwise; the device gets
        // the zero-based index. Example: max 255, input 8 calls preset 7; input 5 on a
        // non-extended device shows the tip, whose 255 is replaced by the real maximum.
        int tipsRes = ptzPresenter.isExtendedPreset() ? StringResourceIds.sJ : StringResourceIds.uB;
        int maxPreset = ptzPresenter.getMaxPreset();
        String tips = getString(tipsRes).replace("255", String.valueOf(maxPreset));
        String input = mPtzProPresetEdit.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            JAToast.make(getActivity(), tips).show();
            return;
        }
        int preset = parsePreset(input);
        if (preset > (ptzPresenter.isExtendedPreset() ? 0 : 6) && preset <= maxPreset) {
            mPtzProPresetEdit.setText("");
            preset--;
            ptzPresenter.callPreset(preset);
            return;
        }
        JAToast.make(getActivity(), tips).show();
    }

    @OnClick(4731)
    public final void onClickPtzProPresetFastSetting() {
        // Same checks as onClickPtzProFastSetCall, but stores the current position into the
        // preset.
        int tipsRes = ptzPresenter.isExtendedPreset() ? StringResourceIds.sJ : StringResourceIds.uB;
        int maxPreset = ptzPresenter.getMaxPreset();
        String tips = getString(tipsRes).replace("255", String.valueOf(maxPreset));
        String input = mPtzProPresetEdit.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            JAToast.make(getActivity(), tips).show();
            return;
        }
        int preset = parsePreset(input);
        if (preset > (ptzPresenter.isExtendedPreset() ? 0 : 6) && preset <= maxPreset) {
            mPtzProPresetEdit.setText("");
            preset--;
            ptzPresenter.setPreset(preset);
            return;
        }
        JAToast.make(getActivity(), tips).show();
    }

    /**
     * Landscape closes popups and dialogs, then while visible enters full screen when the habit
     * says so or un-zooms, drops queued zoom sends, resets the ruler and removes the guide. The
     * display-mode popup closes on any change.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (channelMenuWindow != null && channelMenuWindow.isWindowShowing()) {
                channelMenuWindow.dismissWindow();
            }
            if (moreDialog != null && moreDialog.isShowing()) {
                moreDialog.dismiss();
            }
            if (presetDialog != null && presetDialog.isShowing()) {
                presetDialog.dismiss();
            }
            if (guideConfirmDialog != null && guideConfirmDialog.isShowing()) {
                guideConfirmDialog.dismiss();
            }
            dismissTrialTips();
            notifyCallStatus();
            dismissGuides();
            dismissPopups();
            if (getUserVisibleHint()) {
                if (HabitPreferences.isEnableLandFullScreen()) {
                    talkView.enterFullScreen();
                    FunctionViewInfo info = functionItems.getItem(154);
                    if (info != null) {
                        functionItems.updateItem(info, true, false);
                    }
                } else if (talkView.isZoomed()) {
                    playStateHelper.setZoomed(false);
                }
                if (mainHandler != null) {
                    mainHandler.removeMessages(118);
                }
                if (ruleView != null && ruleViewVisible) {
                    resetRuleView();
                }
                if (guideController != null) {
                    guideController.remove();
                    guideController = null;
                }
            }
        }
        if (multiItemWindow != null && multiItemWindow.isWindowShowing()) {
            multiItemWindow.dismissWindow();
        }
        if (getUserVisibleHint()) {
            talkView.onOrientationChanged(configuration.orientation);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        // supportCruise is restored here, and a guide listener fragment left from before
        // recreation gets an empty lifecycle and is removed so it does not act on this instance.
        if (bundle != null) {
            supportCruise = bundle.getBoolean("SUPPORT_CRUISE", false);
            // 移除重建后残留的引导页监听Fragment
            Fragment fragment = getChildFragmentManager().findFragmentByTag("listener_fragment");
            if (fragment instanceof V4ListenerFragment) {
                ((V4ListenerFragment) fragment).setFragmentLifecycle(new FragmentLifecycleAdapter() {
                });
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        return super.onCreateView(inflater, group, bundle);
    }

    @Override
    public void onDestroyView() {
        // Teardown order: talk, alarm and play stop while the presenters still work, dialogs are
        // closed and dropped, the handler is cleared before super, then the buses and LiveData
        // channels are released.
        IOTOnTrialTipsTool.getInstance().putBoolean("preview_with_playback", false);
        KeyboardUtils.unregisterSoftInputChangedListener(getActivity().getWindow());
        if (callStatus != -1) {
            talkView.hangUp();
        }
        if (alarmActive) {
            if (!presenter.supportCustomAlarm()) {
                talkView.stopAlarm();
            }
            cancelAlarmState();
        }
        dismissTrialTips();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(callStateReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(netWorkReceiver);
        talkView.stopPlay();
        if (ptzPresenter != null) {
            ptzPresenter.release();
            ptzPresenter = null;
        }
        mDisplayPTZControlSensor.setListener(null);
        mDisplayPTZControlSensor.setVisibilityListener(null);
        if (ruleView != null) {
            ruleView.setOnValueChangedListener(null);
        }
        if (channelMenuWindow != null) {
            if (channelMenuWindow.isWindowShowing()) {
                channelMenuWindow.dismissWindow();
            }
            channelMenuWindow = null;
        }
        if (presetDialog != null) {
            if (presetDialog.isShowing()) {
                presetDialog.dismiss();
            }
            presetDialog.release();
            presetDialog = null;
        }
        if (guideConfirmDialog != null) {
            if (guideConfirmDialog.isShowing()) {
                guideConfirmDialog.dismiss();
            }
            guideConfirmDialog = null;
        }
        if (moreDialog != null) {
            if (moreDialog.isShowing()) {
                moreDialog.dismiss();
            }
            moreDialog.unregisterReceivers();
            moreDialog = null;
        }
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }
        if (hotShotListDialog != null) {
            if (hotShotListDialog.isShowing()) {
                hotShotListDialog.dismiss();
            }
            hotShotListDialog = null;
        }
        if (hotShotDialog != null) {
            if (hotShotDialog.isShowing()) {
                hotShotDialog.dismiss();
            }
            hotShotDialog = null;
        }
        if (permissionTipDialog != null) {
            if (permissionTipDialog.isShowing()) {
                permissionTipDialog.dismiss();
            }
            permissionTipDialog = null;
        }
        if (rechargeDialog != null) {
            if (rechargeDialog.isShowing()) {
                rechargeDialog.dismiss();
            }
            rechargeDialog = null;
        }
        if (openLinkDialog != null) {
            if (openLinkDialog.isShowing()) {
                openLinkDialog.dismiss();
            }
            openLinkDialog = null;
        }
        if (tipsDialog != null) {
            if (tipsDialog.isShowing()) {
                tipsDialog.dismiss();
            }
            tipsDialog = null;
        }
        if (networkTipDialog != null) {
            if (networkTipDialog.isShowing()) {
                networkTipDialog.dismiss();
            }
            networkTipDialog = null;
        }
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        if (reminderDialog != null) {
            if (reminderDialog.isShowing()) {
                reminderDialog.dismiss();
            }
            reminderDialog = null;
        }
        if (trialDialog != null) {
            if (trialDialog.isShowing()) {
                trialDialog.dismiss();
            }
            trialDialog = null;
        }
        if (multiItemWindow != null) {
            if (multiItemWindow.isWindowShowing()) {
                multiItemWindow.dismissWindow();
            }
            multiItemWindow = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler = null;
        super.onDestroyView();
        BundleEventBus.unregister(this);
        BundleEventBus.unregister(ptzEventListener);
        BundleEventBus.unregister(floatEventListener);
        BundleEventBus.unregister(ptzChangeListener);
        BundleEventBus.unregister(zoomEventListener);
        talkWaveAnimation = null;
        ptzSensorHelper = null;
        talkHelper = null;
        ptzShowHelper = null;
        ptzHideHelper = null;
        ptzProHelper = null;
        zoomFocusHelper = null;
        presetHelper = null;
        ruleHelper = null;
        alarmHelper = null;
        pendingChannels.clear();
        channelOpenStates.clear();
        LiveDataBus.get().remove("detection_setting_item_det_alarm_on_off");
        LiveDataBus.get().remove("detection_setting_item_det_alarm_follow_on_off");
        LiveDataBus.get().remove("ptz_setting_item_ptz_focus_on-off");
        LiveDataBus.get().remove("item_det_alarm_sound_setting_sound_select_on_off");
        LiveDataBus.get().remove("detection_setting_item_det_alarm_sound_active_defense");
    }

    @OnClick(R2.id.live_control_talk_hand_up_ll)
    public final void onHandUpClicked(View view) {
        // Hang-up button of the half-duplex layout.
        talkView.hangUp();
        VibrateHelper.getInstance().click();
        setTalkWaveVisible(false);
    }

    @OnClick(R2.id.display_ptz_hide_iv)
    public final void onHidePTZClicked(View view) {
        // Hides the pad and shows the show button; the talk button moves to its centered layout,
        // and a dialling pulse is restarted after the relayout.
        mDisplayPTZControlSensor.setVisibility(View.GONE);
        mPtzShowIv.setVisibility(View.VISIBLE);
        mPtzHideIv.setVisibility(View.GONE);
        mDisplayPTZControlSensor.setListener(null);
        mOpenPTZProIv.setVisibility(View.GONE);
        if (callStatus == 0) {
            mTalkIv.clearAnimation();
        }
        layoutTalkViews(true);
        if (callStatus == 0) {
            startTalkAnimation();
        }
        if (mRuleViewLayout != null) {
            mRuleViewLayout.setVisibility(View.GONE);
        }
        talkView.setPtzShown(false);
        VibrateHelper.getInstance().stop();
    }

    @OnTouch({R2.id.image_ptz_locked_zoom_add_content_btn, R2.id.image_ptz_locked_zoom_sub_content_btn,
            R2.id.image_ptz_locked_focus_add_content_btn, R2.id.image_ptz_locked_focus_sub_content_btn})
    boolean onPTZAdjustTouch(View view, MotionEvent event) {
        // Press: cancels the queued stop, shows the pressed background and starts zoom or focus.
        // Release or cancel: restores the normal background and stops 300 ms later. RTL uses the
        // swapped drawable of each pair. Returns true to keep the gesture.
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (view.getId() == R.id.Mt) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.W0);
                    } else {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.U0);
                    }
                } else if (view.getId() == R.id.Nt) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.U0);
                    } else {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.W0);
                    }
                } else if (view.getId() == R.id.Gt) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.W0);
                    } else {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.U0);
                    }
                } else if (view.getId() == R.id.Ht) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.U0);
                    } else {
                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.W0);
                    }
                }
                Message message = Message.obtain();
                message.what = 35;
                mainHandler.sendMessageDelayed(message, 300L);
            }
        } else {
            cancelPendingHideMessage();
            if (view.getId() == R.id.Mt) {
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    mPtzProZoomAddBtn.setBackgroundResource(R.drawable.V0);
                } else {
                    mPtzProZoomAddBtn.setBackgroundResource(R.drawable.T0);
                }
                ptzPresenter.zoomIn();
                playbackView.getRecorder().onZoom();
            } else if (view.getId() == R.id.Nt) {
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    mPtzProZoomSubBtn.setBackgroundResource(R.drawable.T0);
                } else {
                    mPtzProZoomSubBtn.setBackgroundResource(R.drawable.V0);
                }
                ptzPresenter.zoomOut();
                playbackView.getRecorder().onZoom();
            } else if (view.getId() == R.id.Gt) {
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    mPtzProFocusAddBtn.setBackgroundResource(R.drawable.V0);
                } else {
                    mPtzProFocusAddBtn.setBackgroundResource(R.drawable.T0);
                }
                ptzPresenter.focusIn();
                playbackView.getRecorder().onFocus();
            } else if (view.getId() == R.id.Ht) {
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    mPtzProFocusSubBtn.setBackgroundResource(R.drawable.T0);
                } else {
                    mPtzProFocusSubBtn.setBackgroundResource(R.drawable.V0);
                }
                ptzPresenter.focusOut();
                playbackView.getRecorder().onFocus();
            }
            VibrateHelper.getInstance().click();
        }
        return true;
    }

    @Override
    public void onPause() {
        // Only the visible page stops: play stops unless background play is on, monitoring turns
        // off and a call is ended.
        if (getUserVisibleHint()) {
            talkView.onPause();
            presenter.onPause();
            if (!talkView.isBackgroundPlay()) {
                talkView.stopPlay();
            }
            talkView.releaseAudioFocus();
            talkView.setMonitor(false, true);
            if (callStatus != -1) {
                talkView.hangUp();
            }
        }
        super.onPause();
    }

    @OnClick(R2.id.play_back_ll)
    public final void onPlayBackClicked(View view) {
        notifyChannelSignal(false);
        switchToPlayback(0);
    }

    @Override
    public void onResume() {
        // A visible, not paused panel resumes and replays; a successful replay clears errors and
        // prompts. The cruise item follows the PTZ presenter.
        super.onResume();
        if (getUserVisibleHint()) {
            if (!talkView.isPaused()) {
                talkView.onResume();
                presenter.onResume();
                if (hasDevice() && talkView.replay()) {
                    IOTOnTrialTipsTool.getInstance().putBoolean("preview_with_playback", false);
                    notifyPlayError(null);
                    notifyPlayPrompt(null, 0);
                    presenter.onReplay();
                }
            }
            if (moreDialog != null && ptzPresenter != null) {
                functionItems.setPressed(127, ptzPresenter.isCruising(), false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        bundle.putBoolean("SUPPORT_CRUISE", supportCruise);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Raw id matches mPtzShowIv. Shows the pad and starts the PTZ check, shows the pro entry for
     * pro or zoom support, moves the talk button to the bottom layout and brings the ruler back if
     * it was on.
     */
    @OnClick(8310)
    public final void onShowPTZClicked(View view) {
        mDisplayPTZControlSensor.setVisibility(View.VISIBLE);
        mPtzShowIv.setVisibility(View.GONE);
        mPtzHideIv.setVisibility(View.VISIBLE);
        mDisplayPTZControlSensor.setListener(this);
        presenter.startPtzCheck();
        if (presenter.supportPtzPro()) {
            mOpenPTZProIv.setVisibility(View.VISIBLE);
        } else {
            mOpenPTZProIv.setVisibility(ptzPresenter.supportZoom() ? View.VISIBLE : View.GONE);
        }
        if (callStatus == 0) {
            mTalkIv.clearAnimation();
        }
        layoutTalkViews(false);
        if (callStatus == 0) {
            startTalkAnimation();
        }
        if (ruleViewVisible && mRuleViewLayout != null) {
            mRuleViewLayout.setVisibility(View.VISIBLE);
        }
        talkView.setPtzShown(true);
    }

    @Override
    public void onStop() {
        // Sends the preview log if not yet sent and drops the queued flow check.
        super.onStop();
        if (!statsReported) {
            presenter.uploadPreviewLog();
            statsReported = true;
        }
        if (mainHandler != null) {
            mainHandler.removeMessages(120);
        }
    }

    @OnClick(R2.id.small_light_switch_iv)
    public final void onSwitchClick() {
        // Flips the local state first and sends it; the icon follows the local state.
        gateSwitchOn = !gateSwitchOn;
        presenter.setGateOpen(gateSwitchOn);
        if (gateSwitchOn) {
            mSwitchIv.setImageResource(R.drawable.A0);
        } else {
            mSwitchIv.setImageResource(R.drawable.z0);
        }
    }

    @OnClick(R2.id.live_control_talk_iv)
    public final void onTalkClicked(View view) {
        // With a custom alarm or light active, the tap stops them instead. Status 2 hangs up and
        // -1 dials when the network is available; 0 and 1 do nothing here, as half-duplex talk
        // uses onTouch.
        if (presenter.supportCustomAlarm() && (alarmActive || alarmLightActive)) {
            onAlarmCloseClicked(null);
            return;
        }
        if (callStatus == 2) {
            talkView.hangUp();
            VibrateHelper.getInstance().click();
        } else if (callStatus == -1) {
            if (!ConnectivityUtils.isNetworkAvailable(getActivity())) {
                return;
            }
            call();
            VibrateHelper.getInstance().click();
        }
    }

    @OnTouch(R2.id.live_control_talk_iv)
    public boolean onTouch(View view, MotionEvent event) {
        // Push-to-talk while status is 1: press starts talking with the wave, release or cancel
        // stops. Presses within 500 ms of the last accepted one are ignored. Returns false so the
        // click still reaches onTalkClicked.
        if (callStatus == 1) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    setTalkWaveVisible(false);
                    mTalkTipsTv.setText(StringResourceIds.vc);
                    talkView.stopTalk();
                }
            } else if (SystemClock.uptimeMillis() - lastTalkTouchTime >= 500L) {
                // 防止连续按下
                lastTalkTouchTime = SystemClock.uptimeMillis();
                setTalkWaveVisible(true);
                mTalkTipsTv.setText(StringResourceIds.qz);
                talkView.startTalk(false);
            }
        }
        return false;
    }

    @Override
    public void removePresetFunction() {
        FunctionViewInfo info = functionItems.getItem(133);
        moreFunctions.remove(info);
    }

    @Override
    public void onAudioChannelChanged(int channel) {
        updateSoundIcons(channel);
    }

    @Override
    public void onTalkIdle() {
        mTalkIv.setImageResource(R.mipmap.u8);
    }

    @Override
    public void setPlayStateHelper(PlayStateHelper helper) {
        // Kept locally for setDisplayMode and the split menu, and passed to the base class.
        this.playStateHelper = helper;
        super.setPlayStateHelper(helper);
    }

    @Override
    public void onKickOut() {
        showKickOutTips();
    }

    @Override
    public void addAudioSwitch() {
        FunctionViewInfo info = functionItems.getItem(9);
        if (!topFunctions.contains(info)) {
            functionItems.insertTo(9, topFunctions, 0, false, topAdapter);
        }
    }

    @Override
    public void onAlarmSwitchChanged(boolean on) {
        // Closes the waiting dialog and shows item 158 in the top bar right after audio item 9 (or
        // first), except on isHomeGuardLinkStyle() where it sits in the bottom bar.
        dismissWaitingDialog();
        FunctionViewInfo info = functionItems.getItem(158);
        if (!JAODMManager.mJAODMManager.getJaMe().isHomeGuardLinkStyle() && !topFunctions.contains(info)) {
            FunctionViewInfo audioInfo = functionItems.getItem(9);
            int index = topFunctions.indexOf(audioInfo);
            if (index < 0) {
                index = 0;
            } else {
                index++;
            }
            functionItems.insertTo(158, topFunctions, index, false, topAdapter);
        }
        functionItems.setPressed(158, on, false);
        functionItems.setPressed(162, on, false);
    }

    @Override
    public void onPlayEnableChanged(boolean enable) {
        // Applies the enabled state to the bars; pressed record items are reset, presets stay
        // disabled on devices without them, and disabling also resets item 90.
        functionItems.setEnabled(enable);
        FunctionViewInfo recordInfo = functionItems.getItem(30);
        if (recordInfo != null && recordInfo.isPressed()) {
            functionItems.resetItem(recordInfo);
        }
        FunctionViewInfo recordInfo2 = functionItems.getItem(31);
        if (recordInfo2 != null && recordInfo2.isPressed()) {
            functionItems.resetItem(recordInfo2);
        }
        if (enable && !presenter.supportPreset()) {
            functionItems.setItemEnabled(functionItems.getItem(48), false);
            functionItems.setItemEnabled(functionItems.getItem(49), false);
        }
        if (!enable) {
            functionItems.resetItem(functionItems.getItem(90));
        }
    }

    @Override
    public void setArguments(@Nullable Bundle bundle) {
        // Each argument bundle re-initialises both presenters; bindDevice uses this with only the
        // device id.
        super.setArguments(bundle);
        if (bundle != null) {
            presenter.init(bundle);
            talkView.parseArguments(bundle);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (ptzPresenter != null) {
                onPtzAvailable(ptzPresenter.checkEnable(true));
            }
        }
    }

    @OnClick(R2.id.open_ptz_pro_iv)
    public final void showPTZProView() {
        // Refused during a call. The hint's 255 is replaced by the device's maximum, e.g. 1-255
        // becomes 1-300.
        if (callStatus != -1) {
            JAToast.make(getActivity(), getString(StringResourceIds.FD)).show();
            return;
        }
        if (mDisplayPTZControlSensor != null) {
            if (ptzPresenter.isExtendedPreset()) {
                mPtzProPresetEdit.setHint("1-255");
            }
            String hint = mPtzProPresetEdit.getHint().toString().replace("255", String.valueOf(ptzPresenter.getMaxPreset()));
            mPtzProPresetEdit.setHint(hint);
            ptzProVisible = true;
            startPresetAnimation();
            startPtzHideAnimation();
            VibrateHelper.getInstance().click();
        }
    }

    @Override
    public void highlightSensor() {
        mDisplayPTZControlSensor.highlightDirection();
    }

    @Override
    public boolean isCalling() {
        return callStatus != -1;
    }

    @Override
    public void startAlarmSound() {
        startAlarmCountdown(true, 0);
    }

    @Override
    public void onCruiseStateChanged(boolean cruising) {
        // Broadcasts the cruise state to the floating views and sets item 127 pressed to match.
        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_status_change", cruising);
        BundleEventBus.broadcast(floatEventListener, bundle);
        functionItems.setPressed(127, cruising, false);
    }

    @Override
    public void hideBannerAd() {
        if (getActivity().isFinishing()) {
            return;
        }
        mAdBannerContainerFl.setVisibility(View.GONE);
    }

    @Override
    public void openUri(@NonNull Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        IntentUtils.startActivity(getContext(), intent);
    }

    @Override
    public void onSensorVisibilityChanged(View view, int visibility) {
    }

    @Override
    public void onHotShotResult(boolean success) {
        // Success or no network releases the orientation with a toast; failure with network shows
        // the permission dialog. With network the stream replays.
        boolean connected = getContext() != null && ConnectivityUtils.isNetworkAvailable(getContext());
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            rechargeDialog.dismiss();
        }
        if (success) {
            playbackView.setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            JAToast.make(getContext(), getResString(StringResourceIds.k0)).show();
        } else if (!connected) {
            playbackView.setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            JAToast.make(getContext(), getResString(StringResourceIds.wx)).show();
        } else {
            showPermissionDialog();
        }
        if (connected) {
            talkView.replay();
            notifyPlayError(null);
        }
    }

    @Override
    public void onChannelOpened(int channel) {
        talkView.setChannelStates(null, new int[]{channel}, null);
    }

    @Override
    public void onPlaySuccess(int channel, int type) {
        // The first success after a failure clears overlays and re-enables the bars (presets stay
        // off without support). Then monitoring follows item 27, a failed call is retried, the
        // first frame is reported once, and the flow check is queued after
        // FunctionConfig.FLOW_CHECK_DELAY.
        if (!functionItems.isEnabled()) {
            notifyPlayError(null);
            notifyPlayPrompt(null, 0);
            presenter.setVideoRegion(0, 0, 0, 0);
            functionItems.setEnabled(true);
            if (!presenter.supportPreset()) {
                functionItems.setItemEnabled(functionItems.getItem(48), false);
                functionItems.setItemEnabled(functionItems.getItem(49), false);
            }
        }
        FunctionViewInfo monitorInfo = functionItems.getItem(27);
        talkView.setMonitor(monitorInfo.isPressed(), false);
        presenter.onConnected();
        if (callingFailed) {
            call();
            callingFailed = false;
        }
        if (mainHandler != null && !waitingNetwork) {
            waitingNetwork = true;
            mainHandler.sendEmptyMessage(119);
        }
        if (mainHandler != null) {
            mainHandler.sendEmptyMessageDelayed(120, FunctionConfig.FLOW_CHECK_DELAY);
        }
    }

    public void stopTalkState(boolean sendInstruction) {
        // Idle talk look; sendInstruction also turns device monitoring off and unpresses items 27
        // and 28.
        resetTalkIcon();
        mTalkTipsTv.setVisibility(View.GONE);
        if (sendInstruction) {
            if (playbackView != null) {
                playbackView.setMonitorOn(false);
            }
            functionItems.setPressed(27, false, false);
            functionItems.setPressed(28, false, false);
            talkView.setMonitor(false, false);
        }
    }

    @Override
    public void addCruiseFunction() {
        // Cruise item 127 in slot 2, remembered through supportCruise; isHomeGuardLinkStyle()
        // custom-alarm devices skip it.
        if (JAODMManager.mJAODMManager.getJaMe().isHomeGuardLinkStyle() && presenter.supportCustomAlarm()) {
            return;
        }
        supportCruise = true;
        FunctionViewInfo info = functionItems.getItem(127);
        info.setPosition(2);
        if (!moreFunctions.contains(info)) {
            moreFunctions.add(info);
        }
    }

    @Override
    public void onRemoteStop() {
        stopPreview();
    }

    @Override
    public void showPlayBack() {
        // Remembered so the pad animation can bring the entry back.
        playBackShown = true;
        mPlayBackLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void addAlarmSwitchFunction(boolean pressed) {
        FunctionViewInfo info = functionItems.getItem(121);
        info.setPosition(0);
        info.setPressed(pressed);
        if (!moreFunctions.contains(info)) {
            moreFunctions.add(info);
        }
    }

    private void onPtzLockClicked() {
    }

    private void dismissGuides() {
    }

    private void dismissPopups() {
    }

    @Override
    public boolean onItemTouch(View view, FunctionViewInfo info, int position, MotionEvent event) {
        return false;
    }

    @Override
    public void onPresetsLoaded() {
    }

    @Override
    public void onPtzReset() {
    }

    @Override
    public void onPlayRequested() {
    }

    @Override
    public String getEventTag() {
        return "Live";
    }

    @Override
    public void onPtzAvailable(boolean available) {
    }

    @Override
    public void onDeviceReady() {
    }

    @Override
    public void onStreamStarted() {
    }

    @Override
    public boolean isMenuShowing() {
        return false;
    }

    @Override
    public void onPositionChanged(double x, double y) {
        ModeViewHelper.onPositionChanged(this, x, y);
    }

    @Override
    public void onPlayPaused() {
    }

    @Override
    public void onTalkUnsupported() {
    }

    /** Install mode the lens reports ("ceiling" or "wall"), shown by showCeilingMode/showWallMode. */
    private String installMode;

    @Override
    public void setLayoutSize(int width, int height) {
        // Sets the player surface to the given size in px.
        View player = playbackView.getSurfaceView();
        ViewGroup.LayoutParams params = player.getLayoutParams();
        params.width = width;
        params.height = height;
        player.setLayoutParams(params);
    }

    @Override
    public void setPosition(int x, int y) {
        // ignore: the portrait panel shows no linkage position.
    }

    @Override
    public void seekPlayback(boolean enabled, long duration) {
        // enabled switches to playback type 0.
        if (enabled) {
            switchToPlayback(0);
        }
    }

    @Override
    public void setState(boolean enabled, boolean playing) {
        onPlayEnableChanged(enabled);
        refreshFunctionList(playing);
    }

    @Override
    public void setLocked(boolean flag) {
        functionItems.setEnabled(!flag);
    }

    @Override
    public void reset() {
        resetSensor();
    }

    @Override
    public void pausePlay() {
        talkView.stopPlay();
    }

    @Override
    public void resumePlay() {
        talkView.resumePlay();
    }

    @Override
    public void bindDevice(@NonNull DeviceWrapper device, boolean multi) {
        // Rebinds both presenters to another device through setArguments.
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", device.getUID());
        setArguments(bundle);
    }

    @Override
    public void setFullscreen(boolean flag) {
        // Sensor landscape for full screen, portrait otherwise.
        if (getActivity() != null) {
            playbackView.setOrientation(flag ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void setMuted(boolean flag) {
        // Muting turns monitoring off.
        talkView.setMonitor(!flag, false, true);
    }

    @Override
    public void refresh() {
        refreshFunctionList(talkView.isPlaybackStarted());
    }

    @Override
    public boolean isReady() {
        return viewsInited;
    }

    @Override
    public void setMode(int mode) {
        setDisplayMode(mode);
    }

    @Override
    public void hide() {
        setVisible(false);
    }

    @Override
    public void show() {
        setVisible(true);
    }

    @Override
    public void setVisible(boolean visible) {
        if (getView() != null) {
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void clear() {
        topFunctions.clear();
        bottomFunctions.clear();
        moreFunctions.clear();
    }

    @Override
    public void showSettings() {
        talkView.openSettings();
    }

    @Override
    public void setVideoCallback(VideoCallback callback) {
        // ignore: frames reach the host's surface view.
    }

    @Override
    public void hideToolbar() {
        mDisplayFunctionControlTopRv.setVisibility(View.GONE);
    }

    @Override
    public void showToolbar() {
        mDisplayFunctionControlTopRv.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshToolbar() {
        topAdapter.notifyDataSetChanged();
    }

    @Override
    public void releasePlayer() {
        stopPreview();
    }

    @Override
    public void showChannelDialog(View anchor) {
        showChannelMenu(anchor);
    }

    @Override
    public void setChannelIndex(int index) {
        talkView.setChannel(index);
    }

    @Override
    public int getChannelIndex() {
        return talkView.getChannel();
    }

    @Override
    public void startLiveStream() {
        talkView.play();
    }

    @Override
    public void stopLiveStream() {
        talkView.stopPlay();
    }

    @Override
    public boolean isFullScreen() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void refreshPlayer() {
        talkView.replay();
    }

    @Override
    public void resetPlayer() {
        talkView.reconnect(true);
    }

    @Override
    public Size getViewSize() {
        return new Size(mDisplayLiveControlFl.getWidth(), mDisplayLiveControlFl.getHeight());
    }

    @Override
    public boolean isPlayerReady() {
        return playStateHelper != null;
    }

    @Override
    public void bindDeviceInfo(PlayStateHelper helper) {
        setPlayStateHelper(helper);
    }

    @Override
    public void showMessage(boolean show, String text, boolean enabled) {
        notifyPlayError(show ? text : null);
    }

    @Override
    public void showDisplayModeWindow(View anchor) {
        showMultiItemWindow(anchor);
    }

    @Override
    public boolean isMuted() {
        return !playbackView.isMonitorOn();
    }

    @Override
    public void setChannelState(int id, boolean online) {
        if (online) {
            onChannelOpened(id);
        }
    }

    /** The portrait live panel carries no alert list. */
    @Override
    public AlertTracker getAlertsView() {
        return null;
    }

    /** The portrait live panel draws on the host's surface view, never on a texture view. */
    @Override
    public GLTextureView getPlayerTextureView() {
        return null;
    }

    @Override
    public GLSurfaceViewOrg getGlView() {
        return playbackView.getSurfaceView();
    }

    @Override
    public X35LensLinkageSensor getSensorView() {
        return null;
    }

    /** The linkage view belongs to the lens-linkage landscape panel, not to this one. */
    @Override
    public X35LensLinkageView getLinkageView() {
        return null;
    }

    @Override
    public void applyWaterproofTheme() {
        // The waterproof (F5) model shows the same panel here.
    }

    @Override
    public void enterMultiOnSingle() {
        setDisplayMode(PlayerContract.PREVIEW_MODE_MULTI);
    }

    @Override
    public void showSingleMode() {
        setDisplayMode(PlayerContract.PREVIEW_MODE_SINGLE);
    }

    @Override
    public PlayStateHelper getPlayer() {
        return playStateHelper;
    }

    @Override
    public void hideAddChannel() {
        // The portrait live panel has no add-channel entry.
    }

    @Override
    public void showChannelEmpty() {
        notifyPlayError(getResString(R.string.live_channel_empty));
    }

    @Override
    public void hideChannelEmpty() {
        notifyPlayError(null);
    }

    @Override
    public void showChannelList() {
        showChannelMenu(mDisplayFunctionControlTopRv);
    }

    @Override
    public void hideWindowSwitch() {
        functionItems.removeFrom(15, topFunctions);
    }

    @Override
    public void showChannelSelect(int channel) {
        onChannelSelected(false, channel, channel);
    }

    @Override
    public void showLightButton() {
        mSwitchIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLightButton() {
        mSwitchIv.setVisibility(View.GONE);
    }

    @Override
    public void setLightState(Boolean on) {
        // null counts as off.
        mSwitchIv.setImageResource(Boolean.TRUE.equals(on) ? R.drawable.A0 : R.drawable.z0);
    }

    @Override
    public void hideLightStrategy() {
        // The light strategy is set in the device settings; this panel shows no entry for it.
    }

    @Override
    public void showLightControl(boolean on, boolean channel, int mode) {
        if (on || channel) {
            showLightButton();
        } else {
            hideLightButton();
        }
    }

    @Override
    public void showChannelLightControl() {
        showLightButton();
    }

    @Override
    public void showAlarmLightButton() {
        mAlarmIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void setAlarmLightOn(boolean on) {
        mAlarmIv.setSelected(on);
    }

    @Override
    public void showTestButton() {
        // The test entry belongs to the factory build's panel; this one has none.
    }

    @Override
    public void hideTestButton() {
        // See showTestButton.
    }

    @Override
    public void showPtzEntry() {
        mPtzShowIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePtzEntry() {
        mPtzShowIv.setVisibility(View.GONE);
    }

    @Override
    public void showLowPowerMode() {
        onPlayEnableChanged(false);
    }

    @Override
    public void hideLowPowerMode() {
        onPlayEnableChanged(true);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void openPackagePurchase(DeviceFunctionManager lte, Bundle bundle) {
        startActivity(new Intent(getContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
    }

    @Override
    public void selectScreen(int screen) {
        presenter.setSplitIndex(screen);
    }

    @Override
    public void setAspectRatio(float ratio) {
        // Keeps the surface width; e.g. width 1080 at 16/9 gives height 607.
        int width = playbackView.getSurfaceView().getWidth();
        setLayoutSize(width, (int) (width / ratio));
    }

    @Override
    public void setOrientation(int orientation) {
        playbackView.setOrientation(orientation);
    }

    @Override
    public void setCloseupState(boolean open) {
        // The close-up switch lives in the device settings; this panel shows no entry for it.
    }

    @Override
    public void setDetectionState(Boolean on) {
        // The detection switch lives in the device settings; this panel shows no entry for it.
    }

    @Override
    public void setTrackingState(Boolean on) {
        functionItems.setPressed(169, Boolean.TRUE.equals(on), false);
    }

    @Override
    public void setDirectionKeyState(Boolean on) {
        // Shows or hides the pad; null counts as off.
        mDisplayPTZControlSensor.setVisibility(Boolean.TRUE.equals(on) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLinkagePosition(Double x, Double y) {
        onPositionChanged(x, y);
    }

    @Override
    public void setOptionsLoaded(boolean loaded) {
        if (loaded) {
            refreshFunctionList(talkView.isPlaybackStarted());
        }
    }

    @Override
    public void setQuality(int quality) {
        // Puts the title of each matching quality option on item 15.
        for (MultiItemData data : presenter.getQualityOptions()) {
            if (data.getValue() == quality) {
                functionItems.setFunctionText(15, false, data.getTitle());
            }
        }
    }

    @Override
    public void showCeilingMode() {
        setInstallMode("ceiling");
    }

    @Override
    public void showWallMode() {
        setInstallMode("wall");
    }

    @Override
    public void setInstallMode(String mode) {
        installMode = mode;
    }

    @Override
    public void showCloudOpened() {
        showCloudExpireTips(false);
    }

    @Override
    public void showFormatDialog(boolean force, boolean repull, boolean result) {
        showTips(result ? R.string.live_sd_formatted : R.string.live_sd_format_needed);
    }

    @Override
    public void showSettingEntry() {
        // Settings open from the host's toolbar; this panel shows no entry for them.
    }

    @Override
    public void showWifiChanged() {
        showTips(R.string.live_wifi_changed);
    }
}
