package com.dalvafen.http.log.ans;

import com.dalvafen.http.log.LogUploader;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * An analytics ("ANS") record of one screen: the device it is about and what happened, collected
 * field by field and sent by upload().
 */
public class CommonANSLogger {

    private final String event;
    protected JsonObject fields = new JsonObject();

    protected CommonANSLogger(String event) {
        this.event = event;
    }

    public void DeviceID(String deviceId) {
        fields.addProperty("DeviceID", deviceId);
    }

    public void Model(String model) {
        fields.addProperty("Model", model);
    }

    public void ChannelCnt(int channelCount) {
        fields.addProperty("ChannelCnt", channelCount);
    }

    public void DeviceType(String deviceType) {
        fields.addProperty("DeviceType", deviceType);
    }

    /** The device's capabilities, and whether it is a LinkVisual device. */
    public void Ability(List<Integer> capabilities, boolean linkVisual) {
        JsonArray list = new JsonArray();
        if (capabilities != null) {
            for (Integer capability : capabilities) {
                list.add(capability);
            }
        }
        fields.add("Ability", list);
        fields.addProperty("LinkVisual", linkVisual);
    }

    public void Msg(String message) {
        fields.addProperty("Msg", message);
    }

    /** Sends the record and starts a new one. */
    public void upload() {
        JsonObject record = fields;
        fields = new JsonObject();
        record.addProperty("Time", System.currentTimeMillis());
        LogUploader.upload(event, record);
    }
}
