package com.dalvafen.device.pojo;

/**
 * Setup info of a device added by its IP address and port: the device is known by "ip:port".
 */
public class IPSetupInfo extends DeviceSetupInfo {

    private String ipAddr;
    private String port;

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
