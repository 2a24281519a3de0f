/*
 * Presenter contract bound to AlertView through IBasePresenter<AlertView>. It queries alert
 * messages by device, path, page and status, and saves one or many AlertMessageList entries. It
 * also builds a Bundle for opening one alert at a list position.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.base.DataCallback;
import com.bravora.commonutils.mvpbase.IBasePresenter;

import java.util.List;

public interface AlertPresenter2 extends IBasePresenter<AlertView> {
    boolean isSelected(String name);

    /**
     * deviceId and path must be non-null per the annotations, while platformType may be null.
     */
    void queryAlerts(@NonNull String deviceId, @NonNull String[] path, @Nullable String[] platformType, int page, int status, int expiresHours);

    @NonNull
    List<String> getNames();

    void queryDevice(@NonNull DeviceWrapper device, @NonNull String alertId);

    void loadAlerts(int page);

    void saveAlerts(@Nullable List<AlertMessageList> messageInfo, @Nullable DataCallback<List<AlertMessageList>> callback);

    void saveAlert(@Nullable AlertMessageList messageInfo, int channels, @Nullable DataCallback<AlertMessageList> callback);

    boolean isIndexValid(int position);

    /**
     * Returns a nullable Bundle, so callers check for null before using it.
     */
    @Nullable
    Bundle buildAlertArgs(@NonNull AlertMessageList messageInfo, int position);
}
