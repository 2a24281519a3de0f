package com.dalvafen.http.pojo.device;

import java.util.List;

/**
 * One device of the account's list on the server: its id, cloud id (eseeid), name, login, channel
 * count and type, whether it is a temporary entry, and what the account may do with it.
 */
public class DeviceInfo {

    private long device_id;
    private String eseeid;
    private String nickname;
    private String device_user;
    private String device_password;
    private int channel_count;
    private int devicetype;
    private String monopoly;
    private int port;
    private boolean temp;
    private boolean can_modify_name;
    private String serial_id;
    private String detail;
    private List<Integer> capabilities;
    private ThirdDeviceInfo third_device_info;
    private long share_id;
    private int share_permission;

    public long getDevice_id() {
        return device_id;
    }

    public String getEseeid() {
        return eseeid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDevice_user() {
        return device_user;
    }

    public String getDevice_password() {
        return device_password;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public String getMonopoly() {
        return monopoly;
    }

    public int getPort() {
        return port;
    }

    public boolean isTemp() {
        return temp;
    }

    public boolean isCanModifyName() {
        return can_modify_name;
    }

    public String getSerial_id() {
        return serial_id;
    }

    public String getDetail() {
        return detail;
    }

    public List<Integer> getCapabilities() {
        return capabilities;
    }

    public ThirdDeviceInfo getThirdDeviceInfo() {
        return third_device_info;
    }

    /** The share this device came to the account by; 0 for the account's own devices. */
    public long getShare_id() {
        return share_id;
    }

    /** What the share allows, as bits (the share_permission given when sharing). */
    public int getShare_permission() {
        return share_permission;
    }
}
