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

    /** One digital zoom preset of a channel: its number (from 1) and magnification. */
    public static class V2DigitalZoomPresetInfo {
        private int Index;
        private double Magnification;

        public int getIndex() {
            return Index;
        }

        public double getMagnification() {
            return Magnification;
        }
    }

    /** One Wi-Fi network a device sees: its (encoded) name, whether it is encrypted, its signal. */
    public static class APsClass {
        private String Ssid;
        private boolean Encrypt;
        private int Rssi;

        public String getSsid() {
            return Ssid;
        }

        public boolean isEncrypt() {
            return Encrypt;
        }

        public int getRssi() {
            return Rssi;
        }
    }
}
