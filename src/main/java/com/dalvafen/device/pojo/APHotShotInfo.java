package com.dalvafen.device.pojo;

/**
 * One Wi-Fi hotspot the device sees (from its AP list): SSID, whether and how it is encrypted,
 * signal strength, and the password the user enters for it.
 */
public class APHotShotInfo {

    private String ssid;
    private boolean encryptFlag;
    private String encrypt;
    private int rssi;
    private String pwd;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public boolean isEncryptFlag() {
        return encryptFlag;
    }

    public void setEncryptFlag(boolean encryptFlag) {
        this.encryptFlag = encryptFlag;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
