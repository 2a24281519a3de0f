package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.app.jagles.view.GLTextureView;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.config.DeviceConfig;
import com.dalvafen.bussiness.device.record.RecordQuery;
import com.dalvafen.bussiness.event.DataCallback;
import com.dalvafen.http.log.ans.MessageCenterPlayBackLogger;
import com.dalvafen.http.log.ans.MessageCenterPlotLogger;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.function.DeviceFunctionManager;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.dalvafen.modulelist.util.OnTrialCacheUtil;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.prefs.HabitPreferences;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.RomUtil;
import com.bravora.modulemain.activity.setting.SingleSettingActivityV2;
import com.bravora.modulemain.callback.GridSpanProvider;
import com.bravora.modulemain.mvp.alarm.PlayPresenter;
import com.bravora.modulemain.alarm.PlayView;
import com.bravora.modulemain.contract.alarm.PreviewMode;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularActivity;
import com.bravora.modulemain.helper.VideoManager;
import com.bravora.modulemain.processor.CloudPlayProcessor;
import com.bravora.modulemain.utils.DailyTimestampStore;
import com.bravora.modulemain.utils.VideoSizeUtil;
import com.bravora.modulemain.x350.view.X35DevSettingGwChannelSettingActivity;
import com.bravora.modulemain.x350.view.X35DevSettingNvrActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.bravora.modulesrc.StringResourceIds;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class DeviceDisplayPresenter extends com.bravora.commonutils.mvpbase.BasePresenter<PlayView>
        implements PlayPresenter, GridSpanProvider {

    /**
     * Device found by uid in parseArguments; it stays null when the lookup fails, and most methods
     * below then throw on first use.
     */
    private DeviceWrapper device;
    /**
     * Camera of the current channel, set in parseArguments and again in switchChannel; it supplies
     * the record query for downloads and the config read by checkAlarmSwitch and
     * getDeviceTimezone.
     */
    private com.dalvafen.bussiness.device.camera.Camera channelInfo;
    /**
     * Set only by setPlayStateHelper. Most callers null-check it, but startVideoDownload reads the
     * stream type from it directly.
     */
    protected com.dalvafen.bussiness.player.PlayStateHelper playStateHelper;

    /**
     * Current channel from the Bundle's "channel" key. Bundle.getInt gives 0 when the key is
     * absent. It feeds routing extras, file names and the per-channel cloud checks.
     */
    private int channelIndex;

    /**
     * Thread and handler are created together on the first downloadVideo call and cleared together
     * by releaseDownloader; every download step and every stop request is posted to this handler.
     */
    private HandlerThread downloadThread;
    private Handler downloadHandler;
    /**
     * Created only in onViewAttached when a device was found, so download calls before that point
     * have no manager.
     */
    private VideoManager videoManager;
    /**
     * Formats a progress fraction with exactly two decimals so that onDownloadProgress can parse
     * it back as a rounded double.
     */
    private DecimalFormat percentFormat;

    /**
     * Created on first use in shouldShowDailyTip.
     */
    private DailyTimestampStore recordHelper;
    /**
     * Types of messages that had no image URL, appended in arrival order with duplicates kept;
     * sent with the playback log.
     */
    private List<String> unImageTypes;

    /**
     * Cancelled and cleared by detachView.
     */
    private com.bravora.commonutils.prefs.task.CancelableTask pendingTask = null;

    /**
     * Page sizes for the alarm list and the cloud list; parseArguments may raise either one from
     * 10 to 30.
     */
    private int defaultPageSize = 10;
    private int cloudPageSize = 10;
    /**
     * Value getLteRemainCount returns until a trial count has been read from the cache.
     */
    private int lteRemainCount = -100;

    /**
     * Appends the type of every message whose image URL is empty and whose type is not, so one
     * call with three imageless "motion" messages adds "motion" three times. Messages with an
     * image or no type are skipped. Nothing happens while no view is attached.
     */
    private void collectUnImageTypes(List<AlertMessageInfo> messages) {
        if (getView() == null || messages == null || messages.isEmpty()) {
            return;
        }
        if (unImageTypes == null) {
            unImageTypes = new ArrayList<>();
        }
        for (AlertMessageInfo alarmMessage : messages) {
            if (!TextUtils.isEmpty(alarmMessage.getOssImageUrl())) continue;
            if (TextUtils.isEmpty(alarmMessage.getType())) continue;
            unImageTypes.add(alarmMessage.getType());
        }
    }

    /**
     * Registers this presenter as the player's listener. The format always prints two fraction
     * digits: 0.456 becomes "0.46" and 1 becomes "1.00", because the minimum of two overrides the
     * optional digits in "#.##".
     */
    private void initHelpers() {
        videoManager = new VideoManager();
        videoManager.setOnPlayerPlayListener(this);
        percentFormat = new DecimalFormat("#.##");
        percentFormat.setMaximumFractionDigits(2);
        percentFormat.setMinimumFractionDigits(2);
        // A fixed '.' separator keeps the formatted text readable by Double.parseDouble; a locale
        // that uses ',' would otherwise make that parse throw.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        percentFormat.setDecimalFormatSymbols(decimalFormatSymbols);
    }

    /**
     * Runs on the download thread, posted last by detachView. The manager is released first, then
     * the handler reference is dropped so requestStopDownload stops posting, and the looper is
     * quit so the thread ends.
     */
    private void releaseDownloader() {
        videoManager.release();
        downloadHandler = null;

        if (downloadThread != null) {
            downloadThread.quitSafely();
            downloadThread = null;
        }
    }

    /**
     * Drops the result if the view detached while the query ran; otherwise passes the success
     * flag, the retry flag and the list on.
     */
    private void notifyAlarmList(boolean isRetry, boolean result, AlertMessageList list) {
        if (getView() == null) return;
        getView().onListLoaded(result, isRetry, list);
    }

    private void stopVideoDownload() {
        videoManager.stopDownload();
    }

    /**
     * Runs on the download thread. The first argument is the cached ts file and the second
     * receives the target .mp4 path built by buildFilePath. Output width and height come from the
     * device model and the channel's current stream type. When the manager refuses the job,
     * failure is reported and a stop is queued behind this task.
     */
    private void startVideoDownload(String file, String time, int duration) {
        Size srcSize = VideoSizeUtil.getVideoSize(device.getModel(), playStateHelper.getStreamType(channelIndex));
        if (!videoManager.download(file, time, duration, srcSize.getWidth(), srcSize.getHeight())) {
            getView().onDownloadFinished(false);
            requestStopDownload();
        }
    }

    /**
     * Turns the processor's chunk counter into a percentage. With index 3 of total 7, 3/7 is
     * 0.428…, formatted as "0.43", parsed as 0.43 and shown as 43. When index reaches total, the
     * cached file is complete and conversion to .mp4 is posted.
     */
    private void onDownloadProgress(File file, String filePath, int duration, int index, int total) {
        double progress = Double.parseDouble(percentFormat.format((float) index / total));

        showDownloadPercent((int) (progress * 100));

        if (index == total) {
            postStartDownload(file.getAbsolutePath(), filePath, duration);
        }
    }

    /**
     * Works only from a locally cached ts file whose name is derived from uid, channel, record
     * path and date. Without that file, failure is reported at once. Otherwise the media info is
     * loaded asynchronously: a finished cache is converted immediately, while an unfinished one
     * waits for the cloud processor's progress to reach its end. Any exception while reading the
     * info also reports failure.
     */
    private void performCloudDownload(com.dalvafen.bussiness.core.record.CloudRecordItem record, String filePath) {
        // String concatenation, not addition: channel 1 with path "/rec/a" gives "1/rec/a".
        String sourceId = channelIndex + record.getPath();
        File file = com.bravora.commonutils.prefs.CacheFileHelper.getCacheFile("ts", 12, device.getUID(), sourceId, record.getDate(),
                "cloud_video_ts");
        if (file.exists()) {
            Log.d("AlertMessageDisplayDl", "performDownload: ");
            DataCallback getInfoCallback = new DataCallback() {
                @Override
                public void onDataAvailable(int i, String s, IOException ie) {
                    // Only result code 1 reads the media info. Any other code reports a failed
                    // download.
                    if (i == 1) {
                        try {
                            CloudVideoInfo mediaInfo = JsonUtils.getGson().fromJson(s, CloudVideoInfo.class);
                            // The cache is still being filled, so the conversion is started later
                            // by onDownloadProgress once the processor reports its last chunk.
                            if (mediaInfo.getCacheStat().intValue() != CloudVideoInfo.CacheState.DONE.getState()) {
                                bindProgressListeners(record, file, filePath, mediaInfo.getDuration());
                                return;
                            }
                            postStartDownload(file.getAbsolutePath(), filePath, mediaInfo.getDuration());

                        } catch (Exception e) {

                            getView().onDownloadFinished(false);
                        }
                    } else {
                        getView().onDownloadFinished(false);
                    }
                }
            };
            com.dalvafen.bussiness.media.MediaInfoLoader.load(30, getInfoCallback, file.getAbsolutePath());
        } else {
            getView().onDownloadFinished(false);
        }
    }

    /**
     * First requires the app's LTE trial switch. hasNode means LTE information exists and
     * matchNode means the network is "Gsm". With no config, or no LTE flag in it, both come from
     * the network mode stored in the display settings. Otherwise they come from the config, and a
     * network type of "Gsm" also counts as a match. The trial is refused only when LTE info exists
     * and is not Gsm. With a config present, an empty SIM card id also refuses it.
     */
    private boolean canUseLteTrial() {
        if (!JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()) return false;
        boolean hasNode;
        boolean matchNode;
        DeviceConfig config = device.getDevice().getConfig();
        // Without an LTE flag the last stored network mode is used; an empty mode gives hasNode
        // false, so the result stays true.
        if (config == null || config.getLteEnabled() == null) {
            String operatorType = device.getDisplay().getSettings().getNetworkMode();
            hasNode = !TextUtils.isEmpty(operatorType);
            matchNode = "Gsm".equals(operatorType);
        } else {
            hasNode = config.getLteEnabled() != null && config.getLteEnabled();
            matchNode = hasNode && "Gsm".equals(config.getNetworkMode());
            // Copies a non-empty network mode into the display settings, so a later call without a
            // config still finds it.
            if (!TextUtils.isEmpty(config.getNetworkMode())) {
                device.getDisplay().getSettings().setNetworkMode(config.getNetworkMode());
            }

            if (hasNode && !matchNode && "Gsm".equals(config.getNetworkType(false))) {
                matchNode = true;
            }

        }

        // A known non-Gsm network blocks the trial
        boolean result = !(hasNode && !matchNode);

        // The ternary binds last: for config present, lteEnabled true, mode "Lte" and type "Gsm",
        // the result is true, yet an empty SIM card id still turns it into false.
        return config == null || !TextUtils.isEmpty(config.getSimCardId()) ? result : false;
    }

    /**
     * True when the device info lists any of capability codes 26, 27, 28 or 61. Missing info or an
     * empty list gives false.
     */
    private boolean hasRequiredCapability() {
        boolean result = false;
        DeviceInfo deviceInfo = device.getInfo();
        if (deviceInfo != null) {
            List<Integer> capabilityList = deviceInfo.getCapabilities();
            if (capabilityList != null && !capabilityList.isEmpty()) {
                result = capabilityList.contains(26) ||
                        capabilityList.contains(27) ||
                        capabilityList.contains(61) ||
                        capabilityList.contains(28);
            }
        }

        return result;
    }

    /**
     * Needs downloadHandler, which downloadVideo creates before any download path can reach here.
     * The call is skipped once the view has detached.
     */
    private void postStartDownload(String path, String filePath, int duration) {
        if (getView() == null) return;
        downloadHandler.post(() -> startVideoDownload(path, filePath, duration));
    }

    /**
     * Processors are looked up by the hash code of the view's host, and only non-null ones of type
     * 3 on a device that is not third-party get a listener; the cast relies on that type. If none
     * qualifies, no listener is set and this download gets no progress from here.
     */
    private void bindProgressListeners(com.dalvafen.bussiness.core.record.CloudRecordItem file, File toFile, String filePath, int duration) {
        for (com.dalvafen.bussiness.player.MediaProcessor processor : device.getDevice().getProcessors(getView().getHost().hashCode())) {
            if (processor == null || processor.getType() != 3) continue;
            if (device.isThirdDevice()) continue;
            ((CloudPlayProcessor) processor).setOnDownloadProgressListener((index, total) -> onDownloadProgress(toFile, filePath, duration, index, total));
        }
    }

    /**
     * False when the device or its LTE manager is absent.
     */
    @Override
    public boolean isLteServiceActive() {
        return device != null && device.getLTE() != null ? device.getLTE().isServiceActive() : false;
    }

    /**
     * Both branches build the same storage-settings request ("from" 23, uid, channel). A shared
     * device needs permission 8, and without it the call does nothing.
     */
    @Override
    public void openStorageSetting() {
        if (device.isFromShare()) {
            if (device.getShare().hasPermission(8)) {
                Bundle bundle = new Bundle();
                bundle.putInt("from", 23);
                IRouter request = Router.build("com.bravora.modulemain.x350.view.X35DevSettingStorageActivity");
                request.with("uid_key", device.getUID());
                request.with("channel", channelIndex);
                request.with(bundle);
                request.go(getContext());
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("from", 23);
            IRouter request = Router.build("com.bravora.modulemain.x350.view.X35DevSettingStorageActivity");
            request.with("uid_key", device.getUID());
            request.with("channel", channelIndex);
            request.with(bundle);
            request.go(getContext());
        }
    }

    @Override
    public void uploadPlotLog() {
        // 埋点添加
        MessageCenterPlotLogger plotLogger = MessageCenterPlotLogger.get();
        // TF status is logged only when the config reports a non-empty status, and "no_tfcard" is
        // the only value logged as absent.
        DeviceConfig deviceConfig = device.getDevice().getConfig();
        if (deviceConfig != null) {
            String tfStatus = deviceConfig.getTfCardStatus();
            if (!TextUtils.isEmpty(tfStatus)) {
                plotLogger.TFStatus(!"no_tfcard".equals(tfStatus));
            }
        }
        plotLogger.CloudStatus(isCloudOpened());
        // getConnectDescription returns a string resource id, so the offline check compares ids as
        // ints.
        if (device.getConnectDescription() == StringResourceIds.device_offline) {
            plotLogger.Msg("离线");
        }
        plotLogger.DeviceID(device.getUID());
        plotLogger.Model(device.getModel());
        plotLogger.ChannelCnt(device.getChannelCount());
        plotLogger.DeviceType(device.getDeviceTypeName());
        ThirdDeviceInfo thirdDeviceInfo = device.getInfo() != null ? device.getInfo().getThirdDeviceInfo() : null;
        // The second flag is true only when third-party info exists and its third channel is "2".
        plotLogger.Ability(device.getInfo().getCapabilities(), thirdDeviceInfo != null && "2".equals(thirdDeviceInfo.getThirdChannel()));
        plotLogger.upload();
    }

    @Override
    public void setPlayStateHelper(com.dalvafen.bussiness.player.PlayStateHelper helper) {
        helper.setChannelCount(device.getChannelCount());
        helper.setSplit(0);
        helper.setScreenIndex(0);
        helper.setSelectedChannel(channelIndex);
        helper.setSingleMode(!device.isBinocularDevice(), channelIndex);
        helper.setScrollEnabled(false);
        helper.setZoomEnabled(true);
        helper.setGestureEnabled(true);
        helper.apply();

        playStateHelper = helper;
    }

    @Override
    public void downloadVideo(int time) {
        com.dalvafen.bussiness.device.record.RecordSegment file;
        RecordQuery api = channelInfo.getRecordQuery();
        if (api == null) return;
        file = api.findRecordAfter(time, 1);
        if (file == null) {
            file = api.getRecordAt(time);
        }
        if (file == null) return;

        String filePath = buildFilePath(file);

        // The thread is started once and reused by later downloads until detachView releases it.
        if (downloadThread == null) {
            downloadThread = new HandlerThread("videoDownload");
            downloadThread.start();
            downloadHandler = new Handler(downloadThread.getLooper());
        }
        // The view always gets onDownloadStarted before either outcome, including the immediate
        // failure below.
        getView().onDownloadStarted();

        if (!device.isLvDevice() && file instanceof com.dalvafen.bussiness.core.record.CloudRecordItem) {
            // Only a cloud record has a cached clip to save; a record of the device's card has none.
            performCloudDownload((com.dalvafen.bussiness.core.record.CloudRecordItem) file, filePath);
        } else {
            getView().onDownloadFinished(false);
        }
    }

    @Override
    protected void onViewAttached() {
        if (device == null) return;

        // 封装功能帮助类.
        initHelpers();

        getView().setTitle(device.getNickname());
        // The settings entry is visible for own devices and for shared ones with permission 8.
        getView().setVisibility(!device.isFromShare() || device.getShare().hasPermission(8));
    }

    @Override
    public boolean shouldShowCapabilityMenu() {
        if (!hasRequiredCapability()) return false;

        if (device != null && device.isFromShare() && !device.getShare().hasPermission(8)) return false;

        RomUtil.ROM rom = RomUtil.getRom();
        switch (rom) {
            case MIUI:
            case Flyme:
            case FuntouchOS:
            case ColorOS:
            case RealmeUI:
                return true;

            default:
                return false;
        }
    }

    @Override
    public DeviceWrapper getDeviceWrapper() {
        return device;
    }

    @Override
    public void openCallSetting() {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key",  device.getUID());
        bundle.putInt("from", 7);
        bundle.putBoolean("page_to_call_setting", true);
        Intent intent = new Intent(getContext(), X35DevSettingBinocularActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    @Override
    public void detachView() {
        super.detachView();
        if (downloadHandler != null) {
            downloadHandler.removeCallbacksAndMessages(null);
            downloadHandler.post(() -> releaseDownloader());
        }

        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }

    @Override
    public int getPageSize() {
        return defaultPageSize;
    }

    @Override
    public void resetAspectMode() {
        setAspectMode(2);
    }

    @Override
    public void openDeviceSetting(boolean fromAdd) {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", device.getUID());
        bundle.putInt("from", 7);

        Class<?> setting;
        if (device.isGateway() || device.isTouchNVR()) {
            bundle.putInt("channel", channelIndex);
            setting = X35DevSettingGwChannelSettingActivity.class;
            fromAdd = false;
        } else {
            if (!device.isNVR()) {
                if (device.isCChipDevice()) {
                    setting = SingleSettingActivityV2.class;
                } else {
                    if (device.isBinocularDevice()) {
                        setting = X35DevSettingBinocularActivity.class;
                    } else {
                        setting = X35DevSettingSingleActivity.class;
                    }
                }
            } else {
                bundle.putInt("channel", channelIndex);
                boolean isGatewaySetting = false;
                // An NVR channel uses gateway settings when its config flags it as a gateway
                // channel; null counts as not.
                if (device.getDevice().getConfig().getGatewayChannel() != null && device.getDevice().getConfig().getGatewayChannel()) {
                    isGatewaySetting = true;
                }
                // The cast requires the config to be a BaseDeviceOption; any other config type
                // throws ClassCastException here.
                com.dalvafen.bussiness.device.option.base.BaseDeviceOption deviceOption = (com.dalvafen.bussiness.device.option.base.BaseDeviceOption) device.getDevice().getConfig();
                JSONObject optionInfo = deviceOption.getOptionJson();
                // When the flag is off and the config has no option JSON, the option cache is
                // consulted by device id. The options are attached to the config only if it still
                // has none, and the gateway flag is read again afterwards. An NVR whose cached
                // options mark a gateway channel thus opens gateway channel settings.
                if (!isGatewaySetting && optionInfo == null && com.dalvafen.bussiness.helper.OptionCacheHelper.getInstance() != null) {
                    String uid = device.getDevice().getDeviceId();
                    if (com.dalvafen.bussiness.helper.OptionCacheHelper.getInstance().hasOption(uid)) {
                        optionInfo = com.dalvafen.bussiness.helper.OptionCacheHelper.getInstance().getOptions(uid);

                        if (deviceOption.getOptionJson() == null) {
                            deviceOption.setOptionJson(optionInfo);
                        }

                        if (device.getDevice().getConfig().getGatewayChannel() != null && device.getDevice().getConfig().getGatewayChannel()) {
                            isGatewaySetting = true;
                        } else {
                            isGatewaySetting = false;
                        }
                    }
                }
                if (isGatewaySetting) {
                    setting = X35DevSettingGwChannelSettingActivity.class;
                } else {
                    setting = X35DevSettingNvrActivity.class;
                }
                fromAdd = false;
            }
        }

        if (fromAdd) {
            bundle.putBoolean("page_to_push_setting", true);
        }
        Intent intent = new Intent(getContext(), setting);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    @Override
    public void openLiveDisplay(int timestamp, boolean fromHistory, int msgTag) {
        if (device.isFromShare() && !device.getShare().hasPermission(2)) {
            getView().showNoPermission();
        } else {
            String path = "com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity";
            if (device.isLensSupportLinkageDevice() || device.isLensNotSupportLinkageDevice() || device.isCloseupDevice()) {
                path = "com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity";
            }
            if (device.isPanoramaDev()) {
                path = "com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3";
            }

            Bundle params = new Bundle();
            params.putString("uid_key", device.getUID());
            params.putInt("from", fromHistory ? 21 : 7);
            params.putInt("timestamp", timestamp);
            params.putInt("channel", channelIndex);
            params.putInt("message_display_tag", msgTag);
            IRouter routerBuilder = Router.build(path);
            routerBuilder.with(params);
            routerBuilder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            routerBuilder.go(getContext());
        }
    }

    /**
     * Formats epoch milliseconds as yyyyMMddHHmmss in GMT, so 0 gives "19700101000000" whatever
     * the phone's zone. A new formatter per call avoids sharing SimpleDateFormat across threads.
     */
    protected String formatTimestamp(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(timestamp));
    }

    @Override
    public int getChannelRate() {
        if (device != null && device.getDevice() != null
                && device.getDevice().getConfig(0) != null) {
            Integer rate = device.getDevice().getConfig(0).getRate(true);
            if (rate != null) return rate;
        }

        return -1;
    }

    /**
     * Shape is <now ms>_<channel>_<uid>_<start>_<end>, so repeated saves of the same record get
     * distinct names.
     */
    protected String buildFileName(com.dalvafen.bussiness.device.record.RecordSegment record) {
        return System.currentTimeMillis() + "_" + channelIndex + "_" +
                device.getUID() + "_" + buildTimeRange(record);
    }

    protected String buildTimeRange(com.dalvafen.bussiness.device.record.RecordSegment record) {
        // Record times are multiplied to milliseconds. The 1000L makes the product long; an int
        // product would overflow for any value above 2,147,483.
        long startTime = record.getStartTime() * 1000L;
        long endTime = record.getEndTime() * 1000L;
        String ret = formatTimestamp(startTime) + "_" + formatTimestamp(endTime);
        return ret;
    }

    @Override
    public boolean shouldShowCloudBuyEntry() {
        if (device.getChannelCount() > 1) return false;

        if (!device.getCloud().isSupport() || device.isFromShare()) {
            return false;
        }

        if (device.getLTE().isSupport() || device.isBatteryDev() || device.isBinocularDevice()) {
            return false;
        }

        return !device.getCloud().isOpened(channelIndex);
    }

    protected String buildFilePath(com.dalvafen.bussiness.device.record.RecordSegment record) {
        // The returned directory from createDir is used as the parent of the .mp4 file.
        String filePath = FileUtils.getVideoDir();
        String path = FileUtils.createDir(filePath);

        return path + "/" + buildFileName(record) + ".mp4";
    }

    @Override
    public void onMessagesReceived(List<AlertMessageInfo> backList) {
        if (getView() == null || backList == null || backList.isEmpty()) {
            return;
        }
        try {
            collectUnImageTypes(backList);
        } catch (Exception ignored) {
        }
    }

    protected void showDownloadPercent(int percent) {
        // Expects 0 to 100; both progress paths scale their values before calling this.
        getView().onDownloadProgress(percent);
    }

    @Override
    public void openCloudStore(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", device.getUID());
        bundle.putInt("channel", channelIndex);
        bundle.putInt("from", 10);
        bundle.putString(ReferConstant.REFER_FROM, from);
        IRouter builder = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        builder.with(bundle);
        builder.go(getContext());
    }

    @Override
    public void toggleAudio() {
        if (device.isBinocularDevice()) {
            return;
        } else {
            if (playStateHelper != null) {
                if (playStateHelper.isAudioOpened(channelIndex)) {
                    playStateHelper.setAudioOpened(false);
                } else {
                    playStateHelper.setAudioOpened(true);
                }
            }
        }
    }

    @Override
    public void onPlayFailed() {
        requestStopDownload();
    }

    @Override
    public void checkAlarmSwitch() {
        DeviceConfig accessor = channelInfo.getConfig();
        Boolean status = accessor.getAlarmSwitch();
        if (status != null && !status) {
            getView().showAlarmOffTip(true);
        } else {
            status = accessor.getPushSwitch(true);
            if (status != null && !status) {
                getView().showAlarmOffTip(true);
            } else {
                getView().showAlarmOffTip(false);
            }
        }
    }

    @Override
    public int spanFor(int currIndex, int totalCount, boolean useCache) {
        // Always returns -1. The progress shows as a percent; once currIndex passes the last item,
        // success is reported and the download stops. A negative index is the player's error.
        if (totalCount == 0) return -1;

        if (currIndex < 0) {
            getView().onDownloadFinished(false);
            requestStopDownload();
            return -1;
        }
        showDownloadPercent(Math.min(currIndex, totalCount) * 100 / totalCount);
        if (currIndex >= totalCount) {
            getView().onDownloadFinished(true);
            requestStopDownload();
        }

        return -1;
    }

    @Override
    public void markMessageRead(@NonNull AlertMessageInfo message) {
        if (device == null) {
            return;
        }

        long timestamp = message.getTime();
        if (timestamp <= 0 || message.isRead()) {
            return;
        }

        device.getAlarm().markRead(message);
        message.setRead(true);
    }

    @Override
    public void parseArguments(@NonNull Bundle intent) {
        String uid = intent.getString("uid_key");
        channelIndex = intent.getInt("channel");
        device = DeviceListManager.getInstance().findDevice(uid);
        if (device != null) {
            channelInfo = device.getDevice().getCamera(channelIndex);

            device.getAlarm().resetQuery();

            // Both sizes become 30 only with the cloud store enabled, cloud support, an own
            // device, and either no LTE or an open cloud on this channel. Every other case gives
            // 30 for multi-channel devices and 10 otherwise; a single-channel LTE device without
            // cloud gets 10 and 10.
            if (HabitPreferences.isEnableCloudStore()) {
                if (device.getCloud().isSupport() && !device.isFromShare()) {
                    if (!device.getLTE().isSupport() || device.getCloud().isOpened(channelIndex)) {
                        defaultPageSize = cloudPageSize = 30;
                    } else {
                        defaultPageSize = device.getChannelCount() > 1 ? 30 : 10;
                        cloudPageSize = device.getChannelCount() > 1 ? 30 : 10;
                    }
                } else {
                    defaultPageSize = device.getChannelCount() > 1 ? 30 : 10;
                    cloudPageSize = device.getChannelCount() > 1 ? 30 : 10;
                }
            } else {
                defaultPageSize = device.getChannelCount() > 1 ? 30 : 10;
                cloudPageSize = device.getChannelCount() > 1 ? 30 : 10;
            }
        }
    }

    @Override
    public boolean isPlaybackForbidden(DeviceWrapper deviceWrapper) {
        return deviceWrapper != null && deviceWrapper.isFromShare() && !deviceWrapper.getShare().hasPermission(16);
    }

    @Override
    public void switchChannel(int channelIndex) {
        this.channelIndex = channelIndex;
        channelInfo = device.getDevice().getCamera(channelIndex);

        if (playStateHelper != null) {
            playStateHelper.setSelectedChannel(channelIndex);
            playStateHelper.setFocusChannel(channelIndex);
        }
    }

    public void requestStopDownload() {
        // Posting keeps the stop behind work already queued on the download thread. Before the
        // first download, or after release, it does nothing.
        if (downloadHandler != null) {
            downloadHandler.post(() -> {
                stopVideoDownload();
            });
        }
    }

    @Override
    public int getCloudPageSize() {
        return cloudPageSize;
    }

    @Override
    public void resetPlayState(int presetMode) {
        if (playStateHelper != null) {
            playStateHelper.setChannelCount(device.getChannelCount());
            playStateHelper.setSplit(0);
            playStateHelper.setScreenIndex(0);
            playStateHelper.setScrollEnabled(false);
            playStateHelper.setZoomEnabled(true);
            playStateHelper.setGestureEnabled(true);
            playStateHelper.apply();

            playStateHelper.setDisplayMode(presetMode);

        }

        getView().setTitle(device.getNickname());
        getView().setVisibility(!device.isFromShare() || device.getShare().hasPermission(8));
    }

    @Override
    public void checkLteStatus() {
        DeviceFunctionManager function = device.getLTE();
        if (!device.isGroup()
                && function.isSupport()) {
            if (!canUseLteTrial()) {
                getView().showLteExpired(device, PreviewMode.PREVIEW_MODE_SINGLE, true);
                return;
            }
            IOTOnTrialTipsTool.OnTrialCacheBean bean = OnTrialCacheUtil.getCacheBean(device);
            long stopTime = bean.getStopTime();
            long startTime = bean.getStartTime();
            // IoT card counts win whenever the card has a positive total; otherwise package counts
            // are used.
            int avaliableCount = bean.getIotCardTotalTimes() > 0 ? bean.getIotCardCanUseCnt() : bean.getPackageCanUseCnt();
            int totalCount = bean.getIotCardTotalTimes() > 0 ? bean.getIotCardTotalTimes() : bean.getPackageTotalTimes();
            boolean shouldShow4G = !function.isTipHidden();

            if (totalCount > 0) {
                // Stores one less than what is available, so an available count of 3 stores 2.
                // getLteRemainCount later stores the count without the subtraction.
                lteRemainCount = avaliableCount - 1;
                if (shouldShow4G && avaliableCount > 0
                        && getLteRemainDays() > 0) {
                    getView().onTrialStateChanged(device, PreviewMode.PREVIEW_MODE_SINGLE,
                            getContext().getString(StringResourceIds.lte_trial_remain_days, getLteRemainDays() + ""));
                }

                // The card is marked invalid exactly when its state is -1.
                function.setCardInvalid(function.getCardState() == -1);
            } else if (shouldShow4G && stopTime > 0 && startTime > 0) {
                int compare = 0;
                long now = System.currentTimeMillis();
                if (now < stopTime * 1000) {
                    compare = -1;
                } else if (now == stopTime * 1000) {
                    compare = 0;
                } else {
                    compare = 1;
                }
            }
        }
    }

    @Override
    public int getLteRemainCount() {
        DeviceFunctionManager function = device.getLTE();
        if (function.isSupport()) {
            IOTOnTrialTipsTool.OnTrialCacheBean bean = OnTrialCacheUtil.getCacheBean(device);
            int avaliableCount = bean.getIotCardTotalTimes() > 0 ? bean.getIotCardCanUseCnt() : bean.getPackageCanUseCnt();
            int totalCount = bean.getIotCardTotalTimes() > 0 ? bean.getIotCardTotalTimes() : bean.getPackageTotalTimes();
            if (totalCount > 0) {
                lteRemainCount = avaliableCount;
            }
        }
        return lteRemainCount;
    }

    @Override
    public boolean shouldShowCloudEntry() {
        if (device.getChannelCount() > 1) return false;

        if (!device.getCloud().isSupport() || device.isFromShare()) {
            return false;
        }

        if (device.getLTE().isSupport() || device.isBatteryDev() || device.isBinocularDevice()) {
            return false;
        }

        return device.getCloud().isOpened(channelIndex);
    }

    @Override
    public int getLteRemainDays() {
        DeviceFunctionManager function = device.getLTE();
        if (function.isSupport()) {
            return function.getRemainDays();
        }

        return -1;
    }

    @Override
    public boolean shouldShowDailyTip(int iccid) {
        if (device.isFromShare() || device.getLTE().isSupport()) {
            return false;
        }
        if (recordHelper == null) {
            recordHelper = new DailyTimestampStore();
        }

        if (recordHelper.shouldShow(iccid, device.getUID())) {
            //记录该时间戳
            recordHelper.recordTimestamp(iccid, device.getUID());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean shouldShowCloudBuyBanner() {
        if (device.getChannelCount() > 1) return false;

        if (!device.getCloud().isSupport() || device.isFromShare()) {
            return false;
        }

        if (device.getLTE().isSupport() || device.isBinocularDevice()) {
            return false;
        }
        return !device.getCloud().isOpened(channelIndex);
    }

    @Override
    public boolean shouldShowCloudBanner() {
        if (device.getChannelCount() > 1) return false;

        if (!device.getCloud().isSupport() || device.isFromShare()) {
            return false;
        }

        return device.getCloud().isOpened(channelIndex);
    }

    @Override
    public void loadMessages(boolean retry, String path, int timestamp, int count,
                             int order, String[] sortFields, List<Integer> filters) {
        if (device == null) {
            return;
        }

        device.getAlarm().queryMessages(path, timestamp, count, order,
                sortFields, filters, (result, list) -> notifyAlarmList(retry, result, list));
    }

    @Override
    public boolean isCloudOpened() {
        return device.getCloud().isSupport()
                && !device.isFromShare()
                && device.getCloud().isOpened(channelIndex);
    }

    @Override
    public Bundle buildRechargeBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", device.getUID());
        DeviceFunctionManager lte = device.getLTE();
        if (lte.isSupport()) {
            if (HabitPreferences.getOit4G() == 1) {
                String iotCardPackageType = lte.getPackageType();
                String iotCardExpiredUrl = lte.getExpiredUrl();
                if (lte.getPackageInfo() != null) {
                    getView().fillLteRechargeBundle(lte, bundle);
                } else {
                    if (TextUtils.isEmpty(iotCardExpiredUrl) && !TextUtils.isEmpty(iotCardPackageType)) {
                        return null;
                    }
                    bundle.putInt("from", 22);
                    if (!TextUtils.isEmpty(iotCardExpiredUrl)) {
                        bundle.putString("recharge_url", iotCardExpiredUrl);
                    }
                }
            } else {
                bundle.putInt("from", 24);
                bundle.putInt("channel", device.getCloud().getChannel());
            }
        }
        return bundle;
    }

    @Override
    public void updateBatteryBusy(boolean busy) {
        if (!device.isBatteryDev()) return;

        if (busy) {
            if (!device.isBatteryBusy()) {
                device.setBatteryBusyStatus(true);
            }
        } else {
            if (device.isBatteryBusy() && device.getConnectDescription() == StringResourceIds.device_online) {
                device.setBatteryBusyStatus(false);
            }
        }
    }

    @Override
    public boolean isLteServiceEnabled() {
        return device != null && device.getLTE() != null ?
                device.getLTE().isServiceEnabled() : false;
    }

    @Override
    public void uploadPlaybackLog(boolean isFirstCheck) {
        // 埋点添加
        MessageCenterPlayBackLogger plotLogger = new MessageCenterPlayBackLogger();
        if (isFirstCheck) {
            plotLogger.PlaybackNum();
        }
        try {
            if (unImageTypes != null && !unImageTypes.isEmpty()) {
                plotLogger.UnImgMsgType(unImageTypes);
            }
        } catch (Exception ignored) {
        }
        plotLogger.DeviceID(device.getUID());
        plotLogger.Model(device.getModel());
        plotLogger.ChannelCnt(device.getChannelCount());
        plotLogger.DeviceType(device.getDeviceTypeName());
        ThirdDeviceInfo thirdDeviceInfo = device.getInfo() != null ? device.getInfo().getThirdDeviceInfo() : null;
        // Same ability flags as the plot log.
        plotLogger.Ability(device.getInfo().getCapabilities(), thirdDeviceInfo != null && "2".equals(thirdDeviceInfo.getThirdChannel()));
        plotLogger.upload();
    }

    // Modes: 0 original, 1 4:3, 2 16:9, 3 custom ratio taken from values[0]
    public void setAspectMode(int aspectMode, float... values) {
        // A ratio of 0 remains for unknown modes and for mode 3 without a value, and then nothing
        // is stored or sent.
        float ratio = 0.f;
        switch (aspectMode) {
            case 0:
                ratio = 1.f;
                break;

            case 1:
                ratio = 4 / 3.f;
                break;

            case 2:
                ratio = 16 / 9.f;
                break;

            case 3:
                if (values.length > 0) {
                    ratio = values[0];
                }
                break;

            default:
                break;
        }
        if (ratio > 0) {
            device.getDisplay().getSettings().setAspectRatio(aspectMode, ratio);
            if (getView() != null)
                getView().onAspectRatioChanged(aspectMode == 3 && ratio == 1 && device.isGroup() ? 4 / 3.f : ratio);
        }
    }

    @Override
    public void loadSnapshot(String localPath, int aspectMode) {
        if (playStateHelper != null) {
            playStateHelper.setDisplayMode(aspectMode);

            if (device.isDualCameraDevice()) {
                GLTextureView textureView = getView().getPlayerTextureView();
                if (textureView != null && textureView.getRenderHelper() != null) {
                    textureView.getRenderHelper().setSnapshotPath(localPath);
                }
                playStateHelper.showDualSnapshot(localPath, device.getChannelCount(), channelIndex,
                        device.isCloseupDevice(), false);
            } else {
                playStateHelper.showSnapshot(localPath, device.getChannelCount(), channelIndex);
            }
        }
    }

    /**
     * The cloud is not open on the channel, so only the first seconds of a clip may be watched.
     */
    @Override
    public boolean isPreviewLimited() {
        // isCloudOpened already returns false for shared devices, so a shared device is always
        // limited.
        return !isCloudOpened();
    }

    /** Seconds of a clip played at most from the device's own (card) records. */
    @Override
    public int getLiveCacheDuration() {
        // 60 seconds.
        return LIVE_CACHE_DURATION;
    }

    /** Seconds of a clip played at most from the cloud records. */
    @Override
    public int getRecordCacheDuration() {
        // 30 seconds.
        return RECORD_CACHE_DURATION;
    }

    /** The device asks for an action of the user: its settings open. */
    @Override
    public void handleDeviceAction() {
        // fromAdd is false, so the push-settings jump is never requested from here.
        openDeviceSetting(false);
    }

    /** An action of the user on the page, kept in the message-centre log. */
    @Override
    public void handleEvent(String event) {
        // Only records the event on the shared logger; nothing here calls upload().
        MessageCenterPlotLogger.get().Msg(event);
    }

    /** Switches the picture between the 16:9 frame (stretched) and the video's own shape. */
    @Override
    public void toggleStretch() {
        if (playStateHelper != null) {
            // Mode 2 goes to 0 and every other mode goes to 2, so mode 1 becomes 2.
            playStateHelper.setDisplayMode(playStateHelper.getDisplayMode() == 2 ? 0 : 2);
        }
    }

    /** The page shows (true) or leaves (false) the device; leaving stops a running download. */
    @Override
    public void setAttached(boolean attached) {
        // Attaching needs no work; only leaving queues a stop.
        if (!attached) {
            requestStopDownload();
        }
    }

    /**
     * Returned by getLiveCacheDuration and getRecordCacheDuration, and through them by the
     * free-time getters.
     */
    private static final int LIVE_CACHE_DURATION = 60;
    private static final int RECORD_CACHE_DURATION = 30;

    /** Seconds of a card clip shown free; a longer clip offers the complete video. */
    @Override
    public int getCardFreeTime() {
        // Returns the same 60 as getLiveCacheDuration.
        return getLiveCacheDuration();
    }

    /** Seconds of a cloud clip shown free; a longer clip offers the complete video. */
    @Override
    public int getCloudFreeTime() {
        // Returns the same 30 as getRecordCacheDuration.
        return getRecordCacheDuration();
    }

    /**
     * The device's time zone as hhmm (800 for +08:00, 530 for +05:30), from the zone its channel
     * reports; -1 while it is unknown.
     */
    @Override
    public int getDeviceTimezone() {
        DeviceConfig config = channelInfo == null ? null : channelInfo.getConfig();
        String zoneId = config == null ? null : config.getZoneId();
        if (TextUtils.isEmpty(zoneId)) {
            return -1;
        }
        // Uses the raw offset, so daylight saving is ignored, and an unknown id makes TimeZone
        // fall back to GMT and return 0. Division truncates toward zero: 330 minutes gives 530,
        // and -330 minutes gives -530.
        int minutes = TimeZone.getTimeZone(zoneId).getRawOffset() / 60000;
        return minutes / 60 * 100 + minutes % 60;
    }

    /** A device another account shared to this one. */
    @Override
    public boolean isShareDevice() {
        return device != null && device.isFromShare();
    }

    /** Devices whose alarms this page cannot show: device groups and temporary entries. */
    @Override
    public boolean isUnsupportedDevice(DeviceWrapper deviceWrapper) {
        // Requires non-null device info; a null getInfo() throws.
        return deviceWrapper.isGroup() || deviceWrapper.getInfo().isTemp();
    }

    /** Ready again after a device switch: the title and settings entry follow the new device. */
    @Override
    public void setReady(boolean ready) {
        // Refreshes only when ready and both the device and the view exist, with the same
        // visibility rule as onViewAttached.
        if (ready && device != null && getView() != null) {
            getView().setTitle(device.getNickname());
            getView().setVisibility(!device.isFromShare() || device.getShare().hasPermission(8));
        }
    }

    /** The channel of the message shown before the current one (-1 for none). */
    @Override
    public void setLastChannel(int channel) {
        lastChannel = channel;
    }

    /** The page leaves for the full playback page (true) or for another reason. */
    @Override
    public void setGoPlayback(boolean goPlayback) {
        this.goPlayback = goPlayback;
    }

    /**
     * Holds the channel passed to setLastChannel, starting at -1.
     */
    private int lastChannel = -1;
    /**
     * Holds the flag passed to setGoPlayback, false until set.
     */
    private boolean goPlayback;
}
