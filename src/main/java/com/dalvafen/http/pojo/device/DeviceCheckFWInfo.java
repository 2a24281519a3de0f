package com.dalvafen.http.pojo.device;

/**
 * One entry of the firmware check reply: newFirmware 1 when a newer firmware exists.
 */
public class DeviceCheckFWInfo {

    private int newFirmware;

    public int getNewFirmware() {
        return newFirmware;
    }
}
