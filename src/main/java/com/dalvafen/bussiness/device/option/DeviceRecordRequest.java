/*
 * Gathers one request in a CommandItems set and passes it to that set's send method at commit,
 * together with the options, the target channel and the callback. Most calls either name an item
 * or store a value. requestTfCard, requestImage, requestLensCtrl, requestOsd, requestPower and
 * requestVideo do both under one name. Token, fromDevice, timeout, force and an optional channel
 * are kept in fields outside the items, and reach send only as extra name/value arguments. begin
 * empties the items and clears fromDevice but keeps every other field. A reused builder therefore
 * carries its channel, token, callback, timeout and force into the next request unless they are
 * set again, defaults is called, or close drops the callback.
 */
package com.dalvafen.bussiness.device.option;

import com.dalvafen.bussiness.device.config.CommandCallback;
import com.dalvafen.bussiness.device.config.RecordRequestBuilder;
import com.dalvafen.bussiness.device.option.base.BaseDeviceOption;

/**
 * Builder of one request to a device for its records and what it knows (request calls name the
 * items, setters add their values under their names). commit sends it to the device of the
 * options it was made from; the answer is read into those options and reported to the callback.
 */
public class DeviceRecordRequest implements RecordRequestBuilder {
    /**
     * Ten seconds, sent as the "timeout" pair until timeout() changes it; defaults() puts it back.
     */
    static final int DEFAULT_TIMEOUT_MS = 10000;

    /**
     * The options this request belongs to, fixed for the builder's life; commit passes them to
     * send and reads their channel when none was set here.
     */
    private final BaseDeviceOption options;
    /**
     * Item names and values for the next commit; begin and close empty it, commit itself does not.
     */
    private final CommandItems items = new CommandItems();
    /**
     * Passed to send exactly as held, null included; close drops it, begin keeps it.
     */
    private CommandCallback callback;
    /**
     * -1 means no channel of its own, so commit falls back to options.getChannel(). setChannel and
     * setRecordDayRange replace it, and nothing in this class returns it to -1, so a reused
     * builder keeps its last channel.
     */
    private int channel = -1;
    /**
     * Sent as the "token" pair at commit, outside the items; setRequestToken is separate and
     * stores its token as an item value instead.
     */
    private int token;
    /**
     * Cleared by begin and set only by fromDevice(); sent as the "fromDevice" pair.
     */
    private boolean fromDevice;
    private int timeoutMs = DEFAULT_TIMEOUT_MS;
    /**
     * Sent as the "force" pair; only force() and defaults() change it.
     */
    private boolean force;

    public DeviceRecordRequest(BaseDeviceOption options) {
        this.options = options;
    }

    /**
     * One value per key: an array such as the int[] of setDates or channels goes in as a single
     * Object, not spread out.
     */
    private void putItem(String key, Object value) {
        items.put(key, value);
    }

    /**
     * Varargs form: the values are boxed into one Object[] under the key, e.g. putItems("TfCard",
     * true, false) stores two Booleans under "TfCard".
     */
    private void putItems(String key, Object... values) {
        items.putAll(key, values);
    }

    private void requestItem(String item) {
        items.request(item);
    }

    @Override
    public RecordRequestBuilder begin() {
        // Only the items and fromDevice are reset; call defaults() as well to return timeout and
        // force to their start values.
        items.clear();
        fromDevice = false;
        return this;
    }

    /** Asks the device itself (its storage), not the cloud. */
    @Override
    public RecordRequestBuilder fromDevice() {
        fromDevice = true;
        return this;
    }

    @Override
    public RecordRequestBuilder setToken(int token) {
        this.token = token;
        return this;
    }

    @Override
    public RecordRequestBuilder setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    /** Asks for the days with records of a channel between two times in seconds. */
    @Override
    public RecordRequestBuilder setRecordDayRange(int channel, int startTime, int endTime) {
        // This also pins the commit target. setRecordDayRange(2, 1000, 2000) sends to channel 2
        // even when the options belong to channel 0, with "RecordDayRange" holding 2, 1000 and
        // 2000.
        this.channel = channel;
        putItems("RecordDayRange", channel, startTime, endTime);
        // The item asked for is named "RecordSchedule", the same key
        // BaseDeviceOption.getRecordSchedule reads.
        requestItem("RecordSchedule");
        return this;
    }

