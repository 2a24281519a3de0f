package com.dalvafen.modulelist.promotion;

/**
 * A promotion shown in the live view: the page it opens (in the app or outside), the recharge
 * page when it sells a recharge, and the ad it comes from.
 */
public class PromotionItem {

    private String url;
    private String rechargeUrl;
    private boolean openInApp;
    private final AdInfo adInfo = new AdInfo();

    public String getUrl() {
        return url;
    }

    public String getRechargeUrl() {
        return rechargeUrl;
    }

    public boolean isOpenInApp() {
        return openInApp;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    /** The ad behind the promotion. */
    public static class AdInfo {
        private final Config config = new Config();

        public Config getConfig() {
            return config;
        }
    }

    /** The ad's id and the path of its page. */
    public static class Config {
        private String id;
        private String path;

        public String getId() {
            return id;
        }

        public String getPath() {
            return path;
        }
    }
}
