/*
 * Runs the alert-message screen: a day-scoped, filterable list of one device's alert messages
 * beside a player that shows each message's thumbnail and then plays its recording. Day, type,
 * channel and device filters each reset the query window (through updateDateLabel or
 * setTimeRange), set queryType and call queryMessages, whose asynchronous result comes back
 * through onListLoaded to handleListResult on the UI thread. handleListResult fills or extends the
 * adapter, selects the pending message or the first item, and hands it to onMessageItemSelected,
 * which either shows a status tip or downloads the thumbnail with Glide and starts playback. The
 * fields startTime, endTime and lastTime (epoch seconds) carry the paging window between these
 * calls, and the filter handlers refuse to act while the current source is recording. Receivers,
 * the handler, device observers and the control-hide timer are set up in the init methods and
 * released in onDestroy.
 */
package com.bravora.modulemain.alertmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.app.jagles.util.StorageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalvafen.device.dialog.PlaybackWaitDialog;
import com.dalvafen.http.log.ans.MessageCenterPlotLogger;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.bravora.commonutils.base.ThumbCallback;
import com.bravora.commonutils.prefs.HabitPreferences;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.pojo.ThumbInfo;
import com.bravora.commonutils.utils.ConnectivityUtils;
import com.bravora.commonutils.utils.PermissionHelper;
import com.bravora.commonutils.utils.TimeUtils;
import com.bravora.commonutils.utils.DisplayUtils;
import com.bravora.commonutils.utils.NetworkMonitor;
import com.bravora.commonutils.weight.ToastHelper;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.X35MessageItemAdapter;
import com.bravora.modulemain.decoration.AlertMessageStickHeaderDecoration;
import com.bravora.modulemain.dialog.AlertMessageFilterDialog;
import com.bravora.modulemain.dialog.AlertMessageFilterTimeDialog;
import com.bravora.modulemain.dialog.AlertMessageListLandPopupWindow;
import com.bravora.modulemain.dialog.MessageSortPopup;
import com.bravora.modulemain.dialog.ListGuideHelper;
import com.bravora.modulemain.dialog.TrialTimeDialog;
import com.bravora.modulemain.pojo.FilterTypeInfo;
import com.bravora.modulesrc.StringResourceIds;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

/**
 * Observer lets DeviceWrapper instances push changes into update(), and the adapter's click
 * listener interface routes item taps here; the overrides at the end of the class also let the
 * playback controller drive this screen.
 */
public class AlertMessageDisplayActivity extends BaseAlertMessageDisplayActivity implements Observer, X35MessageItemAdapter.OnItemClickListener {
    //-----------------------------------------------View----------------------------------------------------

    // 顶部标题
    @BindView(R.id.alert_message_complete_video_tv)
    TextView mAlertMessageCompleteVideoTv;

    // 通用
    @BindView(R.id.tv_date)
    TextView mDateTv;
    @BindView(R.id.alert_message_day_tv)
    TextView mAlertMessageDayTv;
    @BindView(R.id.alert_message_type_tv)
    TextView mAlertMessageTypeTv;
    @BindView(R.id.alert_message_select_device_tv)
    TextView mAlertMessageDeviceTv;
    @BindView(R.id.alert_message_day_ll)
    LinearLayout mMessageDaySelectLl;
    @BindView(R.id.alert_message_select_device_ll)
    LinearLayout mMessageDeviceSelectLl;
    @BindView(R.id.alert_message_filter_ll)
    LinearLayout mMessageFilterLl;
    @BindView(R.id.alert_message_list_ll)
    LinearLayout mMessageListLl;
    /**
     * Message-count text; handleListResult fills it, the sticky-header callback overwrites it
     * while scrolling, and it is cleared on device switch and on every empty or out-of-range
     * result.
     */
    @BindView(R.id.tv_msg_num)
    TextView mMsgNumTv;
    @BindView(R.id.message_select_channel_ll)
    LinearLayout mSelectChannelLl;
    @BindView(R.id.tv_message_select_channel)
    TextView mSelectChannelTv;
    /**
     * Banner for newly arrived notifications; filterReceiver shows it and handler message 170
     * hides it five seconds later.
     */
    @BindView(R.id.tv_newsTips)
    TextView mNewsTv;

    // 普通
    @BindView(R.id.iv_screenshot)
    ImageView mScreenShotIv;

    // 云存储
    @BindView(R.id.btn_display_playback)
    TextView mDisplayPlaybackTv;
    @BindView(R.id.ll_function_menu)
    LinearLayout mFunctionMenuLl;
    @BindView(R.id.tv_go_buy)
    TextView mGotoBuyTv;

    // 云存储加载图片
    @BindView(R.id.fl_function_menu_load_picture)
    FrameLayout mFunctionMenuLoadPictureFl;

    // 播放部分
    @BindView(R.id.ll_play)
    LinearLayout mPlayLl;

    // 无消息
    @BindView(R.id.ll_no_alert_message)
    LinearLayout mNoAlertMessageLl;
    @BindView(R.id.iv_no_alert_message)
    ImageView mNoAlertMessageIv;
    @BindView(R.id.tv_no_alert_message)
    TextView mNoAlertMessageTv;

    // 双目
    @BindView(R.id.ll_message_select_binocular_type_filter)
    LinearLayout mMessageSelectTypeBinocularFilterLl;
    @BindView(R.id.tv_message_select_type_filter)
    TextView mMessageSelectTypeBinocularTv;

    // 时区
    @BindView(R.id.iv_timezone_diff)
    ImageView mTimezoneDiffIv;


    // 横屏
    @BindView(R.id.iv_message_select_device_land)
    ImageView mListLandIv;
    @BindView(R.id.ll_function_menu_land)
    LinearLayout mFunctionMenuLlLand;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mSwipeRefresh;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Placeholder shown from setupViews until the first list result arrives, when handleListResult
     * hides it.
     */
    @BindView(R.id.ll_message_list_hold)
    View mListHolderLayout;
    @BindView(R.id.iv_screenshot_land)
    ImageView mScreenShotLandIv;

    // 变量部分
    private int startTime, endTime, lastTime;
    /**
     * Start of the day being browsed; updateDateLabel derives startTime (its epoch second),
     * endTime and lastTime (startTime + 86399) from it, and setTimeRange moves it to a chosen
     * range's start.
     */
    private Date selectedDate;
    /**
     * Channel filter; queryMessages sends it only for devices with more than one channel, and an
     * empty list is labelled as all channels. onChannelsSelected replaces this reference with the
     * dialog's list rather than copying it.
     */
    private List<Integer> selectedChannels = new ArrayList<>();
    /**
     * Rebuilt by setupMessageAdapter on every device switch, so its data and selected index do not
     * survive a switch.
     */
    private X35MessageItemAdapter messageAdapter;

    /**
     * 适用于第一条消息从消息中心跳过来的情况
     */
    protected AlertMessageInfo pendingAlertMessage;

    /**
     * "MM-dd" label format; setupViews may set its zone to the pending message's zone before
     * formatting the day label.
     */
    protected SimpleDateFormat dayFormat;
    /**
     * Shared "yyyy-MM-dd" format whose zone changes: initData may set it to the pending message's
     * zone, and every exceedQueryLimit call resets it to the phone's default zone.
     */
    protected SimpleDateFormat dateFormat;
    /**
     * Key into MessageListCache used by loadData; set once in initData and not changed by later
     * filters.
     */
    private String currentDateText;
    private AlertMessageFilterDialog filterDialog;
    private AlertMessageFilterTimeDialog timeFilterDialog;
    private AlertMessageListLandPopupWindow listLandPopup;
    /**
     * Selected message types; a single entry keyed "all" means no type filter, and getFilterKeys
     * turns that (or an empty list) into a null key array.
     */
    private List<FilterTypeInfo> filterTypes;
    private LinearLayoutManager layoutManager;
    /**
     * Created and registered once in initIntentData, then unregistered and nulled in onDestroy.
     */
    private BroadcastReceiver filterReceiver;
    /**
     * Handler on the looper of the thread running initIntentData; it serves message 170 (hide
     * banner) and 187 (show guide). onDestroy nulls it, so later posts that check for null are
     * skipped.
     */
    private Handler handler;
    /**
     * True only when the launch intent's "from" extra is 38; it picks the filter bar in
     * updateDateLabel's sibling updateDisplayLayout2 and is passed to the landscape popup.
     */
    private boolean fromMessageCenter;
    /**
     * Created by checkPlayBlocked on the first blocked wait; while it stays non-null, later waits
     * return blocked without a new dialog.
     */
    private PlaybackWaitDialog loadingDialog;
    private ListGuideHelper listGuideHelper;
    /**
     * Wall-clock millis when recording last started; unchecking the record box within 1000 ms of
     * this is refused.
     */
    private long lastRecordTime;
    /**
     * On "net_work_change", any network other than "Gsm" triggers an LTE status check, while "Gsm"
     * only clears the trial-timeout tip flag. It is registered in initIntentData and unregistered
     * in onDestroy.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "net_work_change".equals(intent.getAction())) {
                String curNetWork = intent.getStringExtra("current_net_work");
                if (!"Gsm".equals(curNetWork)) {
                    playbackController.checkLteStatus();
                } else {
                    mIsTrialTimeoutTipsShow = false;
                }
            }
        }
    };

    // -1:默认 0:切换日期 1:筛选类型 2:筛选通道
    private int queryType = -1;


    /**
     * Builds the fade-out animator for the play bar and both function menus, then schedules a
     * five-second NetworkMonitor task; its id, progressTaskId, is later restarted, paused and
     * removed by setDownloadVisible, stopPreview, onPause, onResume and onDestroy.
     */
    @Override
    protected void initAnimations() {
        super.initAnimations();
        mProgressAnimator = fadeOutViews(mPlayLl, mFunctionMenuLl, mFunctionMenuLlLand);
        // When the task fires, onControlsTimeout posts the fade to the UI thread, because the
        // animator must start on the view's thread.
        progressTaskId = NetworkMonitor.getInstance().schedule(5 * 1000, code -> {
            onControlsTimeout(code);
        });
    }

    private void startHideAnimation() {
        mProgressAnimator.start();
    }

    private void onControlsTimeout(int code) {
        runOnUiThread(() -> startHideAnimation());
    }

