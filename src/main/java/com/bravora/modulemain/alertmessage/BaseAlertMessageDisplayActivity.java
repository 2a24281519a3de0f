/*
 * Plays back the recorded video clip linked to one alert message, and gives the page its playback
 * controls, download, screenshot, recording, trial and purchase prompts. init turns numeric view
 * tags into ids, binds the views, measures the screen and reads the intent; it closes the page if
 * the device is unknown. The intent arguments then go to the controlling presenter and the two
 * source presenters. startPlayback makes recordSource the currentSource and loads it at the alert
 * time. showSelection takes the returned segments, works out startSecond and durationSecond, and
 * starts play. setDuration then advances the progress bar once per tick until the clip end or the
 * 10-second preview limit, and setLoading shows the end state. When no duration is found,
 * hideEmpty falls back to liveSource once before showing tips; subclasses supply the abstract
 * layout, error and play-state hooks.
 */
package com.bravora.modulemain.alertmessage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.jagles.video.VideoDisplay;
import com.app.jagles.view.GLTextureView;
import com.app.jagles.view.ILoadingMask;
import com.app.jagles.view.JAGLSurfaceView;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.google.android.material.card.MaterialCardView;
import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.bussiness.device.listener.RecordListener;
import com.dalvafen.bussiness.device.record.RecordSegment;
import com.dalvafen.bussiness.player.VideoPlayer;
import com.dalvafen.bussiness.player.listener.GestureListener;
import com.dalvafen.bussiness.player.listener.GestureListenerDefaults;
import com.dalvafen.http.log.ans.MessageCenterPlotLogger;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.function.DeviceFunctionManager;
import com.dalvafen.modulelist.listener.DeviceListener;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.account.AccountManager;
import com.bravora.commonutils.dialog.CommandDialog;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.pojo.ThumbInfo;
import com.bravora.commonutils.prefs.HabitPreferences;
import com.bravora.commonutils.utils.DisplayUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.Interval;
import com.bravora.commonutils.utils.PermissionHelper;
import com.bravora.commonutils.utils.StatusBarHelper;
import com.bravora.commonutils.utils.SystemUiHelper;
import com.bravora.commonutils.utils.NetworkMonitor;
import com.bravora.commonutils.utils.TimeUtils;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.commonutils.weight.ScreenshotNotifyView;
import com.bravora.commonutils.weight.SnackBarHelper;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.TrialTimeDialog;
import com.bravora.modulemain.dialog.X35PlayErrorDialog;
import com.bravora.modulemain.helper.CommandSender;
import com.bravora.modulemain.helper.alert.AlertLogger;
import com.bravora.modulemain.helper.alert.AlertLoggerImpl;
import com.bravora.modulemain.helper.alert.AlertTracker;
import com.bravora.modulemain.helper.alert.DefaultAlertTracker;
import com.bravora.modulemain.alarm.AlertViewHelper;
import com.bravora.modulemain.mvp.alarm.PlayPresenter;
import com.bravora.modulemain.alarm.PlayView;
import com.bravora.modulemain.alarm.SettingsPanelPresenter;
import com.bravora.modulemain.alarm.SettingsPanelView;
import com.bravora.modulemain.mvp.base.PlayerViewHelper;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DeviceDisplayPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.RecordPresenter;
import com.bravora.modulemain.pojo.SectionBean;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulemain.widget.CircleProgressBar;
import com.bravora.modulemain.widget.LensLinkageScreenshotNotifyView;
import com.bravora.modulemain.widget.OrderFrameLayout;
import com.bravora.modulemain.widget.SubsectionSeekBar;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulesrc.StringResourceIds;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 报警消息显示基类
 */
public abstract class BaseAlertMessageDisplayActivity extends BaseMVPActivity implements SettingsPanelView, PlayView {

    /**
     * Each number here matches a numeric tag in the layout, which assignTaggedIds turns into a
     * view id. ButterKnife.bind must therefore run after assignTaggedIds in init, or none of these
     * fields resolve.
     */
    @BindView(6986) LinearLayout mLoadingLL;
    @BindView(6989) TextView mLoadingTv;
    @BindView(4538) ImageView mDownloadIv;
    @BindView(4537) TextView mProgressTv;
    @BindView(4540) TextView mDurationTv;
    @BindView(4543) ImageView mFullScreenIv;
    @BindView(4556)
    SeekBar mProgressSbHide;
    @BindView(4519) LinearLayout mAlertMessageBuyCloudTipsLl;
    @BindView(4560) LinearLayout mDisplayFloatRecordStatusLl;
    @BindView(4561) TextView mDisplayFloatRecordStatusTv;
    @BindView(4562) View mDisplayFloatRecordStatusV;
    @BindView(5587) ImageView mDisplayLoadingIv;
    @BindView(5588) LinearLayout mDisplayLoadingLl;
    @BindView(5691) LinearLayout mDisplayReLoadLl;
    @BindView(5693) ScreenshotNotifyView mDisplayScreenshotSnv;
    @BindView(5694) LensLinkageScreenshotNotifyView mDisplayScreenshotSnvDualCamera;
    @BindView(5745) FrameLayout mDownloadFl;
    @BindView(5746) FrameLayout mDownloadFlLand;
    @BindView(4584) TextView mOnTrialTimeOutTipsBtn;
    @BindView(4585) LinearLayout mOnTrialTimeOutTipsLayout;
    @BindView(4586) TextView mOnTrialTimeOutTipsTitle;
    @BindView(4552) ImageView mPauseIv;
    @BindView(4553) LinearLayout mPlayEndLL;
    @BindView(4555) SubsectionSeekBar mProgressSb;
    @BindView(4557) CheckBox mRecordCb;
    @BindView(4558) CheckBox mRecordLandCb;
    @BindView(8026) TextView mReloadTipsTv;
    @BindView(4564) TextView mReplayTv;
    @BindView(4591) ImageView mSoundIv;
    @BindView(4592) ImageView mSoundLandIv;
    @BindView(4576) ImageView mStretchingIv;
    @BindView(4581) TextView mTipsBtn;
    @BindView(4582) LinearLayout mTipsLl;
    @BindView(4583) TextView mTipsTv;
    @BindView(8703) TextView mTitleTv;
    /**
     * Blinking animator for the recording dot, built in initAnimations. setDisplayMode and
     * onRecordStopped use it, so both need setupViews to have run first.
     */
    private ObjectAnimator mDisplayFloatRecordStatusAnimator;

    /**
     * Only a result with this request code can open the permission-denied dialog in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;

    /* 报警消息信息 */
    protected AlertMessageInfo alertInfo;
    /* 缩略图信息 */
    protected ThumbInfo thumbInfo;

    /**
     * Both values are whole seconds. startSecond is where play begins, on the same clock as
     * startTimestamp divided by 1000. durationSecond is the clip length; 0 means nothing playable
     * was found.
     */
    protected int startSecond, durationSecond;

    /**
     * Only the first player passed to onPlayerCreated is kept. displayController is replaced on
     * every onFloatDisplayCreated; either may still be null, which setPlayerDisplayMode and
     * onDestroy check.
     */
    protected VideoPlayer videoPlayer;
    private VideoDisplay displayController;

    /**
     * Portrait height of the main display, derived in updateDisplayLayout. While it is still 0,
     * onAspectRatioChanged forces a relayout even if the aspect did not change.
     */
    protected int mDisplayHeight = 0;
    @BindView(8088) OrderFrameLayout mRootFl;
    @BindView(8668) FrameLayout mTitleFl;
    @BindView(5401) FrameLayout mDisplayFl;
    @BindView(4550) JAGLSurfaceView mDisplay;
    @BindView(5718) GLTextureView mDisplayViewFloat;
    @BindView(5398) FrameLayout mDisplayAreaFlFloat;

    /**
     * Set once the player reports ready and exposed through isDeviceReady. mDownloading blocks a
     * second download and turns back navigation into the exit dialog.
     */
    private boolean mIsDeviceReady = false;
    private boolean mDownloading = false;
    protected boolean bPause = false;
    protected boolean mIsStretching = false;
    @BindView(5101) MaterialCardView mContainerMcv;
    @BindView(5967) MaterialCardView mFloatMcv;

    /**
     * Receives the segment list for the alert time. It resolves the start and length, rebuilds the
     * coloured progress sections, then plays from startSecond. A disabled or empty list, or a
     * resolved length of 0, goes to hideEmpty instead.
     */
    @Override
    public void showSelection(boolean enabled, List<RecordSegment> segments, int selection) {
        if (isFinishing()) {
            return;
        }

        if (!enabled || segments == null || segments.isEmpty()) {
            hideEmpty();
            return;
        }
        // resolveStartTime also sets durationSecond as a side effect, so the zero check below must
        // come after this call.
        startSecond = resolveStartTime(segments);
        if (durationSecond == 0) {
            hideEmpty();
            return;
        }
        // isSeekPause returns false in this class; a subclass that overrides it can stop the
        // progress setup and play here.
        if (isSeekPause()) {
            return;
        }

        onDurationUpdate(durationSecond);
        mProgressSb.setMax(durationSecond);
        mProgressSbHide.setMax(durationSecond);
        mDurationTv.setText(formatTime(durationSecond));
        // The sections are rebuilt on every call, so a second segment list replaces the old
        // colouring instead of adding to it.
        mSectionBeans.clear();
        /* 预览限制时前 9 秒与剩余部分分段着色 */
        if (HabitPreferences.isOpenCloudTipForViewFullVideo() && playbackController.isPreviewLimited() && durationSecond > 10) {
            mSectionBeans.add(new SectionBean(ContextCompat.getColor(this, R.color.progress_normal), 0, 9, false));
            mSectionBeans.add(new SectionBean(ContextCompat.getColor(this, R.color.progress_preview), 9, durationSecond, false));
        } else
            mSectionBeans.add(new SectionBean(ContextCompat.getColor(this, R.color.progress_normal), 0, durationSecond, false));
        mProgressSb.setSectionBeans(mSectionBeans);

        currentSource.play(startSecond);
    }

