package com.dalvafen.modulelist.device;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices of the user's device groups, which are not in the plain device list.
 */
public class GroupDeviceManager {

    private static final GroupDeviceManager INSTANCE = new GroupDeviceManager();

    private final List<DeviceWrapper> devices = new ArrayList<>();

    public static GroupDeviceManager getInstance() {
        return INSTANCE;
    }

    public DeviceWrapper findDevice(String uid) {
        for (DeviceWrapper device : devices) {
            if (device.getUID().equals(uid)) {
                return device;
            }
        }
        return null;
    }
}
