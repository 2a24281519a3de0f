/*
 * View contract driven by AlertPresenter2, which is typed on it. It shows alert lists, counts, an
 * empty state, a loading flag, and device status or detail for a DeviceWrapper.
 */
package com.bravora.modulemain.alarm;

import androidx.annotation.NonNull;

import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BaseView;

import java.util.List;

public interface AlertView extends BaseView {
    void showIndexes(int[] dateTime);

    void showEmpty();

    void showDevice(@NonNull DeviceWrapper device);

    void showCount(int count);

    void setLoading(boolean loading);

    void showAlerts(@NonNull List<AlertMessageList> devices, boolean deviceWrapper, int position);

    void showDeviceStatus(@NonNull DeviceWrapper device);

    void showDeviceDetail(@NonNull DeviceWrapper device);
}
