/*
 * The view that AlertPresenter drives, through IBasePresenter<PlayView>. It receives device info,
 * channel, title, zoom, lock, mute, pause-mask state and pages of alarm messages, along with
 * download progress, LTE expiry, trial state and an aspect ratio. It hands back its rendering
 * surfaces, two GLTextureView getters and one GLSurfaceViewOrg, and the Activity that hosts it.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.app.jagles.view.GLTextureView;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.function.DeviceFunctionManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BaseView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;

public interface PlayView extends BaseView {

    void setDeviceInfo(DeviceWrapper deviceWrapper, int index, boolean locked);

    GLTextureView getTextureView();

    /**
     * The function manager is required, while arguments carries no nullness annotation, so
     * implementations should allow it to be null.
     */
    void bindFunctions(@NonNull DeviceFunctionManager result, Bundle arguments);

    /**
     * 显示播放控制fragment
     */
    void showControls();

    /**
     * 设置通道号
     */
    void setChannel(int sequence);

    /**
     * 设置标题
     */
    void setTitle(String title);

    GLSurfaceViewOrg getGlView();

    /**
     * 显示前端提示
     */
    void showAlerts(boolean previous, boolean next, AlertMessageList alertList);

    /**
     * 设置mask显示
     */
    void setPaused(boolean masked);

    void setZoom(float result);

    void showDeviceInfo(DeviceWrapper deviceWrapper, int index, String key);

    void onRefresh();

    void setLocked(boolean locked);

    void setMuted(boolean muted);

    /** One query of the day's alarm messages ended: whether it succeeded, whether it added a page, the page. */
    void onListLoaded(boolean success, boolean appended, AlertMessageList list);

    void onDownloadStarted();

    /**
     * progress has no declared range here, unlike LoginView.setProgress, which is limited to 0
     * through 100.
     */
    void onDownloadProgress(int progress);

    void onDownloadFinished(boolean success);

    void setVisibility(boolean visible);

    void onAspectRatioChanged(float ratio);

    /**
     * This is a second getter of the same GLTextureView type as getTextureView. Nothing in the
     * contract says whether both return one instance, so callers should use the one their feature
     * expects.
     */
    GLTextureView getPlayerTextureView();

    void showNoPermission();

    void showAlarmOffTip(boolean show);

    void showLteExpired(DeviceWrapper deviceWrapper, int previewMode, boolean expired);

    void onTrialStateChanged(DeviceWrapper deviceWrapper, int trialState, String trialTip);

    /**
     * Being void, it can give data back only by writing into the passed Bundle or through other
     * side effects. PlayerView.openPackagePurchase takes the same pair of types.
     */
    void fillLteRechargeBundle(DeviceFunctionManager lte, Bundle bundle);

    /** The activity that shows this view. */
    android.app.Activity getHost();
}
