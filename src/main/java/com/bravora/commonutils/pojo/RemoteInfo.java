package com.bravora.commonutils.pojo;

/**
 * Shapes of the JSON a device answers with.
 */
public class RemoteInfo {

    /**
     * Record days of one channel: each day string is "yyyy-MM-mask", the mask a hex number whose
     * bit i marks day i+1 of that month.
     */
    public static class RecordScheduleDateInfoClass {
        private int ChnNum;
        private String[] RecordDay;

        public int getChnNum() {
            return ChnNum;
        }

        public String[] getRecordDay() {
            return RecordDay;
        }
    }
}
