package com.dalvafen.device.utils;

import com.dalvafen.http.pojo.device.DeviceInfo;

import java.util.List;

/**
 * Looks a device up in the account's device list.
 */
public class DeviceListHelper {

    /**
     * @return 0 when the device is not listed, its device id when the account owns it, minus its
     * device id when it is shared to the account
     */
    public static long findDeviceId(List<DeviceInfo> list, String eseeId) {
        if (list == null || eseeId == null) {
            return 0;
        }
        for (DeviceInfo info : list) {
            if (eseeId.equals(info.getEseeid())) {
                return info.getShare_id() != 0 ? -info.getDevice_id() : info.getDevice_id();
            }
        }
        return 0;
    }
}
