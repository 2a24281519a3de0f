/*
 * Declares a fluent builder for changing a device's settings and sending commands to it. Each
 * setter and request method returns a DeviceConfigBuilder so calls chain. A chain ends in
 * commit(), which returns an int, or in discard(), reset() or close(), which return nothing and so
 * cannot be chained further. Command-wide options such as target, timeout and confirmation sit
 * beside the value setters. Instances come from DeviceConfig.newSettingBuilder() or
 * newConfigBuilder().
 */
package com.dalvafen.bussiness.device.config;

import java.util.List;

/**
 * The return type alone does not promise the same instance back, so keep chaining on the returned
 * reference rather than on an earlier one.
 */
public interface DeviceConfigBuilder {
    DeviceConfigBuilder setAlarmInterval(int value);

    DeviceConfigBuilder setAlarmDuration(int params);

    DeviceConfigBuilder setAudioVolume(int value);

    DeviceConfigBuilder setBindCode(String value);

    DeviceConfigBuilder setBuzzerEnabled(boolean enabled);

    DeviceConfigBuilder setBacklightEnabled(boolean enabled);

    DeviceConfigBuilder setContrast(int value);

    DeviceConfigBuilder setWifiName(String wifiName);

    DeviceConfigBuilder setCloudEnabled(boolean enable);

    DeviceConfigBuilder setLatitude(double value);

    DeviceConfigBuilder setDstEnabled(boolean enabled);

    DeviceConfigBuilder setEventOptions(boolean enabled, boolean notify);

    /**
     * The value is a boxed Integer and may be passed as null, unlike the int value setters around
     * it.
     */
    DeviceConfigBuilder setExposure(boolean auto, Integer value);

    DeviceConfigBuilder setFlip(boolean horizontal, boolean vertical);

    DeviceConfigBuilder setTfEnabled(boolean enableTF);

    DeviceConfigBuilder setFloodlightEnabled(boolean enabled);

    DeviceConfigBuilder setFtpAccount(String user, String password);

    DeviceConfigBuilder setGain(int value);

    DeviceConfigBuilder requestGeneralInfo();

    DeviceConfigBuilder setGopSize(int value);

    /**
     * Returns void, so like reset() and close() it can only stand at the end of a chain.
     */
    void discard();

    DeviceConfigBuilder setHostName(String value);

    DeviceConfigBuilder setHttpUrl(String value);

    DeviceConfigBuilder setHdrEnabled(boolean enabled);

    /**
     * Takes a list of item names plus one flag for the call. setUpdateItems takes the same pair of
     * types.
     */
    DeviceConfigBuilder setIgnoredItems(List<String> items, boolean enabled);

    DeviceConfigBuilder setIotSwitch(boolean bV1IoTDevice, boolean enabled);

    DeviceConfigBuilder setSmartMode(boolean smart);

    DeviceConfigBuilder setKeepAlive(boolean enabled);

    DeviceConfigBuilder setSsid(String ssid);

    /**
     * Takes a raw int array. Its length and layout are not fixed by the type, so the caller must
     * fill it the way the implementation reads it.
     */
    DeviceConfigBuilder setScheduleParams(int[] params);

    DeviceConfigBuilder setKeyCode(String value);

    DeviceConfigBuilder setLanguage(String value);

    DeviceConfigBuilder setLedEnabled(boolean enable);

    DeviceConfigBuilder setLowPowerEnabled(boolean enable);

    DeviceConfigBuilder setMotionDetection(boolean enabled, int sensitivity, int channel);

    DeviceConfigBuilder setMicEnabled(boolean enabled);

    DeviceConfigBuilder setDeviceTime(String DeviceTime);

    DeviceConfigBuilder setMotionSensitivity(int value);

    DeviceConfigBuilder setNightVision(boolean enabled);

    DeviceConfigBuilder setNoticeRange(int start, int end);

    DeviceConfigBuilder setNtpServer(String value);

    DeviceConfigBuilder setName(String name);

    DeviceConfigBuilder requestOptions();