    /**
     * Converts startTimestamp from milliseconds to seconds (125000 ms gives 125) and asks the
     * current source for the segment at that second. If the second lies in the half-open range
     * [start, end), the forward rule applies; otherwise the backward rule searches around it.
     * durationSecond is reset to 0 first, so a stale value cannot survive when neither rule finds
     * a clip.
     */
    private int resolveStartTime(List<RecordSegment> segments) {
        int seconds = (int) (startTimestamp / 1000L);

        durationSecond = 0;

        RecordSegment current = currentSource.findSegment(seconds);
        if (current != null && current.getStartTime() <= seconds && seconds < current.getEndTime()) {
            return resolveForwardStart(current, segments, seconds);
        }
        return resolveBackwardStart(current, segments, seconds);
    }

    /* 报警时间落在某段录像内：从该段开始向后累计连续片段 */
    private int resolveForwardStart(RecordSegment current, List<RecordSegment> segments, int seconds) {
        durationSecond = current.getEndTime() - seconds;
        int durationMax;
        if (currentSource.equals(liveSource)) {
            durationMax = playbackController.getLiveCacheDuration();
        } else {
            durationMax = playbackController.getRecordCacheDuration();
        }
        if (playbackController.getDeviceWrapper().isBinocularDevice()) {
            durationMax = Integer.MAX_VALUE;
        }

        int playCount;
        // Only liveSource chains segments. Starting at the next index, each segment that
        // Interval.isConsequent finds adjacent to the previous one adds its length. Once the total
        // reaches the cap, the length becomes the live cache duration and play starts at the alert
        // second itself.
        if (currentSource.equals(liveSource)) {
            int nextIndex = current.getIndex() + 1;
            RecordSegment next = current;
            playCount = 1;
            while (nextIndex < segments.size()) {
                RecordSegment segment = segments.get(nextIndex);
                if (!Interval.isConsequent(next.getStartTime(), next.getEndTime(), segment.getStartTime(),
                        segment.getEndTime())) {
                    break;
                }
                playCount++;
                durationSecond += segment.getDuration();
                if (durationSecond >= durationMax) {
                    durationSecond = playbackController.getLiveCacheDuration();
                    return seconds;
                }
                nextIndex++;
                next = segment;
            }
        } else {
            // If the chain ended without reaching the cap, playCount is above 1: the summed length
            // is kept and play starts at the alert second.
            playCount = 1;
        }

        // One-segment cases, with a cap of 60: segment 100–200 with the alert at 130 leaves 70, so
        // play 60 from 130. Segment 100–160 with the alert at 130 leaves 30 and the segment length
        // 60 fits, so play all 60 from 100. Segment 100–200 with the alert at 170 leaves 30 but
        // the length 100 exceeds the cap, so play the last 60 seconds from 140.
        if (playCount == 1) {
            if (durationSecond >= durationMax) {
                durationSecond = durationMax;
            } else if (current.getDuration() <= durationMax) {
                durationSecond = current.getDuration();
                seconds = current.getStartTime();
            } else {
                durationSecond = durationMax;
                seconds = current.getEndTime() - durationMax;
            }
        }
        return seconds;
    }

    /* 报警时间不在录像段内：查找紧邻的前一段 */
    private int resolveBackwardStart(RecordSegment current, List<RecordSegment> segments, int seconds) {
        int durationMax;
        if (currentSource.equals(liveSource)) {
            durationMax = playbackController.getLiveCacheDuration();
        } else {
            durationMax = playbackController.getRecordCacheDuration();
        }
        if (playbackController.getDeviceWrapper().isBinocularDevice()) {
            durationMax = Integer.MAX_VALUE;
        }

        int index = 0;
        if (current != null) {
            // For the record source the found segment is first passed through
            // RecordPresenter.resolveSegment. A null result skips both the start-time match and
            // the index step.
            if (currentSource.equals(recordSource)) {
                current = ((RecordPresenter) currentSource).resolveSegment(current);
            }
            if (current != null) {
                if (Math.abs(current.getStartTime() - seconds) <= 5) {
                    durationSecond = Math.min(current.getDuration(), durationMax);
                    seconds = current.getStartTime();
                }
                // If current is null, index stays 0, so the first segment in the list is tested
                // against the alert second.
                index = current.getIndex() - 1;
            }
        }
        if (index >= 0 && segments != null && index < segments.size()) {
            RecordSegment previous = segments.get(index);
            // Example with a cap of 60: the alert at 203 matches current 205–265, so seconds
            // becomes 205. Previous segment 140–204 ends within 5 of 205 and is 64 long, above the
            // cap, so play its last 60 seconds from 144.
            if (Math.abs(previous.getEndTime() - seconds) <= 5) {
                if (previous.getDuration() <= durationMax) {
                    durationSecond = previous.getDuration();
                    seconds = previous.getStartTime();
                } else {
                    durationSecond = durationMax;
                    seconds = previous.getEndTime() - durationMax;
                }
            }
        }
        return seconds;
    }

    /**
     * Rotation loaded in initAnimations and started by showLoadingView over the thumbnail when one
     * exists.
     */
    private Animation mLoadingAnimation;

    @Override
    public void showLoading() {

    }

    @Override
    public void hideError() {

    }

    /**
     * Refresh, list clearing and showNoRecord all go through hideEmpty, so each is handled as a
     * missing recording: a switch to liveSource is tried first, then tips.
     */
    @Override
    public void showRefresh() {
        hideEmpty();
    }

    @Override
    public void clearList() {
        hideEmpty();
    }

    @Override
    public void showNoRecord() {
        hideEmpty();
    }

    @Override
    public void showItems(List<RecordSegment> segmentList, int count) {

    }

    @Override
    public void setCount(int num) {

    }

    @Override
    public void updateEntry(String msg, int tag, boolean on) {

    }

