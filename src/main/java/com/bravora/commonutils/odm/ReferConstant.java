package com.bravora.commonutils.odm;

/**
 * Where a visit to the cloud store came from: the extra that carries it and the tags of the
 * pages that open the store.
 */
public final class ReferConstant {

    /** Extra key of the page that opened the store. */
    public static final String REFER_FROM = "refer_from";

    private ReferConstant() {
    }

    /** The pages that open the cloud store (CloudStoreActivity03), each with its tag. */
    public enum CloudStoreV03 {
        REFER_ALARM_MESSAGE_PLAYBACK("alarm_message_playback"),
        REFER_MESSAGE_BUY_CLOUD_TO_CHECK_SEVEN_DAY("message_buy_cloud_to_check_seven_day"),
        REFER_MESSAGE_PLAYBACK_BUY_CLOUD_SEE_COMPLETE("message_playback_buy_cloud_see_complete"),
        REFER_LIVE_PREVIEW_ALWAY_HIGH_QUALITY("live_preview_alway_high_quality"),
        REFER_ON_TRAIL_INFO_DEVICE_PLAY("on_trail_info_device_play"),
        REFER_PREVIEW_BANNER("preview_banner");

        public final String referTag;

        CloudStoreV03(String referTag) {
            this.referTag = referTag;
        }
    }
}
