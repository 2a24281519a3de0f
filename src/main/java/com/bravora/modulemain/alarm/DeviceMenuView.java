/*
 * Presenter contract for a per-device menu, bound to a DeviceListView. Most members turn a
 * DeviceWrapper, sometimes with a channel index, into a Bundle for the next screen. Others start
 * activities, change or report device state, query capabilities, and handle recharge goods and
 * ads. Bundle builders differ in nullability, so each result must be checked against its own
 * annotation. Two methods, bindDeviceState and requestAuthorization, report their outcome through
 * a ResultCallback.
 */
package com.bravora.modulemain.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.bussiness.ad.AdDialog;
import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.IBasePresenter;

import java.util.List;

public interface DeviceMenuView extends IBasePresenter<DeviceListView> {

    /**
     * Declared nullable, unlike the Wi-Fi, PTZ, night, status and channel-settings builders, so a
     * null check is needed before use.
     */
    @Nullable
    public Bundle createSettingsBundle(@NonNull DeviceWrapper wrapper);

    @NonNull
    public Bundle buildWifiBundle(@NonNull DeviceWrapper wrapper);

    public void removeDevice(@NonNull DeviceWrapper wrapper);

    public void openDeviceDetail(@NonNull DeviceWrapper wrapper);

    @Nullable
    public Bundle createRecordBundle(@NonNull DeviceWrapper wrapper);

    /**
     * Takes a channel index alongside the device; isValidChannel and isChannelSupported are the
     * members that test such an index. The result is declared non-null.
     */
    @NonNull
    public Bundle createPtzBundle(@NonNull DeviceWrapper wrapper, int channel);

    @NonNull
    public Bundle createNightBundle(@NonNull DeviceWrapper wrapper, int channel);

    @Nullable
    public Bundle createMotionBundle(@NonNull DeviceWrapper wrapper, int channel);

    /**
     * needCloudStorage travels with the channel as an extra flag; the result may be null.
     */
    @Nullable
    public Bundle createTimedBundle(@NonNull DeviceWrapper wrapper, int channel, boolean needCloudStorage);

    @Nullable
    public Bundle createLinkBundle(@NonNull DeviceWrapper wrapper);

    @Nullable
    public Bundle createChannelBundle(@NonNull DeviceWrapper wrapper, int channel);

    @NonNull
    public Bundle createStatusBundle(@NonNull DeviceWrapper wrapper);

    @Nullable
    public Bundle createVoiceBundle(@NonNull DeviceWrapper wrapper);

    @Nullable
    public Bundle createCloudBundle(@NonNull DeviceWrapper wrapper);

    @Nullable
    public Bundle createUpgradeBundle(@NonNull DeviceWrapper wrapper);

    @Nullable
    public Bundle createDetailBundle(@NonNull DeviceWrapper wrapper);

    @Nullable
    public Bundle createShareBundle(@NonNull DeviceWrapper wrapper);

    @Nullable
    public Bundle createPlaybackBundle(@NonNull DeviceWrapper wrapper);

    public void showGoodsDetail(@NonNull DeviceWrapper deviceWrapper, @NonNull GoodsInfo goodsInfo);

    /**
     * The returned list carries no nullability annotation, so callers should handle both an empty
     * list and null.
     */
    public List<GoodsInfo> getRechargeItems(@NonNull DeviceWrapper deviceWrapper);

    public boolean canRecharge(@NonNull DeviceWrapper deviceWrapper);

    public void updateDeviceInfo(DeviceWrapper device, int i, boolean b, boolean full, String pwd);

    public void setLoadingVisible(boolean visible);

    boolean isSupportedDevice(@NonNull DeviceWrapper wrapper);

    boolean isNetworkAvailable();

    void syncDeviceState(@NonNull DeviceWrapper wrapper);

    boolean isShareEnabled(@NonNull DeviceWrapper wrapper);

    boolean isValidChannel(int channel);

    boolean isChannelSupported(int channel);

    /**
     * enabled is a boxed Boolean marked nullable, so it has three states (true, false, null) and
     * implementations must not unbox it without a null check; the outcome goes to the callback.
     */
    void bindDeviceState(@NonNull DeviceWrapper wrapper, @Nullable Boolean enabled, ResultCallback callback);

    void updateDeviceList(List<DeviceWrapper> devices, boolean refresh);

    void notifyStateChange(@NonNull DeviceWrapper wrapper, @NonNull String name, boolean enabled);

    void renameDevice(DeviceWrapper wrapper, String name, int channel);

    boolean isFavorite(@NonNull DeviceWrapper wrapper);

    void startLiveView(@NonNull DeviceWrapper wrapper);

    /**
     * Takes seven values in a fixed order, with the int, two booleans and another int placed next
     * to each other, so argument order must be checked carefully at each call site.
     */
    void reportDeviceStatus(DeviceWrapper wrapper, int channel, boolean enabled, boolean online, int status, String name, String address);

    void refreshDeviceList();

    boolean isSdCardPresent(@NonNull DeviceWrapper wrapper);

    @NonNull
    Intent buildIntentFor(@NonNull DeviceWrapper wrapper);

    void launchActivity(@NonNull Intent intent);

    void showToast(@NonNull String message);

    void showErrorMessage(@NonNull DeviceWrapper wrapper, @NonNull String error);

    void dismissDialog();

    /**
     * shareLink is a flag passed along with the device; the result arrives through the callback
     * rather than a return value.
     */
    void requestAuthorization(@NonNull DeviceWrapper wrapper, boolean shareLink, ResultCallback callback);

    void showTitle(@Nullable String title);

    void setDeviceName(@NonNull DeviceWrapper wrapper, @NonNull String name);

    boolean isCameraReady(@NonNull DeviceWrapper wrapper);

    void showEmptyView();

    /**
     * Needs an Activity and may return null, so callers must check before showing the dialog.
     */
    @Nullable
    AdDialog getAdDialog(@NonNull Activity activity);

    void initView();

    void finishView();

    boolean isOnlineDevice(@NonNull DeviceWrapper wrapper);

    void setChannelMode(@NonNull DeviceWrapper wrapper, int channel);

    void setDeviceEnabled(@NonNull DeviceWrapper wrapper, boolean enabled);

    /**
     * Built from an ad entry and one of its DataBean items rather than from a device; may return
     * null.
     */
    @Nullable
    Bundle createAdBundle(@NonNull ADInfo info, @NonNull ADInfo.DataBean dataBean);

    void attachContainer(FrameLayout container);

    @NonNull
    Bundle createChannelSettingsBundle(@NonNull DeviceWrapper wrapper, int channel);
}
