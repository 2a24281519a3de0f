/*
 * View contract a device-list presenter drives: refresh indicator, whole-list replacement or
 * single-item removal, empty state, selection reset and event recording.
 */
package com.bravora.modulemain.alarm;

import androidx.annotation.NonNull;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.IBaseView;

import java.util.List;

public interface DeviceListView2 extends IBaseView {

    public void notifyDataChanged();

    public void setRefreshing(boolean refreshing);

    /**
     * The three strings are declared non-null; ID, ife and time are passed through as given.
     */
    public void recordEvent(@NonNull String tag, int ID, @NonNull String type, @NonNull String result, boolean ife, long time);

    public void showEmptyState();

    public void removeItem(@NonNull DeviceWrapper wrapper);

    public void updateDevices(List<DeviceWrapper> wrapperList, boolean isLoadView);

    public void clearSelection();

}
