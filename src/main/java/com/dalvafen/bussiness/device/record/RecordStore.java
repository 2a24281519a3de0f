package com.dalvafen.bussiness.device.record;

/**
 * Where a record query keeps the records it downloaded. The first commit only passes it along
 * (BaseRecordQuery.getRecordStore); nothing reads from it yet.
 */
public interface RecordStore {
}
