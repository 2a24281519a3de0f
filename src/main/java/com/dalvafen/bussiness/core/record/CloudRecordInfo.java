package com.dalvafen.bussiness.core.record;

import com.bravora.commonutils.utils.Interval;
import com.dalvafen.bussiness.pojo.RecordInfo;

/**
 * A record segment the device stored in the cloud: its interval of seconds and record type, the
 * object path of its clip and the day it was stored under.
 */
public class CloudRecordInfo extends RecordInfo implements CloudRecordItem {
    private final String path;
    private final long date;

    public CloudRecordInfo(Interval interval, int type, String path, long date) {
        super(interval, type);
        this.path = path;
        this.date = date;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public long getDate() {
        return date;
    }
}
