package com.dalvafen.device.pojo;

import com.dalvafen.http.pojo.device.DeviceInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The account's device list as fetched during a setup, with the time it was fetched.
 */
public class DeviceTempListInfo implements Serializable {
    private long gotTime;
    private int count;
    private transient List<DeviceInfo> list;

    public long getGotTime() {
        return gotTime;
    }

    public void setGotTime(long gotTime) {
        this.gotTime = gotTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DeviceInfo> getList() {
        return list;
    }

    public void setList(List<DeviceInfo> list) {
        this.list = list;
    }
}
