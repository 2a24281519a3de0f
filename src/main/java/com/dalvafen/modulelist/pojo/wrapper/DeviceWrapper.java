package com.dalvafen.modulelist.pojo.wrapper;

import com.dalvafen.http.pojo.device.DeviceInfo;

/**
 * One device of the account's list: the server's record of it (getInfo).
 */
public class DeviceWrapper {
    private final DeviceInfo info;

    public DeviceWrapper(DeviceInfo info) {
        this.info = info;
    }

    public DeviceInfo getInfo() {
        return info;
    }
}
