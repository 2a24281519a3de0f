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
 * Groups the player screen's MVP pair with its constants. PlayerPresenter, typed as
 * IBasePresenter<PlayerView>, drives PlayerView. The presenter is fully abstract and covers
 * lifecycle, channel and split selection, cloud service, LTE trial and flow, ads, Wi-Fi hotspot
 * switching, PTZ, and light and alarm controls. The view has a short set of abstract methods every
 * implementation must supply, followed by many defaults with empty bodies or false results. An
 * implementation therefore overrides only the callbacks it renders, and any other call on it does
 * nothing.
 */
public class PlayerContract {

    /**
     * PREVIEW_MODE_SINGLE is 1 and PREVIEW_MODE_MULTI is 2. Both are static but not final, so they
     * are not compile-time constants: each use reads the field at run time, and neither can serve
     * as a switch case label.
     */
    public static int PREVIEW_MODE_SINGLE = 1;
    public static int PREVIEW_MODE_MULTI = 2;

    /** Kinds of 4G trial tip: a trial counted in plays, or one counted in days. */
    public static final int TIPS_TYPE_COUNT = 1;
    /**
     * Being static final ints, these two are compile-time constants. Callers compile the values 1
     * and 2 into their own code, so changing either value needs those callers rebuilt.
     */
    public static final int TIPS_TYPE_TIME = 2;

    /**
     * No method here has a default, so any method added to this interface breaks every
     * implementation until it supplies a body.
     */
    public interface PlayerPresenter extends IBasePresenter<PlayerView> {

        void onPause();

        void onResume();

        boolean isAlarmLightDevice();

        /** Whether the camera has a siren of its own: the landscape panels show their siren item then. */
        boolean isAlarmSupported();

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

        /**
         * controller has the same PlayStateHelper type that PlayerView.getPlayer returns.
         */
        void preparePlay(PlayStateHelper controller, boolean enable, boolean LTEDevice);

        boolean isLteFlowPackage();

        boolean isLteCardExpired();

        boolean isLteOnTrial();

        boolean isDirectionKeySupported();

        boolean isFromShare();

        void loadSplitOptions();

        void setSplitIndex(int index);

        String getUid();

        /**
         * May return null, so callers must check the result before reading from it. getLteBundle
         * and handleAdClick also return Bundles but carry no nullness annotation.
         */
        @Nullable Bundle getCloudBundle();

        boolean isCloudSupported();

        void openCloudService();

        /**
         * Takes the same ADInfo.DataBean type that PlayerView.onAdClicked receives, and returns a
         * Bundle with no nullness promise.
         */
        Bundle handleAdClick(ADInfo.DataBean data, int id, boolean cloud);

        /**
         * Declared non-null, so an implementation must always build an Intent and callers may
         * start it without a check. getAppSettingsIntent makes no such promise.
         */
        @NonNull Intent getWifiInfoIntent();

        boolean isGroup();

        List<MultiItemData> getQualityOptions();

        /**
         * bundle is required; the other methods may assume init has received real launch data only
         * if callers keep this contract.
         */
        void init(@NonNull Bundle bundle);

        void onSplitChanged(int cols, int rows, int splitIndex, int startChannel);

        void selectChannel(int currentChannel);

        void setGateOpen(boolean reply);

        void refreshDetectionState();

        boolean isSingleChannel();

        void onLifecycleChanged(int state);

        boolean isLowPowerMode();

        boolean isMultiChannel();

        /**
         * Returns an int, while PlayerView.onTrialTimeRemaining takes a long remaining value, so
         * the two widths differ.
         */
        int getTrialRemaining();

        void checkLteTrial();

        float getZoomScale();

        void setZoomScale(float value);

        /**
         * Takes a single required APHotShotInfo, the element type of the list that
         * PlayerView.showHotShotList receives, and reports its outcome as a boolean.
         */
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
     * The abstract members run from getPlayer through onPtzAvailable and must be implemented.
     * Every member after them has a default.
     */
    public interface PlayerView extends BaseView {

        /**
         * Hands out a PlayStateHelper, the type that PlayerPresenter.preparePlay also takes.
         */
        PlayStateHelper getPlayer();

