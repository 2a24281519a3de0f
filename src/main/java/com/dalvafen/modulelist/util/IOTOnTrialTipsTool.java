package com.dalvafen.modulelist.util;

/**
 * The LTE (IoT card) trial of the devices: what is known of a device's trial package.
 */
public class IOTOnTrialTipsTool {

    private static final IOTOnTrialTipsTool INSTANCE = new IOTOnTrialTipsTool();

    private final java.util.Map<String, Boolean> flags = new java.util.HashMap<>();

    public static IOTOnTrialTipsTool getInstance() {
        return INSTANCE;
    }

    /** Forgets the flags kept for the device or card. */
    public synchronized void clearRecord(String key) {
        flags.keySet().removeIf(k -> k.startsWith(key));
    }

    public synchronized boolean getBoolean(String key, boolean def) {
        Boolean value = flags.get(key);
        return value == null ? def : value;
    }

    public synchronized void putBoolean(String key, boolean value) {
        flags.put(key, value);
    }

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

        /** When the IoT card's trial ends: its stop time, in milliseconds. */
        public long getIotCardEndTimes() {
            return stopTime * 1000;
        }

        /** When the package's trial ends: its stop time, in milliseconds. */
        public long getPackageEndTimes() {
            return stopTime * 1000;
        }
    }
}
