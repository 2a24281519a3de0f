/*
 * Classifies a device's cloud-service availability from its cloud and LTE capabilities, and scans
 * the device list for devices without LTE support.
 */
package com.bravora.modulemain.utils;

import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.List;

public class DeviceCloudUtils {
    // Returns 0 when cloud is available, 1 when it is not supported, 2 otherwise
    public static Integer getCloudStatus(DeviceWrapper deviceWrapper) {
        // 不支持云服务
        if (deviceWrapper == null || !deviceWrapper.getCloud().isSupport()) {
            return 1;
        }
        int status;
        // A device without LTE support, or with a non-negative cloud status, gets 0. An LTE device
        // with a negative cloud status gets 1 if battery-powered and 2 otherwise.
        if (!deviceWrapper.getLTE().isSupport() || deviceWrapper.getCloud().getStatus() >= 0) {
            status = 0;
        } else {
            if (!deviceWrapper.isBatteryDev()) {
                status = 2;
            } else { // 电池机
                status = 1;
            }
        }
        return status;
    }

    /**
     * True as soon as any listed device has LTE info that reports no support; devices without LTE
     * info are skipped.
     */
    public static boolean hasLteUnsupported() {
        List<DeviceWrapper> list = DeviceListManager.getInstance().getDeviceList();
        for (DeviceWrapper deviceWrapper : list) {
            if (deviceWrapper.getLTE() != null && !deviceWrapper.getLTE().isSupport()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCloudAvailable(DeviceWrapper deviceWrapper) {
        return getCloudStatus(deviceWrapper) == 0;
    }
}
