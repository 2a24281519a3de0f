package com.dalvafen.bussiness.device.config;

import com.dalvafen.bussiness.device.camera.CameraListener;

/**
 * Answer of a device to one committed settings or record request: the device that answered, the
 * result (0 when the device carried the request out), the device's time in seconds and its answer
 * code.
 */
public interface CommandCallback {

    void onResult(CameraListener camera, int result, int time, int code);
}
