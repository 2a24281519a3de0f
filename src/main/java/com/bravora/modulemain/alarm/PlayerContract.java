package com.bravora.modulemain.alarm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.bussiness.player.PlayStateHelper;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.modulelist.function.DeviceFunctionManager;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.promotion.PromotionItem;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.BaseView;
import com.bravora.modulemain.helper.alert.AlertTracker;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.List;
import java.util.Map;

/**
 * Groups the player presenter and view contracts. The presenter binds to PlayerView through
 * BasePresenter.
 */
public class PlayerContract {

    /**
     * Mode codes: single is 1 and multi is 2. They are static but not final, so they are not
     * compile-time constants and cannot label a switch case.
     */
    public static int PREVIEW_MODE_SINGLE = 1;
    public static int PREVIEW_MODE_MULTI = 2;

    /** Kinds of 4G trial tip: a trial counted in plays, or one counted in days. */
    public static final int TIPS_TYPE_COUNT = 1;
    public static final int TIPS_TYPE_TIME = 2;

    /**
     * Presenter half of the contract, typed to PlayerView.
     */
    public interface PlayerPresenter extends IBasePresenter<PlayerView> {

        void onPause();

        void onResume();

        boolean isAlarmLightDevice();

        void toggleLight();

        void onVisibilityChanged(boolean resume, boolean fresh);

        boolean isPtzSupported();

        boolean shouldShowLteTip();

        void loadChannelLight(int sessionId);

        boolean isCloudOpened();

        boolean isAutoQualitySupported();

        boolean isLteEntryVisible();

        void onCloudClick();

        boolean isCloseupDevice();

        void preparePlay(PlayStateHelper controller, boolean enable, boolean LTEDevice);

        boolean isLteFlowPackage();

        boolean isLteCardExpired();

        boolean isLteOnTrial();

        boolean isDirectionKeySupported();

        boolean isFromShare();

        void loadSplitOptions();

        void setSplitIndex(int index);

        String getUid();

        @Nullable Bundle getCloudBundle();

        boolean isCloudSupported();

        void openCloudService();

        Bundle handleAdClick(ADInfo.DataBean data, int id, boolean cloud);

        @NonNull Intent getWifiInfoIntent();

        boolean isGroup();

        List<MultiItemData> getQualityOptions();

        void init(@NonNull Bundle bundle);

        void onSplitChanged(int cols, int rows, int splitIndex, int startChannel);

        void selectChannel(int currentChannel);

        void setGateOpen(boolean reply);

        void refreshDetectionState();

        boolean isSingleChannel();

        void onLifecycleChanged(int state);

        boolean isLowPowerMode();

        boolean isMultiChannel();

        int getTrialRemaining();

        void checkLteTrial();

        float getZoomScale();

        void setZoomScale(float value);

        boolean connectWifi(@NonNull APHotShotInfo data);

        void onWifiPageClosed(int quality);

        void cancelWifiSwitch();

        void loadBannerAd();

        void loadFloatAd();

        boolean isMonopolyDevice();

        void refreshMountMode();

        void openCloudPage(boolean store);

        void checkCloudExpire();

        void onConnected();

        /** Reads the device's options again (their cache first) and applies them to the view. */
        void refreshDeviceOptions();

        void refreshLightState();

        boolean isPlaybackSupported();

        void openChannelSelect();

        int getChannelQuality();

        void uploadPreviewLog();

        boolean startPtzCheck();

        void releasePtzHelper();

        boolean isLteTrialAvailable(boolean hard);

        Bundle getLteBundle();

        Intent getAppSettingsIntent();

        boolean isPtzAlwaysVisible();

        boolean hidePtzOnTimeout();

        boolean isFullDuplexTalk();

        boolean isLimited(boolean playback);

        boolean isVisitor();

        boolean isPanoramicLayout();

        boolean isPrivacyMode();

        void onProgressDismissed();

        void onRechargeConfirmed();

        void onReplay();

        void onViewReady();

        void startPreview();

        void openFlowCardPage();

        void reportFirstFrame();

        void requestFlowInfo();

        boolean retryUpload();

        void setFlowTipsEnabled(boolean enabled);

        boolean isFlowUsageFast();

        void setMoreDialogMode(int channel);

        void setVideoRegion(int left, int top, int right, int bottom);

        boolean supportCustomAlarm();

        boolean supportPreset();

        boolean supportPtzPro();

        boolean supportReconnect();

        boolean supportTvChannel();

        void toggleAlarmSwitch();
    }

    /**
     * View half of the contract. Many calls mirror presenter setters, such as setZoom and
     * setMuted.
     */
    public interface PlayerView extends BaseView {

        void applyWaterproofTheme();

        void enterMultiOnSingle();

        PlayStateHelper getPlayer();

        void hideAddChannel();

        void hideBannerAd();

        void hideChannelEmpty();

        void hideDigitalZoom();

        void hideFloatAd();

        void hideLightButton();

        void hideLightStrategy();