    DeviceConfigBuilder setOsdEnabled(boolean enabled);

    void reset();

    DeviceConfigBuilder setPushConfig(String target, int type, int interval, boolean enabled, int level, String extra);

    DeviceConfigBuilder setPirEnabled(boolean enabled);

    DeviceConfigBuilder setExchangeInterval(boolean exchangeInterval);

    DeviceConfigBuilder setLongitude(double value);

    DeviceConfigBuilder setListenIp(String listenIp);

    DeviceConfigBuilder setQrCode(String value);

    DeviceConfigBuilder setRegion(String value);

    DeviceConfigBuilder setRootPassword(String password);

    DeviceConfigBuilder setRecordEnabled(boolean enabled);

    DeviceConfigBuilder setServerUrl(String url);

    DeviceConfigBuilder setErrorCode(int error);

    DeviceConfigBuilder setPushId(String pushId);

    DeviceConfigBuilder setTimezone(String value);

    DeviceConfigBuilder setTimeFormat(int value);

    DeviceConfigBuilder setSystemSoftware(String strSysSoftware);

    DeviceConfigBuilder setAngles(float sysAngle, float ptzAngle);

    DeviceConfigBuilder setDeviceInfo(String deviceName, int deviceType);

    DeviceConfigBuilder setVolume(int value);

    DeviceConfigBuilder setVoiceEnabled(boolean enabled);

    DeviceConfigBuilder setVersionName(String value);

    DeviceConfigBuilder setWdr(boolean enabled, int level);

    DeviceConfigBuilder setMirror(boolean enabled);

    DeviceConfigBuilder setExposureLevel(int params);

    DeviceConfigBuilder setSnEmail(String snEmail);

    DeviceConfigBuilder setSirenEnabled(boolean enabled);

    DeviceConfigBuilder setSirenDuration(int value);

    DeviceConfigBuilder setZoneName(String value);

    DeviceConfigBuilder setZoneConfig(String value);

    DeviceConfigBuilder setAutoTrack(boolean enabled);

    DeviceConfigBuilder setSupported(boolean support);

    DeviceConfigBuilder setAlarmEnabled(boolean enabled);

    DeviceConfigBuilder setAudioEnabled(boolean enabled);

    /**
     * In BaseRecordQuery a CommandCallback is written as a lambda of (source, result, timestamp,
     * responseCode). There a result of 0 counts as success and anything else is passed on as a
     * failure code.
     */
    DeviceConfigBuilder setCommandCallback(CommandCallback callback);

    DeviceConfigBuilder setBrightness(double value);

    DeviceConfigBuilder setBindState(boolean enabled);

    DeviceConfigBuilder requestConfig();

    DeviceConfigBuilder setPassword(String password);

    DeviceConfigBuilder setLowVersion(boolean lowVersion);

    DeviceConfigBuilder setCloudUpload(boolean enabled);

    void close();

    /**
     * Returns an int. For the RecordRequestBuilder counterpart, BaseRecordQuery treats 0 as sent,
     * with the outcome coming later, and any other value as a code to report at once.
     */
    int commit();

    DeviceConfigBuilder setRequestFlags(int params);

    DeviceConfigBuilder setPushUrl(String pushUrl);

    /**
     * Returns the builder, so it can open a chain. RecordRequestBuilder.begin() is called first in
     * the same position by BaseRecordQuery.
     */
    DeviceConfigBuilder beginEdit();

    DeviceConfigBuilder setEventInterval(int params);

    DeviceConfigBuilder setEmailEnabled(boolean enabled);

    DeviceConfigBuilder setFrameRate(boolean enabled, int value);

    boolean hasChanges();

    /**
     * Takes a boxed Integer, so null can be passed. setTargetChannel below takes a primitive int
     * instead.
     */
    DeviceConfigBuilder setChannel(Integer channel);

    DeviceConfigBuilder setDevicePassword(String passwordDevice);

    DeviceConfigBuilder requestHardwareInfo();

    DeviceConfigBuilder setChannelName(String chName);

