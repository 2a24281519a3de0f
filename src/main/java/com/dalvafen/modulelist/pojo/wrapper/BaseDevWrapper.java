package com.dalvafen.modulelist.pojo.wrapper;

import com.dalvafen.bussiness.device.camera.CameraListener;

/**
 * Holds the device (connection, channels, options) that a list entry stands for.
 */
public class BaseDevWrapper {
    protected final CameraListener device;

    protected BaseDevWrapper(CameraListener device) {
        this.device = device;
        device.setWrapper(this);
    }

    public CameraListener getDevice() {
        return device;
    }
}
