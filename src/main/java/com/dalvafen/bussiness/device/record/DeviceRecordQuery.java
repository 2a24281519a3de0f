package com.dalvafen.bussiness.device.record;

import com.dalvafen.bussiness.device.camera.Camera;
import com.dalvafen.bussiness.device.record.base.BaseRecordQuery;

/**
 * The record query of one camera: the lookups of BaseRecordQuery over the segments stored for it,
 * and its record days asked of the device.
 */
public class DeviceRecordQuery extends BaseRecordQuery {

    public DeviceRecordQuery(Camera camera) {
        setCamera(camera);
    }

    @Override
    public void setCamera(Camera camera) {
        super.setCamera(camera);
        queryChannel = camera == null ? 0 : camera.getChannel();
    }

    /** Remembers when the record days were last asked for (see isQueryFresh). */
    @Override
    public void queryRecordDays(RecordResultCallback callback) {
        lastQueryTime = System.currentTimeMillis();
        super.queryRecordDays(callback);
    }
}