    DeviceConfigBuilder requestImageSettings();

    DeviceConfigBuilder setIrCut(boolean enabled);

    DeviceConfigBuilder setIrLevel(int value);

    DeviceConfigBuilder setJpegQuality(int value);

    DeviceConfigBuilder setJoinEnabled(boolean enabled);

    DeviceConfigBuilder setJsonPayload(String value);

    DeviceConfigBuilder requestKeys();

    DeviceConfigBuilder setKeyFrameInterval(int params);

    DeviceConfigBuilder setLicenseKey(String value);

    DeviceConfigBuilder setLightMode(int value);

    DeviceConfigBuilder setIotDeviceState(String iotDeviceState);

    DeviceConfigBuilder setLightDuration(int value);

    DeviceConfigBuilder setMacAddress(String value);

    DeviceConfigBuilder setApEnabled(boolean enabledAP);

    DeviceConfigBuilder setMaxBitrate(int value);

    DeviceConfigBuilder setNetwork(String address, int port);

    DeviceConfigBuilder requestNetworkInfo();

    DeviceConfigBuilder setOnvifEnabled(boolean enabled);

    DeviceConfigBuilder setCredentials(String userName, String password);

    DeviceConfigBuilder setPtzSpeed(int value);

    DeviceConfigBuilder setUsers(String[] users);

    DeviceConfigBuilder setOrgType(int orgType);

    DeviceConfigBuilder setQuietMode(boolean enabled);

    DeviceConfigBuilder setQrSupported(boolean isSupport);

    DeviceConfigBuilder setSite(String sSite);

    DeviceConfigBuilder setResolution(int params);

    DeviceConfigBuilder setSoundDetection(boolean enabled);

    DeviceConfigBuilder setSoundSensitivity(int value);

    DeviceConfigBuilder setStreamType(int value);

    DeviceConfigBuilder setTalkEnabled(boolean enabled);

    DeviceConfigBuilder setAccepted(boolean accepted);

    /**
     * Primitive int channel, unlike setChannel(Integer).
     */
    DeviceConfigBuilder setTargetChannel(int channel);

    DeviceConfigBuilder setMaxRetryCount(int maxRetryCount);

    DeviceConfigBuilder setUpdateItems(List<String> items, boolean enabled);

    DeviceConfigBuilder setVideoCodec(String value);

    DeviceConfigBuilder setAdaptive(boolean isAdapt);

    DeviceConfigBuilder setHumanDetection(boolean enabled);

    DeviceConfigBuilder setHumanSensitivity(int value);

    DeviceConfigBuilder setServers(String server1, String server2, String server3);

    DeviceConfigBuilder setIpAddress(String ipAddress);

    DeviceConfigBuilder setPtzPath(boolean enabled, String pathPtz);

    DeviceConfigBuilder setDoorbell(boolean enabled, int doorbellState);

    DeviceConfigBuilder setResult(String result);

    DeviceConfigBuilder setZoneId(String value);

    DeviceConfigBuilder setZoomEnabled(boolean enabled);

    /**
     * Takes a primitive int, while DeviceConfig.getActiveDefenseDuration returns Integer. A value
     * read there needs a null check before it is passed here.
     */
    DeviceConfigBuilder setActiveDefenseDuration(int value);

    DeviceConfigBuilder setAlarmFollowEnable(boolean enabled);

    DeviceConfigBuilder setAlarmLevel(String value);

    DeviceConfigBuilder setAlarmLightEnable(boolean enabled);

    DeviceConfigBuilder setAlarmRectRegions(String value);

    /**
     * Takes a String, while DeviceConfig.getAlarmRegion returns List<Long>, so a value read there
     * must be converted first.
     */
    DeviceConfigBuilder setAlarmRegion(String value);

    DeviceConfigBuilder setAlarmSoundEnable(boolean enabled);

    DeviceConfigBuilder setChannelAlarmEnable(boolean enabled);

    DeviceConfigBuilder setGlobalAlarmEnable(boolean enabled);

    DeviceConfigBuilder setHumanoidDetectEnable(boolean enabled);

