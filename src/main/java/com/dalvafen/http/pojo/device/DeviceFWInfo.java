package com.dalvafen.http.pojo.device;

/**
 * A device's firmware as sent to the firmware check: magic, serial number, software version, ODM
 * number, and whether to look at released firmware (release 1).
 */
public class DeviceFWInfo {

    private String firmwareMagic;
    private String deviceSn;
    private String swVersion;
    private String odmNum;
    private int release;

    public void setFirmwareMagic(String firmwareMagic) {
        this.firmwareMagic = firmwareMagic;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public void setOdmNum(String odmNum) {
        this.odmNum = odmNum;
    }

    public void setRelease(int release) {
        this.release = release;
    }
}
