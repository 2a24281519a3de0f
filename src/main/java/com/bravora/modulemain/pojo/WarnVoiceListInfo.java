package com.bravora.modulemain.pojo;

/**
 * The list of warning voices a device can play.
 */
public class WarnVoiceListInfo {

    /** One warning voice of the list. */
    public static class VoiceListData {
    }
}
