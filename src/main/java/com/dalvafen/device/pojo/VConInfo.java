package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * The device's own setup information (its IPCam section), as the device reports it.
 */
public class VConInfo implements Serializable {
    private IPCamClass IPCam;

    public IPCamClass getIPCam() {
        return IPCam;
    }

    /** The IPCam section. */
    public static class IPCamClass implements Serializable {
        private DeviceInfoClass DeviceInfo;

        public DeviceInfoClass getDeviceInfo() {
            return DeviceInfo;
        }
    }

    /** The device's firmware data. */
    public static class DeviceInfoClass implements Serializable {
        private String FWVersion;

        public String getFWVersion() {
            return FWVersion;
        }
    }
}
