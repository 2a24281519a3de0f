/*
 * Holds the server's config reply as plain fields with getters only; nothing here sets them after
 * reading. Two nested types hold the feature switches and the expiry reminder strings, and
 * modelPixelChangeConfig stays a raw Gson JsonElement for callers to read.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;
import com.google.gson.JsonElement;

/**
 * The app's custom config on the server: which features show (custom_display, e.g. "cloud"),
 * the 4G and SSL switches, the pay way, the preview limit, the app switches and the cloud expiry
 * reminder strategies ("boundary-maxCount").
 */
public class CustomInfo extends BaseInfo {

    private String custom_display;
    /**
     * An int switch reads 0 when the key is absent, so callers cannot tell a missing switch from
     * an explicit 0.
     */
    private int IOT4G;
    private int sslSwitch;
    private String realIp;
    private String cloud_pay;
    private int maxPreviewDuration;
    /**
     * Kept as a raw JsonElement, so its shape is not checked here; it may be null, an object or an
     * array.
     */
    private JsonElement modelPixelChangeConfig;
    private AppCustomSwitch appCustomSwitch;
    private CloudExpirationReminder cloudExpirationReminder;

    public String getCustom_display() {
        return custom_display;
    }

    public int getIOT4G() {
        return IOT4G;
    }

    public int getSslSwitch() {
        return sslSwitch;
    }

    public String getRealIp() {
        return realIp;
    }

    public String getCloud_pay() {
        return cloud_pay;
    }

    public int getMaxPreviewDuration() {
        return maxPreviewDuration;
    }

    public JsonElement getModelPixelChangeConfig() {
        return modelPixelChangeConfig;
    }

    public AppCustomSwitch getAppCustomSwitch() {
        return appCustomSwitch;
    }

    /**
     * Null when the reply has no such object, so callers must check before reading a reminder
     * string.
     */
    public CloudExpirationReminder getCloudExpirationReminder() {
        return cloudExpirationReminder;
    }

    /** The app's feature switches; a switch left out of the reply reads null. */
    public static class AppCustomSwitch {
        /**
         * These four int switches read 0 when left out, despite the class comment; only the
         * Integer switches below read null, so only they can tell absent from 0.
         */
        private int hotStart;
        private int hideDevEditPwd;
        private int hideInclusiveMultiChannelDevEditPwdInlet;
        private int inclusiveMultiChannelDevEditPwd;
        private Integer hideBluetoothRestartForOwner;
        private Integer hideBluetoothRestartForSharer;
        private Integer modelSwitchConfigStatus;
        private Integer openCloudTipForViewFullVidel;

        public int getHotStart() {
            return hotStart;
        }

        public int getHideDevEditPwd() {
            return hideDevEditPwd;
        }

        public int getHideInclusiveMultiChannelDevEditPwdInlet() {
            return hideInclusiveMultiChannelDevEditPwdInlet;
        }

        public int getInclusiveMultiChannelDevEditPwd() {
            return inclusiveMultiChannelDevEditPwd;
        }

        public Integer getHideBluetoothRestartForOwner() {
            return hideBluetoothRestartForOwner;
        }

        public Integer getHideBluetoothRestartForSharer() {
            return hideBluetoothRestartForSharer;
        }

        public Integer getModelSwitchConfigStatus() {
            return modelSwitchConfigStatus;
        }

        public Integer getOpenCloudTipForViewFullVidel() {
            return openCloudTipForViewFullVidel;
        }
    }

    /** Cloud expiry reminder strategies A and B, each "boundary-maxCount". */
    public static class CloudExpirationReminder {
        /**
         * Handed out unsplit, for example "boundary-maxCount"; callers split on the dash and parse
         * both parts themselves.
         */
        private String A;
        private String B;

        public String getA() {
            return A;
        }

        public String getB() {
            return B;
        }
    }
}
