/*
 * Records the alarm-message page's analytics into the fields object inherited from
 * CommonANSLogger, under the event name given to its constructor. Plain values are written with
 * addProperty, replacing earlier ones, while actions go through count, which adds one to a named
 * counter. Load times are measured from the latest recordPlayStart. DeviceID, ChannelCnt and
 * upload are inherited.
 */
package com.bravora.modulemain.helper.alert;

import com.dalvafen.http.log.ans.CommonANSLogger;

/**
 * The alarm-message page's analytics record ("message_display"): values are set as told, actions
 * are counted under their names, and the load and session times are taken from the page's start
 * and the last play start.
 */
public class AlertLoggerImpl extends CommonANSLogger implements AlertLogger {

    private final long sessionStart = System.currentTimeMillis();
    /**
     * playStart starts equal to sessionStart, so a load time reported before any play start counts
     * from the page's start.
     */
    private long playStart = sessionStart;

    public AlertLoggerImpl() {
        super("message_display");
    }

    private void count(String name) {
        // A missing counter reads as 0, so the first call stores 1; three recordDownload calls
        // leave DownloadNum at 3.
        int count = fields.has(name) ? fields.get(name).getAsInt() : 0;
        fields.addProperty(name, count + 1);
    }

    @Override
    public void DeviceModel(String model) {
        // The model is passed to the inherited Model method, not written here as a property.
        Model(model);
    }

    @Override
    public void CloudStatus(boolean cloudOpened) {
        fields.addProperty("CloudStatus", cloudOpened);
    }

    @Override
    public void TFStatus(boolean hasCard) {
        fields.addProperty("TFStatus", hasCard);
    }

    @Override
    public void setEntry(int entry) {
        fields.addProperty("Entry", entry);
    }

    @Override
    public void setMessageCount(int count) {
        fields.addProperty("MessageCount", count);
    }

    @Override
    public void recordPlayStart() {
        // Reset on every play start, so CloudLD and TFLD measure from the latest one: a start at
        // 1000 ms and CloudLD at 3500 ms stores 2500.
        playStart = System.currentTimeMillis();
        count("PlayNum");
    }

    @Override
    public void recordDownload() {
        count("DownloadNum");
    }

    @Override
    public void recordSettingsClick() {
        count("SettingNum");
    }

    @Override
    public void recordSaveGif() {
        count("SaveGifNum");
    }

    @Override
    public void PlaybackNum() {
        count("PlaybackNum");
    }

    @Override
    public void clickMessage() {
        count("MessageClick");
    }

    @Override
    public void clickTypeFilter() {
        count("TypeFilterClick");
    }

    @Override
    public void clickTimeFilter() {
        count("TimeFilterClick");
    }

    @Override
    public void clickDeviceFilter() {
        count("DeviceFilterClick");
    }

    @Override
    public void clickChannelFilter() {
        count("ChannelFilterClick");
    }

    @Override
    public void clickCapture() {
        count("CaptureClick");
    }

    @Override
    public void clickRecord() {
        count("RecordClick");
    }

    @Override
    public void clickPlaybackGuide() {
        count("PlaybackGuideClick");
    }

    @Override
    public void CloudLD() {
        fields.addProperty("CloudLD", System.currentTimeMillis() - playStart);
    }

    @Override
    public void TFLD() {
        fields.addProperty("TFLD", System.currentTimeMillis() - playStart);
    }

    @Override
    public void endSession() {
        // Each call overwrites Duration with the time since construction.
        fields.addProperty("Duration", System.currentTimeMillis() - sessionStart);
    }
}
