package com.dalvafen.bussiness.device.record;

import com.dalvafen.bussiness.device.camera.Camera;

/**
 * Told when a record query of one camera has its answer; result 0 means the records are loaded.
 */
public interface RecordResultCallback {

    void onResult(Camera camera, int result);
}
