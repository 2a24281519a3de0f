package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.IPDeviceInfo;

import java.util.List;

/**
 * The account's private store on the server: the IP devices it keeps (ipList).
 */
public class PrivateStoreInfo extends BaseInfo {

    private List<IPDeviceInfo> ipList;

    public List<IPDeviceInfo> getIpList() {
        return ipList;
    }
}
