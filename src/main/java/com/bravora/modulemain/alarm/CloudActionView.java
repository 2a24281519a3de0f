/*
 * Presenter contract bound to a DeviceListView2. It covers cloud actions for a DeviceWrapper:
 * building bundles, launching an Intent, toggling cloud state, showing an empty state and opening
 * the player.
 */
package com.bravora.modulemain.alarm;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.IBasePresenter;

public interface CloudActionView extends IBasePresenter<DeviceListView2> {
    @Nullable
    Bundle buildDeviceBundle(@NonNull DeviceWrapper wrapper);

    /**
     * May return null, so callers check the result before attaching it to an Intent.
     */
    @Nullable
    Bundle buildLinkBundle(@NonNull DeviceWrapper wrapper, boolean showDialog);

    void launchActivity(@NonNull Intent intent);

    void setCloudEnabled(@NonNull DeviceWrapper wrapper, boolean enabled);

    void showCloudEmptyState();

    void openPlayer(@NonNull DeviceWrapper wrapper);
}
