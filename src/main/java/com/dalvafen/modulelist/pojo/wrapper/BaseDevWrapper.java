package com.dalvafen.modulelist.pojo.wrapper;

import com.dalvafen.bussiness.device.camera.CameraListener;

import java.util.Observable;

/**
 * Holds the device (connection, channels, options) that a list entry stands for; observers are
 * told when what the list shows of it changes.
 */
public class BaseDevWrapper extends Observable {
    protected final CameraListener device;

    protected BaseDevWrapper(CameraListener device) {
        this.device = device;
        device.setWrapper(this);
    }

    public CameraListener getDevice() {
        return device;
    }
}
