package com.dalvafen.modulelist.function;

import java.util.HashSet;
import java.util.Set;

/**
 * One paid service of a device (its cloud storage or its 4G/LTE card): whether the device
 * supports it, on which channels it is opened, and the LTE card's package, remaining days and
 * card state. A service the server has reported nothing about is unsupported and closed.
 */
public class DeviceFunctionManager {

    private boolean support;
    private boolean serviceActive;
    private boolean serviceEnabled;
    private boolean tipHidden;
    private boolean cardInvalid;
    private int cardState;
    private int remainDays;
    private int channel;
    private String packageType;
    private String expiredUrl;
    private Object packageInfo;
    private String storeId;
    private String rechargeUrl;
    private final CloudService cloudService = new CloudService();
    private final Set<Integer> openedChannels = new HashSet<>();

    public boolean isSupport() {
        return support;
    }

    /** Whether the service is opened (paid and running) on the channel. */
    public boolean isOpened(int channel) {
        return support && openedChannels.contains(channel);
    }

    public boolean isServiceActive() {
        return serviceActive;
    }

    public boolean isServiceEnabled() {
        return serviceEnabled;
    }

    /** Whether the user hid the service's tip. */
    public boolean isTipHidden() {
        return tipHidden;
    }

    public void setCardInvalid(boolean cardInvalid) {
        this.cardInvalid = cardInvalid;
    }

    /** The LTE card's state; -1 marks an invalid card. */
    public int getCardState() {
        return cardState;
    }

    public int getRemainDays() {
        return remainDays;
    }

    /** The channel the service is bought for. */
    public int getChannel() {
        return channel;
    }

    public String getPackageType() {
        return packageType;
    }

    /** Where the user renews an expired LTE package, if the server gave a page. */
    public String getExpiredUrl() {
        return expiredUrl;
    }

    public Object getPackageInfo() {
        return packageInfo;
    }

    /** The store that sells the service, if the server named one. */
    public String getStoreId() {
        return storeId;
    }

    /** The page where the service is recharged, if the server gave one. */
    public String getRechargeUrl() {
        return rechargeUrl;
    }

    public CloudService getCloudService() {
        return cloudService;
    }

    /** The cloud service the device is sold: its configuration on the server. */
    public static class CloudService {
        private final Config config = new Config();

        public Config getConfig() {
            return config;
        }
    }

    /** The service's id and the path of its page on the server. */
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
