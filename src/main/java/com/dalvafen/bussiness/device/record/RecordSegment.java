package com.dalvafen.bussiness.device.record;

/**
 * One stretch of recorded video, in seconds, with its position in the list it was found in.
 */
public interface RecordSegment {

    int getStartTime();

    int getEndTime();

    /** Length in seconds: the end minus the start. */
    int getDuration();

    /** Position in the merged list of the query that last found this segment. */
    int getIndex();
}
