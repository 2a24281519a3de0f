package com.dalvafen.modulelist.listener;

/**
 * Told when the account's device list changes: typeCode says how (DeviceListManager.CHANGE_*),
 * isOverlap whether an existing device was replaced.
 */
public interface DeviceListener {

    void onChanged(int typeCode, boolean isOverlap);
}
