package com.bravora.modulemain.utils;

import android.content.Context;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * Device helpers of the live view: the stream quality ("SD" or "HD") stored for a device's first
 * channel (quality 1 is SD, as in the presenter's quality options).
 */
public class DeviceUtils {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static String getStreamQuality(DeviceWrapper device) {
        return device.getDisplay().getDisplayManager().getQuality(0) == 1 ? "SD" : "HD";
    }
}
