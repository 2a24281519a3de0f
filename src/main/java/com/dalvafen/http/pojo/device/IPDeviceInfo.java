package com.dalvafen.http.pojo.device;

/**
 * An IP device kept in the account's private store, with its login password.
 */
public class IPDeviceInfo {

    private String device_id;
    private String pwd;

    public String getDevice_id() {
        return device_id;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