        void hideDigitalZoom();

        void showDigitalZoom(int level, float scale, boolean open);

        void onPtzSupported(boolean alwaysShow, boolean showable, boolean supportPro);

        void setDisplayModes(Map<Integer, Integer> map);

        void showTrialTips(DeviceWrapper wrapper, int type, String tips);

        void onChannelSelected(boolean fromUser, int position, int channel);

        boolean checkCanOperate();

        /**
         * remaining is a long here, while PlayerPresenter.getTrialRemaining returns an int.
         */
        void onTrialTimeRemaining(boolean trial, long remaining);

        void showWaitingDialog();

        void showDeviceTips();

        void dismissWaitingDialog();

        void addDisplayModeFunction();

        void showFlowTipsDialog();

        void showTrialDialog();

        void resetSensor();

        void onPtzUnsupported();

        void onTalkReady();

        void onAudioChannelChanged(int channel);

        void onTalkIdle();

        void addAudioSwitch();

        void onAlarmSwitchChanged(boolean on);

        void onPlayEnableChanged(boolean enable);

        void highlightSensor();

        boolean isCalling();

        void onChannelOpened(int channel);

        void onRemoteStop();

        void showPlayBack();

        void onPtzAvailable(boolean available);

        // The landscape panels' own callbacks; the portrait panel has no view for these.
        default void removeDigitalZoomFunction() {
        }

        default void addSceneFunction() {
        }

        default void onPanoramaHidden() {
        }

        default void addPanoramaFunction() {
        }

        default void setPendingState(boolean pending) {
        }

        default void onSoundChanged(boolean sound) {
        }

        default void onTalkAvailable() {
        }

        default void onGuideDismissed() {
        }

        // The landscape panels have no view for these: the portrait panel overrides them.
        default void applyWaterproofTheme() {
        }

        default void enterMultiOnSingle() {
        }

        default void hideAddChannel() {
        }

        default void hideBannerAd() {
        }

        default void hideChannelEmpty() {
        }

        default void hideFloatAd() {
        }

        default void hideLightButton() {
        }

        default void hideLightStrategy() {
        }

        default void hideLowPowerMode() {
        }

        default void hideProgress() {
        }

        default void hidePtzEntry() {
        }

        default void hideTestButton() {
        }

        default void hideWindowSwitch() {
        }

        /**
         * bean is the same ADInfo.DataBean type that PlayerPresenter.handleAdClick receives.
         */
        default void onAdClicked(ADInfo.DataBean bean, int position, boolean fromBanner) {
        }

        /**
         * Takes the same DeviceFunctionManager and Bundle pair as PlayView.fillLteRechargeBundle.
         */
        default void openPackagePurchase(DeviceFunctionManager lte, Bundle bundle) {
        }

        /**
         * uri is required; the default ignores it.
         */
        default void openUri(@NonNull Uri uri) {
        }

        default void refreshToolbar() {
        }

        default void selectScreen(int screen) {
        }

        default void setAlarmLightOn(boolean on) {
        }

        default void setAspectRatio(float ratio) {
        }

        default void setCloseupState(boolean open) {
        }

        /**
         * The boxed Boolean allows null. An override that unboxes it, for example in an if test or
         * by assigning it to a boolean, throws NullPointerException on null, so check for null
         * first. The same applies to setDirectionKeyState, setLightState and setTrackingState.
         */
        default void setDetectionState(Boolean on) {
        }

        default void setDirectionKeyState(Boolean on) {
        }

        default void onGateStateChanged(boolean on, boolean supported) {
        }

        default void setLightState(Boolean on) {
        }

        /**
         * Both coordinates are boxed Double, so either may be null. Compare the value with null
         * before any arithmetic to avoid a NullPointerException on unboxing.
         */
        default void setLinkagePosition(Double x, Double y) {
        }

        default void onLteFlowChanged(float flow) {
        }

        default void setOptionsLoaded(boolean loaded) {
        }

        default void setOrientation(int orientation) {
        }

        default void setQuality(int quality) {
        }

        default void setTrackingState(Boolean on) {
        }

        default void onHotShotResult(boolean success) {
        }

