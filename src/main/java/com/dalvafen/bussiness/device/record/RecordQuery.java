package com.dalvafen.bussiness.device.record;

import com.dalvafen.bussiness.device.camera.Camera;

import java.util.List;

/**
 * Record lookups of one camera: the days that hold records and the segments found at, before or
 * after a time (seconds).
 */
public interface RecordQuery {

    void setCamera(Camera camera);

    /** The segment holding time, else the next one that starts on the same GMT day. */
    RecordSegment getRecordAt(int time);

    boolean isLoaded();

    void clear();

    /** type 1 matches a segment starting at time, 2 one ending at it, any other one holding it. */
    RecordSegment findRecordAfter(int time, int type);

    List<RecordSegment> getRecords(String... url);

    int getLastEndTime(String... url);

    boolean hasRecords(String url);

    RecordSegment findRecordBefore(int time);

    List<RecordSegment> getRecordsAround(int time, int seconds);

    boolean isQueryFresh(int channel, int maxAge);

    List<RecordSegment> getAllRecords();

    void queryRecordDays(RecordResultCallback callback);

    /**
     * Asks the device for its records of one kind (key "tf": its card, "cloud": the cloud) between
     * two times (seconds) and stores the answer under the key; the callback hears the result.
     */
    void queryRecords(String key, int startTime, int endTime, RecordResultCallback callback);

    RecordStore getRecordStore();
}