    /**
     * The result may arrive on another thread, so the preview and toast are posted to the UI
     * thread; a closing page ignores it.
     */
    @Override
    public void onScreenshotResult(boolean success, String path, boolean notify) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(() -> showScreenshotResult(notify, success, path));
    }

    /**
     * Writes a fixed message to the plot log only while this page's load status has not yet been
     * reported.
     */
    @Override
    public void showDialog() {
        if (!statusReported) {
            MessageCenterPlotLogger.get().Msg("已超出存储周期");
        }
    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void stopPreview() {

    }

    /**
     * Only dual-camera devices get the float texture view; the player receives null for the
     * others.
     */
    @Override
    public GLTextureView getPlayerTextureView() {
        return playbackController.getDeviceWrapper().isDualCameraDevice() ? mDisplayViewFloat : null;
    }

    protected boolean playbackEnabled = true;
    protected long startTimestamp;

    /**
     * startTimestamp is computed before the guards, so it is refreshed even when play does not
     * start. It adds the raw offset of the alert's time zone to the handled time, giving that
     * zone's wall-clock milliseconds. playbackStarted, set by resumePlaybackAt, makes later calls
     * return at once.
     */
    protected void startPlayback(AlertMessageInfo alertMessageInfo) {

        this.startTimestamp = alertMessageInfo.getHandledTime().time() + alertMessageInfo.getHandledTime().getFormatTimezone().getRawOffset();
        if (isFinishing() || playbackStarted) {
            return;
        }
        if (checkPlayBlocked()) {
            return;
        }

        MessageCenterPlotLogger.get().recordStartTime();

        resetProgress();
        hideTips();
        hideReloadTips();
        hidePlayEnd();

        // durationSecond is cleared so that switchToLiveIfEnded sees 0 until showSelection
        // resolves a new clip.
        durationSecond = 0;
        // Play always starts from recordSource, whatever source initViews picked from the user
        // preference.
        recordSource.setActive(true, true);

        /* 默认回放 */
        currentSource = recordSource;
        currentSource.load(startTimestamp, true);
        alertLogger.recordPlayStart();
    }

    protected boolean isPlaying = false;
    protected SimpleDateFormat recordTimeFormat;

    /**
     * 显示录制时长
     *
     * @param time 当前录制时长
     */
    @Override
    public void setDisplayMode(int time) {

        if (recordTimeFormat == null) {
            recordTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            recordTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        mDisplayFloatRecordStatusTv.setText(recordTimeFormat.format(time));
        mDisplayFloatRecordStatusV.setVisibility(View.VISIBLE);
        mDisplayFloatRecordStatusLl.setVisibility(View.VISIBLE);
        mDisplayFloatRecordStatusAnimator.start();
    }

    /**
     * Both the portrait and landscape record boxes are cleared. Screenshot, settings and exit all
     * check mRecordCb before going on.
     */
    @Override
    public void onRecordStopped() {
        mDisplayFloatRecordStatusLl.setVisibility(View.GONE);
        if (mDisplayFloatRecordStatusAnimator.isRunning()) {
            mDisplayFloatRecordStatusAnimator.cancel();
        }
        mRecordCb.setChecked(false);
        mRecordLandCb.setChecked(false);
    }

    /**
     * Builds the toast from the prefix and the split parts of the duration. Hours appear only when
     * above 0, minutes when minutes or hours are above 0, and seconds always; a duration under one
     * minute shows only seconds.
     */
    @Override
    public void seekPlayback(boolean finished, long durationMillis) {
        int totalSeconds = (int) (durationMillis / 1000L);
        int seconds = TimeUtils.getSeconds(totalSeconds);
        int minutes = TimeUtils.getMinutes(totalSeconds);
        int hours = TimeUtils.getHours(totalSeconds);
        String tip = getString(StringResourceIds.record_duration_prefix);
        if (hours > 0) {
            tip = tip + String.format(getString(StringResourceIds.hours_format), hours);
        }
        if (minutes > 0 || hours > 0) {
            tip = tip + String.format(getString(StringResourceIds.minutes_format), minutes);
        }
        showToastText(tip + seconds + getString(StringResourceIds.seconds_unit));
    }

    /* 播放结束 */
    @Override
    public void setLoading(boolean loading) {
        currentSource.setFinished(true);
        currentSource.setState(false, false);
        isPlaying = false;
        boolean isEnd = durationSecond > 10 && HabitPreferences.isOpenCloudTipForViewFullVideo() && playbackController.isPreviewLimited() && mProgressSbValue >= 10;
        updatePlayEndState(isEnd);

        setAudioEnabled(true);
        setPlayState(3);
        mProgressSbHide.setVisibility(View.GONE);
        checkTrialTimeout();
    }

    @Override
    public void enableActions() {

    }


    protected boolean playbackStarted = false;

    protected int mProgressSbValue = 0;

    /**
     * 重置进度条显示
     */
    protected void resetProgress() {
        mProgressSbValue = 0;
        mProgressTv.setText(formatTime(0));
        mProgressSb.setProgress(mProgressSbValue);
        mProgressSbHide.setProgress(mProgressSbValue);
        mProgressSbHide.setVisibility(View.GONE);
    }

    /**
     * 无录像处理
     */
    @Override
    public void hideEmpty() {

        if (!switchToLiveIfEnded()) {
            showPlaybackTips();
            hideLoading();
            isPlaying = false;
            reportLoadStatus(false, false, "无录像");
        }

        isSeekPause();
    }

    /**
     * Shared by showProgress and hideProgress. With cloud opened, tips are shown and currentSource
     * goes back to recordSource. Without cloud and without a thumbnail, the retry error is shown;
     * with a thumbnail and no cloud, only loading is hidden.
     */
    private void resetPlaybackState() {
        hideLoading();
        isPlaying = false;
        if (playbackController.isCloudOpened()) {
            showPlaybackTips();
            currentSource = recordSource;
        } else if (thumbInfo == null) {
            showRetryError(getString(StringResourceIds.playback_unavailable), getString(StringResourceIds.view_playback));
        }
        reportLoadStatus(false, false, "无录像");
    }

    /**
     * Leaves full screen and pushes the title bar down by the status bar height, so the title does
     * not sit under the status bar.
     */
    private void restoreOrientationUi() {
        SystemUiHelper.setFullScreen(this, false);
        setTitleTopMargin(StatusBarHelper.getStatusBarHeight(this));
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void setControlsVisible(boolean visible, boolean animate) {
        AlertViewHelper.setControlsVisible(this, visible, animate);
    }

    @Override
    public void showContent() {

    }


    @Override
    public X35LensLinkageView getLinkageView() {
        return PlayerViewHelper.getLinkageView(this);
    }

    @Override
    public X35LensLinkageSensor getSensorView() {
        return PlayerViewHelper.getSensorView(this);
    }

    /**
     * Any page change shows the loading view, in the thumbnail or plain form chosen by
     * showLoadingView.
     */
    @Override
    public void setPage(int page) {
        showLoadingView();
    }

    /**
     * Loading is hidden for every call. The retry error is shown only for a width of -10 or -140
     * when no thumbnail is available to show instead.
     */
    @Override
    public void setLayoutSize(int width, int height) {
        if ((width == -10 || width == -140) && thumbInfo == null) {
            showRetryError(getString(StringResourceIds.playback_unavailable), getString(StringResourceIds.view_playback));
        }
        hideLoading();
    }

    /**
     * The layout is redone when updateAspect returns true, or when the portrait height has not
     * been computed yet.
     */
    @Override
    public void onAspectRatioChanged(float newAspectRatio) {
        if (mDisplay.updateAspect(newAspectRatio) || mDisplayHeight == 0) {
            mDisplay.requestLayout();
            updateDisplayLayout();
        }
    }

    /**
     * Any change in device status clears the trial-timeout tip on the UI thread and restarts the
     * trial count.
     */
    @Override
    public void onDeviceStatusChanged(DeviceWrapper deviceWrapper, int oldStatus, boolean isFirst) {
        if (isFinishing()) {
            return;
        }

        runOnUiThread(() -> hideTrialTimeoutTips());
    }

    /* 设备开始下载录像 */
    @Override
    public void onDownloadStarted() {
        mDownloading = true;
        if (isFullScreen()) {
            mDownloadFlLand.setVisibility(View.VISIBLE);
        } else {
            mDownloadFl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Progress may come from another thread; both circle bars are updated so either orientation
     * shows it.
     */
    @Override
    public void onDownloadProgress(int progress) {
        runOnUiThread(() -> updateDownloadProgress(progress));
    }

    /**
     * Clears the flag first, so back navigation stops asking to confirm, then hides both
     * indicators on the UI thread.
     */
    @Override
    public void onDownloadFinished(boolean success) {
        mDownloading = false;
        SnackBarHelper.make(this, getString(success ? StringResourceIds.download_succeeded : StringResourceIds.download_failed), 1).show();
        runOnUiThread(() -> {
            hideDownloadProgress();
        });
    }

    @Override
    public void showAll() {
        AlertViewHelper.applyDefault(this);
    }

    public void showDeviceOffline2() {
        showToast(StringResourceIds.device_offline);
    }

    /**
     * showProgress and hideProgress differ only in the TF status logged, true or false.
     */
    @Override
    public void showProgress() {
        resetPlaybackState();
        alertLogger.TFStatus(true);
    }

    @Override
    public void hideProgress() {
        resetPlaybackState();
        alertLogger.TFStatus(false);
    }

    @Override
    public void hidePlayEnd() {
        mPlayEndLL.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
    }

    public void hideEmpty2() {
    }

    /* 是否是横屏模式 */
    @Override
    public boolean isFullScreen() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 主画面是否占满宽度
     */
    public boolean isDisplayFullWidth() {
        return ((FrameLayout) getGlView().getParent().getParent()).getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected abstract void onDisplayClicked();

    protected abstract int getPlaybackType();

    @Override
    public void setFlags(boolean refresh, boolean download, boolean share) {
    }

    /**
     * Shows or hides the settings icon in the title bar.
     */
    @Override
    public void setVisibility(boolean visibility) {
        mTitleSettingsIv.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /* 播放错误 */
    protected abstract void handlePlayError(int eventType, int errorCode);

    protected abstract void showRetryError(String tip, String... actions);

    protected abstract void setPlayState(int playState);

    protected abstract void setDownloadVisible(boolean... visibles);

    @Override
    public GLSurfaceViewOrg getGlView() {
        return mDisplay;
    }

    protected void onDurationUpdate(long duration) {

    }

    @Override
    public int getChannelIndex() {
        return 0;
    }

    @Override
    public void setIndex(int index) {
        AlertViewHelper.applyIndex(this, index);
    }

    @Override
    public void setTime(long timestamp, int timeout) {
        AlertViewHelper.applyTime(this, timestamp, timeout);
    }

    /**
     * Installed by exitFullscreen: any system-UI change clears the flags again and puts back the
     * portrait title and status bar.
     */
    private void onSystemUiVisibilityChanged(View decorView, int visibility) {
        decorView.setSystemUiVisibility(0);
        restoreOrientationUi();
        mTitleFl.setVisibility(View.VISIBLE);
    }

    protected boolean mIsPlayEnd = false;

    private CommonDialog exitDialog;


    /**
     * The dialog is built once and reused. Its title and confirm texts and colours are set again
     * after every show. Confirming asks the controller to stop the download before closing the
     * page.
     */
    public void showExitDialog() {

        if (exitDialog == null) {
            exitDialog = new CommonDialog(this);
            exitDialog.setImmersive(true);
            exitDialog.setListener(new CommonDialog.DialogListener() {
                @Override
                public void cancel(View view) {
                    if (exitDialog != null) {
                        exitDialog.dismiss();
                    }
                }

                @Override
                public void confirm(View view) {
                    playbackController.requestStopDownload();
                    if (exitDialog != null) {
                        exitDialog.dismiss();
                    }
                    finish();
                }

                @Override
                public void onCheckedChanged(boolean isChecked) {

                }
            });
        }

        exitDialog.show();
        exitDialog.titleTv.setText(StringResourceIds.exit_while_downloading);
        exitDialog.titleTv.setTextColor(getResources().getColor(R.color.dialog_title));
        exitDialog.confirmTv.setText(getString(StringResourceIds.exit));
        exitDialog.confirmTv.setTextColor(getResources().getColor(R.color.dialog_confirm));
    }



    /**
     * 全屏
     */
    protected void enterFullscreen() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        /* 系统栏被唤出后重新进入沉浸模式 */
        decorView.setOnSystemUiVisibilityChangeListener(visibility ->
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
        decorView.setOnApplyWindowInsetsListener((v, insets) -> {
            int top = insets.getSystemWindowInsetTop();
            int bottom = insets.getSystemWindowInsetBottom();
            int left = insets.getSystemWindowInsetLeft();
            int right = insets.getSystemWindowInsetRight();
            if (top > 0 || left > 0 || right > 0 || bottom > 0) {
                if (Build.VERSION.SDK_INT >= 29) {
                    insets = new WindowInsets.Builder(insets)
                            .setSystemWindowInsets(Insets.of(0, 0, 0, 0))
                            .build();
                } else {
                    insets = insets.replaceSystemWindowInsets(left, 0, right, bottom);
                }
            }
            return insets;
        });

        StatusBarHelper.setTranslucent(this);
        StatusBarHelper.setColor(this, getResources().getColor(R.color.fullscreen_status_bar));
        setupDisplayArea();
    }

    /**
     * 退出全屏
     */
    protected void exitFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(0);
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> onSystemUiVisibilityChanged(decorView, visibility));
        decorView.setOnApplyWindowInsetsListener(null);
        resetDisplayArea();
    }

    /**
     * Swaps which frame is large. The supported flag is the inverse of isBinocularDevice, so only
     * binocular devices get the render, order and corner changes in layoutDisplayViews.
     */
    public void switchDisplayLayout() {

        if (isDisplayFullWidth()) {
            layoutDisplayViews(mDisplayFl, mDisplayAreaFlFloat,
                    !playbackController.getDeviceWrapper().isBinocularDevice());
        } else {
            layoutDisplayViews(mDisplayAreaFlFloat, mDisplayFl,
                    !playbackController.getDeviceWrapper().isBinocularDevice());
        }
    }

    /**
     * The large frame gets full width: height mDisplayHeight with a 20dp top margin in portrait,
     * MATCH_PARENT with no margin in landscape. The other frame becomes an end-aligned thumbnail
     * with a 15dp right margin: 106x57dp in portrait, or 180x104dp with a 15dp top margin in
     * landscape.
     */
    public void layoutDisplayViews(FrameLayout fullWidthDisplay, FrameLayout otherDisplay,
                                   boolean supported) {
        // When the main frame becomes large, arg is true: the main player renders and plays sound
        // and the float display stops. The root keeps its child order, and only the float card is
        // rounded. The opposite choice reverses all of this.
        if (!supported) {
            boolean arg = (fullWidthDisplay == mDisplayFl);
            mRootFl.setShouldChangeOrder(!arg);
            setPlayerDisplayMode(arg, !arg);
            setCardRounded(!arg, mContainerMcv);
            setCardRounded(arg, mFloatMcv);
        }

        FrameLayout.LayoutParams fullLayoutParams =
                (FrameLayout.LayoutParams) fullWidthDisplay.getLayoutParams();

        fullLayoutParams.setMargins(0, isFullScreen() ? 0 : (int) DisplayUtils.dp2px(this, 20.0F), 0, 0);
        fullLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        fullLayoutParams.height = isFullScreen() ? ViewGroup.LayoutParams.MATCH_PARENT : mDisplayHeight;
        fullWidthDisplay.setLayoutParams(fullLayoutParams);

        FrameLayout.LayoutParams floatLayoutParams =
                (FrameLayout.LayoutParams) otherDisplay.getLayoutParams();
        floatLayoutParams.width = (int) DisplayUtils.dp2px(this, isFullScreen() ? 180.0F : 106.0F);
        floatLayoutParams.height = (int) DisplayUtils.dp2px(this, isFullScreen() ? 104.0F : 57.0F);

        floatLayoutParams.gravity = Gravity.END;
        floatLayoutParams.topMargin = isFullScreen() ? (int) DisplayUtils.dp2px(this, 15.0F) : 0;
        floatLayoutParams.rightMargin = (int) DisplayUtils.dp2px(this, 15.0F);
        otherDisplay.setLayoutParams(floatLayoutParams);
    }

    /**
     * Rounded means a 1dp stroke and 5dp corners; otherwise both are 0.
     */
    public void setCardRounded(boolean isHasRound, MaterialCardView cardView) {
        cardView.setStrokeWidth(isHasRound ? (int) DisplayUtils.dp2px(this, 1.0F) : 0);
        cardView.setRadius(isHasRound ? (int) DisplayUtils.dp2px(this, 5.0F) : 0.0F);
    }

    /**
     * Audio follows rendering, so only the display being drawn plays sound. Either display may
     * still be missing.
     */
    public void setPlayerDisplayMode(boolean mainEnabled, boolean floatEnabled) {
        if (videoPlayer != null) {
            videoPlayer.setRenderEnabled(mainEnabled);
            videoPlayer.setAudioEnabled(mainEnabled);
        }
        if (displayController != null) {
            displayController.setRenderEnabled(floatEnabled);
            displayController.setAudioEnabled(floatEnabled);
        }
    }

    /**
     * 回放无时长时切换到另一播放源
     */
    protected boolean switchToLiveIfEnded() {

        liveSource.setActive(true, false);
        if (durationSecond == 0 && liveSource.isEnabled() && currentSource.equals(recordSource)) {
            currentSource.setActive(false, false);
            currentSource = liveSource;

            playbackController.getDeviceWrapper().getDisplay().getPlayController().setPausable(false);
            currentSource.load(startTimestamp, true);

            return true;
        }
        return false;
    }

    /**
     * In portrait the height is width divided by 1.7777778, a 16:9 frame: a width of 1080 gives
     * 607. The view aspect is reset to 1.0. Landscape simply fills the parent.
     */
    protected void updateDisplayLayout() {
        ViewGroup.LayoutParams layoutDisplay = mDisplayFl.getLayoutParams();
        if (isFullScreen()) {
            layoutDisplay.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            mDisplayHeight = (int) (mDisplaySize.getWidth() / 1.7777778f);
            mDisplay.setNewViewAspect(1.0f);
            layoutDisplay.height = mDisplayHeight;
        }
        mDisplayFl.setLayoutParams(layoutDisplay);
        mDisplayFl.requestLayout();
    }

    protected void cancelProgressAnimation() {
        if (mProgressAnimator != null && mProgressAnimator.isRunning()) {
            mProgressAnimator.cancel();
        }
    }

    /**
     * Returns false in this class; the override point for holding progress while seeking.
     */
    protected boolean isSeekPause() {
        return false;
    }

    /** Whether the device keeps the clip from playing now (the page shows why). */
    protected boolean checkPlayBlocked() {
        return false;
    }

    protected boolean mIsTrialTimeoutTipsShow = false;

    /**
     * Mutes and pauses, then fills the trial-timeout layout. With 0 or fewer remaining days, the
     * dialog tip is dismissed and the button opens recharge. Otherwise the remaining days are
     * shown and the button resumes the trial. The empty click listener lets the layout consume
     * taps, as the comment inside notes.
     */
    protected void showTrialTimeout() {
        setAudioEnabled(false);
        currentSource.pause();

        int trialDay = this.playbackController.getLteRemainDays();
        if (trialDay <= 0) {
            if (trialTimeDialog != null && trialTimeDialog.isTipShowing()) {
                trialTimeDialog.dismissTip();
            }
            mOnTrialTimeOutTipsTitle.setText(StringResourceIds.trial_ended);
            mOnTrialTimeOutTipsBtn.setText(StringResourceIds.buy_now);
            mOnTrialTimeOutTipsBtn.setOnClickListener(this::openRechargeFromTrial);
        } else {
            mOnTrialTimeOutTipsTitle.setText(getString(StringResourceIds.trial_days_left, "" + trialDay));
            mOnTrialTimeOutTipsBtn.setText(StringResourceIds.continue_trial);
            mOnTrialTimeOutTipsBtn.setOnClickListener(this::onTrialRetryClicked);
        }
        /* 拦截点击，避免穿透到下层 */
        mOnTrialTimeOutTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mOnTrialTimeOutTipsLayout.setVisibility(View.VISIBLE);
        mPlayEndLL.setVisibility(View.GONE);
        if (trialTimeDialog != null && trialTimeDialog.isTrialEnded()) {
            setPlayState(3);
        }
    }

    /**
     * The tip button passes -1 and the trial dialog's buy button passes 1.
     */
    private void openRechargeFromTrial(View v) {
        openRechargePage(-1);
    }

    private void openRechargeFromTrialDialog(View v) {
        openRechargePage(1);
    }

    /**
     * Once the trial has ended, the clip replays from the start and the trial count restarts with
     * the remaining count. Otherwise play simply resumes at startSecond. The tip layout is hidden
     * either way.
     */
    private void onTrialRetryClicked(View v) {
        if (trialTimeDialog != null && trialTimeDialog.isTrialEnded()) {
            onReplayClicked();
            mIsTrialTimeoutTipsShow = false;
            trialTimeDialog.restart(playbackController.getLteRemainCount());
        } else
            currentSource.play(startSecond);
        mOnTrialTimeOutTipsLayout.setVisibility(View.GONE);
    }

    /**
     * 显示截图结果
     * @param notify 是否提示
     * @param success 是否成功
     * @param path 图片路径
     */
    private void showScreenshotResult(boolean notify, boolean success, String path) {

        if (notify) {
            showToast(success ? StringResourceIds.screenshot_saved : StringResourceIds.screenshot_failed);
        }

        if (success) {
            if (playbackController.getDeviceWrapper().isDualCameraDevice()) {
                mDisplayScreenshotSnvDualCamera.setPath(path);
                mDisplayScreenshotSnvDualCamera.setVisibility(View.VISIBLE);
            } else {
                mDisplayScreenshotSnv.setVisibility(View.GONE);
                mDisplayScreenshotSnv.setAlertMessagePage(true);
                mDisplayScreenshotSnv.showScreenshot(path, 16, 9, true);
                mDisplayScreenshotSnv.setVisibility(View.VISIBLE);
            }
        }
    }

    private final CommandSender commandSender = new CommandSender();

    /* 显示报警消息标题 */
    @Override
    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    /**
     * Minutes are not wrapped at 60, so 125 gives "02:05" and 3725 gives "62:05". timeFormat is
     * created in initTrackers, so this must not run before initViews.
     */
    protected String formatTime(int durationSecond) {
        int minute = durationSecond / 60;
        int second = durationSecond % 60;
        return timeFormat.format(minute) + ":" + timeFormat.format(second);
    }
    protected DecimalFormat timeFormat;
    private AlertTracker alertTracker;
    protected AlertLogger alertLogger;
    @Override
    public AlertTracker getAlertsView() {
        return alertTracker;
    }

    /**
     * Creates the tracker handed out by getAlertsView and the two-digit formatter used by
     * formatTime.
     */
    protected void initTrackers() {
        alertTracker = new DefaultAlertTracker(this);
        timeFormat = new DecimalFormat("00");

    }

    /**
     * The title back button and the system back key both go through onExitRequested, so the
     * download and recording checks apply to both.
     */
    @OnClick(8659)
    public final void onBackClicked(View view) {
        onExitRequested();
    }

    @Override
    public void onBackPressed() {

        onExitRequested();
    }

    protected ValueAnimator mProgressAnimator;

    @OnClick(4552) void onClickedPause() {
        togglePause(true);
    }

    /**
     * The pause button passes true, which requires active play. togglePause(false) from the
     * permission path skips that check. Pausing shows the end layout without the replay button or
     * buy tip; resuming plays from startSecond and hides it. The icon and play state (2 paused, 1
     * playing) follow bPause.
     */
    void togglePause(boolean toggle) {
        if (!isPlaying && toggle) {
            showToast(StringResourceIds.video_not_playing);
            return;
        }
        if (!bPause) {
            currentSource.pause();
            bPause = true;
            mPlayEndLL.setVisibility(View.VISIBLE);
            mReplayTv.setVisibility(View.GONE);
            mAlertMessageBuyCloudTipsLl.setVisibility(View.GONE);
        } else {
            currentSource.play(startSecond);
            bPause = false;
            mPlayEndLL.setVisibility(View.GONE);
        }

        mPauseIv.setImageResource(bPause ? R.mipmap.ic_play : R.mipmap.ic_pause);
        setPlayState(bPause ? 2 : 1);
    }

    /**
     * The order matters: tags become ids before binding. The real screen metrics are then stored
     * portrait-oriented, with width and height swapped in landscape, so 1080x1920 is only the
     * starting value. The plot logger and the once-only status flag are reset for this page before
     * the intent is read, and that read may close the page.
     */
    @Override
    protected void init() {

        assignTaggedIds(findViewById(android.R.id.content));
        ButterKnife.bind(this);
        /* 获取设备屏幕大小 */
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        mDisplaySize = new Size(1080, 1920);
        if (isFullScreen()) {
            mDisplaySize.setWidth(dm.heightPixels);
            mDisplaySize.setHeight(dm.widthPixels);
        } else {
            mDisplaySize.setWidth(dm.widthPixels);
            mDisplaySize.setHeight(dm.heightPixels);
        }
        MessageCenterPlotLogger.clean();
        statusReported = false;

        initIntentData(getIntent());
    }

    /**
     * The layout marks each view bound by number with that number as its tag (aapt gives no
     * numeric ids); it becomes the view's id before binding.
     */
    private static void assignTaggedIds(View view) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).matches("\\d+")) {
            view.setId(Integer.parseInt((String) tag));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assignTaggedIds(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Override
    protected void onBindPresenters() {
        bindPresenter(playbackController);
        bindPresenter(recordSource);
        bindPresenter(liveSource);
    }

    @Override
    protected void initViews() {
        if (HabitPreferences.isRecordPreferred()) {
            liveSource.setActive(false, false);
            currentSource = recordSource;
        } else {
            recordSource.setActive(false, false);
            currentSource = liveSource;
        }

        initTrackers();
        setupViews();
    }

    /**
     * Chooses the action by comparing the text on screen with string resources, checked in this
     * order. The playback case matches only when the button text is that string followed by ">".
     * The reload case starts play again for the same alert.
     */
    @OnClick(4581) void onClickedTipsBtn() {
        if (mTipsTv.getText().equals(getString(StringResourceIds.device_action_tip))) {
            playbackController.handleDeviceAction();
        } else if (mTipsBtn.getText().equals(getString(StringResourceIds.view_playback) + ">")) {
            resumePlaybackAt();
        } else if (mTipsTv.getText().equals(getString(StringResourceIds.tf_card_settings_tip))) {
            sendEvent("TfCardSetting");
            playbackController.openStorageSetting();
        } else if (mTipsTv.getText().equals(getString(StringResourceIds.no_recording_tip))) {
            showErrorDialog(mTipsTv.getText().toString(),
                            getString(StringResourceIds.possible_reasons),
                            getString(StringResourceIds.no_recording_reason_1), getString(StringResourceIds.no_recording_reason_2),
                            getString(StringResourceIds.no_recording_reason_3));
        } else if (mTipsTv.getText().equals(getString(StringResourceIds.device_command_tip))) {
            if (playbackController.getDeviceWrapper().isFromShare()) {
                showErrorDialog(getString(StringResourceIds.operation_unavailable), getString(StringResourceIds.shared_device_tip));
            } else if (!playbackController.getDeviceWrapper().isMonopolyDevice()) {
                showDeviceSettingsDialog();
            } else {
                showErrorDialog(getString(StringResourceIds.operation_unavailable),
                                getString(StringResourceIds.exclusive_device_tip));
            }
        } else if (mTipsTv.getText().equals(getString(StringResourceIds.reload_tip))) {
            startPlayback(alertInfo);
        }
    }

    /**
     * The dialog is built and shown once, and cannot be dismissed by touch or back. Later calls
     * only clear the input before showing it again.
     */
    protected void showDeviceSettingsDialog() {

        if (commandDialog == null) {
            commandDialog = new CommandDialog(this);
            commandDialog.show();
            commandDialog.titleTv.setText(StringResourceIds.command_dialog_title);
            commandDialog.setCanceledOnTouchOutside(false);
            commandDialog.setCancelable(false);
            commandDialog.setListener(new CommandDialog.Listener() {
                // Only a command of type 17 closes the dialog, and only result 1 of that type goes
                // on to start recording.
                private void handleCommand(ViewCommand viewCommand) {
                    if (BaseAlertMessageDisplayActivity.this.isFinishing()) {
                        return;
                    }
                    if (viewCommand.type == 17) {
                        commandDialog.dismiss();
                        if (viewCommand.result == 1) {
                            startRecording();
                        }
                    }
                }

                // Puts a listener in slot 1 of the device list; onDestroy clears that slot. On a
                // modify change, a record listener is added to the device and the record state is
                // requested for the alert's channel. The record listener removes itself once the
                // state is connected or the page is closing. When connected, it runs
                // onPlaybackRestart on the UI thread.
                private void startRecording() {
                    DeviceListManager.getInstance().addListener(1, new DeviceListener() {
                        @Override
                        public void onChanged(int typeCode, boolean isOverlap) {
                            if (typeCode == DeviceListManager.CHANGE_MODIFY) {
                                RecordListener recordListener = new RecordListener() {
                                    private void restartPlayback() {
                                        BaseAlertMessageDisplayActivity.this.onPlaybackRestart();
                                    }

                                    @Override
                                    public void onStatusChanged(CameraListener source, int state, int channel) {
                                        super.onStatusChanged(source, state, channel);
                                        if (BaseAlertMessageDisplayActivity.this.isFinishing()) {
                                            source.removeListener(this);
                                            return;
                                        }
                                        if (state == CameraListener.STATE_CONNECTED) {
                                            source.removeListener(this);
                                            BaseAlertMessageDisplayActivity.this.runOnUiThread(() -> restartPlayback());
                                        }
                                    }

                                    @Override
                                    public int getListenType() {
                                        return 1;
                                    }
                                };
                                playbackController.getDeviceWrapper().getDevice().addListener(recordListener);
                                playbackController.getDeviceWrapper().getDevice().requestRecordState(alertInfo.getChannel());
                            }
                        }
                    });
                }

                @Override
                public void onConfirm(String command) {
                    commandSender.syncIpDevicePassword(playbackController.getDeviceWrapper(), command,
                            1, viewCommand -> handleCommand(viewCommand));
                }

                @Override
                public void onCancel() {
                    commandDialog.dismiss();
                }
            });
        } else {
            commandDialog.inputEt.setText("");
        }
        if (!commandDialog.isShowing()) {
            commandDialog.show();
        }
    }

    /**
     * The source is reset to 0 before startPlayback loads it again.
     */
    @OnClick(8024) void onClickedReload() {
        hideReloadTips();
        currentSource.reset(0);
        startPlayback(alertInfo);
    }

    /**
     * Restarts from the beginning. An ended trial also gets a fresh count, and its timeout layout
     * is hidden.
     */
    @OnClick(4564) void onReplayClicked() {
        resetProgress();
        currentSource.play(startSecond);

        if (trialTimeDialog != null && trialTimeDialog.isTrialEnded()) {
            mIsTrialTimeoutTipsShow = false;
            trialTimeDialog.restart(playbackController.getLteRemainCount());

            mOnTrialTimeOutTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Blocked while recording. Both screenshot previews are hidden before opening the resources
     * page.
     */
    @OnClick({5693, 5694})
    public void onScreenshotClicked() {
        if (mRecordCb.isChecked()) {
            showToastText(getString(StringResourceIds.stop_recording_first));
            return;
        }
        mDisplayScreenshotSnv.setVisibility(View.GONE);
        mDisplayScreenshotSnvDualCamera.setVisibility(View.GONE);

        Router.build("com.bradelor.moduleperson.activity.resource.nativeResourcesActivity").go(this);
    }

    /**
     * Does nothing when the controller builds no bundle. The style check comes first and opens the
     * 4G card manager. Otherwise "from" 24 opens the cloud store. "from" 22 opens the store when a
     * uid is present and the recharge URL is empty, and the official-account page otherwise. Every
     * other value opens the card manager.
     */
    protected void openRechargePage(int finish) {
        Bundle bundle = playbackController.buildRechargeBundle();
        if (bundle != null) {
            int flag = bundle.getInt("from");
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                startActivity(new Intent(this, X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
            } else if (flag == 24) {
                IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                router.with(bundle);
                router.go(this);
            } else if (flag == 22) {
                String uid = bundle.getString("uid_key");
                String rechargeUrl = bundle.getString("recharge_url");
                if (uid != null && TextUtils.isEmpty(rechargeUrl)) {
                    IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                    router.with(bundle);
                    router.go(this);
                } else {
                    startActivity(new Intent(this, OfficialAccountRechargeActivity.class).putExtras(bundle));
                }
            } else {
                startActivity(new Intent(this, X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
            }
        }
    }

    /**
     * Only asks for an orientation; the full-screen layout changes happen in
     * onConfigurationChanged once the system rotates.
     */
    @OnClick({4543, 8660})
    void onFullScreenClicked() {
        if (isFullScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Settings cannot open during recording; the click is logged only when the page actually
     * opens.
     */
    @OnClick(8698) void onSettingClicked() {
        if (mRecordCb.isChecked()) {
            showToastText(getString(StringResourceIds.stop_recording_first));
            return;
        }
        openSettings(true);
        alertLogger.recordSettingsClick();
    }

    protected void openSettings(boolean userAction) {
        sendEvent("Setting");
        playbackController.openDeviceSetting(userAction);
    }

    protected void sendEvent(String event) {
    }

    protected void forwardEvent(String event) {
        playbackController.handleEvent(event);
    }

    /**
     * Falls back to the alert second when no start was resolved. It sets playbackStarted so later
     * startPlayback calls return at once, then hands the start and source kind to the controller
     * to open the live page.
     */
    protected void resumePlaybackAt() {
        if (startSecond == 0) {
            startSecond = (int) (startTimestamp / 1000L);
        }
        playbackStarted = true;
        currentSource.setFinished(true);
        sendEvent("PlayBack");
        playbackController.openLiveDisplay(startSecond, currentSource.equals(recordSource), getPlaybackType());
    }

    /**
     * For alerts older than 60 seconds, only a missing thumbnail leads to a message, the retry
     * error. For newer alerts, the recording is reported as pending, cloud or local depending on
     * the cloud state. With a thumbnail this shows as the reload overlay; otherwise it is the
     * retry error with a refresh action.
     */
    protected void showPlaybackTips() {
        long alertTime = alertInfo.getHandledTime().time();
        if (System.currentTimeMillis() - alertTime > 60000L) {
            if (thumbInfo == null) {
                showRetryError(getString(StringResourceIds.playback_unavailable), getString(StringResourceIds.view_playback));
            }
        } else if (playbackController.isCloudOpened()) {
            if (thumbInfo != null) {
                showReloadTips(getString(StringResourceIds.cloud_recording_pending));
            } else {
                showRetryError(getString(StringResourceIds.cloud_recording_pending), getString(StringResourceIds.refresh));
            }
        } else {
            if (thumbInfo != null) {
                showReloadTips(getString(StringResourceIds.recording_pending));
            } else {
                showRetryError(getString(StringResourceIds.recording_pending), getString(StringResourceIds.refresh));
            }
        }
    }

    /**
     * While a download runs, a second tap only shows a snack bar; otherwise the download starts at
     * startSecond and is logged.
     */
    @OnClick({4538, 4539}) void onDownloadClicked() {
        if (mDownloading) {
            SnackBarHelper.make(this, getString(StringResourceIds.downloading), 1).show();
            return;
        }
        playbackController.downloadVideo(startSecond);
        alertLogger.recordDownload();

    }

    /**
     * Needs active, unpaused play and a source that is not busy. The flag flips, is saved as the
     * user habit and sets the icon.
     */
    @OnClick(4576) void onStretchingClicked() {
        if (!isPlaying || bPause) {
            showToast(StringResourceIds.video_not_playing);
            return;
        }

        if (currentSource.isBusy()) {
            return;
        }

        playbackController.toggleStretch();

        mIsStretching = !mIsStretching;

        HabitPreferences.setStretchEnabled(mIsStretching); /* 保存拉伸习惯 */
        mStretchingIv.setImageResource(mIsStretching ? R.mipmap.ic_stretch_on : R.mipmap.ic_stretch_off);
    }

    /**
     * Dismisses the permission dialog, detaches both gesture listeners and empties the device-list
     * slot 1 before the base class tears down.
     */
    @Override
    protected void onDestroy() {

        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog = null;
        }

        if (videoPlayer != null) {
            videoPlayer.setGestureListener(null);
        }

        if (displayController != null) {
            displayController.setGestureListener(null);
        }
        DeviceListManager.getInstance().addListener(1, null);

        super.onDestroy();
    }

    @OnClick(4518) void onClickedBuyCloudQuestion() {
        showErrorDialog(getString(StringResourceIds.cloud_question_title),
                getString(StringResourceIds.cloud_question_answer),
                getString(StringResourceIds.cloud_question_detail));
    }

    /**
     * The file name joins the device id and the alert time times 1000. If that file already
     * exists, the saved toast appears without copying or logging. Otherwise the result of the copy
     * picks the toast.
     */
    protected void saveThumbGif() {
        if (thumbInfo != null && !TextUtils.isEmpty(thumbInfo.getFilePath())) {
            String gifPath = FileUtils.getDownloadPath(alertInfo.getEseeid() + "_" + alertInfo.getTime() * 1000L + ".gif");
            if (new File(gifPath).exists()) {
                showToast(StringResourceIds.gif_saved);
                return;
            }
            showToast(FileUtils.copyFile(thumbInfo.getFilePath(), gifPath, false) ? StringResourceIds.gif_saved
                    : StringResourceIds.save_failed);
            alertLogger.recordSaveGif();
        }
    }

    /**
     * Both seek bars return true from their touch listeners, so the user cannot drag them and only
     * setDuration moves them. Stretching is hidden for dual-camera devices, and its icon comes
     * from the saved habit.
     */
    protected void setupViews() {
        restoreOrientationUi();
        initAnimations();
        mLoadingLL.setBackgroundColor(getResources().getColor(R.color.loading_background));
        mProgressSbHide.setOnTouchListener((v, arg) -> true);
        mProgressSb.setOnTouchListener((v, arg) -> true);

        /* 获取上次拉伸习惯 */
        mIsStretching = HabitPreferences.isStretchEnabled();
        mStretchingIv.setVisibility(playbackController.getDeviceWrapper().isDualCameraDevice() ? View.GONE : View.VISIBLE);
        mStretchingIv.setImageResource(mIsStretching ? R.mipmap.ic_stretch_on : R.mipmap.ic_stretch_off);

        // The mask posts showLoadingView to the UI thread whenever the GL view starts loading,
        // unless the page is closing.
        mDisplay.setILoadingMask(new ILoadingMask() {
            @Override
            public void onLoading(int split) {
                if (BaseAlertMessageDisplayActivity.this.isFinishing()) {
                    return;
                }
                runOnUiThread(() -> showLoadingView());
            }

            @Override
            public boolean isLoading(int index) {
                return false;
            }

            @Override
            public void onLoaded(int split) {
            }

            @Override
            public void setPage(int page) {
            }

            @Override
            public void setSplit(int index) {
            }
        });
    }

    /**
     * While the stretch flag is set, toggleStretch is called once on every orientation change and
     * the flag is left as is. Going to landscape, a zoomed dual-camera picture is first unzoomed;
     * this path needs videoPlayer to be set.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mIsStretching) {
            playbackController.toggleStretch();
        }
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullscreen();
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (playbackController.getDeviceWrapper().isDualCameraDevice()
                    && videoPlayer.isZoomed(getChannelIndex())) {
                videoPlayer.setZoomed(false);
            }
            enterFullscreen();
        }
    }

    public abstract void onDisplayAreaFloatClicked();

    /**
     * Nothing changes when the source reports its audio as locked. On multi-channel devices the
     * main player is muted after the source setting.
     */
    protected void setAudioEnabled(boolean on) {
        if (!currentSource.isAudioLocked(null)) {
            currentSource.setAudioEnabled(on);
            if (playbackController.getDeviceWrapper().getChannelCount() > 1) {
                videoPlayer.setAudioEnabled(false);
            }
        }
    }

    private CommonDialog cloudStoreDialog;

    /**
     * Allowed leads to the purchase dialog; otherwise a numbered list of three possible reasons is
     * shown.
     */
    @Override
    public void onCloudPermissionChecked(boolean allowed) {
        if (allowed) {
            showCloudPurchaseDialog();
        } else {
            showErrorDialog(getString(StringResourceIds.cloud_unavailable_title),
                            getString(StringResourceIds.possible_reasons),
                            "1." + getString(StringResourceIds.cloud_unavailable_reason_1),
                            "2." + getString(StringResourceIds.cloud_unavailable_reason_2),
                            "3." + getString(StringResourceIds.cloud_unavailable_reason_3));
        }
    }

    /**
     * Built once, not cancelable by touch or back; confirm opens the device settings as a non-user
     * action.
     */
    private void showCloudPurchaseDialog() {

        if (cloudStoreDialog == null) {
            cloudStoreDialog = new CommonDialog(this);
            cloudStoreDialog.setImmersive(true);
            cloudStoreDialog.show();
            cloudStoreDialog.setCanceledOnTouchOutside(false);
            cloudStoreDialog.setCancelable(false);
            cloudStoreDialog.titleTv.setText(StringResourceIds.cloud_purchase_title);
            cloudStoreDialog.confirmTv.setText(StringResourceIds.go_to_settings);
            cloudStoreDialog.setListener(new CommonDialog.DialogListener() {
                @Override
                public void confirm(View view) {
                    openSettings(false);
                }

                @Override
                public void onCheckedChanged(boolean isChecked) {

                }

                @Override
                public void cancel(View view) {

                }
            });
        }
        if (!cloudStoreDialog.isShowing()) {
            cloudStoreDialog.show();
        }
    }

    /**
     * A new dialog is made on every call; each tip is added as its own message line in order.
     */
    protected void showErrorDialog(String title, String... tips) {
        X35PlayErrorDialog errorDialog = new X35PlayErrorDialog(this);
        errorDialog.setCloseable(true);
        errorDialog.show();
        errorDialog.setErrorTitle(title);
        for (String tip : tips) {
            errorDialog.addMessage(tip);
        }
    }

    /**
     * Registers a login callback, then asks the account manager to check login for the cloud
     * service's config. After login, a recharge URL takes priority over a store id; with neither,
     * nothing opens.
     */
    @Override
    public final void bindFunctions(@NonNull DeviceFunctionManager funcMgr, Bundle extra) {
        AccountManager.getInstance().setLoginCallback(new AccountManager.LoginCallback() {
            @Override
            public void onLoggedIn() {
                String storeId = funcMgr.getStoreId();
                if (!TextUtils.isEmpty(funcMgr.getRechargeUrl())) {
                    startActivity(new Intent(BaseAlertMessageDisplayActivity.this, OfficialAccountRechargeActivity.class).putExtras(extra));
                } else if (!TextUtils.isEmpty(storeId)) {
                    IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                    router.with(extra);
                    router.go(BaseAlertMessageDisplayActivity.this);
                }
            }
        });
        AccountManager.getInstance().checkLogin(this, funcMgr.getCloudService().getConfig().getId(), funcMgr.getCloudService().getConfig().getPath());
    }

    /**
     * Only the first grant result is checked; a negative value means denied under the platform
     * permission constants.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && requestCode == PERMISSION_REQUEST_CODE &&
                grantResults[0] < 0) {
            showPermissionDeniedDialog();
        }
    }

    private CommonDialog permissionDialog;
    private CommandDialog commandDialog;

    /**
     * Clears the record box and flips the pause state without checking for play, then shows the
     * lazily built dialog that opens the app's system settings.
     */
    private void showPermissionDeniedDialog() {
        mRecordCb.setChecked(false);
        togglePause(false);
        if (permissionDialog == null) {
            permissionDialog = new CommonDialog(this);
            permissionDialog.show();
            permissionDialog.titleTv.setText(StringResourceIds.permission_denied_title);
            permissionDialog.cancelTv.setText(StringResourceIds.cancel);
            permissionDialog.confirmTv.setText(StringResourceIds.open_permission_settings);
            permissionDialog.setListener(new CommonDialog.DialogListener() {
                @Override
                public void confirm(View view) {
                    PermissionHelper.openAppSettings(BaseAlertMessageDisplayActivity.this);
                }

                @Override
                public void onCheckedChanged(boolean isChecked) {

                }

                @Override
                public void cancel(View view) {
                }
            });
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    /**
     * A running download asks for confirmation, and active recording blocks exit with a toast.
     * Otherwise the controller is detached before the page finishes.
     */
    private void onExitRequested() {

        if (mDownloading) {
            showExitDialog();
            return;
        }
        if (mRecordCb.isChecked()) {
            showToastText(getString(StringResourceIds.stop_recording_before_exit));
            return;
        }
        exiting = true;
        sendEvent("Exit");
        playbackController.setAttached(false);
        finish();
    }

    protected boolean exiting;

    /**
     * Task id removed from NetworkMonitor on the first progress tick, when the counter is still 0.
     */
    protected int progressTaskId;

    /**
     * The dot fades from 0 to 1 and back to 0 over one second and repeats without end until
     * onRecordStopped cancels it.
     */
    protected void initAnimations() {
        mLoadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_rotate);

        /* 录制状态动画 */
        mDisplayFloatRecordStatusAnimator = ObjectAnimator.ofFloat(mDisplayFloatRecordStatusV, "alpha", 0.0f, 1.0f, 0.0f);
        mDisplayFloatRecordStatusAnimator.setDuration(1000L);
        mDisplayFloatRecordStatusAnimator.setRepeatMode(ValueAnimator.RESTART);
        mDisplayFloatRecordStatusAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    private void setTitleTopMargin(int top) {
        ViewGroup.MarginLayoutParams titleLayoutParam =
                (ViewGroup.MarginLayoutParams) mTitleFl.getLayoutParams();
        if (null != titleLayoutParam) {
            titleLayoutParam.topMargin = top;
            mTitleFl.setLayoutParams(titleLayoutParam);
        }
    }

    /**
     * Computed once, as soon as it is non-zero: the title height plus the display height minus
     * 30dp. This places the trial tip just under the video.
     */
    protected int mTrialTopOffset = 0;

    /**
     * Creates the trial dialog once and points it at the device. The tip is shown at the offset
     * only if it is not already showing, and the dialog is refreshed on every call. A local
     * broadcast announces the change, carrying the device uid when one is given.
     */
    @Override
    public void onTrialStateChanged(DeviceWrapper targetData, int trialState, String trialTip) {

        if (trialTimeDialog == null) {
            trialTimeDialog = new TrialTimeDialog(this, mDisplay);
            trialTimeDialog.setOnBuyClickListener(this::openRechargeFromTrialDialog);
        }
        trialTimeDialog.setDevice(targetData);

        /* 试看提示位于播放区域下方 */
        if (mTrialTopOffset == 0) {
            mTrialTopOffset = mTitleFl.getHeight() + mDisplay.getHeight() -
                    (int) DisplayUtils.dp2px(this, 30.0F);
        }

        if (!trialTimeDialog.isTipShowing()) {
            trialTimeDialog.showAtOffset(mTrialTopOffset, playbackController.getLteRemainCount());
            trialTimeDialog.setTip(trialTip);
        }
        trialTimeDialog.refresh();

        if (trialTimeDialog != null) {
            final Intent intent = new Intent("on_trial_times_change");
            if (targetData != null) {
                intent.putExtra("uid_key", targetData.getUID());
            }
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .sendBroadcast(intent);
        }
    }

    /**
     * Acts only while the tip is showing: the tip is dismissed, the trial count restarts and the
     * timeout layout is hidden.
     */
    private void hideTrialTimeoutTips() {
        if (trialTimeDialog != null && trialTimeDialog.isTipShowing()) {
            trialTimeDialog.dismissTip();

            trialTimeDialog.restart(playbackController.getLteRemainCount());

            mOnTrialTimeOutTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The ready callback marks the device ready, hands the player to the controller and
     * reactivates the current source.
     */
    private void onPlayerReady(VideoPlayer player, int width, int height) {
        this.mIsDeviceReady = true;

        playbackController.setPlayStateHelper(player);
        currentSource.setActive(true, true);
    }

    /**
     * Later players are ignored. A single tap calls onDisplayClicked and then setDownloadVisible
     * with no arguments; page selection uses the shared default.
     */
    @Override
    public void onPlayerCreated(VideoPlayer player) {
        if (videoPlayer == null) {
            videoPlayer = player;
            player.setOnReadyListener((width, height) -> onPlayerReady(player, width, height));
            player.setGestureListener(new GestureListener() {
                @Override
                public void onSingleTap(int x, int y, int width, int height) {
                    onDisplayClicked();
                    setDownloadVisible();
                }

                @Override
                public void onZoomStateChanged(boolean zoomed, int x, int y) {
                }

                @Override
                public void onTouchPoints(int count, int[] ids, int[] xs, int[] ys) {
                }

                @Override
                public void onLongPress() {
                }

                @Override
                public void onDoubleTap(int x, int y, int width, int height) {
                }

                @Override
                public void onPageSelected(int page) {
                    GestureListenerDefaults.onPageSelected(this, page);
                }

                @Override
                public void onScale(float scale, boolean finished) {
                }

                @Override
                public void onRotate(float x, float y, float z) {
                }

                @Override
                public int getGestureMode() {
                    return 0;
                }

                @Override
                public void onFling(int startX, int startY, int endX, int endY) {
                }

                @Override
                public void onSplitChanged(int split) {
                }

                @Override
                public void onChannelSelected(int channel) {
                }
            });
            playbackController.resetAspectMode();
        }
    }

    /**
     * Each new float display replaces the old one; a single tap goes to onDisplayAreaFloatClicked.
     */
    @Override
    public void onFloatDisplayCreated(VideoDisplay display) {
        this.displayController = display;
        display.setGestureListener(new GestureListener() {
            @Override
            public void onSingleTap(int x, int y, int width, int height) {
                onDisplayAreaFloatClicked();
            }

            @Override
            public void onZoomStateChanged(boolean zoomed, int x, int y) {
            }

            @Override
            public void onTouchPoints(int count, int[] ids, int[] xs, int[] ys) {
            }

            @Override
            public void onLongPress() {
            }

            @Override
            public void onDoubleTap(int x, int y, int width, int height) {
            }

            @Override
            public void onPageSelected(int page) {
                GestureListenerDefaults.onPageSelected(this, page);
            }

            @Override
            public void onScale(float scale, boolean finished) {
            }

            @Override
            public void onRotate(float x, float y, float z) {
            }

            @Override
            public int getGestureMode() {
                return 0;
            }

            @Override
            public void onFling(int startX, int startY, int endX, int endY) {
            }

            @Override
            public void onSplitChanged(int split) {
            }

            @Override
            public void onChannelSelected(int channel) {
            }
        });
    }

    @Override
    public boolean isDeviceReady() {
        return mIsDeviceReady;
    }

    /**
     * Errors that arrive after the page starts closing are dropped; the others go to the subclass.
     */
    @Override
    public void onPlayError(int eventType, int errorCode) {
        if (isFinishing()) {
            return;
        }
        handlePlayError(eventType, errorCode);
    }

    protected TrialTimeDialog trialTimeDialog;
    /**
     * Created with the activity and bound in onBindPresenters. currentSource always points at one
     * of liveSource or recordSource.
     */
    protected final PlayPresenter playbackController = new DeviceDisplayPresenter();
    protected final SettingsPanelPresenter liveSource = new CloudPresenter();
    /* 本地录像presenter */
    protected final SettingsPanelPresenter recordSource = new RecordPresenter();

    /* 播放源 */
    protected SettingsPanelPresenter currentSource;
    /* the source of the second (float) view */
    protected final SettingsPanelPresenter subSource = new CloudPresenter();
    /* a clip is loaded into the player */
    protected boolean cloudLoading;
    protected boolean inBackground;

    /*
    * 更新播放结束样式
    * */
    public void updatePlayEndState(boolean isBuyCloud) {
        if (mProgressSbValue != 0) {
            mPlayEndLL.setVisibility(View.VISIBLE);
            mReplayTv.setVisibility(View.VISIBLE);
            if (isBuyCloud) {
                mAlertMessageBuyCloudTipsLl.setVisibility(View.VISIBLE);
            } else {
                if (mProgressSb.getProgress() < durationSecond) {
                    mProgressTv.setText(formatTime(durationSecond));
                    mProgressSb.setProgress(durationSecond);
                    mProgressSbHide.setProgress(durationSecond);
                }
            }
        }
    }

    protected void hideReloadTips() {
        mDisplayReLoadLl.setVisibility(View.GONE);
    }

    protected void hideTips() {
        mTipsLl.setVisibility(View.GONE);
    }

    /**
     * Each overlay is hidden only if visible, and the thumbnail spinner's rotation is cleared with
     * it.
     */
    public void hideLoading() {
        if (mLoadingLL.getVisibility() == View.VISIBLE) {
            mLoadingLL.setVisibility(View.GONE);
        }
        if (mDisplayLoadingLl.getVisibility() == View.VISIBLE) {
            mDisplayLoadingLl.setVisibility(View.GONE);
            mDisplayLoadingIv.clearAnimation();
        }
    }

    /**
     * Without a thumbnail, the full loading layout with its text is shown; with one, only the
     * small spinner over it.
     */
    @Override
    public void showLoadingView() {
        if (thumbInfo == null) {
            mLoadingLL.setVisibility(View.VISIBLE);
            mLoadingTv.setVisibility(View.VISIBLE);
            mLoadingTv.setText(getString(StringResourceIds.loading));
        } else {
            mDisplayLoadingLl.setVisibility(View.VISIBLE);
            mDisplayLoadingIv.startAnimation(mLoadingAnimation);
        }
    }

    protected Size mDisplaySize;

    protected boolean statusReported;

    /** 上报加载状态，每个页面只上报一次 */
    protected void reportLoadStatus(boolean hasVideo, boolean hasThumb, String message) {
        if (!statusReported) {
            MessageCenterPlotLogger.get().Msg(message);
            MessageCenterPlotLogger.get().cardLoadStatus(hasVideo);
            MessageCenterPlotLogger.get().cloudLoadStatus(hasThumb);
            playbackController.uploadPlotLog();
            statusReported = true;
        }
    }

    protected abstract void onPlaybackRestart();

    protected abstract void setupDisplayArea();

    protected abstract void resetDisplayArea();

    /**
     * Returns an animator that the caller must start. At the end the views are hidden and their
     * alpha is restored to 1, so they show fully opaque next time. During play the thin progress
     * bar then appears in their place.
     */
    protected ValueAnimator fadeOutViews(View... views) {

        ValueAnimator fadeOut = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeOut.addUpdateListener(animation -> {
            for (View view : views) {
                view.setAlpha((float) animation.getAnimatedValue());
            }
        });
        fadeOut.setDuration(500L);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                for (View view : views) {
                    view.setVisibility(View.GONE);
                    view.setAlpha(1.0f);
                }
                if (isPlaying) {
                    mProgressSbHide.setVisibility(View.VISIBLE);
                }
            }
        });

        return fadeOut;
    }

    /**
     * The logger is created first, so alertLogger exists even when the page closes early. An
     * unknown device uid closes the page. Both source presenters get a copy of the extras tagged
     * with the playback type, and the device details go to the logger.
     */
    protected void initIntentData(Intent intent) {

        alertLogger = new AlertLoggerImpl();
        if (intent != null && intent.getExtras() != null) {
            String uid = intent.getExtras().getString("uid_key");
            if (DeviceListManager.getInstance().findDevice(uid) == null) {
                finish();
                return;
            }
            playbackController.parseArguments(intent.getExtras());

            Intent intent2 = new Intent(intent);
            intent2.putExtra("message_display_tag", getPlaybackType());
            recordSource.setArguments(intent2.getExtras());
            liveSource.setArguments(intent2.getExtras());

            playbackController.setAttached(true);
            alertLogger.DeviceID(playbackController.getDeviceWrapper().getInfo().getEseeid());
            alertLogger.DeviceModel(playbackController.getDeviceWrapper().getModel());
            alertLogger.ChannelCnt(playbackController.getDeviceWrapper().getChannelCount());
            alertLogger.CloudStatus(playbackController.isCloudOpened());
        }
    }

    /**
     * Only the first tip is shown; the update is posted to the UI thread.
     */
    protected void showReloadTips(String... tips) {
        runOnUiThread(() -> updateReloadTips(tips));
    }

    private void updateReloadTips(String[] tips) {
        if (tips.length > 0) {
            mReloadTipsTv.setText(tips[0]);
        }
        mDisplayReLoadLl.setVisibility(View.VISIBLE);
    }

    @BindView(5747) CircleProgressBar mDownloadProgressCpb;
    @BindView(5748) CircleProgressBar mDownloadProgressCpbLand;

    private void updateDownloadProgress(int progress) {
        mDownloadProgressCpb.updateProgress(progress);
        mDownloadProgressCpbLand.updateProgress(progress);
    }
    @BindView(8698) ImageView mTitleSettingsIv;
    private void hideDownloadProgress() {
        mDownloadFl.setVisibility(View.GONE);
        mDownloadFlLand.setVisibility(View.GONE);
    }

    /* 每秒回调一次，推进进度条 */
    @Override
    public void setDuration(long duration) {
        if (isFinishing()) {
            return;
        }

        mProgressSb.setProgress(mProgressSbValue);
        mProgressSbHide.setProgress(mProgressSbValue);
        mProgressTv.setText(formatTime(mProgressSbValue));
        if (mProgressSbValue == 0) {
            NetworkMonitor.getInstance().remove(progressTaskId);
        }

        /* 预览限制时只播放10秒 */
        if ((HabitPreferences.isOpenCloudTipForViewFullVideo() && playbackController.isPreviewLimited() && mProgressSbValue >= 10)
                || mProgressSbValue >= durationSecond) {
            setLoading(true);
        } else checkTrialTimeout();


        mProgressSbValue++;
    }

    /**
     * Shows the timeout layout once the trial dialog reports its time is up.
     */
    protected void checkTrialTimeout() {
        if (trialTimeDialog != null && trialTimeDialog.isTimeUp()) {
            showTrialTimeout();
        }
    }

    /**
     * Coloured sections for mProgressSb, rebuilt by showSelection.
     */
    private List<SectionBean> mSectionBeans = new ArrayList<>();

    @Override
    public void showChannelDialog(View view) {
    }

    @Override
    public void showDisplayModeWindow(View view) {
    }
}
