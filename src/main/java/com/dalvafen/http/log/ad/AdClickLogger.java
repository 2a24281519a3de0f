package com.dalvafen.http.log.ad;

import com.dalvafen.http.log.LogUploader;
import com.google.gson.JsonObject;

/**
 * The analytics record of a click on an ad (by the ad's id): when, which picture and link, how
 * long it showed and whether it was closed.
 */
public class AdClickLogger {

    private final JsonObject fields = new JsonObject();

    public AdClickLogger(int adId) {
        fields.addProperty("AdID", adId);
    }

    public void click() {
        fields.addProperty("Click", 1);
    }

    public void clickTime(String time) {
        fields.addProperty("ClickTime", time);
    }

    public void imageUrl(String url) {
        fields.addProperty("ImageUrl", url);
    }

    public void skipUrl(String url) {
        fields.addProperty("SkipUrl", url);
    }

    public void duration(int millis) {
        fields.addProperty("Duration", millis);
    }

    public void closed(boolean closed) {
        fields.addProperty("Closed", closed);
    }

    public void upload() {
        LogUploader.upload("ad_click", fields);
    }
}
