/*
 * View contract for a device list screen built on BaseView. It declares list updates (showDevices,
 * clearDevices, updateDevice, refreshDevices), loading, refreshing and empty states, and
 * per-device status, goods, activity and participation displays. Ad display and navigation through
 * Bundles or a Uri are also part of it.
 */
package com.bravora.modulemain.alarm;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dalvafen.http.pojo.cloud.ActivityDetailInfo;
import com.dalvafen.http.pojo.cloud.ActivityParticipateInfo;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelist.function.DeviceFunctionManager;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BaseView;

import java.util.List;

public interface DeviceListView extends BaseView {
    void setCount(int count);

    void setSelected(int position, boolean select);

    void setRefreshing(boolean refreshing);

    void clearDevices();

    void showEmpty();

    void showToast(@StringRes int errorId);

    void showDeviceIndex(boolean isActive, DeviceWrapper wrapper, int position);

    /**
     * Both flags after the Uri are booleans, so Java cannot catch them being swapped; pass them in
     * the declared order.
     */
    void openUri(@NonNull Uri uri, boolean isFinish, boolean requestCode);

    void openSettings(@NonNull Bundle args);

    void openMenu(@NonNull Bundle args);

    void showDevices(List<DeviceWrapper> devices, boolean isRefresh);

    /**
     * Several neighbouring parameters share types (two Strings, then a boolean and a long), so
     * argument order must match the declaration exactly.
     */
    void showRecord(@NonNull String title, int devices, @NonNull String requestCode, @NonNull String tel, boolean isChecked, long deviceWrapper);

    void showDeviceOnline(@NonNull DeviceWrapper wrapper);

    void showAdvUrl(LoginUserInfo.AdvUrlClass url, String urls);

    void showStatus(@NonNull String id, boolean isOnline);

    /**
     * showGoodsStatus and showGoodsState have identical parameter types, so calling the wrong one
     * still compiles.
     */
    void showGoodsStatus(@NonNull DeviceWrapper wrapper, boolean shared, GoodsInfo row);

    void showGoodsState(@NonNull DeviceWrapper wrapper, boolean shared, GoodsInfo goods);

    void openBundle(@NonNull Bundle bundle);

    void showDeviceState(@NonNull DeviceWrapper device, boolean showLoading);

    void showDeviceDetail(@NonNull DeviceWrapper wrapper);

    void showDialogTitle(@StringRes int errorId);

    void refreshDevices();

    void showGuide();

    void showDeviceMessage(DeviceWrapper device, String status, String locationUrl);

    void showDeviceInfo(DeviceWrapper deviceWrapper);

    void showHint(@NonNull String text);

    void showDeviceMenu(@NonNull DeviceWrapper device);

    void showTitle(@NonNull String text);

    void showDeviceLoading(@NonNull DeviceWrapper device);

    void showDeviceGroup(List<DeviceWrapper> devices, @NonNull String bindTime);

    void openArgs(@NonNull Bundle args);

    void showAd(@Nullable ADInfo adInfo, @Nullable String adPages, int page);

    void hideGuide();

    void showActivity(@NonNull DeviceWrapper wrapper, @NonNull ActivityDetailInfo activity);

    void showGoodsDetail(@NonNull DeviceWrapper wrapper, @NonNull GoodsInfo row);

    void openAd(@NonNull DeviceFunctionManager id, Bundle mContainerIds);

    void finishRefresh();

    void openDeviceDetail(@NonNull Bundle mPresenter, @NonNull DeviceWrapper device);

    /**
     * Five positional parameters of mixed types; keep argument order in step with the declaration.
     */
    void showDeviceResult(DeviceWrapper device, boolean isDestroy, int isFinish, String buttonId, boolean mContainerIds);

    void showSubtitle(@NonNull String text);

    void setLoading(boolean loading);

    void showError(@NonNull String errorTip);

    void setEmpty(boolean isEmpty);

    void showDevicePosition(@NonNull DeviceWrapper row, int columnIds, int isMiddle);

    void updateDevice(DeviceWrapper device, int position, int type);

    void openDetail(@NonNull Bundle device);

    void showParticipate(@NonNull DeviceWrapper wrapper, boolean participate, ActivityParticipateInfo activity);

    void showDevice(@NonNull DeviceWrapper device);

    /**
     * Eight positional parameters ending in three Strings in a row; callers must keep launchMode,
     * st and mContainerIds in the declared order.
     */
    void showDeviceDetailFull(DeviceWrapper deviceWrapper, int status, boolean participate, int activity, boolean localClass, String launchMode, String st, String mContainerIds);

    void showNotice(@NonNull String title, String message, boolean isBelow);

    void showDeviceAction(@NonNull DeviceWrapper device);

    void showDeviceFlag(@NonNull DeviceWrapper wrapper, boolean add);

    void showDeviceName(@NonNull DeviceWrapper deviceInfo, @NonNull String finishId);
}
