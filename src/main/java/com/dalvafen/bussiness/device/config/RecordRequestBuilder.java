/*
 * Declares a fluent builder for requests to the device. Setters and request selectors each return
 * a RecordRequestBuilder so they chain, and commit() ends the chain with an int while close() ends
 * it with nothing. BaseRecordQuery shows the order: begin() first, then fromDevice(), setToken,
 * setRecordDayRange, setCallback, and commit() last. A nonzero commit() result is reported to the
 * caller at once. With 0, the outcome arrives later through the callback.
 */
package com.dalvafen.bussiness.device.config;

public interface RecordRequestBuilder {

    RecordRequestBuilder requestZoneRecords();

    RecordRequestBuilder requestCloudRecords();

    RecordRequestBuilder setChannel(int channel);

    /**
     * BaseRecordQuery passes 20_000 here for its record-day request.
     */
    RecordRequestBuilder setToken(int token);

    RecordRequestBuilder setResult(boolean result);

    RecordRequestBuilder requestIndex();

    /**
     * Start and end are int seconds. BaseRecordQuery passes the camera's channel, a GMT-based
     * start and an end equal to now shifted by the default zone's raw offset.
     */
    RecordRequestBuilder setRecordDayRange(int channel, int startTime, int endTime);

    RecordRequestBuilder setHistory(boolean isHistory);

    RecordRequestBuilder requestRange();

    RecordRequestBuilder requestYearRecords();

    RecordRequestBuilder setRequestToken(int token);

    RecordRequestBuilder requestGps();

    void close();

    /**
     * Returns an int. Callers that follow BaseRecordQuery treat 0 as sent and anything else as an
     * immediate failure code.
     */
    int commit();

    RecordRequestBuilder requestLatest();

    RecordRequestBuilder requestTfCard(boolean istF, boolean getHasDurationTF);

    RecordRequestBuilder setSnapPath(String snapPath);

    RecordRequestBuilder requestJournal();

    RecordRequestBuilder requestDownload();

    /**
     * Varargs, so a call with no values passes an empty array rather than null. setNumbers behaves
     * the same way.
     */
    RecordRequestBuilder setDates(int... dates);

    RecordRequestBuilder requestEvents();

    RecordRequestBuilder setStart(boolean isStart);

    RecordRequestBuilder requestQuota();

    RecordRequestBuilder requestOverview();

    RecordRequestBuilder requestDuration();

    RecordRequestBuilder requestWeekRecords();

    RecordRequestBuilder requestWarnings();

    /**
     * The callback receives (source, result, timestamp, responseCode). BaseRecordQuery counts a
     * result of 0 as success and only then reads the config's record schedule.
     */
    RecordRequestBuilder setCallback(CommandCallback callback);

    RecordRequestBuilder setTime(int time);

    RecordRequestBuilder requestGroups();

    RecordRequestBuilder setPause(boolean isPause);

    RecordRequestBuilder requestBookmarks();

    RecordRequestBuilder requestImages();

    RecordRequestBuilder requestWeekly();

    RecordRequestBuilder requestWatermarks();

    RecordRequestBuilder requestNightRecords();

    RecordRequestBuilder requestGallery();

    RecordRequestBuilder requestAlarmRecords();

    RecordRequestBuilder requestHistory();

    RecordRequestBuilder setNumbers(int... nums);

    RecordRequestBuilder requestBackupRecords();

    RecordRequestBuilder requestFiles();

    RecordRequestBuilder requestMotionRecords();

    RecordRequestBuilder requestEventList();

    RecordRequestBuilder requestHumanRecords();

    RecordRequestBuilder requestJpegThumbs();

    RecordRequestBuilder requestQueue();

    RecordRequestBuilder requestZoom();

    RecordRequestBuilder requestNormalRecords();

    RecordRequestBuilder requestYearly();

    RecordRequestBuilder requestLogs();

    RecordRequestBuilder fromDevice();

    RecordRequestBuilder requestHighlights();

    RecordRequestBuilder requestUploads();

    RecordRequestBuilder setStorageExternal(boolean istE);

    /**
     * Called first in BaseRecordQuery's chain, before any selector or setter.
     */
    RecordRequestBuilder begin();

    RecordRequestBuilder requestKeyFrames();

    RecordRequestBuilder setTtMode(boolean isTT);

    RecordRequestBuilder requestPlaylist();

    RecordRequestBuilder requestDates();

    RecordRequestBuilder requestOldest();

    RecordRequestBuilder requestWakeups();

    RecordRequestBuilder requestApList();

    RecordRequestBuilder requestAudio();

    RecordRequestBuilder requestCapabilities();

    RecordRequestBuilder requestChannelInfo();

    RecordRequestBuilder requestChannelLight();

    RecordRequestBuilder requestDeviceInfo();

    RecordRequestBuilder requestEncode();

    RecordRequestBuilder requestFeatures();

    RecordRequestBuilder requestGate();

    RecordRequestBuilder requestGateMode();

    RecordRequestBuilder requestGateTime();

    RecordRequestBuilder requestImage(boolean full);

    RecordRequestBuilder requestLensCtrl(boolean continuous);

    RecordRequestBuilder requestLight();

    RecordRequestBuilder requestLightInfo();

    RecordRequestBuilder requestLightStatus();

    RecordRequestBuilder requestLightStrategy();

    RecordRequestBuilder requestLinkage();

    RecordRequestBuilder requestMotion();

    RecordRequestBuilder requestNetwork();

    RecordRequestBuilder requestOsd(boolean full);

    RecordRequestBuilder requestPower(boolean full);

    RecordRequestBuilder requestServerTime();

    RecordRequestBuilder requestStorage();

    RecordRequestBuilder requestTimeZone();

    RecordRequestBuilder requestVideo(boolean full);

    RecordRequestBuilder requestWifi();

    /**
     * Puts the request's timeout and force flag back to their defaults.
     */
    RecordRequestBuilder defaults();

    /** The channels the request is about. */
    RecordRequestBuilder channels(int[] channels);

    /** How long to wait for the device's answer, in milliseconds. */
    RecordRequestBuilder timeout(int timeoutMs);

    /** Ask the device even when the items are known already. */
    RecordRequestBuilder force(boolean force);
}