        default void showAlarmLightButton() {
        }

        default void showBannerAd(View adView, View closeView) {
        }

        default void onBatteryChanged(String status, int level, boolean charging) {
        }

        default void showCeilingMode() {
        }

        default void showChannelEmpty() {
        }

        default void showChannelLightControl() {
        }

        default void showChannelList() {
        }

        default void showChannelSelect(int channel) {
        }

        default void showCloudExpireTips(boolean show) {
        }

        default void showCloudOpened() {
        }

        default void showFloatAd(View adView, View closeView) {
        }

        default void showFormatDialog(boolean force, boolean repull, boolean result) {
        }

        default void showLightButton() {
        }

        default void showLightControl(boolean on, boolean channel, int mode) {
        }

        default void showLowPowerMode() {
        }

        default void showProgress() {
        }

        default void showPtzEntry() {
        }

        default void showSettingEntry() {
        }

        default void showSingleMode() {
        }

        default void showTestButton() {
        }

        default void showWallMode() {
        }

        default void showWifiChanged() {
        }

        /**
         * The list is required but may still be empty; an override should handle zero entries.
         */
        default void showHotShotList(@NonNull List<APHotShotInfo> list) {
        }

        default void showDigitalZoomGuide() {
        }

        default void onTipsDismissed(DeviceWrapper wrapper, int type, boolean reset) {
        }

        default void setInstallMode(String mode) {
        }

        default void openRechargePage(Uri uri, String title) {
        }

        default void onChannelInfoChanged(int state, int[] first, int[] second, int[] third) {
        }

        default void onActiveDefenseUpdated() {
        }

        default void onGuardUpdated() {
        }

        default void showHomeGuardFunctions() {
        }

        default void addSoundLightFunction() {
        }

        default void addHumanTrackFunction(boolean pressed) {
        }

        /**
         * item is required, while extras carries no annotation and may be null.
         */
        default void onPromotionClicked(@NonNull PromotionItem item, Bundle extras) {
        }

        default void addGuardFunction() {
        }

        default void addAlarmFollowFunction(boolean pressed) {
        }

        default void addPresetFunction() {
        }

        default void playPlaybackAnimation(boolean start) {
        }

        default void addActiveDefenseFunction(boolean pressed) {
        }

        /**
         * uri is required; openInApp is passed as given, and the default ignores both.
         */
        default void showOpenLinkDialog(@NonNull Uri uri, boolean openInApp) {
        }

        default void showOfflineDialog(@NonNull DeviceWrapper wrapper, boolean online) {
        }

        default void removeCruiseFunction() {
        }

        default void showPtzMenu(boolean show) {
        }

        default void startAlarms(boolean alarm, boolean alarmLight, int duration) {
        }

        default void removeAudioSwitch() {
        }

        default void onUploadResult(boolean failed, boolean busy, boolean logout) {
        }

        default void notifyChannelSignal(boolean signal) {
        }

        /**
         * Without an override this reports false for every channel, so a caller that reads the
         * result sees the switch as not made.
         */
        default boolean switchAudioChannel(int channel) {
            return false;
        }

        default void exit() {
        }

        default void onAdLoaded(int type) {
        }

        default void onAudioFocusChanged(boolean lost) {
        }

        default void addAlarmSoundFunction(boolean pressed) {
        }

        default void removePresetFunction() {
        }

        default void onKickOut() {
        }

        default void onCruiseStateChanged(boolean cruising) {
        }

        default void addCruiseFunction() {
        }

        default void addAlarmSwitchFunction(boolean pressed) {
        }

        default void onPresetsLoaded() {
        }

        default void onPtzReset() {
        }

        default void onPlayRequested() {
        }

        default void onDeviceReady() {
        }

        default void onStreamStarted() {
        }

        /**
         * Defaults to false, so unless a view overrides it, callers always see no menu as open.
         */
        default boolean isMenuShowing() {
            return false;
        }

        /**
         * Takes primitive doubles, so unlike setLinkagePosition it can never receive null.
         */
        default void onPositionChanged(double x, double y) {
        }

        default void onPlayPaused() {
        }

        default void onTalkUnsupported() {
        }
    }
}
