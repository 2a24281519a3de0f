package com.dalvafen.modulelist.util;

/**
 * The LTE (IoT card) trial of the devices: what is known of a device's trial package.
 */
public class IOTOnTrialTipsTool {

    /**
     * A device's trial as last read: its start and stop time (seconds) and the uses left and in
     * total, of the IoT card and of the package. 0 when unknown.
     */
    public static class OnTrialCacheBean {
        private long startTime;
        private long stopTime;
        private int iotCardTotalTimes;
        private int iotCardCanUseCnt;
        private int packageTotalTimes;
        private int packageCanUseCnt;

        public long getStartTime() {
            return startTime;
        }

        public long getStopTime() {
            return stopTime;
        }

        public int getIotCardTotalTimes() {
            return iotCardTotalTimes;
        }

        public int getIotCardCanUseCnt() {
            return iotCardCanUseCnt;
        }

        public int getPackageTotalTimes() {
            return packageTotalTimes;
        }

        public int getPackageCanUseCnt() {
            return packageCanUseCnt;
        }
    }
}
