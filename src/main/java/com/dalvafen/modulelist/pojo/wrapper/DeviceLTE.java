package com.dalvafen.modulelist.pojo.wrapper;

import android.text.TextUtils;

import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.bussiness.device.config.CommandCallback;
import com.dalvafen.bussiness.device.config.DeviceConfig;

/**
 * The 4G (LTE) module of a device: supported when the device reports its LTE info; the signal
 * strength is -1 until the device has answered a query for it.
 */
public class DeviceLTE extends com.dalvafen.modulelist.function.DeviceFunctionManager {
    private final CameraListener device;
    private String lteInfo;
    private int signalStrength = -1;

    public DeviceLTE(CameraListener device) {
        this.device = device;
    }

    /** Takes the LTE info the device last reported. */
    public void updateConfig() {
        lteInfo = device.getConfig().getLteInfo();
    }

    public boolean isSupport() {
        updateConfig();
        return !TextUtils.isEmpty(lteInfo);
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    /**
     * Asks the device for its signal strength; the answer is kept and then told to callback (may
     * be null). force asks again even when a strength is known.
     */
    public void querySignal(CommandCallback callback, boolean force) {
        if (!force && signalStrength != -1) {
            return;
        }
        DeviceConfig config = device.getConfig();
        config.newConfigBuilder().beginEdit().requestNetworkInfo()
                .setCommandCallback((camera, result, time, code) -> {
                    if (result == 0) {
                        Integer strength = config.getSignalStrength(true);
                        signalStrength = strength == null ? -1 : strength;
                    }
                    if (callback != null) {
                        callback.onResult(camera, result, time, code);
                    }
                })
                .commit();
    }
}
