package com.dalvafen.modulelist.util;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the LTE trial read for each device, by uid; a device with none read yet gets an empty
 * record (no trial).
 */
public class OnTrialCacheUtil {

    private static final Map<String, IOTOnTrialTipsTool.OnTrialCacheBean> CACHE = new HashMap<>();

    public static synchronized IOTOnTrialTipsTool.OnTrialCacheBean getCacheBean(DeviceWrapper device) {
        IOTOnTrialTipsTool.OnTrialCacheBean bean = CACHE.get(device.getUID());
        if (bean == null) {
            bean = new IOTOnTrialTipsTool.OnTrialCacheBean();
            CACHE.put(device.getUID(), bean);
        }
        return bean;
    }
}
