package com.bravora.modulemain.utils;

import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * Checks a channel's PTZ: asks the device for its lens-control options and reports whether the
 * request must be made again (the device did not answer) and whether the PTZ is usable.
 */
public class PtzHelper {

    /** The check's result. */
    public interface Callback {
        void onResult(boolean repull, boolean result);
    }

    private final DeviceWrapper device;
    private final int channel;
    private Callback callback;

    public PtzHelper(DeviceWrapper device, int channel) {
        this.device = device;
        this.channel = channel;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Starts the check; false when the device is not connected. */
    public boolean start() {
        CameraListener hub = device.getDevice();
        if (!hub.isConnected(Math.max(channel, 0))) {
            return false;
        }
        hub.getConfig().recordRequest().begin().defaults().requestLensCtrl(true).setCallback((camera, result, time, code) -> {
            Callback cb = callback;
            if (cb != null) {
                Boolean usable = hub.getConfig().isPtzEnabled();
                cb.onResult(result != 0, result == 0 && usable != null && usable);
            }
        }).commit();
        return true;
    }

    public void release() {
        callback = null;
    }
}
