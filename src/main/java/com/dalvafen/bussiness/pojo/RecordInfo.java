package com.dalvafen.bussiness.pojo;

import com.bravora.commonutils.utils.Interval;
import com.dalvafen.bussiness.device.record.RecordSegment;

/**
 * A record segment over an interval of seconds, with its record type (0 = scheduled recording)
 * and the position a search last found it at.
 */
public class RecordInfo implements RecordSegment {
    private final Interval interval;
    private final int type;
    private int index;

    public RecordInfo(Interval interval, int type) {
        this.interval = interval;
        this.type = type;
    }

    @Override
    public int getStartTime() {
        return interval.left;
    }

    @Override
    public int getEndTime() {
        return interval.right;
    }

    @Override
    public int getDuration() {
        return interval.right - interval.left;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