        void hideLowPowerMode();

        void hideProgress();

        void hidePtzEntry();

        void hideTestButton();

        void hideWindowSwitch();

        void onAdClicked(ADInfo.DataBean bean, int position, boolean fromBanner);

        void openPackagePurchase(DeviceFunctionManager lte, Bundle bundle);

        void openUri(@NonNull Uri uri);

        void refreshToolbar();

        void selectScreen(int screen);

        void setAlarmLightOn(boolean on);

        void setAspectRatio(float ratio);

        void setCloseupState(boolean open);

        void setDetectionState(Boolean on);

        void setDirectionKeyState(Boolean on);

        void onGateStateChanged(boolean on, boolean supported);

        void setLightState(Boolean on);

        void setLinkagePosition(Double x, Double y);

        void onLteFlowChanged(float flow);

        void setOptionsLoaded(boolean loaded);

        void setOrientation(int orientation);

        void setQuality(int quality);

        void setTrackingState(Boolean on);

        void onHotShotResult(boolean success);

        void showAlarmLightButton();

        void showBannerAd(View adView, View closeView);

        void onBatteryChanged(String status, int level, boolean charging);

        void showCeilingMode();

        void showChannelEmpty();

        void showChannelLightControl();

        void showChannelList();

        void showChannelSelect(int channel);

        void showCloudExpireTips(boolean show);

        void showCloudOpened();

        void showDigitalZoom(int level, float scale, boolean open);

        void showFloatAd(View adView, View closeView);

        void showFormatDialog(boolean force, boolean repull, boolean result);

        void showLightButton();

        void showLightControl(boolean on, boolean channel, int mode);

        void showLowPowerMode();

        void showProgress();

        void onPtzSupported(boolean alwaysShow, boolean showable, boolean supportPro);

        void showPtzEntry();

        void showSettingEntry();

        void showSingleMode();

        void setDisplayModes(Map<Integer, Integer> map);

        void showTestButton();

        void showWallMode();

        void showWifiChanged();

        void showHotShotList(@NonNull List<APHotShotInfo> list);

        void showDigitalZoomGuide();

        void onTipsDismissed(DeviceWrapper wrapper, int type, boolean reset);

        void showTrialTips(DeviceWrapper wrapper, int type, String tips);

        void setInstallMode(String mode);

        void openRechargePage(Uri uri, String title);

        void onChannelSelected(boolean fromUser, int position, int channel);

        boolean checkCanOperate();

        void onChannelInfoChanged(int state, int[] first, int[] second, int[] third);

        void onActiveDefenseUpdated();

        void onGuardUpdated();

        void onTrialTimeRemaining(boolean trial, long remaining);

        void showHomeGuardFunctions();

        void addSoundLightFunction();

        void showWaitingDialog();

        void showDeviceTips();

        void addHumanTrackFunction(boolean pressed);

        void dismissWaitingDialog();

        void onPromotionClicked(@NonNull PromotionItem item, Bundle extras);

        void addGuardFunction();

        void addDisplayModeFunction();

        void addAlarmFollowFunction(boolean pressed);

        void addPresetFunction();

        void playPlaybackAnimation(boolean start);

        void showFlowTipsDialog();

        void addActiveDefenseFunction(boolean pressed);

        void showOpenLinkDialog(@NonNull Uri uri, boolean openInApp);

        void showOfflineDialog(@NonNull DeviceWrapper wrapper, boolean online);

        void removeCruiseFunction();

        void showPtzMenu(boolean show);

        void startAlarms(boolean alarm, boolean alarmLight, int duration);

        void removeAudioSwitch();

        void onUploadResult(boolean failed, boolean busy, boolean logout);

        void showTrialDialog();

        void startAlarmLight();

        void notifyChannelSignal(boolean signal);

        boolean switchAudioChannel(int channel);

        void exit();

        void resetSensor();

        void onPtzUnsupported();

        void onTalkReady();

        void onAdLoaded(int type);

        void onAudioFocusChanged(boolean lost);

        void addAlarmSoundFunction(boolean pressed);

        void removePresetFunction();

        void onAudioChannelChanged(int channel);

        void onTalkIdle();

        void onKickOut();

        void addAudioSwitch();

        void onAlarmSwitchChanged(boolean on);

        void onPlayEnableChanged(boolean enable);

        void highlightSensor();

        boolean isCalling();

        void startAlarmSound();

        void onCruiseStateChanged(boolean cruising);

        void onChannelOpened(int channel);

        void addCruiseFunction();

        void onRemoteStop();

        void showPlayBack();

        void addAlarmSwitchFunction(boolean pressed);

        void onPresetsLoaded();

        void onPtzReset();

        void onPlayRequested();

        void onPtzAvailable(boolean available);

        void onDeviceReady();

        void onStreamStarted();

        boolean isMenuShowing();

        void onPositionChanged(double x, double y);

        void onPlayPaused();

        void onTalkUnsupported();
    }
}