    /**
     * Reads the launch extras, starts observing the current device, registers both receivers,
     * creates the handler and seeds filterTypes with the single "all" entry; initData and
     * setupViews rely on pendingAlertMessage and filterTypes set here.
     */
    @Override
    protected void initIntentData(Intent intent) {
        super.initIntentData(intent);
        // A missing "from" extra reads as 0, so fromMessageCenter defaults to false.
        fromMessageCenter = intent.getIntExtra("from", 0) == 38;
        // May be null; when present it fixes the starting day in initData and setupViews and is
        // selected when the first list arrives.
        pendingAlertMessage = (AlertMessageInfo) intent.getSerializableExtra("extra");
        DeviceWrapper currentDevice = playbackController.getDeviceWrapper();
        if (currentDevice != null) {
            // The matching deleteObserver calls are in switchDevice, update and onDestroy.
            currentDevice.addObserver(this);
        }
        alertLogger.setEntry(5003);
        // The null check keeps the receiver from being created and registered twice if this method
        // runs again.
        if (filterReceiver == null) {
            filterReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("notification_arrived".equals(intent.getAction())) {
                        if (playbackController.getDeviceWrapper() == null) {
                            return;
                        }
                        String uidKey = intent.getStringExtra("uid_key");
                        // 只能是相同的uid设备 只有在消息页面才显示
                        if (playbackController.getDeviceWrapper().getUID().equals(uidKey) && mNewsTv.getVisibility() != View.VISIBLE
                                // 只有选中当天时才显示
                                && 0 == TimeUtils.daysBeforeToday(selectedDate)) {
                            mNewsTv.setVisibility(View.VISIBLE);
                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(170, 5 * 1000);
                            }
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter("notification_arrived");
            LocalBroadcastManager.getInstance(this).registerReceiver(filterReceiver, filter);
        }
        // Message 170 hides the banner; 187 shows the list guide only when the controller allows
        // the daily tip for this playback type. switchDevice and sendEvent cancel pending 187
        // messages.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 170:
                        if (View.GONE != mNewsTv.getVisibility()) {
                            mNewsTv.setVisibility(View.GONE);
                        }
                        break;
                    case 187:
                        // 当设备支持引导
                        if (playbackController.shouldShowDailyTip(getPlaybackType())) {
                            showGuide();
                        }
                        break;
                }
            }
        };
        // The type filter always starts as the single "all" entry, which getFilterKeys maps to no
        // filter.
        filterTypes = new ArrayList<>();
        FilterTypeInfo filterTypeInfo = new FilterTypeInfo(1, "all", getString(StringResourceIds.all_types));
        filterTypes.add(filterTypeInfo);
        IntentFilter filter = new IntentFilter("net_work_change");
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(networkReceiver, filter);
    }

    /**
     * Chooses the starting day: with a pending message, dateFormat takes that message's own zone
     * so the day is the one the message was handled in; otherwise today's date text from TimeUtils
     * is used. Formatting and parsing back drops the time of day, leaving midnight in dateFormat's
     * zone, and updateDateLabel then derives the query window from it.
     */
    @Override
    protected void initData() {
        super.initData();
        dayFormat = new SimpleDateFormat("MM-dd", Locale.US);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if (pendingAlertMessage != null) {
            dateFormat.setTimeZone(pendingAlertMessage.getHandledTime().getFormatTimezone());
            currentDateText = dateFormat.format(pendingAlertMessage.getHandledTime().time());
        } else {
            currentDateText = TimeUtils.formatDate(new Date());
        }
        // The ParsePosition form of parse returns null on text that does not match instead of
        // throwing.
        selectedDate = dateFormat.parse(currentDateText, new ParsePosition(0));
        updateDateLabel();
    }

    /**
     * 是否早于今天三天及以上（超出可查询范围）
     *
     * @param seconds 查询起始时间（秒）
     */
    private boolean exceedQueryLimit(int seconds) {
        // Truncates both today and the target to local midnight through a format/parse round trip,
        // so the difference is a whole number of days in seconds; 259200 is 3 × 86400. Example: a
        // start two days back gives 172800 and returns false, three days back gives 259200 and
        // returns true. Before initData creates dateFormat, the answer is false.
        if (dateFormat != null) {
            // Resetting the shared format to the phone's zone means any message zone applied in
            // initData no longer holds after the first call.
            dateFormat.setTimeZone(TimeZone.getDefault());
            String today = dateFormat.format(new Date());
            Date todayDate = dateFormat.parse(today, new ParsePosition(0));
            // Multiplying by 1000L makes the product a long; an int seconds value around 1.7
            // billion times 1000 would overflow int.
            String targetDay = dateFormat.format(seconds * 1000L);
            Date targetDate = dateFormat.parse(targetDay, new ParsePosition(0));
            if (todayDate != null && targetDate != null) {
                int todayDateSec = (int) (todayDate.getTime() / 1000);
                int targetDateSec = (int) (targetDate.getTime() / 1000);
                return todayDateSec - targetDateSec >= 259200;
            }
        }
        return false;
    }

    /**
     * 查询消息
     *
     * @param refresh true 表示加载更多
     */
    private void queryMessages(boolean refresh) {
        // 多通道设备才传入选中的通道
        List<Integer> channels = null;
        String[] filterKeys = null;
        // Single-channel devices send a null channel list, so selectedChannels only narrows the
        // query on multi-channel devices.
        if (playbackController.getDeviceWrapper().getInfo().getChannel_count() > 1) {
            channels = selectedChannels;
        }
        filterKeys = getFilterKeys();
        // For load-more the upper time bound is lastTime, the time of the last loaded message, so
        // the next page continues below it; a fresh query starts from endTime.
        playbackController.loadMessages(refresh, null, startTime, endTime, refresh ? lastTime : endTime, filterKeys, channels);
    }


    /**
     * Toggles or forces the control overlay for the current orientation. With no argument it flips
     * the current menu's visibility; show[0] forces it. It does nothing in portrait before cloud
     * playback starts, or while the picture-loading frame is up. Showing hides the thin progress
     * bar and restarts the five-second hide timer; hiding while playing brings the thin bar back.
     */
    @Override
    protected void setDownloadVisible(boolean... show) {
        // 竖屏且未开始加载，或正在加载图片时不处理
        if ((!isFullScreen() && !cloudLoading) || mFunctionMenuLoadPictureFl.getVisibility() == View.VISIBLE) {
            return;
        }
        // -1 marks "toggle"; View.VISIBLE (0) and View.GONE (8) are both non-negative, so the
        // visibility < 0 tests tell the two modes apart.
        int visibility = -1;
        if (show.length > 0) {
            if (show[0]) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
        }
        // Example: landscape, no argument, landscape menu visible gives GONE, so the menu and play
        // bar hide and, if playing, the thin bar shows.
        if (isFullScreen()) {
            if (visibility < 0) {
                visibility = mFunctionMenuLlLand.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            }
            mFunctionMenuLlLand.setVisibility(visibility);
        } else {
            if (visibility < 0) {
                visibility = mFunctionMenuLl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            }
            mFunctionMenuLl.setVisibility(visibility);
        }
        // The play bar always follows whichever menu was just updated.
        mPlayLl.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            mProgressSbHide.setVisibility(View.GONE);
            cancelProgressAnimation();
            NetworkMonitor.getInstance().restart(progressTaskId);
        } else if (isPlaying) {
            mProgressSbHide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disabled controls are drawn at 30% alpha; portrait and landscape copies of capture, record
     * and sound are changed together so both orientations agree.
     */
    private void setControlsEnabled(boolean enabled) {
        mScreenShotIv.setEnabled(enabled);
        mScreenShotIv.setAlpha(enabled ? 1f : 0.3f);
        mScreenShotLandIv.setEnabled(enabled);
        mScreenShotLandIv.setAlpha(enabled ? 1f : 0.3f);
        mRecordCb.setEnabled(enabled);
        mRecordCb.setAlpha(enabled ? 1f : 0.3f);
        mRecordLandCb.setEnabled(enabled);
        mRecordLandCb.setAlpha(enabled ? 1f : 0.3f);
        mSoundIv.setEnabled(enabled);
        mSoundIv.setAlpha(enabled ? 1f : 0.3f);
        mSoundLandIv.setEnabled(enabled);
        mSoundLandIv.setAlpha(enabled ? 1f : 0.3f);
        mStretchingIv.setEnabled(enabled);
        mStretchingIv.setAlpha(enabled ? 1f : 0.3f);
    }


    /**
     * Keeps the selected day and widens the window to that whole day: startTime is selectedDate's
     * epoch second, and endTime and lastTime become startTime + 86399. This discards any narrower
     * range set by setTimeRange, which is why the filter handlers call it before requerying.
     */
    private void updateDateLabel() {
        startTime = (int) (selectedDate.getTime() / 1000L);
        endTime = lastTime = startTime + 86400 - 1;
        int calDate = TimeUtils.daysBeforeToday(selectedDate);
        if (0 == calDate) {
            mDateTv.setText(getString(StringResourceIds.today));
        } else {
            mDateTv.setText(dayFormat.format(selectedDate.getTime()));
        }
    }


    /**
     * Builds a fresh adapter from the current device's traits: more than one channel, dual camera,
     * lens linkage, and a fixed true flag. It registers this activity as the item listener, so it
     * must run after every device switch.
     */
    private void setupMessageAdapter() {
        messageAdapter = new X35MessageItemAdapter(
                playbackController.getDeviceWrapper().getChannelCount() <= 1 ? false : true,
                playbackController.getDeviceWrapper().isDualCameraDevice(),
                playbackController.getDeviceWrapper().isLensSupportLinkageDevice(),
                true);
        mRecyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener(this);
    }

    /**
     * Inspects only the first selected type. "one_key_call" on a device without that feature is
     * unsupported. Binocular devices support only the five doorbell, tamper, stay and pass keys,
     * and other devices support everything except those five. Example: "all" on a binocular device
     * returns true, and onDeviceSelected then resets the filter to "all". An empty list returns
     * false.
     */
    private boolean isFilterUnsupported(DeviceWrapper deviceWrapper) {
        boolean notSupportFilter = false;
        if (filterTypes.size() > 0) {
            String filterKey = filterTypes.get(0).getKey();
            // 筛选条件是一键呼叫 判断当前设备是否支持
            if (filterKey.equals("one_key_call") && !deviceWrapper.isOneKeyCallDev()) {
                return true;
            } else {
                if (deviceWrapper.isBinocularDevice()) {
                    notSupportFilter = !filterKey.equals("doorbell_call")
                            && !filterKey.equals("doorbell_no_answer")
                            && !filterKey.equals("forced_demolition")
                            && !filterKey.equals("someone_stays")
                            && !filterKey.equals("someone_pass");
                } else {
                    notSupportFilter = filterKey.equals("doorbell_call")
                            || filterKey.equals("doorbell_no_answer")
                            || filterKey.equals("forced_demolition")
                            || filterKey.equals("someone_stays")
                            || filterKey.equals("someone_pass");
                }
            }
        }
        return notSupportFilter;
    }

    /**
     * Turns the selection into query keys, returning null (no filter) for a null, empty or lone
     * "all" list. Some keys bring a companion: "hd" adds "fd", "one_key_call" adds
     * "call_no_answer", "doorbell_call" adds "doorbell_no_answer". Example: [hd, one_key_call]
     * becomes [hd, fd, one_key_call, call_no_answer].
     */
    private String[] getFilterKeys() {
        if (filterTypes == null || filterTypes.size() == 0) {
            return null;
        }
        if (filterTypes.size() == 1) {
            String key = filterTypes.get(0).getKey();
            if ("all".equals(key)) {
                return null;
            }
        }
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < filterTypes.size(); i++) {
            String key = filterTypes.get(i).getKey();
            keys.add(key);
            if ("hd".equals(key)) {
                keys.add("fd");
            } else if ("one_key_call".equals(key)) {
                keys.add("call_no_answer");
            } else if ("doorbell_call".equals(key)) {
                keys.add("doorbell_no_answer");
            }
        }
        return keys.toArray(new String[]{});
    }

    /**
     * Shown instead of querying when the day is beyond the three-day limit: stops playback, clears
     * the list and progress, opens the live stream, and shows the out-of-range text.
     */
    private void showNoMessageState() {
        if (isPlaying) {
            currentSource.stop(true);
            isPlaying = false;
        }
        cloudLoading = false;
        mPlayLl.setVisibility(View.GONE);
        mFunctionMenuLl.setVisibility(View.GONE);
        mProgressSbHide.setVisibility(View.GONE);
        messageAdapter.setData(null);
        resetProgress();
        startLiveStream();
        hideReloadTips();

        // 显示无消息的提示
        mNoAlertMessageLl.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        // The empty extra makes showTips hide the retry button; showRetryError also hides the
        // picture-loading frame.
        showRetryError(getString(StringResourceIds.no_message_video_tip), "");
        mNoAlertMessageIv.setImageResource(R.mipmap.ic_no_message);
        mGotoBuyTv.setVisibility(View.GONE);

        // 更新消息统计数量
        mMsgNumTv.setText("");

        // Set last, so the out-of-range text is what the empty view shows.
        String tips = getString(StringResourceIds.no_message_out_of_range);
        mNoAlertMessageTv.setText(tips);
    }


    /**
     * Rebinds the screen to another device. Pending guide messages and the guide itself go first,
     * then the observer moves from the old device to the new one. The controller and both sources
     * are given arguments for channel 0 between setReady(false) and setReady(true). Finally the
     * adapter and display layout are rebuilt for the new device's traits.
     */
    private void switchDevice(DeviceWrapper device) {
        if (handler != null) {
            handler.removeMessages(187);
        }
        // 释放引导
        releaseGuide();
        DeviceWrapper oldDevice = playbackController.getDeviceWrapper();
        if (oldDevice != null) {
            oldDevice.deleteObserver(this);
        }
        device.addObserver(this);
        Bundle p = new Bundle();
        p.putString("uid_key", device.getInfo().getEseeid());
        p.putInt("channel", 0);
        playbackController.setReady(false);
        playbackController.parseArguments(p);
        // The last channel comes from the old device's current message, or -1 when no message was
        // selected.
        playbackController.setLastChannel(alertInfo != null ? alertInfo.getChannel() : -1);
        recordSource.setArguments(p);
        liveSource.setArguments(p);
        playbackController.setReady(true);
        // 重新初始化adapter
        setupMessageAdapter();
        // 刷新当前展示模式
        updateDisplayLayout2();
    }

    /**
     * Applies a range from the time dialog or the landscape popup. selectedDate moves to
     * startTime's instant, the labels update, and startTime/endTime are stored directly rather
     * than through updateDateLabel, so a range shorter than a day is kept. queryType 0 makes an
     * empty result say there are no messages that day, and resetNoMoreData re-enables load-more.
     */
    private void setTimeRange(int startTime, int endTime) {
        if (!currentSource.isRecordIdle(null)) {
            showToastText(getString(StringResourceIds.operation_not_allowed));
            return;
        }
        // The long cast before multiplying keeps the millisecond value from overflowing int.
        selectedDate = new Date((long) startTime * 1000L);
        // 筛选文字更新
        mAlertMessageDayTv.setText(TimeUtils.formatDay((long) startTime));
        if (0 == TimeUtils.daysBeforeToday(selectedDate)) {
            mDateTv.setText(getString(StringResourceIds.today));
        } else {
            mDateTv.setText(TimeUtils.formatDay((long) startTime));
        }
        // 更新时间范围
        this.startTime = startTime;
        this.endTime = endTime;
        // 查询消息
        if (exceedQueryLimit(startTime)) {
            showNoMessageState();
        } else {
            // 切换列表
            queryType = 0;
            queryMessages(false);
        }
        mSwipeRefresh.resetNoMoreData();
    }

    /**
     * setTimeRange performs the same record-idle check again.
     */
    private void onTimeRangeSelected(int startTime, int endTime) {
        if (!currentSource.isRecordIdle(null)) {
            showToastText(getString(StringResourceIds.operation_not_allowed));
            return;
        }
        setTimeRange(startTime, endTime);
    }

    /**
     * Switches the list to another device. Null or the same UID is ignored and unsupported devices
     * get a toast. Running playback is paused and muted, the channel filter is cleared, the device
     * is switched, and the window is widened to the whole selected day. The type filter falls back
     * to "all" when the new device cannot use it, the list is reloaded, the trial dialog is
     * dropped, and the timezone icon is recomputed.
     */
    private void onDeviceSelected(DeviceWrapper device) {
        if (!currentSource.isRecordIdle(null)) {
            showToastText(getString(StringResourceIds.operation_not_allowed));
            return;
        }
        if (device == null || device.getUID().equals(playbackController.getDeviceWrapper().getUID())) {
            return;
        }
        if (playbackController.isUnsupportedDevice(device)) {
            showToast(StringResourceIds.device_not_supported);
            return;
        }
        // Setting bPause here makes later code treat the old stream as already paused.
        if (!bPause) {
            currentSource.pause();
            bPause = true;
            currentSource.setAudio(false, true);
        }
        // 清空之前选择的通道
        selectedChannels.clear();
        switchDevice(device);
        // 刷新选择通道数据
        mSelectChannelTv.setText(StringResourceIds.all_channels);

        // 更新时间为当天时间
        updateDateLabel();


        // 刷新页面 筛选项改变
        if (isFilterUnsupported(device)) {
            // Only the first selected type is checked, so a multi-type selection is replaced only
            // when its first entry is unsupported.
            filterTypes.clear();
            FilterTypeInfo filterTypeInfo = new FilterTypeInfo(1, "all", getString(StringResourceIds.all_types));
            filterTypes.add(filterTypeInfo);
            mAlertMessageTypeTv.setText(StringResourceIds.all_types);
        }

        // 重新加载列表
        if (exceedQueryLimit(startTime)) {
            showNoMessageState();
        } else {
            queryMessages(false);
        }

        // 刷新页面 加载按钮状态
        mSwipeRefresh.resetNoMoreData();

        // 取消试用版定时器
        if (trialTimeDialog != null) {
            trialTimeDialog.cancelTimer();
            trialTimeDialog.restart(playbackController.getLteRemainCount());
            trialTimeDialog.dismissTip();
            trialTimeDialog = null;
        }

        // 隐藏试用版提示
        mOnTrialTimeOutTipsLayout.setVisibility(View.GONE);
        mMsgNumTv.setText("");
        mTimezoneDiffIv.setVisibility(View.GONE);
        // 更新时区
        updateTimezoneIcon();
    }

    /**
     * Label rule: an empty list or one as long as the channel count reads as all channels,
     * otherwise the count goes into the "selected channels" format. Example: a four-channel device
     * with [0, 2] shows the count 2. queryType 2 makes an empty result say there are no messages
     * for those channels.
     */
    private void onChannelsSelected(List<Integer> channels) {
        if (!currentSource.isRecordIdle(null)) {
            showToastText(getString(StringResourceIds.operation_not_allowed));
            return;
        }
        this.selectedChannels = channels;
        if (channels.size() == 0 || playbackController.getDeviceWrapper().getChannelCount() == selectedChannels.size()) {
            mSelectChannelTv.setText(StringResourceIds.all_channels);
        } else {
            String selected = getString(StringResourceIds.selected_channels_format);
            mSelectChannelTv.setText(String.format(selected, "" + this.selectedChannels.size()));
        }

        // 重新加载消息列表
        updateDateLabel();
        // 查询消息
        if (exceedQueryLimit(startTime)) {
            showNoMessageState();
        } else {
            // 切换列表
            queryType = 2;
            queryMessages(false);
        }
        mSwipeRefresh.resetNoMoreData();
    }

    /**
     * Subtracts the adapter's passed count for the group from originCount. It falls back to
     * originCount when the group index is negative, the adapter is null, or the passed count is
     * negative or not below originCount. Example: origin 20 and passed 5 gives 15, while passed 20
     * gives 20.
     */
    private int countRemaining(X35MessageItemAdapter messageAdapter, int groupPosition, int originCount) {
        if (groupPosition < 0 || messageAdapter == null) {
            return originCount;
        }
        int passedCount = messageAdapter.getPassedCount(groupPosition);
        if (passedCount < 0 || passedCount >= originCount) {
            return originCount;
        }
        return Math.max(originCount - passedCount, 0);
    }

    /**
     * One dialog is created lazily and reused; each callback routes to its handler and then hides
     * the banner. Tapping an anchor while the dialog is open only closes it. Mode 1 is type (from
     * either type anchor), 2 is device, and 3 is channel with the current selection and channel
     * count; each open is logged.
     */
    private void showFilterDialog(View anchorView) {
        if (null == filterDialog) {
            filterDialog = new AlertMessageFilterDialog(this);
            filterDialog.setCallback(new AlertMessageFilterDialog.Callback() {
                @Override
                public void onFilterTypeChanged(List<FilterTypeInfo> types) {
                    applyTypeFilter(types);
                    if (mNewsTv.getVisibility() != View.GONE) {
                        mNewsTv.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFilterChannelChanged(List<Integer> channels) {
                    onChannelsSelected(channels);
                    if (mNewsTv.getVisibility() != View.GONE) {
                        mNewsTv.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFilterDeviceChanged(DeviceWrapper deviceInfo) {
                    onDeviceSelected(deviceInfo);
                    if (mNewsTv.getVisibility() != View.GONE) {
                        mNewsTv.setVisibility(View.GONE);
                    }
                }
            });
        }
        if (filterDialog.isShowing()) {
            filterDialog.dismiss();
            return;
        }
        filterDialog.show();
        if (anchorView.getId() == R.id.alert_message_type_ll || anchorView.getId() == R.id.ll_message_select_binocular_type_filter) {
            filterDialog.showFilter(1, filterTypes, playbackController.getDeviceWrapper());
            alertLogger.clickTypeFilter();
        } else if (anchorView.getId() == R.id.alert_message_select_device_ll) {
            filterDialog.showFilter(2, playbackController.getDeviceWrapper());
            alertLogger.clickDeviceFilter();
        } else if (anchorView.getId() == R.id.message_select_channel_ll) {
            AlertMessageFilterDialog.FilterParams params = new AlertMessageFilterDialog.FilterParams();
            params.setSelectedChannels(selectedChannels);
            params.setChannelCount(playbackController.getDeviceWrapper().getChannelCount());
            filterDialog.showFilter(3, params);
            alertLogger.clickChannelFilter();
        }
    }

    /**
     * The dialog receives selectedDate only when first created; later opens reuse it and just
     * refresh the device and view. Choices go through onTimeRangeSelected, so they are refused
     * while recording.
     */
    private void showTimeFilterDialog(View anchorView) {
        if (timeFilterDialog == null) {
            timeFilterDialog = new AlertMessageFilterTimeDialog(this, selectedDate);
            timeFilterDialog.setOnTimeSelectedListener((startTime, endTime) -> {
                onTimeRangeSelected(startTime, endTime);
            });
        }
        if (timeFilterDialog.isShowing()) {
            timeFilterDialog.dismiss();
            return;
        }
        timeFilterDialog.show();
        timeFilterDialog.setDevice(playbackController.getDeviceWrapper());
        timeFilterDialog.refreshView();
    }

    /**
     * A new popup is built on every tap and dropped down from the timezone icon.
     */
    private void showTimezonePopup(View anchor) {
        MessageSortPopup popupWindow = new MessageSortPopup(this);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Clearing the click listener before release stops a late tap from opening the store; nulling
     * lets showGuide build a new helper.
     */
    private void releaseGuide() {
        if (listGuideHelper != null) {
            listGuideHelper.setOnGuideClickListener(null);
            listGuideHelper.release();
            listGuideHelper = null;
        }
    }

    /**
     * The first call builds and shows the guide; later calls reshow it only if it is not already
     * on screen.
     */
    private void showGuide() {
        if (listGuideHelper == null) {
            listGuideHelper = new ListGuideHelper(this, mRecyclerView);
            listGuideHelper.setOnGuideClickListener(view -> {
                onPlaybackTipClicked(view);
            });
            listGuideHelper.showGuide();
        } else {
            if (!listGuideHelper.isGuideShowing()) {
                listGuideHelper.showGuide();
            }
        }
    }

    private void onPlaybackTipClicked(View anchorView) {
        // 查看云存储
        playbackController.openCloudStore(ReferConstant.CloudStoreV03.REFER_ALARM_MESSAGE_PLAYBACK.referTag);

        // 打点
        alertLogger.clickPlaybackGuide();
    }


    /**
     * Ignored while finishing. Otherwise hideTrialTimeoutTips is posted to the handler, and the
     * post is skipped once onDestroy has nulled it.
     */
    @Override
    public void onDeviceStatusChanged(DeviceWrapper device, int channel, boolean changed) {
        if (isFinishing()) {
            return;
        }
        if (handler != null) {
            handler.post(() -> {
                // 隐藏试用版提示UI
                hideTrialTimeoutTips();
            });
        }

    }

    /**
     * Acts only while the trial tip is showing: dismisses it, restarts the dialog with the
     * remaining LTE count and hides the tip layout.
     */
    private void hideTrialTimeoutTips() {
        if (trialTimeDialog != null && trialTimeDialog.isTipShowing()) {
            trialTimeDialog.dismissTip();
            trialTimeDialog.restart(playbackController.getLteRemainCount());
            mOnTrialTimeOutTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike hideTrialTimeoutTips, this keys on the trial having ended and also clears
     * mIsTrialTimeoutTipsShow, so handlePlayError will check the LTE status again.
     */
    private void dismissTrialTips() {
        if (trialTimeDialog != null && trialTimeDialog.isTrialEnded()) {
            mIsTrialTimeoutTipsShow = false;
            trialTimeDialog.restart(playbackController.getLteRemainCount());
            mOnTrialTimeOutTipsLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Hides only the current orientation's menu, plus the play bar, while the base loading view is
     * up.
     */
    @Override
    public void showLoading() {
        super.showLoading();
        if (isFullScreen()) {
            mFunctionMenuLlLand.setVisibility(View.GONE);
        } else {
            mFunctionMenuLl.setVisibility(View.GONE);
        }
        mPlayLl.setVisibility(View.GONE);
    }

    public void hidePictureLoading() {
        mFunctionMenuLoadPictureFl.setVisibility(View.GONE);
        hideLoading();
    }

    /**
     * While this frame is visible, setDownloadVisible returns early, so the controls stay hidden
     * until hidePictureLoading runs from handlePlayError or showRetryError.
     */
    public void showPictureLoading() {
        mPlayLl.setVisibility(View.GONE);
        mFunctionMenuLl.setVisibility(View.GONE);
        mFunctionMenuLlLand.setVisibility(View.GONE);
        mFunctionMenuLoadPictureFl.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_go_buy)
    public void clickGotoBuy(View view) {
        // 查看云存储
        playbackController.openCloudStore(ReferConstant.CloudStoreV03.REFER_MESSAGE_BUY_CLOUD_TO_CHECK_SEVEN_DAY.referTag);
    }

    @OnClick(R.id.btn_display_purchase)
    public void clickGotoBuyV2(View view) {
        // 查看云存储
        playbackController.openCloudStore(ReferConstant.CloudStoreV03.REFER_MESSAGE_PLAYBACK_BUY_CLOUD_SEE_COMPLETE.referTag);
    }

    /**
     * autoRefresh triggers the onRefresh listener set in setupViews, which reloads the selected
     * day.
     */
    @OnClick(R.id.tv_newsTips)
    public void clickNews(View view) {
        view.setVisibility(View.GONE);
        mSwipeRefresh.autoRefresh();
    }

    @OnClick({R.id.alert_message_select_device_ll, R.id.alert_message_type_ll, R.id.message_select_channel_ll, R.id.ll_message_select_binocular_type_filter})
    void onClickAlertMessageFilter(View anchorView) {
        showFilterDialog(anchorView);
    }

    @OnClick(R.id.alert_message_day_ll)
    void onClickAlertMessageTimeFilter(View anchorView) {
        showTimeFilterDialog(anchorView);
        // 打点
        alertLogger.clickTimeFilter();
    }

    /**
     * Capture needs active, unpaused playback, then storage permission, then the free-space check
     * with a fixed byte threshold; a missing permission only starts the request, so the user must
     * tap again.
     */
    @OnClick({R.id.iv_screenshot, R.id.iv_screenshot_land})
    void onClickCapture() {
        if (isPlaying && !bPause) {
            if (!PermissionHelper.hasStoragePermission(this)) {
                PermissionHelper.requestStoragePermission(this);
            } else if (StorageUtils.hasEnoughSpace(52428800)) {
                currentSource.capture();
                // 点击截图 新图埋点
                alertLogger.clickCapture();
            } else {
                showToast(StringResourceIds.storage_not_enough);
            }
        } else {
            showToast(StringResourceIds.play_video_first);
        }
    }

    /**
     * Flips playbackEnabled, applies it to the current source and syncs both orientation icons;
     * setMuted depends on this being a pure toggle.
     */
    @OnClick({R.id.ll_sound, R.id.iv_full_screen_sound})
    void onSoundClicked() {
        playbackEnabled = !playbackEnabled;
        currentSource.setAudio(playbackEnabled, false, true);
        mSoundIv.setImageResource(playbackEnabled ? R.mipmap.ic_sound_on : R.mipmap.ic_sound_off);
        mSoundLandIv.setImageResource(playbackEnabled ? R.mipmap.ic_sound_on : R.mipmap.ic_sound_off);
    }

    /**
     * The other orientation's checkbox is set to the same state first so both stay in step.
     */
    @OnCheckedChanged({4557, 4558})
    void onRecordCheckedChanged(boolean isChecked) {
        if (isFullScreen()) {
            mRecordCb.setChecked(isChecked);
        } else {
            mRecordLandCb.setChecked(isChecked);
        }
        if (isChecked) {
            // If the message's channel is already recording, a repeated check event does nothing.
            if (currentSource.isRecordingChannel(alertInfo.getChannel())) {
                return;
            }
            // 是否在执行播放操作
            if (isPlaying && !bPause) {
                if (PermissionHelper.hasStoragePermission(this)) {
                    currentSource.startRecord();
                    lastRecordTime = System.currentTimeMillis();
                    // 录制
                    alertLogger.clickRecord();
                } else {
                    PermissionHelper.requestStoragePermission(this);
                }
            } else {
                // Without active playback the record request is refused and both boxes are
                // unchecked again.
                showToast(StringResourceIds.play_video_first);
                mRecordCb.setChecked(false);
                mRecordLandCb.setChecked(false);
            }
        } else {
            // Example: recording started at T and unchecked at T + 600 ms gives the too-short
            // toast and both boxes re-checked; after 1000 ms the recording stops, including the
            // sub-source on multi-channel devices.
            if (System.currentTimeMillis() - lastRecordTime < 1000) {
                ToastHelper.show(this, StringResourceIds.record_too_short);
                mRecordCb.setChecked(true);
                mRecordLandCb.setChecked(true);
            } else {
                currentSource.stopRecord(true);
                if (playbackController.getDeviceWrapper().getChannelCount() > 1) {
                    subSource.stopRecord(false);
                }
            }
        }
    }

    /**
     * Without storage permission only the request is started and the save is skipped.
     */
    @OnClick(R.id.btn_download_pictures)
    void onClickedSavePhoto() {
        if (!PermissionHelper.hasStoragePermission(this)) {
            PermissionHelper.requestStoragePermission(this);
            return;
        }
        saveThumbGif();
    }

    /**
     * When no start second is known, it is derived from startTimestamp in milliseconds. The
     * current source stops, sendEvent("PlayBack") marks the move to playback, and the live display
     * opens at that second, told whether the record source was playing.
     */
    @OnClick(R.id.alert_message_complete_video_tv)
    void onCompleteVideoClicked() {
        if (startSecond == 0) {
            startSecond = (int) (startTimestamp / 1000L);
        }
        currentSource.stop(true);
        sendEvent("PlayBack");
        playbackController.openLiveDisplay(startSecond,
                currentSource.equals(recordSource),
                getPlaybackType());
    }

    @OnClick(R.id.btn_display_playback)
    void onClickedPlayback() {
        resumePlaybackAt();
        alertLogger.PlaybackNum();
    }

    /**
     * With the empty view showing, reload requeries the list; otherwise the base reload runs.
     */
    @Override
    void onClickedReload() {
        if (mNoAlertMessageLl.getVisibility() == View.VISIBLE) {
            hideReloadTips();
            queryMessages(false);
        } else {
            super.onClickedReload();
        }
    }

    @Override
    @OnClick(R.id.display_area_fl_float)
    public void onDisplayAreaFloatClicked() {
        // In full-width mode a tap swaps the main and floating views; otherwise it toggles the
        // controls.
        if (isDisplayFullWidth()) {
            layoutDisplayViews(mDisplayAreaFlFloat, mDisplayFl, false);
        } else {
            setDownloadVisible();
        }
    }

    /**
     * The popup is created once; its callbacks apply the change and then push the new filter or
     * date back into the popup. Each open hands it the current adapter, date, filters, device,
     * source and origin; type 2 matches getPlaybackType.
     */
    @OnClick(R.id.iv_message_select_device_land)
    void onMessageListLandClicked() {
        // 正在显示提示时不弹出列表
        if (mTipsLl.getVisibility() == View.VISIBLE) {
            return;
        }
        if (listLandPopup == null) {
            listLandPopup = new AlertMessageListLandPopupWindow(this);
            listLandPopup.setListener(new AlertMessageListLandPopupWindow.Listener() {
                @Override
                public void onFilterTypeChanged(List<FilterTypeInfo> types) {
                    applyTypeFilter(types);
                    listLandPopup.setFilterTypes(filterTypes);
                }

                @Override
                public void onTimeRangeChanged(int startTime, int endTime) {
                    setTimeRange(startTime, endTime);
                    listLandPopup.setDate(selectedDate);
                }
            });
        }

        if (!listLandPopup.isShowing()) {

            listLandPopup.setAdapter(messageAdapter);
            listLandPopup.setDate(selectedDate);
            listLandPopup.setFilterTypes(filterTypes);
            listLandPopup.setDevice(playbackController.getDeviceWrapper());
            listLandPopup.setType(2);
            listLandPopup.setPlaySource(currentSource);
            listLandPopup.setFromMessageCenter(fromMessageCenter);
            listLandPopup.showAt(mDisplay);
        }
    }

    /**
     * Replays through the same path as a tap, so the item's play status decides: 1 or 2 toggles
     * pause, 3 replays, anything else reloads the thumbnail and playback.
     */
    @Override
    protected void onPlaybackRestart() {
        AlertMessageInfo alert = messageAdapter.getData().get(messageAdapter.getSelectedIndex());
        onMessageItemSelected(alert, messageAdapter.getSelectedIndex());
    }

    /**
     * State 1 is playing and any other value counts as paused; controls are enabled only while
     * playing. The status is stored on the current message unless the page is exiting, and the
     * "playStatus" payload lets the adapter rebind only that part of the selected row.
     */
    @Override
    protected void setPlayState(int state) {
        bPause = state != 1;
        mPauseIv.setImageResource(bPause ? R.mipmap.ic_play : R.mipmap.ic_pause);
        setControlsEnabled(!bPause);
        if (alertInfo != null && !exiting) {
            alertInfo.setPlayStatus(state);
        }
        messageAdapter.notifyItemChanged(messageAdapter.getSelectedIndex(), "playStatus");
    }

    /**
     * Landscape layout. A linked sub-source follows the main display mode; dual-camera devices
     * delegate to switchDisplayLayout, and others make the display fill its parent with no
     * margins. Portrait chrome is hidden, the landscape list button and menu are shown, the
     * adapter switches to landscape, the pause button is inset 30 dp and the trial tip moves 50
     * dp.
     */
    @Override
    protected void setupDisplayArea() {
        if (currentSource.isLinkage()) {
            subSource.setDisplayMode(false, currentSource.getDisplayMode());
        }
        mDisplayScreenshotSnv.setVisibility(View.GONE);
        if (playbackController.getDeviceWrapper().isDualCameraDevice()) {
            mDisplayScreenshotSnvDualCamera.setVisibility(View.GONE);
            switchDisplayLayout();
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDisplayFl
                    .getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mDisplayFl.setLayoutParams(layoutParams);
        }
        mTitleFl.setVisibility(View.GONE);
        mMessageListLl.setVisibility(View.GONE);
        mFullScreenIv.setVisibility(View.GONE);
        mSoundIv.setVisibility(View.GONE);
        mDownloadIv.setVisibility(View.GONE);
        mFunctionMenuLl.setVisibility(View.GONE);
        mListLandIv.setVisibility(View.VISIBLE);
        mFunctionMenuLlLand.setVisibility(View.VISIBLE);

        // 更新adapter
        if (messageAdapter != null) {
            messageAdapter.setLandscape(true);
        }

        // 更新播放按钮位置
        ViewGroup.MarginLayoutParams marginLayoutParams = (LinearLayout.LayoutParams) mPauseIv
                .getLayoutParams();
        marginLayoutParams.setMarginStart((int) DisplayUtils.dp2px(this, 30));
        mPauseIv.setLayoutParams(marginLayoutParams);

        if (trialTimeDialog != null) {
            trialTimeDialog.setOffsetY((int) DisplayUtils.dp2px(this, 50));
        }

    }

    /**
     * Portrait layout, the reverse of setupDisplayArea. The landscape popup closes, and the
     * display height is mDisplayHeight, or the dimension resource while that is 0. The function
     * menu returns only while playing.
     */
    @Override
    protected void resetDisplayArea() {
        if (listLandPopup != null && listLandPopup.isShowing()) {
            listLandPopup.dismiss();
        }
        mDisplayScreenshotSnv.setVisibility(View.GONE);
        if (playbackController.getDeviceWrapper().isDualCameraDevice()) {
            mDisplayScreenshotSnvDualCamera.setVisibility(View.GONE);
            switchDisplayLayout();
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDisplayFl
                    .getLayoutParams();
            layoutParams.height = mDisplayHeight == 0 ? getResources().getDimensionPixelSize(R.dimen.alert_display_height) : mDisplayHeight;
            mDisplayFl.setLayoutParams(layoutParams);
        }
        mTitleFl.setVisibility(View.VISIBLE);
        mMessageListLl.setVisibility(View.VISIBLE);
        mFullScreenIv.setVisibility(View.VISIBLE);
        mSoundIv.setVisibility(View.VISIBLE);
        if (isPlaying) {
            mFunctionMenuLl.setVisibility(View.VISIBLE);
        }
        mFunctionMenuLlLand.setVisibility(View.GONE);
        mListLandIv.setVisibility(View.GONE);
        // 更新adapter
        if (messageAdapter != null) {
            messageAdapter.setLandscape(false);
        }

        // 更新播放按钮位置
        ViewGroup.MarginLayoutParams marginLayoutParams = (LinearLayout.LayoutParams) mPauseIv
                .getLayoutParams();
        marginLayoutParams.setMarginStart((int) DisplayUtils.dp2px(this, 5));
        marginLayoutParams.setMarginEnd(0);
        mPauseIv.setLayoutParams(marginLayoutParams);
        if (trialTimeDialog != null) {
            // The trial tip offset is computed once (title + display − progress bar − 34 dp) and
            // cached in mTrialTopOffset, so later calls reuse it.
            if (mTrialTopOffset == 0) {
                mTrialTopOffset = mTitleFl.getHeight() + mDisplay.getHeight() - mProgressSb.getHeight()
                        - (int) DisplayUtils.dp2px(this, 34);
            }
            trialTimeDialog.setOffsetY(mTrialTopOffset);
        }
    }

    @Override
    public void hide() {
        mPlayLl.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        // Which loading view hides depends on thumbInfo: with none, the full loading layout; with
        // a thumbnail, the overlay on the display and its animation.
        if (thumbInfo == null) {
            mLoadingLL.setVisibility(View.GONE);
        } else {
            mDisplayLoadingLl.setVisibility(View.GONE);
            mDisplayLoadingIv.clearAnimation();
        }
    }

    @Override
    public void stopPreview() {
        super.stopPreview();
        // With a thumbnail in landscape, the menu stays visible and the hide timer is paused so it
        // does not fade away.
        if (thumbInfo != null && isFullScreen()) {
            mFunctionMenuLlLand.setVisibility(View.VISIBLE);
            mProgressSbHide.setVisibility(View.GONE);
            cancelProgressAnimation();
            NetworkMonitor.getInstance().pause(progressTaskId);
        }
    }


    /**
     * Routed through setDeviceName so the device filter label always matches the title.
     */
    @Override
    public void setTitle(String title) {
        setDeviceName(title);
    }

    public void setDeviceName(String title) {
        super.setTitle(title);
        mAlertMessageDeviceTv.setText(title);
    }

    @Override
    public void updatePlayEndState(boolean isUpdateUI) {
        // Acts only once progress is nonzero. With isUpdateUI, the buy-cloud tips replace the
        // full-video button.
        if (mProgressSbValue != 0) {
            mPlayEndLL.setVisibility(View.VISIBLE);
            mReplayTv.setVisibility(View.VISIBLE);
            if (isUpdateUI) {
                mAlertMessageBuyCloudTipsLl.setVisibility(View.VISIBLE);
                mAlertMessageCompleteVideoTv.setVisibility(View.GONE);
            } else {
                // Binocular devices never show the full-video button. For other devices, with the
                // preference on it shows only when the duration reaches the free time for the
                // source (card for live, cloud otherwise) and cloud is opened or the device has
                // several channels. Example: free time 10 and duration 8 hides it; with the
                // preference off it always shows.
                boolean isShowVideo = true;
                if (!playbackController.getDeviceWrapper().isBinocularDevice()) {
                    if (HabitPreferences.isOpenCloudTipForViewFullVideo()) {
                        int vipFreeTime = currentSource.equals(liveSource) ? playbackController.getCardFreeTime() : playbackController.getCloudFreeTime();
                        isShowVideo = durationSecond >= vipFreeTime && (playbackController.isCloudOpened() || playbackController.getDeviceWrapper().getChannelCount() > 1);
                    }
                } else {
                    isShowVideo = false;
                }
                mAlertMessageCompleteVideoTv.setVisibility(isShowVideo ? View.VISIBLE : View.GONE);
                mAlertMessageBuyCloudTipsLl.setVisibility(View.GONE);
                // Snaps the progress bar and label to the full duration when playback ended short
                // of it.
                if (mProgressSb.getProgress() < durationSecond) {
                    mProgressTv.setText(formatTime(durationSecond));
                    mProgressSb.setProgress(durationSecond);
                    mProgressSbHide.setProgress(durationSecond);
                }
            }
        }
    }

    /**
     * Returning true blocks playback. When the live source is current and waiting, the first call
     * shows a wait dialog with the source's wait time and later calls return true at once, because
     * loadingDialog is not cleared here. A busy live source or a shared device also blocks after
     * hiding the loading view.
     */
    @Override
    protected boolean checkPlayBlocked() {
        if (liveSource.isWaiting() && liveSource.equals(currentSource)) {
            if (loadingDialog != null) {
                return true;
            }
            hideLoading();
            loadingDialog = new PlaybackWaitDialog(this, currentSource.getWaitTime());
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            return true;
        } else if (liveSource.isBusy() || playbackController.isShareDevice()) {
            hideLoading();
            return true;
        }
        return false;
    }

    /**
     * Cancels any pending guide. Every reason except "Setting" resets the current message's play
     * status, and go-playback is set only for "PlayBack". "Exit" uploads the playback log once;
     * statusReported is shared with handlePlayError, so at most one upload happens per page.
     */
    @Override
    protected void sendEvent(String reason) {
        if (handler != null) {
            handler.removeMessages(187);
        }
        if (!"Setting".equals(reason) && alertInfo != null) {
            alertInfo.setPlayStatus(0);
        }
        playbackController.setGoPlayback(reason.equals("PlayBack"));
        if (!statusReported && "Exit".equals(reason)) {
            statusReported = true;
            playbackController.uploadPlaybackLog(false);
        }
    }

    /**
     * Also passed to the daily-tip check and as the landscape popup's type.
     */
    @Override
    protected int getPlaybackType() {
        return 2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert_message_display;
    }

    /**
     * Builds the adapter and a sticky-header decoration whose header width sizes mDateTv, and
     * whose callback keeps the date and count in step while scrolling. The day label uses the
     * pending message's zone when there is one. Channel and device selectors appear only when
     * there is more than one channel or device, and the day selector is centered when the device
     * selector is hidden. Load-more and refresh both respect the three-day limit.
     */
    @Override
    protected void setupViews() {
        super.setupViews();
        setupMessageAdapter();
        // 设置吸顶
        AlertMessageStickHeaderDecoration decoration = new AlertMessageStickHeaderDecoration(this);
        mRecyclerView.addItemDecoration(decoration);
        int headerWidth = decoration.getHeaderWidth(this);
        mDateTv.setWidth(headerWidth);

        decoration.setOnHeaderChangedListener((dateText, numText) -> {
            updateStickyHeader(dateText, numText);
        });
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        if (pendingAlertMessage != null) {
            dayFormat.setTimeZone(pendingAlertMessage.getHandledTime().getFormatTimezone());
            mAlertMessageDayTv.setText(dayFormat.format(pendingAlertMessage.getHandledTime().time()));
        } else {
            mAlertMessageDayTv.setText(TimeUtils.formatMonthDay(new Date()));
        }

        mAlertMessageTypeTv.setText(StringResourceIds.all_types);
        mSelectChannelTv.setText(StringResourceIds.all_channels);
        // 默认只有一个通道
        mSelectChannelLl.setVisibility(playbackController.getDeviceWrapper().getInfo().getChannel_count() > 1 ? View.VISIBLE
                : View.GONE);
        mMessageDeviceSelectLl.setVisibility(DeviceListManager.getInstance().getDeviceCount() <= 1 ? View.GONE
                : View.VISIBLE);
        if (mMessageDeviceSelectLl.getVisibility() == View.GONE) {
            mMessageDaySelectLl.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) mMessageDaySelectLl
                    .getLayoutParams();
            linearLayoutParams.leftMargin = 0;
            mMessageDaySelectLl.setLayoutParams(linearLayoutParams);
        }
        if (0 == TimeUtils.daysBeforeToday(selectedDate)) {
            mDateTv.setText(getString(StringResourceIds.today));
        } else {
            mDateTv.setText(dayFormat.format(pendingAlertMessage.getHandledTime().time()));
        }


        updateDisplayLayout2();

        // 设置新News背景透明度
        Drawable drawable = mNewsTv.getBackground();
        if (drawable != null) {
            // 255 × 0.5 = 127.5, which Math.round turns into 128, about half opacity.
            drawable.setAlpha(Math.round(255 * 0.5F));
            mNewsTv.setBackground(drawable);
        }

        mSwipeRefresh.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Past the limit, load-more just stops its spinner without querying.
                if (!exceedQueryLimit(startTime)) {
                    queryMessages(true);
                } else {
                    mSwipeRefresh.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh resets no-more-data, hides the banner and widens the window to the whole
                // selected day before requerying.
                mSwipeRefresh.resetNoMoreData();
                mNewsTv.setVisibility(View.GONE);
                // 更新时间为当天
                updateDateLabel();
                if (!exceedQueryLimit(startTime)) {
                    queryMessages(false);
                } else {
                    mSwipeRefresh.finishRefresh();
                }
            }
        });
        mListHolderLayout.setVisibility(View.VISIBLE);
        // 设置时区切换图标点击
        mTimezoneDiffIv.setOnClickListener(v -> {
            showTimezonePopup(v);
        });
    }

    private void updateStickyHeader(String dateText, String numText) {
        // Skips redundant setText calls when the decoration reports the same date and count again.
        if (dateText.equals(mDateTv.getText().toString()) && numText.equals(mMsgNumTv.getText().toString())) {
            return;
        }
        mDateTv.setText(dateText);
        mMsgNumTv.setText(numText);
    }

    /**
     * Looks up the cache by currentDateText, and the adapter always gets the lookup result, null
     * included. A cached list is shown after a 1000 ms delay as a fresh, successful load through
     * onListLoaded, with no network query; otherwise the day is queried.
     */
    @Override
    protected void loadData() {
        super.loadData();
        AlertMessageList list = MessageListCache.getInstance().get(currentDateText);
        messageAdapter.setCachedList(list);
        if (list != null && list.getList() != null) {
            handler.postDelayed(() -> showCachedList(list), 1000L);
        } else {
            queryMessages(false);
        }
    }

    private void showCachedList(AlertMessageList list) {
        onListLoaded(true, false, list);
    }

    /**
     * Teardown order: receivers and dialogs first, then the guide, the device observer, playback
     * and the hide timer. Handler messages are cleared and the handler nulled, so posts guarded by
     * a null check stop. The logger session is closed and uploaded before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(networkReceiver);
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
        if (timeFilterDialog != null && timeFilterDialog.isShowing()) {
            timeFilterDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // 移除引导
        releaseGuide();
        DeviceWrapper currentDevice = playbackController.getDeviceWrapper();
        if (currentDevice != null) {
            currentDevice.deleteObserver(this);
        }
        currentSource.stop(true);
        NetworkMonitor.getInstance().remove(progressTaskId);
        if (filterReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(filterReceiver);
            filterReceiver = null;
        }
        // 移除handler消息
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // 销毁时并上传
        alertLogger.endSession();
        alertLogger.upload();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While cloud playback is shown, the hide timer is paused so it does not fire in the
        // background.
        if (cloudLoading) {
            cancelProgressAnimation();
            NetworkMonitor.getInstance().pause(progressTaskId);
        }
        // An active stream is stopped, any recording is ended (including the sub-source on
        // multi-channel devices) and audio is muted.
        if (isPlaying) {
            if (!bPause) {
                currentSource.stop(true);
            }
            if (!currentSource.isRecordIdle(null)) {
                currentSource.stopRecord(false);
                if (playbackController.getDeviceWrapper().getChannelCount() > 1) {
                    subSource.stopRecord(false);
                }
            }
            if (playbackEnabled) {
                currentSource.setAudio(false, true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cloudLoading) {
            cancelProgressAnimation();
            NetworkMonitor.getInstance().restart(progressTaskId);
        }
        // Resumes at the bar's position: startSecond 100 with 25 s of progress seeks to 125.
        if (isPlaying && !bPause) {
            currentSource.seekTo(startSecond + mProgressSbValue);
        }
        inBackground = false;

        // 显示时区变更
        updateTimezoneIcon();
    }

    @Override
    protected void onClickedPause() {
        super.onClickedPause();
        // After the base toggle, a paused player hides the full-video button.
        if (bPause) {
            mAlertMessageCompleteVideoTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showRetryError(final String tips, final String... extras) {
        // showTips is posted to the UI thread, while hidePictureLoading runs at once on the
        // calling thread.
        runOnUiThread(() -> {
            showTips(tips, extras);
        });
        hidePictureLoading();
    }

    /**
     * Button rules: no extras shows the "retry" text; an empty first extra hides the button; any
     * other first extra becomes its text plus ">". A binocular device with the reload-thumb extra
     * also gets the button hidden, and the later setText leaves it hidden. Every tip also opens
     * the live stream.
     */
    private void showTips(String tips, String... extras) {
        mTipsTv.setText(tips);
        mTipsBtn.setVisibility(View.VISIBLE);
        if (extras.length > 0 && extras[0].equals(getString(StringResourceIds.reload_thumb))
                && playbackController.getDeviceWrapper().isBinocularDevice()) {
            mTipsBtn.setVisibility(View.GONE);
        }
        if (extras.length > 0 && extras[0].equals("")) {
            mTipsBtn.setVisibility(View.GONE);
        } else {
            mTipsBtn.setText(extras.length == 0 ? getString(StringResourceIds.retry) : (extras[0]
                    + ">"));
        }
        // OR-ing the underline flag is idempotent, so repeated calls do not stack it.
        mTipsBtn.setPaintFlags(mTipsBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mTipsLl.setVisibility(View.VISIBLE);
        startLiveStream();
    }

    private void showFunctionMenu() {
        setDownloadVisible(true);
    }

    /**
     * Moves the controller and both sources to the message's channel, then fetches the thumbnail.
     * Without a URL it shows the thumbnail error and starts playback at once; with one, the
     * download result is handled in onThumbLoaded.
     */
    private void loadThumbAndPlay(int lastChannel, int curChannel) {
        playbackController.switchChannel(curChannel);
        recordSource.setChannel(curChannel);
        liveSource.setChannel(curChannel);
        String url = alertInfo.getOssImageUrl();
        // Clearing thumbInfo makes hideLoading use the full loading layout until a new thumbnail
        // arrives.
        thumbInfo = null;
        if (TextUtils.isEmpty(url)) {
            showRetryError(getString(StringResourceIds.thumb_load_failed), getString(StringResourceIds.reload_thumb));
            startPlayback(alertInfo);
        } else {
            loadThumbFromUrl(url, (success, info) -> postThumbResult(lastChannel, success, info));
        }
    }

    /**
     * Glide 下载封面
     */
    private void loadThumbFromUrl(String url, ThumbCallback<ThumbInfo> callback) {
        // Downloads the image to a Glide cache file without displaying it. On success the callback
        // gets a ThumbInfo with a fixed JPEG MIME type and the file path; on failure or an empty
        // URL it gets false and null. Both listener methods return false, so Glide keeps its
        // default handling.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }
        RequestBuilder<File> thumbLoader = Glide.with(this).downloadOnly();
        thumbLoader.load(url);
        thumbLoader.listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onResult(false, null);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    ThumbInfo thumbInfo = new ThumbInfo();
                    thumbInfo.setMimeType("image/jpeg");
                    thumbInfo.setFilePath(resource.getAbsolutePath());
                    callback.onResult(true, thumbInfo);
                }
                return false;
            }
        });
        thumbLoader.submit();
    }

    private void postThumbResult(int lastChannel, boolean success, ThumbInfo thumbInfo) {
        // The Glide callback thread is not assumed, so the result is posted to the UI thread.
        runOnUiThread(() -> onThumbLoaded(success, thumbInfo, lastChannel));
    }


    /**
     * Ignored while finishing. A usable file is kept as thumbInfo, handed to the controller as a
     * snapshot and covered by the picture-loading frame; otherwise the thumbnail error tip shows.
     * Playback starts in both cases, so a failed thumbnail does not block the video.
     */
    private void onThumbLoaded(boolean success, ThumbInfo thumbInfo, int lastChannel) {
        if (isFinishing()) {
            return;
        }
        if (success && !TextUtils.isEmpty(thumbInfo.getFilePath())) {
            this.thumbInfo = thumbInfo;
            playbackController.loadSnapshot(thumbInfo.getFilePath(), 2);
            showPictureLoading();
        } else {
            showRetryError(getString(StringResourceIds.thumb_load_failed), getString(StringResourceIds.reload_thumb));
        }
        startPlayback(alertInfo);
    }
    //------------------------------------------------------加载列表回调----------------------------------------------

    @Override
    public void onListLoaded(boolean success, boolean appended, AlertMessageList list) {
        // Results may arrive on a worker thread, so handling is posted to the UI thread.
        runOnUiThread(() -> {
            handleListResult(success, list, appended);
        });
    }

    private void handleListResult(boolean success, AlertMessageList list, boolean append) {
        // 页面已关闭
        if (isFinishing()) {
            return;
        }
        // After the adapter is gone or the page is exiting, late results are dropped.
        if (messageAdapter == null || exiting) {
            return;
        }
        // 隐藏列表加载时的占位布局
        if (mListHolderLayout.getVisibility() != View.GONE) {
            mListHolderLayout.setVisibility(View.GONE);
        }


        // Both spinners are finished because either a refresh or a load-more may be pending.
        mSwipeRefresh.finishRefresh();
        mSwipeRefresh.finishLoadMore();

        if (success) {
            List<AlertMessageInfo> newList = list.getList();
            // 加载更多
            if (append) {
                messageAdapter.addData(newList);
            } else {
                // A fresh load replaces the list and chooses the item to play: the first by
                // default, or the one whose handled time equals the pending message's.
                messageAdapter.setData(newList);
                // 默认选中第一项
                alertInfo = newList.get(0);
                // 查找选中项
                int targetIndex = 0;
                if (pendingAlertMessage != null) {
                    for (int i = 0; i < newList.size(); i++) {
                        AlertMessageInfo alert = newList.get(i);
                        // When matched, the pending object itself becomes the current message and
                        // is consumed, so later reloads select the first item.
                        if (pendingAlertMessage.getHandledTime().time() == alert.getHandledTime().time()) {
                            targetIndex = i;
                            alertInfo = pendingAlertMessage;
                            pendingAlertMessage = null;
                            break;
                        }
                    }
                }
                messageAdapter.setSelectedIndex(targetIndex);
                // 播放选中项
                onMessageItemSelected(list.getList().get(targetIndex), targetIndex);
                // Items other than the first are scrolled 50 dp below the top instead of flush
                // with it.
                int offset = targetIndex == 0 ? 0 : (int) DisplayUtils.dp2px(this, 50);
                layoutManager.scrollToPositionWithOffset(targetIndex, offset);

                // 显示数据列表
                if (mRecyclerView.getVisibility() != View.VISIBLE) {
                    mNoAlertMessageLl.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                alertLogger.setMessageCount(list.getCount());
                // 当全屏的时候如果要刷新则跳转回竖屏
                if (listLandPopup != null && listLandPopup.isShowing()) {
                    listLandPopup.notifyListLoaded(true);
                }
                // 更新消息统计数量
                String format = "(" + getString(StringResourceIds.message_count_format) + ")";
                // The count shows the total minus the adapter's passed count for group 0.
                int index = countRemaining(messageAdapter, 0, list.getCount());
                mMsgNumTv.setText(String.format(format, "" + index));
            }
            // The last item's time becomes the upper bound for the next load-more.
            lastTime = (int) newList.get(newList.size() - 1).getTime();
            // 更新数据
            playbackController.onMessagesReceived(newList);
        } else {
            // A failed load-more with an empty list finishes without marking no-more-data. With
            // items and no narrowing filter (labels showing all types and all channels, and a
            // window of exactly one day), it rolls back one day within the last three; otherwise
            // it marks no-more-data.
            if (append) {
                final List<AlertMessageInfo> data = messageAdapter.getData();
                if (data == null || data.isEmpty()) {
                    mSwipeRefresh.finishLoadMore(0, true, false);
                } else {
                    // 需要显示加载更多
                    if (mAlertMessageTypeTv.getText().toString().equals
                            (getString(StringResourceIds.all_types))
                            && (endTime - startTime == 86400 - 1)
                            && mSelectChannelTv.getText().toString().equals
                            (getString(StringResourceIds.all_channels))) {
                        long time = data.get(messageAdapter.getItemCount() - 1).getHandledTime().time();
                        Date date = new Date(time);
                        int todayStartSeconds = getTodayStartSeconds();
                        // 最近三天的时间
                        int[] lastThreeDayTimestamp = new int[]{todayStartSeconds, todayStartSeconds - 86400, todayStartSeconds - 86400 * 2};

                        // Rolls back only when the last loaded message is from today (i = 0) or
                        // yesterday (i = 1). Example: browsing today (startTime = T0) with the
                        // last message today, j = 1 matches, so the window becomes T0 − 86400 to
                        // T0 − 1 and loading continues. A later failure with the last message from
                        // yesterday moves it to T0 − 172800; after that no earlier day remains.
                        for (int i = 0; i < 2; i++) {
                            int index = TimeUtils.daysBeforeToday(date);
                            if (index == i) {
                                // 加载下一天的时间
                                for (int j = i + 1; j < lastThreeDayTimestamp.length; j++) {
                                    if (startTime == lastThreeDayTimestamp[j - 1]) {
                                        startTime = lastThreeDayTimestamp[j];
                                        endTime = lastTime = lastThreeDayTimestamp[j - 1] - 1;
                                        queryMessages(true);
                                        return;
                                    }
                                }
                            }
                        }
                        mSwipeRefresh.finishLoadMore(0, true, true);
                    } else {
                        mSwipeRefresh.finishLoadMore(0, true, true);
                    }
                }
            } else {
                // 现在这种情况,不需要显示数据，改为显示无消息提示
                reloadMessageList();
                // 当全屏的时候如果要刷新则跳转回竖屏
                if (listLandPopup != null && listLandPopup.isShowing()) {
                    listLandPopup.notifyListLoaded(false);
                }
            }
        }
    }

    /**
     * Stops playback, clears the count and progress, opens the live stream and hides both tips,
     * then posts the empty view to the UI thread. Unlike showNoMessageState it leaves the
     * adapter's data in place.
     */
    private void reloadMessageList() {
        if (isPlaying) {
            currentSource.stop(true);
            isPlaying = false;
        }
        cloudLoading = false;
        // 加载之前初始化消息统计数量
        mMsgNumTv.setText("");
        resetProgress();
        startLiveStream();
        hideTips();
        hideReloadTips();
        runOnUiThread(() -> {
            updateEmptyView();
        });
    }

    /**
     * With a network, the text follows queryType: 0 no messages that day, 1 none of that type, 2
     * none on those channels, anything else none at all; each filter value is reset to -1 after
     * one use. Without a network it shows the network error image and text. The no-extras
     * showRetryError call gives the tip a plain "retry" button.
     */
    private void updateEmptyView() {
        // 显示无消息的提示
        mNoAlertMessageLl.setVisibility(View.VISIBLE);
        mGotoBuyTv.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        if (ConnectivityUtils.isNetworkAvailable(this)) {
            if (this.queryType == 0) {
                // 切换时间的时候加载No more data 需要重置
                this.queryType = -1;
                String noMoreDataTips = getString(StringResourceIds.no_message_on_day);
                mNoAlertMessageTv.setText(noMoreDataTips);
            } else if (this.queryType == 1) {
                // 点击过筛选列表的时候需要提示该时间没有数据
                String noMoreDataTips = getString(StringResourceIds.no_message_of_type);
                this.queryType = -1;
                mNoAlertMessageTv.setText(noMoreDataTips);
            } else if (this.queryType == 2) {
                // 多通道的时候需要提示该时间没有数据
                String noMoreDataTips = getString(StringResourceIds.no_message_of_channel);
                this.queryType = -1;
                mNoAlertMessageTv.setText(noMoreDataTips);
            } else {
                // 初始状态 设备下没有数据
                String noMoreDataTips = getString(StringResourceIds.no_alert_message);
                mNoAlertMessageTv.setText(noMoreDataTips);
            }

            showRetryError(getString(StringResourceIds.no_message_video_tip));
            mNoAlertMessageIv.setImageResource(R.mipmap.ic_no_message);
        } else {
            mNoAlertMessageIv.setImageResource(R.mipmap.ic_network_error);
            mNoAlertMessageTv.setText(StringResourceIds.network_unavailable);
            showTips(getString(StringResourceIds.network_unavailable));
        }
    }

    /**
     * Local midnight in seconds, in the phone's default zone; handleListResult uses it for the day
     * boundaries of the load-more rollback.
     */
    public int getTodayStartSeconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return (int) (calendar.getTime().getTime() / 1000L);
    }

    @Override
    public void onMessageItemSelected(@NonNull AlertMessageInfo alert, int index) {
        // Tapping the item already playing or paused (1 or 2) toggles pause, and an ended one (3)
        // replays; only other items start a new load.
        if (alert.getPlayStatus() == 1 || alert.getPlayStatus() == 2) {
            onClickedPause();
            return;
        } else if (alert.getPlayStatus() == 3) {
            onReplayClicked();
            return;
        }
        // The previous message's status is reset before the current source is force-stopped, the
        // message is marked read and the row is selected.
        if (alertInfo != null) {
            alertInfo.setPlayStatus(0);
        }
        mPauseIv.setImageResource(R.mipmap.ic_pause);
        cloudLoading = false;
        if (isPlaying) {
            setAudioEnabled(true);
        }
        // 强行停止正在播放
        currentSource.stop(true);
        playbackController.markMessageRead(alert);
        messageAdapter.setSelectedIndex(index);
        // 播放“选中”统计
        alertLogger.clickMessage();
        String type = alert.getType();

        // These message types show only a tip and report the reason; no playback starts, and the
        // current message stays the previous one.
        if ("tf_error".equals(type)) {
            this.showRetryError(this.getString(StringResourceIds.tf_card_error), this.getString(StringResourceIds.tf_card_format));
            reportLoadStatus(false, false, "TF卡异常");
        } else if ("tf_not_exist".equals(type)) {
            this.showRetryError(this.getString(StringResourceIds.tf_card_not_found));
            reportLoadStatus(false, false, "未找到TF卡");
        } else if ("bc_lowpower2".equals(type)) {
            // The low-battery value comes from the extra parameter's bckey, or an empty string
            // when there is none.
            AlertMessageInfo.extraParam param = alert.getExtraParam();
            String value = "";
            if (param != null) {
                value = param.getBckey();
            }
            this.showRetryError(this.getString(StringResourceIds.low_battery_format, value), "");
            resetProgress();
            reportLoadStatus(false, false, "低电量");
        } else if ("one_key_call".equals(type)) {
            this.showRetryError(this.getString(StringResourceIds.one_key_call_tip), "");
            resetProgress();
            reportLoadStatus(false, false, "一键呼叫");
        } else if ("call_no_answer".equals(type)) {
            this.showRetryError(this.getString(StringResourceIds.call_no_answer_tip), "");
            resetProgress();
            reportLoadStatus(false, false, "一键呼入（未接听）");
        } else if (StringResourceIds.device_offline == playbackController.getDeviceWrapper().getConnectDescription()) {
            this.showRetryError(this.getString(StringResourceIds.device_offline_tip));
        } else {
            // The previous channel is captured before the current message is replaced, then the
            // thumbnail loads and playback starts.
            int lastChannel = alertInfo == null ? -1 : alertInfo.getChannel();
            int curChannel = alert.getChannel();
            alertInfo = alert;
            this.loadThumbAndPlay(lastChannel, curChannel);
            runOnUiThread(() -> {
                dismissTrialTips();
            });
        }
    }


    @Override
    public void onItemClick(@NonNull AlertMessageInfo data, int position) {
    }

    /**
     * Refused while recording. A null list becomes the single "all" entry; one entry shows its
     * description (or all types); several show the count in the "selected types" format. Both type
     * labels are kept in sync, the window widens to the whole selected day, and an empty result
     * says there is nothing of that type (queryType 1).
     */
    private void applyTypeFilter(List<FilterTypeInfo> types) {
        if (!currentSource.isRecordIdle(null)) {
            showToastText(getString(StringResourceIds.operation_not_allowed));
            return;
        }
        if (null == types) {
            types = new ArrayList<>();
            types.add(new FilterTypeInfo(1, "all", getString(StringResourceIds.all_types)));
            mAlertMessageTypeTv.setText(StringResourceIds.all_types);
            mMessageSelectTypeBinocularTv.setText(StringResourceIds.all_types);
        } else if (types.size() == 1) {
            if ("all".equals(types.get(0).getKey())) {
                mAlertMessageTypeTv.setText(StringResourceIds.all_types);
                mMessageSelectTypeBinocularTv.setText(StringResourceIds.all_types);
            } else {
                mAlertMessageTypeTv.setText(types.get(0).getDesc());
                mMessageSelectTypeBinocularTv.setText(types.get(0).getDesc());
            }
        } else {
            String filterType = getString(StringResourceIds.selected_types_format);
            mAlertMessageTypeTv.setText(String.format(filterType, "" + types.size()));
            mMessageSelectTypeBinocularTv.setText(String.format(filterType, "" + types.size()));
        }
        filterTypes = types;
        // 更新时间为当天时间
        updateDateLabel();

        // 重新加载列表
        if (exceedQueryLimit(startTime)) {
            showNoMessageState();
        } else {
            // 切换列表
            queryType = 1;
            queryMessages(false);
        }
        mSwipeRefresh.resetNoMoreData();
    }


    @Override
    public void update(Observable observable, Object o) {
        // Acts only on DeviceWrapper notifications once the adapter exists. A change to the shown
        // device refreshes the list; any other wrapper has this observer removed, so notifications
        // from devices no longer shown stop.
        if (messageAdapter != null && o instanceof DeviceWrapper) {
            DeviceWrapper deviceWrapper = (DeviceWrapper) o;
            DeviceWrapper currentDevice = playbackController.getDeviceWrapper();
            if (deviceWrapper.getUID().equals(currentDevice.getUID())) {
                // 刷新列表
                messageAdapter.refreshDevice();
            } else {
                deviceWrapper.deleteObserver(this);
            }
        }
    }

    @Nullable
    public String getCurrentUid() {
        // Null until both the controller and its device exist.
        if (null != playbackController && playbackController.getDeviceWrapper() != null) {
            return playbackController.getDeviceWrapper().getUID();
        }
        return null;
    }

    private void updateTimezoneIcon() {
        int zoneRawOffset = playbackController.getDeviceTimezone();
        // -1 means the device zone is unknown, and then the icon is hidden.
        if (zoneRawOffset != -1) {
            // getRawOffset excludes daylight saving, so only the standard offsets are compared.
            // Java's / and % keep the sign, so a device value of -530 gives -5 h and -30 min.
            int difference = TimeZone.getDefault().getRawOffset();
            // The device value is hhmm: 800 is 8 h (28,800,000 ms) and 530 is 5 h 30 min. The icon
            // shows whenever this differs from the phone's raw offset.
            boolean changed = (zoneRawOffset / 100) * 3600000 + (zoneRawOffset % 100) * 60000 - difference != 0;
            mTimezoneDiffIv.setVisibility(changed ? View.VISIBLE : View.GONE);
        } else {
            mTimezoneDiffIv.setVisibility(View.GONE);
        }
    }

    /**
     * Dual-camera devices show the floating view, and lens linkage decides which view is the main
     * one. Binocular devices also hide the playback button and, when opened from the message
     * center, swap in the binocular type filter and hide the channel selector. Other devices hide
     * the floating view and restore the normal filters and channel selector. In both cases the
     * playback button is dimmed to 50% and disabled when playback is forbidden or the device is
     * shared.
     */
    private void updateDisplayLayout2() {
        if (playbackController.getDeviceWrapper().isDualCameraDevice()) {
            mDisplayAreaFlFloat.setVisibility(View.VISIBLE);
            if (playbackController.getDeviceWrapper().isLensSupportLinkageDevice()) {
                layoutDisplayViews(mDisplayAreaFlFloat, mDisplayFl, false);
            } else {
                layoutDisplayViews(mDisplayFl, mDisplayAreaFlFloat, false);
            }
            if (playbackController.getDeviceWrapper().isBinocularDevice()) {
                mDisplayPlaybackTv.setVisibility(View.GONE);
                if (fromMessageCenter) {
                    mMessageFilterLl.setVisibility(View.GONE);
                    mMessageSelectTypeBinocularFilterLl.setVisibility(View.VISIBLE);
                    mMessageSelectTypeBinocularTv.setText(StringResourceIds.all_types);
                    mSelectChannelLl.setVisibility(View.GONE);
                }
            }

        } else {
            mDisplayAreaFlFloat.setVisibility(View.GONE);
            mDisplayPlaybackTv.setVisibility(View.VISIBLE);
            if (!isDisplayFullWidth()) {
                layoutDisplayViews(mDisplayFl, mDisplayAreaFlFloat, false);
            }
            if (fromMessageCenter) {
                mMessageFilterLl.setVisibility(View.VISIBLE);
                mMessageSelectTypeBinocularFilterLl.setVisibility(View.GONE);
            }
            mSelectChannelTv.setText(StringResourceIds.all_channels);
            mSelectChannelLl.setVisibility(playbackController.getDeviceWrapper().getInfo().getChannel_count() > 1 ? View.VISIBLE
                    : View.GONE);
        }

        // 不支持进入回放时置灰回放按钮
        if (playbackController.isPlaybackForbidden(playbackController.getDeviceWrapper()) || playbackController.isShareDevice()) {
            mDisplayPlaybackTv.setEnabled(false);
            mDisplayPlaybackTv.setAlpha(0.5f);
        } else {
            mDisplayPlaybackTv.setEnabled(true);
            mDisplayPlaybackTv.setAlpha(1f);
        }
    }

    @Override
    public void setLayoutSize(int width, int height) {
        // After the base sizing, the width is reported as the status text.
        super.setLayoutSize(width, height);
        reportLoadStatus(false, false, width + "");
    }


    /**
     * Runs the started-playing path: marks playing, applies audio, logs the load by source (record
     * as cloud, otherwise card), uploads the playback log once, hides the picture frame, sets
     * state 1 and shows the controls. The LTE trial is rechecked when there is no dialog, the
     * trial ended or the tip flag is clear; setting the flag first prevents a repeated check.
     */
    @Override
    protected void handlePlayError(int what, int extra) {
        if (!isPlaying) {
            isPlaying = true;
        }
        currentSource.setAudio(playbackEnabled, false);
        if (currentSource.equals(recordSource)) {
            alertLogger.CloudLD();
            MessageCenterPlotLogger.get().CloudLD();
            MessageCenterPlotLogger.get().cloudLoadStatus(true);
        } else {
            alertLogger.TFLD();
            MessageCenterPlotLogger.get().TFLD();
            MessageCenterPlotLogger.get().cardLoadStatus(true);
        }
        if (!statusReported) {
            playbackController.uploadPlaybackLog(true);
            statusReported = true;
        }
        cloudLoading = true;
        hidePictureLoading();
        setPlayState(1);
        this.runOnUiThread(this::showFunctionMenu);
        // 重新获取试用时间
        if (trialTimeDialog == null || trialTimeDialog.isTrialEnded() || !mIsTrialTimeoutTipsShow) {
            mIsTrialTimeoutTipsShow = true;
            playbackController.checkLteStatus();
        }

    }

    @Override
    public void enableActions() {
        //ignore
    }

    /**
     * The full-width check keeps a user's full-width choice from being undone.
     */
    public void resetDualDisplay() {
        //当前为双摄设备，才执行该方法
        if (!playbackController.getDeviceWrapper().isDualCameraDevice()) {
            return;
        }
        if (!isDisplayFullWidth()) {
            layoutDisplayViews(mDisplayFl, mDisplayAreaFlFloat, false);
        }
    }

    //------------------------------------------------------the page as the presenters' view

    /** A tap on the video closes the landscape list over it. */
    @Override
    protected void onDisplayClicked() {
        if (listLandPopup != null && listLandPopup.isShowing()) {
            listLandPopup.dismiss();
        }
    }

    @Override
    public android.app.Activity getHost() {
        return this;
    }

    @Override
    public boolean isMuted() {
        return !playbackEnabled;
    }

    /**
     * playbackEnabled == muted means the current state is the opposite of the request, so one
     * toggle fixes it. Example: sound on (true) and setMuted(true) toggles to muted;
     * setMuted(false) leaves it on.
     */
    @Override
    public void setMuted(boolean muted) {
        if (playbackEnabled == muted) {
            onSoundClicked();
        }
    }

    @Override
    public boolean isPlayerReady() {
        return isDeviceReady();
    }

    @Override
    public com.app.jagles.view.GLTextureView getTextureView() {
        return getPlayerTextureView();
    }

    @Override
    public com.bravora.commonutils.pojo.Size getViewSize() {
        return mDisplaySize;
    }

    @Override
    public void bindDeviceInfo(com.dalvafen.bussiness.player.PlayStateHelper helper) {
        playbackController.setPlayStateHelper(helper);
    }

    @Override
    public void disableActions() {
        //ignore
    }

    /** The LTE package's recharge: the official-account page with its expired-package URL. */
    @Override
    public void fillLteRechargeBundle(com.dalvafen.modulelist.function.DeviceFunctionManager lte, Bundle bundle) {
        // The recharge URL is added only when the LTE manager has a non-empty one.
        bundle.putInt("from", 22);
        if (!TextUtils.isEmpty(lte.getExpiredUrl())) {
            bundle.putString("recharge_url", lte.getExpiredUrl());
        }
    }

    @Override
    public void hideAll() {
        setDownloadVisible(false);
    }

    @Override
    public void showControls() {
        setDownloadVisible(true);
    }

    @Override
    public void hideToolbar() {
        mTitleFl.setVisibility(View.GONE);
    }

    @Override
    public void showToolbar() {
        mTitleFl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        mSwipeRefresh.autoRefresh();
    }

    @Override
    public void refreshPlayer() {
        onPlaybackRestart();
    }

    @Override
    public void resetPlayer() {
        currentSource.reset(0);
    }

    @Override
    public void releasePlayer() {
        currentSource.stop(true);
    }

    @Override
    public void setChannel(int channel) {
        playbackController.switchChannel(channel);
    }

    @Override
    public void setChannelIndex(int index) {
        // The index is treated directly as the channel number.
        setChannel(index);
    }

    @Override
    public void setChannelState(int id, boolean online) {
        // Refreshes the whole list's device state rather than one channel's row.
        messageAdapter.refreshDevice();
    }

    @Override
    public void setDeviceInfo(DeviceWrapper deviceWrapper, int index, boolean locked) {
        setDeviceName(deviceWrapper.getNickname());
        setLocked(locked);
    }

    @Override
    public void showDeviceInfo(DeviceWrapper deviceWrapper, int index, String key) {
        setDeviceName(deviceWrapper.getNickname());
    }

    @Override
    public void setLocked(boolean locked) {
        setControlsEnabled(!locked);
    }

    @Override
    public void setPaused(boolean paused) {
        // Toggles only when the requested state differs from bPause, so repeated calls are
        // harmless.
        if (paused != bPause) {
            togglePause(false);
        }
    }

    @Override
    public void setPosition(int x, int y) {
        //ignore
    }

    @Override
    public void setVideoCallback(com.app.jagles.video.VideoCallback callback) {
        //ignore
    }

    @Override
    public void setVisibility(boolean enabled, boolean device) {
        setVisibility(enabled);
    }

    @Override
    public void setZoom(float zoom) {
        // Only records whether zoom exceeds 1x; the factor itself is not kept.
        if (videoPlayer != null) {
            videoPlayer.setZoomed(zoom > 1f);
        }
    }

    @Override
    public void showAlarmOffTip(boolean show) {
        // Only shows the tip; false does not hide one already shown.
        if (show) {
            showRetryError(getString(R.string.alert_alarm_off_tip), "");
        }
    }

    @Override
    public void showAlerts(boolean previous, boolean next, AlertMessageList alertList) {
        // A null list is handled as a failed fresh load, which shows the empty view.
        onListLoaded(alertList != null, false, alertList);
    }

    @Override
    public void showEmpty() {
        reloadMessageList();
    }

    @Override
    public void showItem(String date, int index, boolean selected) {
        // Only selection is applied; false leaves the current selection.
        if (selected) {
            messageAdapter.setSelectedIndex(index);
        }
    }

    @Override
    public void showLteExpired(DeviceWrapper deviceWrapper, int previewMode, boolean expired) {
        if (expired) {
            showTrialTimeout();
        }
    }

    @Override
    public void showMessage(boolean show, String text, boolean enabled) {
        // The tip shows without a button; hiding clears the tips layout.
        if (show) {
            showRetryError(text, "");
        } else {
            hideTips();
        }
    }

    @Override
    public void showNoPermission() {
        showToast(R.string.alert_no_permission);
    }

    /** Nothing to play: the device's own channel is opened, as on its live page. */
    @Override
    public void startLiveStream() {
        DeviceWrapper device = playbackController.getDeviceWrapper();
        if (device != null) {
            // Connects to the current message's channel, or channel 0 with no message; showTips,
            // showNoMessageState and reloadMessageList all call this.
            device.getDevice().connect(alertInfo == null ? 0 : alertInfo.getChannel());
        }
    }

    @Override
    public void stopLiveStream() {
        DeviceWrapper device = playbackController.getDeviceWrapper();
        // Does nothing when the controller has no device.
        if (device != null) {
            device.getDevice().disconnect();
        }
    }
}