    DeviceConfigBuilder setHumanoidLevel(String value);

    DeviceConfigBuilder setLinkageLightEnable(boolean enabled);

    DeviceConfigBuilder setMotionLevel(String value);

    DeviceConfigBuilder setNvrAlarmEnable(boolean enabled);

    DeviceConfigBuilder setRedBlueLightEnable(boolean enabled);

    DeviceConfigBuilder setRegionDrawType(String value);

    DeviceConfigBuilder setTrackAlarm(boolean enabled);

    DeviceConfigBuilder setTrackDuration(int value);

    DeviceConfigBuilder setTrackEnabled(boolean enabled);

    DeviceConfigBuilder setTrackReturn(boolean enabled);

    DeviceConfigBuilder setVideoEnabled(boolean enabled);

    /** Sets the device's clock, in seconds since 1970. */
    DeviceConfigBuilder time(int seconds);

    DeviceConfigBuilder autoUpgrade(boolean enabled);

    /** Opens ("ON") or closes ("OFF") the gate. */
    DeviceConfigBuilder gate(String state);

    /**
     * Takes whole seconds as an int, while gate(String) takes the open or close state as text.
     */
    DeviceConfigBuilder gateDuration(int seconds);

    /** Switches the light on for the given seconds, or off. */
    DeviceConfigBuilder lightOn(boolean on, int seconds);

    /** Sounds (for the given seconds) or stops the siren. */
    DeviceConfigBuilder setSoundAlarm(boolean on, Integer seconds);

    /** Switches the alarm light on for the given seconds, or off. */
    DeviceConfigBuilder setLightAlarm(boolean on, int seconds);

    /** Joins the device to a Wi-Fi network. */
    DeviceConfigBuilder wifi(String ssid, String password, String extra);

    /** The command is a light command. */
    DeviceConfigBuilder lightMode();

    /** The command is a sound alarm (siren) command. */
    DeviceConfigBuilder prepareSoundAlarm();

    /** The command goes to the NVR itself. */
    DeviceConfigBuilder setNvrMode();

    /** The command sets values (rather than only asking for them). */
    DeviceConfigBuilder prepareCommand();

    /** Puts the command's flags (timeout, broadcast, silent, confirm, reload) back to their defaults. */
    DeviceConfigBuilder defaults();

    /** The device tells its other clients of the change. */
    DeviceConfigBuilder broadcast(boolean broadcast);

    /** How long to wait for the device's answer, in milliseconds. */
    DeviceConfigBuilder setTimeoutMs(int timeoutMs);

    /** The device carries the command out without its own prompt or sound. */
    DeviceConfigBuilder setSilent(boolean silent);

    /** The device asks for confirmation before carrying the command out. */
    DeviceConfigBuilder setNeedConfirm(boolean needConfirm);

    /** The device answers with all its options after the change. */
    DeviceConfigBuilder setReload(boolean reload);

    DeviceConfigBuilder setChannelCount(int count);

    /**
     * Takes List<Integer>, the same element type that DeviceConfig.getAlarmTimeRange returns, so a
     * schedule read there can be passed back here unchanged. The channel variant below pairs with
     * getChannelAlarmTimeRange in the same way.
     */
    DeviceConfigBuilder setAlarmTimeRange(List<Integer> schedule);

    DeviceConfigBuilder setChannelAlarmTimeRange(List<Integer> schedule);

    DeviceConfigBuilder setLensLinkage(boolean enabled);

    DeviceConfigBuilder setSubStream(boolean enabled);

    /** The pressed state of a device switch; confirm asks the device to confirm the change. */
    DeviceConfigBuilder setPressedState(boolean pressed, boolean confirm);

    /**
     * A PTZ command: the action ("left", "right", "up", "down", "stop", "reset", "zoom_in",
     * "zoom_out", "focus_in", "focus_out", "preset_call", "preset_set") and its value (the speed,
     * or the 0-based preset).
     */
    DeviceConfigBuilder ptz(String action, int value);
}