    @Override
    public RecordRequestBuilder setCallback(CommandCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Sends the request. Returns 0 when it went out, -1 when the options belong to no device or
     * the device's channel is not connected.
     */
    @Override
    public int commit() {
        // Example: with channel left at -1 and options on channel 3, the target is 3. After
        // setChannel(0) the target is 0 whatever the options hold. For device-level options,
        // getChannel() may itself give -1.
        int target = channel >= 0 ? channel : options.getChannel();
        // The four settings follow the callback as alternating name/value arguments, so each name
        // must stay directly before its own value.
        return items.send(options, target, callback, "token", token, "fromDevice", fromDevice,
                "timeout", timeoutMs, "force", force);
    }

    @Override
    public void close() {
        // Items and the callback go, but channel, token, timeout and force stay, so close followed
        // by begin still keeps them.
        items.clear();
        callback = null;
    }

    @Override
    public RecordRequestBuilder requestZoneRecords() {
        requestItem("ZoneRecords");
        return this;
    }

    @Override
    public RecordRequestBuilder requestCloudRecords() {
        requestItem("CloudRecords");
        return this;
    }

    @Override
    public RecordRequestBuilder setResult(boolean result) {
        putItem("Result", result);
        return this;
    }

    @Override
    public RecordRequestBuilder requestIndex() {
        requestItem("Index");
        return this;
    }

    @Override
    public RecordRequestBuilder setHistory(boolean isHistory) {
        putItem("History", isHistory);
        return this;
    }

    @Override
    public RecordRequestBuilder requestRange() {
        requestItem("Range");
        return this;
    }

    @Override
    public RecordRequestBuilder requestYearRecords() {
        requestItem("YearRecords");
        return this;
    }

    @Override
    public RecordRequestBuilder setRequestToken(int token) {
        // Unlike setToken, this token travels among the items under "RequestToken".
        putItem("RequestToken", token);
        return this;
    }

    @Override
    public RecordRequestBuilder requestGps() {
        requestItem("Gps");
        return this;
    }

    @Override
    public RecordRequestBuilder requestLatest() {
        requestItem("Latest");
        return this;
    }

    @Override
    public RecordRequestBuilder requestTfCard(boolean istF, boolean getHasDurationTF) {
        // "TfCard" is both requested and given the two flags as its value. requestImage,
        // requestLensCtrl, requestOsd, requestPower and requestVideo pair a request with one flag
        // in the same way.
        requestItem("TfCard");
        putItems("TfCard", istF, getHasDurationTF);
        return this;
    }

    @Override
    public RecordRequestBuilder setSnapPath(String snapPath) {
        putItem("SnapPath", snapPath);
        return this;
    }

    @Override
    public RecordRequestBuilder requestJournal() {
        requestItem("Journal");
        return this;
    }

    @Override
    public RecordRequestBuilder requestDownload() {
        requestItem("Download");
        return this;
    }

    @Override
    public RecordRequestBuilder setDates(int... dates) {
        // The whole array is one value, so setDates() with no arguments stores an empty int[]
        // under "Dates" rather than nothing.
        putItem("Dates", dates);
        return this;
    }

    @Override
    public RecordRequestBuilder requestEvents() {
        requestItem("Events");
        return this;
    }

    @Override
    public RecordRequestBuilder setStart(boolean isStart) {
        putItem("Start", isStart);
        return this;
    }

    @Override
    public RecordRequestBuilder requestQuota() {
        requestItem("Quota");
        return this;
    }

    @Override
    public RecordRequestBuilder requestOverview() {
        requestItem("Overview");
        return this;
    }

    @Override
    public RecordRequestBuilder requestDuration() {
        requestItem("Duration");
        return this;
    }

    @Override
    public RecordRequestBuilder requestWeekRecords() {
        requestItem("WeekRecords");
        return this;
    }

    @Override
    public RecordRequestBuilder requestWarnings() {
        requestItem("Warnings");
        return this;
    }

    @Override
    public RecordRequestBuilder setTime(int time) {
        putItem("Time", time);
        return this;
    }

    @Override
    public RecordRequestBuilder requestGroups() {
        requestItem("Groups");
        return this;
    }

    @Override
    public RecordRequestBuilder setPause(boolean isPause) {
        putItem("Pause", isPause);
        return this;
    }

    @Override
    public RecordRequestBuilder requestBookmarks() {
        requestItem("Bookmarks");
        return this;
    }

    @Override
    public RecordRequestBuilder requestImages() {
        requestItem("Images");
        return this;
    }

    @Override
    public RecordRequestBuilder requestWeekly() {
        requestItem("Weekly");
        return this;
    }

    @Override
    public RecordRequestBuilder requestWatermarks() {
        requestItem("Watermarks");
        return this;
    }

    @Override
    public RecordRequestBuilder requestNightRecords() {
        requestItem("NightRecords");
        return this;
    }

    @Override
    public RecordRequestBuilder requestGallery() {
        requestItem("Gallery");
        return this;
    }

    @Override
    public RecordRequestBuilder requestAlarmRecords() {
        requestItem("AlarmRecords");
        return this;
    }

    @Override
    public RecordRequestBuilder requestHistory() {
        // setHistory stores a value under this same name "History", so calling both uses the name
        // in both roles.
        requestItem("History");
        return this;
    }

    @Override
    public RecordRequestBuilder setNumbers(int... nums) {
        // Like setDates, the array is stored whole under "Numbers".
        putItem("Numbers", nums);
        return this;
    }

    @Override
    public RecordRequestBuilder requestBackupRecords() {
        requestItem("BackupRecords");
        return this;
    }

    @Override
    public RecordRequestBuilder requestFiles() {
        requestItem("Files");
        return this;
    }

    @Override
    public RecordRequestBuilder requestMotionRecords() {
        requestItem("MotionRecords");
        return this;
    }

    @Override
    public RecordRequestBuilder requestEventList() {
        requestItem("EventList");
        return this;
    }

    @Override
    public RecordRequestBuilder requestHumanRecords() {
        requestItem("HumanRecords");
        return this;
    }

    @Override
    public RecordRequestBuilder requestJpegThumbs() {
        requestItem("JpegThumbs");
        return this;
    }

    @Override
    public RecordRequestBuilder requestQueue() {
        requestItem("Queue");
        return this;
    }

    @Override
    public RecordRequestBuilder requestZoom() {
        requestItem("Zoom");
        return this;
    }

    @Override
    public RecordRequestBuilder requestNormalRecords() {
        requestItem("NormalRecords");
        return this;
    }

    @Override
    public RecordRequestBuilder requestYearly() {
        requestItem("Yearly");
        return this;
    }

    @Override
    public RecordRequestBuilder requestLogs() {
        requestItem("Logs");
        return this;
    }

    @Override
    public RecordRequestBuilder requestHighlights() {
        requestItem("Highlights");
        return this;
    }

    @Override
    public RecordRequestBuilder requestUploads() {
        requestItem("Uploads");
        return this;
    }

    @Override
    public RecordRequestBuilder setStorageExternal(boolean istE) {
        putItem("StorageExternal", istE);
        return this;
    }

    @Override
    public RecordRequestBuilder requestKeyFrames() {
        requestItem("KeyFrames");
        return this;
    }

    @Override
    public RecordRequestBuilder setTtMode(boolean isTT) {
        putItem("TtMode", isTT);
        return this;
    }

    @Override
    public RecordRequestBuilder requestPlaylist() {
        requestItem("Playlist");
        return this;
    }

    @Override
    public RecordRequestBuilder requestDates() {
        requestItem("Dates");
        return this;
    }

    @Override
    public RecordRequestBuilder requestOldest() {
        requestItem("Oldest");
        return this;
    }

    @Override
    public RecordRequestBuilder requestWakeups() {
        requestItem("Wakeups");
        return this;
    }

    @Override
    public RecordRequestBuilder requestApList() {
        requestItem("ApList");
        return this;
    }

    @Override
    public RecordRequestBuilder requestAudio() {
        requestItem("Audio");
        return this;
    }

    @Override
    public RecordRequestBuilder requestCapabilities() {
        requestItem("Capabilities");
        return this;
    }

    @Override
    public RecordRequestBuilder requestChannelInfo() {
        requestItem("ChannelInfo");
        return this;
    }

    @Override
    public RecordRequestBuilder requestChannelLight() {
        requestItem("ChannelLight");
        return this;
    }

    @Override
    public RecordRequestBuilder requestDeviceInfo() {
        requestItem("DeviceInfo");
        return this;
    }

    @Override
    public RecordRequestBuilder requestEncode() {
        requestItem("Encode");
        return this;
    }

    @Override
    public RecordRequestBuilder requestFeatures() {
        requestItem("Features");
        return this;
    }

    @Override
    public RecordRequestBuilder requestGate() {
        requestItem("Gate");
        return this;
    }

    @Override
    public RecordRequestBuilder requestGateMode() {
        requestItem("GateMode");
        return this;
    }

    @Override
    public RecordRequestBuilder requestGateTime() {
        requestItem("GateTime");
        return this;
    }

    @Override
    public RecordRequestBuilder requestImage(boolean full) {
        requestItem("Image");
        // The flag becomes the value of the requested "Image" item.
        putItem("Image", full);
        return this;
    }

    @Override
    public RecordRequestBuilder requestLensCtrl(boolean continuous) {
        requestItem("LensCtrl");
        putItem("LensCtrl", continuous);
        return this;
    }

    @Override
    public RecordRequestBuilder requestLight() {
        requestItem("Light");
        return this;
    }

    @Override
    public RecordRequestBuilder requestLightInfo() {
        requestItem("LightInfo");
        return this;
    }

    @Override
    public RecordRequestBuilder requestLightStatus() {
        requestItem("LightStatus");
        return this;
    }

    @Override
    public RecordRequestBuilder requestLightStrategy() {
        requestItem("LightStrategy");
        return this;
    }

    @Override
    public RecordRequestBuilder requestLinkage() {
        requestItem("Linkage");
        return this;
    }

    @Override
    public RecordRequestBuilder requestMotion() {
        requestItem("Motion");
        return this;
    }

    @Override
    public RecordRequestBuilder requestNetwork() {
        requestItem("Network");
        return this;
    }

    @Override
    public RecordRequestBuilder requestOsd(boolean full) {
        requestItem("Osd");
        putItem("Osd", full);
        return this;
    }

    @Override
    public RecordRequestBuilder requestPower(boolean full) {
        requestItem("Power");
        putItem("Power", full);
        return this;
    }

    @Override
    public RecordRequestBuilder requestServerTime() {
        requestItem("ServerTime");
        return this;
    }

    @Override
    public RecordRequestBuilder requestStorage() {
        requestItem("Storage");
        return this;
    }

    @Override
    public RecordRequestBuilder requestTimeZone() {
        requestItem("TimeZone");
        return this;
    }

    @Override
    public RecordRequestBuilder requestVideo(boolean full) {
        requestItem("Video");
        putItem("Video", full);
        return this;
    }

    @Override
    public RecordRequestBuilder requestWifi() {
        requestItem("Wifi");
        return this;
    }

    @Override
    public RecordRequestBuilder defaults() {
        // Resets only timeout and force; channel, token, fromDevice, callback and items are left
        // as they are.
        timeoutMs = DEFAULT_TIMEOUT_MS;
        force = false;
        return this;
    }

    @Override
    public RecordRequestBuilder channels(int[] channels) {
        // Stored as one value under "Channels"; it does not change the commit target, which comes
        // only from the channel field or the options.
        putItem("Channels", channels);
        return this;
    }

    @Override
    public RecordRequestBuilder timeout(int timeoutMs) {
        // Kept as given, zero or negative included, and sent as the "timeout" pair at the next
        // commit.
        this.timeoutMs = timeoutMs;
        return this;
    }

    @Override
    public RecordRequestBuilder force(boolean force) {
        // begin does not clear this, so a forced request stays forced until force(false) or
        // defaults().
        this.force = force;
        return this;
    }
}
