package com.dalvafen.bussiness.device.listener;

import com.dalvafen.bussiness.device.camera.CameraListener;

/**
 * Listener added to a device (CameraListener.addListener): told of connection state changes per
 * channel (6 = connected) and of the stream's screen, gyro and stream events. The subclass says
 * what it listens for through getListenType.
 */
public abstract class RecordListener {

    public void onStatusChanged(CameraListener camera, int state, int channel) {
    }

    public void onScreenChanged(int screenOrientation, int screen) {
    }

    public void onGyroChanged(long time, double pitch, double roll, double yaw) {
    }

    public void onStreamEvent(int channel, int type, int value) {
    }

    public abstract int getListenType();
}
