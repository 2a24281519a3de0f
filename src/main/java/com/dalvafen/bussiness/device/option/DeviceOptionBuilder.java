/*
 * Gathers one device command from chained calls and sends it. Setters stage values in a
 * CommandItems under the option's name, request methods stage item names to read back, and a few
 * methods only pick the command's kind or its own settings (timeout, broadcast, silent,
 * needConfirm, reload). commit turns the staged items into {"set": values, "get": requests}, adds
 * those settings beside them, and passes the command to the device's sendCommand for the chosen
 * channel. When the answer has result 0 and an "options" object, the device's reported options are
 * read into the options this builder was made from before the callback runs. Staged items are
 * dropped after a send that returns 0, while kind, channel, callback and settings stay for the
 * next commit.
 */
package com.dalvafen.bussiness.device.option;

import com.dalvafen.bussiness.device.config.CommandCallback;
import com.dalvafen.bussiness.device.config.DeviceConfigBuilder;
import com.dalvafen.bussiness.device.option.base.BaseDeviceOption;

import java.util.List;

/**
 * Builder of one settings command to a device: each setter records a value under the option's
 * name (the setter's name without "set"), each request call an item to read back. commit sends
 * them to the device of the options it was made from; the device's answer is read into those
 * options and then reported to the command callback.
 */
public class DeviceOptionBuilder implements DeviceConfigBuilder {
    /**
     * Default for the "timeout" setting sent with each command, in milliseconds (10000 ms is 10
     * seconds); defaults() and reset() put timeoutMs back to it. The builder runs no timer of its
     * own, the value only travels inside the command.
     */
    static final int DEFAULT_TIMEOUT_MS = 10000;

    /**
     * The options whose device receives the command and into which the device's answered options
     * are read; its channel is the target whenever no channel was set here.
     */
    private final BaseDeviceOption options;
    /**
     * Holds the staged values and requests; a later put under the same key replaces the earlier
     * value, so the last setter call for an option wins.
     */
    private final CommandItems items = new CommandItems();
    /**
     * May stay null, since CameraListener.sendCommand only calls the callback when it is non-null.
     */
    private CommandCallback callback;
    /**
     * Null means the options' own channel. gateDuration also reads this field, at the moment it is
     * called, to build its key.
     */
    private Integer channel;
    /**
     * Sent as the "kind" setting; the last of ptz, lightMode, prepareSoundAlarm, setNvrMode and
     * prepareCommand wins. While it is null, org.json's put with a null value leaves "kind" out of
     * the command. Neither defaults, discard nor close resets it.
     */
    private String kind;
    /**
     * This and the four flags below are command settings sent beside the items on every commit;
     * defaults() restores all five.
     */
    private int timeoutMs = DEFAULT_TIMEOUT_MS;
    private boolean broadcast;
    private boolean silent;
    private boolean needConfirm;
    private boolean reload;

    /**
     * Stages nothing: the builder starts with no items, no callback, no channel and no kind, and
     * with the default settings.
     */
    public DeviceOptionBuilder(BaseDeviceOption options) {
        this.options = options;
    }

    /**
     * CommandItems wraps the value with JSONObject.wrap, so arrays and collections become
     * JSONArrays and null becomes JSON null; a JSONException is only printed and the value is not
     * staged.
     */
    private void putItem(String key, Object value) {
        items.put(key, value);
    }

    /**
     * Stores the values as one positional JSONArray under the key, in argument order;
     * setFlip(true, false), for example, stages "Flip": [true, false]. Reordering a setter's
     * parameters therefore changes the array the device receives.
     */
    private void putItems(String key, Object... values) {
        items.putAll(key, values);
    }

    /**
     * Appends to the "get" list; nothing removes duplicates, so requesting the same item twice
     * sends it twice.
     */
    private void requestItem(String item) {
        items.request(item);
    }

    /** Starts the edit; values staged before it stay in the command. */
    @Override
    public DeviceConfigBuilder beginEdit() {
        // Channel, kind and callback are left as they were too, so chaining from this call is the
        // same as chaining from the builder itself.
        return this;
    }

