package com.dalvafen.device.pojo;

/**
 * The device's self-description (its "defined info" JSON): the device block with its mode.
 */
public class DeviceDetailInfo {

    private DeviceInfo DeviceInfo;

    public DeviceInfo getDeviceInfo() {
        return DeviceInfo;
    }

    /** The device block. */
    public static class DeviceInfo {

        private String Mode;

        public String getMode() {
            return Mode;
        }
    }
}
