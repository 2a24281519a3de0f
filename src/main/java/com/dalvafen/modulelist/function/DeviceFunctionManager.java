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
    /** The uid of the device whose cloud service this is (null for the LTE card). */
    private final String uid;

    public DeviceFunctionManager() {
        this(null);
    }

    public DeviceFunctionManager(String uid) {
        this.uid = uid;
    }

    public synchronized boolean isSupport() {
        return support;
    }

    /** Whether the service is opened (paid and running) on the channel. */
    public synchronized boolean isOpened(int channel) {
        return support && openedChannels.contains(channel);
    }

    /** The service's state: -1 while it is opened on no channel, else 1. */
    public synchronized int getStatus() {
        return support && !openedChannels.isEmpty() ? 1 : -1;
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

    private float signalValue;
    private int signalLevel;
    private boolean flowPackage;
    private boolean cardExpired;
    private boolean activated;
    private int trialState;
    private int trialMinutes;
    private int trialTipState = -1;
    private String iccid;
    private String rechargeTitle;
    private String shortRechargeUrl;

    /** The LTE signal strength as the device last reported it. */
    public float getSignalValue() {
        return signalValue;
    }

    /** The LTE signal in bars, 0 when there is none. */
    public int getSignalLevel() {
        return signalLevel;
    }

    /** Whether the LTE card has a flow package. */
    public boolean hasFlowPackage() {
        return flowPackage;
    }

    public boolean isCardExpired() {
        return cardExpired;
    }

    /** Whether the LTE card is still in its trial (trial state 0; 1 marks an ended trial). */
    public boolean isOnTrial() {
        return isSupport() && trialState == 0 && !activated;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setTrialState(int trialState) {
        this.trialState = trialState;
    }

    /** The trial minutes left. */
    public int getTrialMinutes() {
        return trialMinutes;
    }

    /** Whether the trial tip shows: -1 until it has been set. */
    public int getTrialTipState() {
        return trialTipState;
    }

    public String getIccid() {
        return iccid;
    }

    public String getRechargeTitle() {
        return rechargeTitle;
    }

    public String getShortRechargeUrl() {
        return shortRechargeUrl;
    }

    /** Days left of the service on the channel; 0 when it is not opened there. */
    public int getRemainingDays(int channel) {
        return isOpened(channel) ? remainDays : 0;
    }

    /**
     * Asks the cloud server for the device's cloud service and keeps what it answers (support, the
     * opened channels, the service's channel and days left); then answers (1, Boolean) whether the
     * service is subscribed: opened on the service's channel. A failed query answers -1 and keeps
     * the state. The answer comes on the http layer's thread.
     */
    public void checkSubscription(com.dalvafen.http.http.callback.ResultCallback<Integer, Object> callback) {
        sdk.api.http.client.OpenApiClient.getInstance().getCloudApi().getCloudService(
                sdk.api.http.client.ServerConfig.CLOUD_SERVER,
                com.bravora.commonutils.prefs.UserSession.getInstance().getAccessToken(), uid,
                com.dalvafen.http.pojo.cloud.CloudServiceInfo.class,
                new com.dalvafen.http.http.callback.ResultCallback<Integer, com.dalvafen.http.pojo.cloud.CloudServiceInfo>() {
                    @Override
                    public void onResultBack(Integer result, com.dalvafen.http.pojo.cloud.CloudServiceInfo info,
                                             java.io.IOException e) {
                        if (result != 1 || info == null || info.getError() != 0) {
                            callback.onResultBack(-1, null, e);
                            return;
                        }
                        synchronized (DeviceFunctionManager.this) {
                            support = info.isSupport();
                            openedChannels.clear();
                            if (info.getChannels() != null) {
                                openedChannels.addAll(info.getChannels());
                            }
                            channel = info.getChannel();
                            remainDays = info.getRemain_days();
                        }
                        callback.onResultBack(1, isOpened(channel), null);
                    }
                });
    }

    public void setShowTrialTip(boolean show) {
        this.trialTipState = show ? 1 : 0;
    }
}