    @Override
    public DeviceConfigBuilder setCommandCallback(CommandCallback callback) {
        // Kept across commits until close clears it; it hears the device's result after any
        // answered options have been imported into the builder's options.
        this.callback = callback;
        return this;
    }

    /** The channel the command goes to; null sends it to the channel of the options. */
    @Override
    public DeviceConfigBuilder setChannel(Integer channel) {
        // Both this and setTargetChannel write the same field, but only this one can put it back
        // to null and so return to the options' own channel.
        this.channel = channel;
        return this;
    }

    @Override
    public DeviceConfigBuilder setTargetChannel(int channel) {
        // Set the channel before gateDuration when its key should carry this channel, because
        // gateDuration reads the field when it is called, not at commit.
        this.channel = channel;
        return this;
    }

    @Override
    public boolean hasChanges() {
        // Only staged values count: a builder holding only requests (after requestOptions, say)
        // reports no changes, though commit would still send its "get" list.
        return items.values.length() > 0;
    }

    /**
     * Sends the command. Returns 0 when it went out, -1 when the options belong to no device or
     * the device's channel is not connected.
     */
    @Override
    public int commit() {
        // Unboxes the explicit channel or falls back to the options' channel. A negative target
        // reaches CameraListener.sendCommand, which clamps it to 0 with Math.max before checking
        // the connection, so setChannel(-1) sends to channel 0.
        int target = channel != null ? channel : options.getChannel();
        // The settings go as name/value pairs that CommandItems.send puts at the top level beside
        // "set" and "get", giving for instance
        // {"set":{"Volume":5},"get":[],"timeout":10000,"broadcast":false,...}. After a send that
        // returns 0 the items are cleared; otherwise they stay staged so commit can be called
        // again.
        return items.send(options, target, callback, "kind", kind, "timeout", timeoutMs,
                "broadcast", broadcast, "silent", silent, "needConfirm", needConfirm, "reload", reload);
    }

    @Override
    public void discard() {
        // Drops staged values and requests only; kind, channel, callback and the settings are
        // kept.
        items.clear();
    }

    /** Puts the command's own settings (timeout, broadcast...) back to their defaults; staged values and channel stay. */
    @Override
    public void reset() {
        // kind is not one of those settings, so it also survives reset.
        defaults();
    }

    @Override
    public void close() {
        // The builder stays usable afterwards: kind, channel and settings remain, but a commit
        // reports to no callback until setCommandCallback is called again.
        items.clear();
        callback = null;
    }

