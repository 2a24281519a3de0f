package com.bravora.commonutils.odm;

/**
 * Where a visit to the cloud store came from: the extra REFER_FROM carries one of the tags.
 */
public class ReferConstant {
    public static final String REFER_FROM = "refer_from";

    /** The pages that open the cloud store, each with its tag. */
    public enum CloudStoreV03 {
        REFER_ALARM_MESSAGE_PLAYBACK("alarm_message_playback"),
        REFER_MESSAGE_BUY_CLOUD_TO_CHECK_SEVEN_DAY("message_buy_cloud_to_check_seven_day"),
        REFER_MESSAGE_PLAYBACK_BUY_CLOUD_SEE_COMPLETE("message_playback_buy_cloud_see_complete"),
        REFER_ON_TRAIL_INFO_DEVICE_PLAY("on_trial_info_device_play"),
        REFER_LIVE_PREVIEW_ALWAY_HIGH_QUALITY("live_preview_always_high_quality"),
        REFER_PREVIEW_BANNER("preview_banner");

        public final String referTag;

        CloudStoreV03(String referTag) {
            this.referTag = referTag;
        }
    }
}
