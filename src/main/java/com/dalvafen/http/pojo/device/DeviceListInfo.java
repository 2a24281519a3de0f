package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * The account's device list as the server gives it: its own devices and those shared to it.
 */
public class DeviceListInfo extends BaseInfo {

    private int count;
    private List<DeviceInfo> list;

    public int getCount() {
        return count;
    }

    public List<DeviceInfo> getList() {
        return list;
    }
}
