package com.dalvafen.modulelist.device;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Devices known to the app beside the account's list (a device being added or held for a while),
 * found by uid.
 */
public class DeviceCache {

    private static final DeviceCache INSTANCE = new DeviceCache();

    private final Map<String, DeviceWrapper> devices = new HashMap<>();

    public static DeviceCache getInstance() {
        return INSTANCE;
    }

    /** The cached device with the uid, or null. */
    public DeviceWrapper getDeviceByUid(String uid) {
        return devices.get(uid);
    }
}