    @Override
    public DeviceConfigBuilder setAlarmInterval(int value) {
        // Every single-value setter has this shape: stage the value under the option's name and
        // return this for chaining; a second call before commit overwrites the first.
        putItem("AlarmInterval", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setAlarmDuration(int params) {
        putItem("AlarmDuration", params);
        return this;
    }

    @Override
    public DeviceConfigBuilder setAudioVolume(int value) {
        putItem("AudioVolume", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setBindCode(String value) {
        putItem("BindCode", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setBuzzerEnabled(boolean enabled) {
        putItem("BuzzerEnabled", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setBacklightEnabled(boolean enabled) {
        putItem("BacklightEnabled", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setContrast(int value) {
        putItem("Contrast", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setWifiName(String wifiName) {
        putItem("WifiName", wifiName);
        return this;
    }

    @Override
    public DeviceConfigBuilder setCloudEnabled(boolean enable) {
        putItem("CloudEnabled", enable);
        return this;
    }

    @Override
    public DeviceConfigBuilder setLatitude(double value) {
        putItem("Latitude", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setDstEnabled(boolean enabled) {
        putItem("DstEnabled", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setEventOptions(boolean enabled, boolean notify) {
        // Stored positionally, so setEventOptions(true, false) stages "EventOptions": [true,
        // false].
        putItems("EventOptions", enabled, notify);
        return this;
    }

    @Override
    public DeviceConfigBuilder setExposure(boolean auto, Integer value) {
        // A null value stays in the array as JSON null, so setExposure(true, null) stages
        // "Exposure": [true, null].
        putItems("Exposure", auto, value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setFlip(boolean horizontal, boolean vertical) {
        putItems("Flip", horizontal, vertical);
        return this;
    }

    @Override
    public DeviceConfigBuilder setTfEnabled(boolean enableTF) {
        putItem("TfEnabled", enableTF);
        return this;
    }

    @Override
    public DeviceConfigBuilder setFloodlightEnabled(boolean enabled) {
        putItem("FloodlightEnabled", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setFtpAccount(String user, String password) {
        // User and password travel in one array in that order, [user, password].
        putItems("FtpAccount", user, password);
        return this;
    }

    @Override
    public DeviceConfigBuilder setGain(int value) {
        putItem("Gain", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder requestGeneralInfo() {
        // Request methods add to "get" only and leave hasChanges false.
        requestItem("GeneralInfo");
        return this;
    }

    @Override
    public DeviceConfigBuilder setGopSize(int value) {
        putItem("GopSize", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setHostName(String value) {
        putItem("HostName", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setHttpUrl(String value) {
        putItem("HttpUrl", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setHdrEnabled(boolean enabled) {
        putItem("HdrEnabled", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setIgnoredItems(List<String> items, boolean enabled) {
        // The list is wrapped into a nested JSONArray, so a list of "a" and "b" with true stages
        // "IgnoredItems": [["a","b"], true].
        putItems("IgnoredItems", items, enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setIotSwitch(boolean bV1IoTDevice, boolean enabled) {
        putItems("IotSwitch", bV1IoTDevice, enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setSmartMode(boolean smart) {
        putItem("SmartMode", smart);
        return this;
    }

    @Override
    public DeviceConfigBuilder setKeepAlive(boolean enabled) {
        putItem("KeepAlive", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setSsid(String ssid) {
        putItem("Ssid", ssid);
        return this;
    }

    @Override
    public DeviceConfigBuilder setScheduleParams(int[] params) {
        // JSONObject.wrap turns the int[] into a JSONArray, so {1, 2} stages "ScheduleParams": [1,
        // 2].
        putItem("ScheduleParams", params);
        return this;
    }

    @Override
    public DeviceConfigBuilder setKeyCode(String value) {
        putItem("KeyCode", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setLanguage(String value) {
        putItem("Language", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setLedEnabled(boolean enable) {
        putItem("LedEnabled", enable);
        return this;
    }

    @Override
    public DeviceConfigBuilder setLowPowerEnabled(boolean enable) {
        putItem("LowPowerEnabled", enable);
        return this;
    }

    @Override
    public DeviceConfigBuilder setMotionDetection(boolean enabled, int sensitivity, int channel) {
        // The channel here is only the third array element; it does not change the channel commit
        // sends the command to.
        putItems("MotionDetection", enabled, sensitivity, channel);
        return this;
    }

    @Override
    public DeviceConfigBuilder setMicEnabled(boolean enabled) {
        putItem("MicEnabled", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setDeviceTime(String DeviceTime) {
        putItem("DeviceTime", DeviceTime);
        return this;
    }

    @Override
    public DeviceConfigBuilder setMotionSensitivity(int value) {
        putItem("MotionSensitivity", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setNightVision(boolean enabled) {
        putItem("NightVision", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setNoticeRange(int start, int end) {
        // Kept positional: setNoticeRange(8, 20) stages "NoticeRange": [8, 20].
        putItems("NoticeRange", start, end);
        return this;
    }

    @Override
    public DeviceConfigBuilder setNtpServer(String value) {
        putItem("NtpServer", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setName(String name) {
        putItem("Name", name);
        return this;
    }

    @Override
    public DeviceConfigBuilder requestOptions() {
        requestItem("Options");
        return this;
    }

    @Override
    public DeviceConfigBuilder setOsdEnabled(boolean enabled) {
        putItem("OsdEnabled", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setPushConfig(String target, int type, int interval, boolean enabled, int level, String extra) {
        // Six positional elements in parameter order; a null target or extra becomes JSON null in
        // its slot.
        putItems("PushConfig", target, type, interval, enabled, level, extra);
        return this;
    }

    @Override
    public DeviceConfigBuilder setPirEnabled(boolean enabled) {
        putItem("PirEnabled", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setExchangeInterval(boolean exchangeInterval) {
        putItem("ExchangeInterval", exchangeInterval);
        return this;
    }

    @Override
    public DeviceConfigBuilder setLongitude(double value) {
        putItem("Longitude", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setListenIp(String listenIp) {
        putItem("ListenIp", listenIp);
        return this;
    }

    @Override
    public DeviceConfigBuilder setQrCode(String value) {
        putItem("QrCode", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setRegion(String value) {
        putItem("Region", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setRootPassword(String password) {
        putItem("RootPassword", password);
        return this;
    }

    @Override
    public DeviceConfigBuilder setRecordEnabled(boolean enabled) {
        putItem("RecordEnabled", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setServerUrl(String url) {
        putItem("ServerUrl", url);
        return this;
    }

    @Override
    public DeviceConfigBuilder setErrorCode(int error) {
        putItem("ErrorCode", error);
        return this;
    }

    @Override
    public DeviceConfigBuilder setPushId(String pushId) {
        putItem("PushId", pushId);
        return this;
    }

    @Override
    public DeviceConfigBuilder setTimezone(String value) {
        putItem("Timezone", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setTimeFormat(int value) {
        putItem("TimeFormat", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setSystemSoftware(String strSysSoftware) {
        putItem("SystemSoftware", strSysSoftware);
        return this;
    }

    @Override
    public DeviceConfigBuilder setAngles(float sysAngle, float ptzAngle) {
        putItems("Angles", sysAngle, ptzAngle);
        return this;
    }

    @Override
    public DeviceConfigBuilder setDeviceInfo(String deviceName, int deviceType) {
        putItems("DeviceInfo", deviceName, deviceType);
        return this;
    }

    @Override
    public DeviceConfigBuilder setVolume(int value) {
        putItem("Volume", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setVoiceEnabled(boolean enabled) {
        putItem("VoiceEnabled", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setVersionName(String value) {
        putItem("VersionName", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setWdr(boolean enabled, int level) {
        putItems("Wdr", enabled, level);
        return this;
    }

    @Override
    public DeviceConfigBuilder setMirror(boolean enabled) {
        putItem("Mirror", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setExposureLevel(int params) {
        putItem("ExposureLevel", params);
        return this;
    }

    @Override
    public DeviceConfigBuilder setSnEmail(String snEmail) {
        putItem("SnEmail", snEmail);
        return this;
    }

    @Override
    public DeviceConfigBuilder setSirenEnabled(boolean enabled) {
        putItem("SirenEnabled", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setSirenDuration(int value) {
        putItem("SirenDuration", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setZoneName(String value) {
        putItem("ZoneName", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setZoneConfig(String value) {
        putItem("ZoneConfig", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setAutoTrack(boolean enabled) {
        putItem("AutoTrack", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setSupported(boolean support) {
        putItem("Supported", support);
        return this;
    }

    @Override
    public DeviceConfigBuilder setAlarmEnabled(boolean enabled) {
        putItem("AlarmEnabled", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setAudioEnabled(boolean enabled) {
        putItem("AudioEnabled", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setBrightness(double value) {
        putItem("Brightness", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setBindState(boolean enabled) {
        putItem("BindState", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder requestConfig() {
        requestItem("Config");
        return this;
    }

    @Override
    public DeviceConfigBuilder setPassword(String password) {
        putItem("Password", password);
        return this;
    }

    @Override
    public DeviceConfigBuilder setLowVersion(boolean lowVersion) {
        putItem("LowVersion", lowVersion);
        return this;
    }

    @Override
    public DeviceConfigBuilder setCloudUpload(boolean enabled) {
        putItem("CloudUpload", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setRequestFlags(int params) {
        putItem("RequestFlags", params);
        return this;
    }

    @Override
    public DeviceConfigBuilder setPushUrl(String pushUrl) {
        putItem("PushUrl", pushUrl);
        return this;
    }

    @Override
    public DeviceConfigBuilder setEventInterval(int params) {
        putItem("EventInterval", params);
        return this;
    }

    @Override
    public DeviceConfigBuilder setEmailEnabled(boolean enabled) {
        putItem("EmailEnabled", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setFrameRate(boolean enabled, int value) {
        putItems("FrameRate", enabled, value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setDevicePassword(String passwordDevice) {
        putItem("DevicePassword", passwordDevice);
        return this;
    }

    @Override
    public DeviceConfigBuilder requestHardwareInfo() {
        requestItem("HardwareInfo");
        return this;
    }

    @Override
    public DeviceConfigBuilder setChannelName(String chName) {
        putItem("ChannelName", chName);
        return this;
    }

    @Override
    public DeviceConfigBuilder requestImageSettings() {
        requestItem("ImageSettings");
        return this;
    }

    @Override
    public DeviceConfigBuilder setIrCut(boolean enabled) {
        putItem("IrCut", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setIrLevel(int value) {
        putItem("IrLevel", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setJpegQuality(int value) {
        putItem("JpegQuality", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setJoinEnabled(boolean enabled) {
        putItem("JoinEnabled", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setJsonPayload(String value) {
        putItem("JsonPayload", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder requestKeys() {
        requestItem("Keys");
        return this;
    }

    @Override
    public DeviceConfigBuilder setKeyFrameInterval(int params) {
        putItem("KeyFrameInterval", params);
        return this;
    }

    @Override
    public DeviceConfigBuilder setLicenseKey(String value) {
        putItem("LicenseKey", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setLightMode(int value) {
        putItem("LightMode", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setIotDeviceState(String iotDeviceState) {
        putItem("IotDeviceState", iotDeviceState);
        return this;
    }

    @Override
    public DeviceConfigBuilder setLightDuration(int value) {
        // Shares the key "LightDuration" with lightOn, so whichever of the two runs last sets the
        // staged duration.
        putItem("LightDuration", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setMacAddress(String value) {
        putItem("MacAddress", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setApEnabled(boolean enabledAP) {
        putItem("ApEnabled", enabledAP);
        return this;
    }

    @Override
    public DeviceConfigBuilder setMaxBitrate(int value) {
        putItem("MaxBitrate", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setNetwork(String address, int port) {
        putItems("Network", address, port);
        return this;
    }

    @Override
    public DeviceConfigBuilder requestNetworkInfo() {
        requestItem("NetworkInfo");
        return this;
    }

    @Override
    public DeviceConfigBuilder setOnvifEnabled(boolean enabled) {
        putItem("OnvifEnabled", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setCredentials(String userName, String password) {
        putItems("Credentials", userName, password);
        return this;
    }

    @Override
    public DeviceConfigBuilder setPtzSpeed(int value) {
        putItem("PtzSpeed", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setUsers(String[] users) {
        // The String[] is wrapped into a JSONArray of the names in array order.
        putItem("Users", users);
        return this;
    }

    @Override
    public DeviceConfigBuilder setOrgType(int orgType) {
        putItem("OrgType", orgType);
        return this;
    }

    @Override
    public DeviceConfigBuilder setQuietMode(boolean enabled) {
        putItem("QuietMode", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setQrSupported(boolean isSupport) {
        putItem("QrSupported", isSupport);
        return this;
    }

    @Override
    public DeviceConfigBuilder setSite(String sSite) {
        putItem("Site", sSite);
        return this;
    }

    @Override
    public DeviceConfigBuilder setResolution(int params) {
        putItem("Resolution", params);
        return this;
    }

    @Override
    public DeviceConfigBuilder setSoundDetection(boolean enabled) {
        putItem("SoundDetection", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setSoundSensitivity(int value) {
        putItem("SoundSensitivity", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setStreamType(int value) {
        putItem("StreamType", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setTalkEnabled(boolean enabled) {
        putItem("TalkEnabled", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setAccepted(boolean accepted) {
        putItem("Accepted", accepted);
        return this;
    }

    @Override
    public DeviceConfigBuilder setMaxRetryCount(int maxRetryCount) {
        putItem("MaxRetryCount", maxRetryCount);
        return this;
    }

    @Override
    public DeviceConfigBuilder setUpdateItems(List<String> items, boolean enabled) {
        putItems("UpdateItems", items, enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setVideoCodec(String value) {
        putItem("VideoCodec", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setAdaptive(boolean isAdapt) {
        putItem("Adaptive", isAdapt);
        return this;
    }

    @Override
    public DeviceConfigBuilder setHumanDetection(boolean enabled) {
        putItem("HumanDetection", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setHumanSensitivity(int value) {
        putItem("HumanSensitivity", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setServers(String server1, String server2, String server3) {
        // Always three elements; a server passed as null becomes JSON null in its slot, keeping
        // the others at their positions.
        putItems("Servers", server1, server2, server3);
        return this;
    }

    @Override
    public DeviceConfigBuilder setIpAddress(String ipAddress) {
        putItem("IpAddress", ipAddress);
        return this;
    }

    @Override
    public DeviceConfigBuilder setPtzPath(boolean enabled, String pathPtz) {
        putItems("PtzPath", enabled, pathPtz);
        return this;
    }

    @Override
    public DeviceConfigBuilder setDoorbell(boolean enabled, int doorbellState) {
        putItems("Doorbell", enabled, doorbellState);
        return this;
    }

    @Override
    public DeviceConfigBuilder setResult(String result) {
        putItem("Result", result);
        return this;
    }

    @Override
    public DeviceConfigBuilder setZoneId(String value) {
        putItem("ZoneId", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setZoomEnabled(boolean enabled) {
        putItem("ZoomEnabled", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setActiveDefenseDuration(int value) {
        putItem("ActiveDefenseDuration", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setAlarmFollowEnable(boolean enabled) {
        putItem("AlarmFollowEnable", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setAlarmLevel(String value) {
        putItem("AlarmLevel", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setAlarmLightEnable(boolean enabled) {
        putItem("AlarmLightEnable", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setAlarmRectRegions(String value) {
        putItem("AlarmRectRegions", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setAlarmRegion(String value) {
        putItem("AlarmRegion", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setAlarmSoundEnable(boolean enabled) {
        putItem("AlarmSoundEnable", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setChannelAlarmEnable(boolean enabled) {
        putItem("ChannelAlarmEnable", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setGlobalAlarmEnable(boolean enabled) {
        putItem("GlobalAlarmEnable", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setHumanoidDetectEnable(boolean enabled) {
        putItem("HumanoidDetectEnable", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setHumanoidLevel(String value) {
        putItem("HumanoidLevel", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setLinkageLightEnable(boolean enabled) {
        putItem("LinkageLightEnable", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setMotionLevel(String value) {
        putItem("MotionLevel", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setNvrAlarmEnable(boolean enabled) {
        putItem("NvrAlarmEnable", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setRedBlueLightEnable(boolean enabled) {
        putItem("RedBlueLightEnable", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setRegionDrawType(String value) {
        putItem("RegionDrawType", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setTrackAlarm(boolean enabled) {
        putItem("TrackAlarm", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setTrackDuration(int value) {
        putItem("TrackDuration", value);
        return this;
    }

    @Override
    public DeviceConfigBuilder setTrackEnabled(boolean enabled) {
        putItem("TrackEnabled", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setTrackReturn(boolean enabled) {
        putItem("TrackReturn", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setVideoEnabled(boolean enabled) {
        putItem("VideoEnabled", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder time(int seconds) {
        // Staged as the option "Time"; it is not the "timeout" setting and leaves timeoutMs
        // unchanged.
        putItem("Time", seconds);
        return this;
    }

    @Override
    public DeviceConfigBuilder autoUpgrade(boolean enabled) {
        putItem("AutoUpgrade", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder gate(String state) {
        putItem("GateState", state);
        return this;
    }

    @Override
    public DeviceConfigBuilder gateDuration(int seconds) {
        // The key carries the channel set so far: after setChannel(2), gateDuration(30) stages
        // "GateDuration#2": 30; with no channel or a negative one the suffix is 0. A later
        // setChannel does not rename a key already staged.
        putItem("GateDuration#" + Math.max(channel == null ? 0 : channel, 0), seconds);
        return this;
    }

    @Override
    public DeviceConfigBuilder lightOn(boolean on, int seconds) {
        // Stages two options in one call; the duration goes under "LightDuration", replacing any
        // value setLightDuration staged earlier and being replaced by a later one.
        putItem("LightState", on);
        putItem("LightDuration", seconds);
        return this;
    }

    @Override
    public DeviceConfigBuilder setSoundAlarm(boolean on, Integer seconds) {
        putItem("SoundAlarm", on);
        // seconds may be null, which is staged as JSON null, so the duration key is still present
        // and hasChanges is true.
        putItem("SoundAlarmDuration", seconds);
        return this;
    }

    @Override
    public DeviceConfigBuilder setLightAlarm(boolean on, int seconds) {
        // Unlike setSoundAlarm, the duration is an int here and is never null.
        putItem("LightAlarm", on);
        putItem("LightAlarmDuration", seconds);
        return this;
    }

    @Override
    public DeviceConfigBuilder wifi(String ssid, String password, String extra) {
        // Positional [ssid, password, extra]; a null extra becomes JSON null.
        putItems("Wifi", ssid, password, extra);
        return this;
    }

    @Override
    public DeviceConfigBuilder ptz(String action, int value) {
        // The only method that sets both the kind and an item; the other kind methods stage
        // nothing, so a builder with only a kind reports no changes.
        kind = "Ptz";
        putItems("Ptz", action, value);
        return this;
    }

    @Override
    public DeviceConfigBuilder lightMode() {
        // Only changes the kind; a later kind method replaces it.
        kind = "Light";
        return this;
    }

    @Override
    public DeviceConfigBuilder prepareSoundAlarm() {
        kind = "SoundAlarm";
        return this;
    }

    @Override
    public DeviceConfigBuilder setNvrMode() {
        kind = "Nvr";
        return this;
    }

    @Override
    public DeviceConfigBuilder prepareCommand() {
        kind = "Command";
        return this;
    }

    @Override
    public DeviceConfigBuilder defaults() {
        // Staged items, kind, channel and callback are untouched; only the five settings go back
        // to their defaults.
        timeoutMs = DEFAULT_TIMEOUT_MS;
        broadcast = false;
        silent = false;
        needConfirm = false;
        reload = false;
        return this;
    }

    @Override
    public DeviceConfigBuilder broadcast(boolean broadcast) {
        // Sent as "broadcast" on every commit until it is changed, reset or restored by defaults.
        this.broadcast = broadcast;
        return this;
    }

    @Override
    public DeviceConfigBuilder setTimeoutMs(int timeoutMs) {
        // The value is not checked; zero or negative values are sent as they are.
        this.timeoutMs = timeoutMs;
        return this;
    }

    @Override
    public DeviceConfigBuilder setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    @Override
    public DeviceConfigBuilder setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
        return this;
    }

    @Override
    public DeviceConfigBuilder setReload(boolean reload) {
        this.reload = reload;
        return this;
    }

    @Override
    public DeviceConfigBuilder setChannelCount(int count) {
        // Staged as an option for the device; it does not change the channel count CameraListener
        // fixed when it made its cameras.
        putItem("ChannelCount", count);
        return this;
    }

    @Override
    public DeviceConfigBuilder setAlarmTimeRange(List<Integer> schedule) {
        // The list becomes a JSONArray of its integers in list order.
        putItem("AlarmTimeRange", schedule);
        return this;
    }

    @Override
    public DeviceConfigBuilder setChannelAlarmTimeRange(List<Integer> schedule) {
        putItem("ChannelAlarmTimeRange", schedule);
        return this;
    }

    @Override
    public DeviceConfigBuilder setLensLinkage(boolean enabled) {
        putItem("LensLinkage", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setSubStream(boolean enabled) {
        putItem("SubStream", enabled);
        return this;
    }

    @Override
    public DeviceConfigBuilder setPressedState(boolean pressed, boolean confirm) {
        // Stages two options, "PressedState" and "PressedConfirm", each of which a later call
        // overwrites.
        putItem("PressedState", pressed);
        putItem("PressedConfirm", confirm);
        return this;
    }
}
