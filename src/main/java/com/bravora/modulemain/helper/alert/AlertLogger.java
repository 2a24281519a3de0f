package com.bravora.modulemain.helper.alert;

/**
 * The analytics record of one visit to the alarm-message page: the device, its cloud and card
 * state, where the page was opened from, how many messages it listed, what the user did there
 * (counted per action) and how long the video took to load; sent by upload.
 */
public interface AlertLogger {

    void DeviceID(String deviceId);

    void DeviceModel(String model);

    void ChannelCnt(int channelCount);

    void CloudStatus(boolean cloudOpened);

    void TFStatus(boolean hasCard);

    /** Where the page was opened from. */
    void setEntry(int entry);

    void setMessageCount(int count);

    void recordPlayStart();

    void recordDownload();

    void recordSettingsClick();

    void recordSaveGif();

    void PlaybackNum();

    void clickMessage();

    void clickTypeFilter();

    void clickTimeFilter();

    void clickDeviceFilter();

    void clickChannelFilter();

    void clickCapture();

    void clickRecord();

    void clickPlaybackGuide();

    /** The time from the play start until the cloud video loaded. */
    void CloudLD();

    /** The time from the play start until the card video loaded. */
    void TFLD();

    /** The page is left: the time spent on it is recorded. */
    void endSession();

    void upload();
}
