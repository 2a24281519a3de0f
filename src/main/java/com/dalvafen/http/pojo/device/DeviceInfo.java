package com.dalvafen.http.pojo.device;

/**
 * One device of the signed-in account as the server lists it (read with Gson, hence the field
 * names).
 */
public class DeviceInfo {
    private long device_id;
    private String eseeid;
    private String nickname;
    private String device_user;
    private String device_password;
    private int channel_count;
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

    /** The share this device came to the account by; 0 for the account's own devices. */
    public long getShare_id() {
        return share_id;
    }

    /** What the share allows, as bits (the share_permission given when sharing). */
    public int getShare_permission() {
        return share_permission;
    }
}
