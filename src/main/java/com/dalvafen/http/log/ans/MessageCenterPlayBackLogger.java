package com.dalvafen.http.log.ans;

import com.google.gson.JsonArray;

import java.util.List;

/**
 * The analytics record of playback from the message center: the device, a playback count and the
 * message types that came without a picture.
 */
public class MessageCenterPlayBackLogger extends CommonANSLogger {

    public MessageCenterPlayBackLogger() {
        super("message_center_playback");
    }

    public void PlaybackNum() {
        fields.addProperty("PlaybackNum", 1);
    }

    public void UnImgMsgType(List<String> types) {
        JsonArray list = new JsonArray();
        for (String type : types) {
            list.add(type);
        }
        fields.add("UnImgMsgType", list);
    }
}
