package com.dalvafen.modulelist.pojo.list;

/**
 * An advertisement shown in the device list and the live view.
 */
public class ADInfo {

    /** One ad: its type, image, target link, and when it was shown (for the click log's duration). */
    public static class DataBean {

        private int advType;
        private String ADImageUrl;
        private String ADSkipUrl;
        private long exDur;

        public void setAdvType(int advType) {
            this.advType = advType;
        }

        public String getADImageUrl() {
            return ADImageUrl;
        }

        public void setADImageUrl(String ADImageUrl) {
            this.ADImageUrl = ADImageUrl;
        }

        public String getADSkipUrl() {
            return ADSkipUrl;
        }

        public void setADSkipUrl(String ADSkipUrl) {
            this.ADSkipUrl = ADSkipUrl;
        }

        public long getExDur() {
            return exDur;
        }

        public void setExDur(long exDur) {
            this.exDur = exDur;
        }
    }
}
