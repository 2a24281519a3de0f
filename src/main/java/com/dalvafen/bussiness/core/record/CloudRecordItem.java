package com.dalvafen.bussiness.core.record;

import com.dalvafen.bussiness.device.record.RecordSegment;

/**
 * A record segment kept in the cloud: its object path and the day (date) it was stored under.
 */
public interface CloudRecordItem extends RecordSegment {

    String getPath();

    long getDate();
}
