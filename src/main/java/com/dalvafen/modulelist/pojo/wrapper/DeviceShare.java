package com.dalvafen.modulelist.pojo.wrapper;

/**
 * What a shared device's owner allows this account: the share permission bits (for example 2,
 * 8 and 16) given when the device was shared.
 */
public class DeviceShare {
    private final int permission;

    DeviceShare(int permission) {
        this.permission = permission;
    }

    /** Whether every bit of the given permission is granted. */
    public boolean hasPermission(int permission) {
        return (this.permission & permission) == permission;
    }
}
