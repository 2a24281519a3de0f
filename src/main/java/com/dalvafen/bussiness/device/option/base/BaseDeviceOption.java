/*
 * Keeps the options of a device or channel in one JSONObject and reads them through typed getters.
 * Boolean, Integer, String, Double and list getters give null for an absent key or a JSON null,
 * while those returning boolean, int or double fall back to false or 0. Every added value goes
 * through putLocal, which importOptions (used by loadConfig and copyConfig) and the few setters
 * call, and each written key stays in the dirty set until dispatchChanges or resetState clears it.
 * revision rises on each non-null import, dispatchChanges and resetState. loaded, set by any
 * non-null import and cleared by resetState, decides whether refresh(false) asks the device
 * through a new DeviceOptionBuilder. The channel field picks the cache loadConfig reads and is
 * DeviceRecordRequest's fallback target.
 */
package com.dalvafen.bussiness.device.option.base;

import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.bussiness.device.config.DeviceConfig;
import com.dalvafen.bussiness.device.config.DeviceConfigBuilder;
import com.dalvafen.bussiness.device.config.RecordRequestBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceRecordRequest;
import com.dalvafen.bussiness.helper.OptionCacheHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The options of one device (channel -1) or of one of its channels, as the device last reported
 * them: a JSON object of option names to values. Each getter reads its option by name (the
 * getter's name without "get"/"is"; getters taking a channel read "name#channel") and gives null
 * while the device has not reported it. Settings are changed on the device through the builders
 * this creates, and the device's answer is read back in here.
 */
public class BaseDeviceOption implements DeviceConfig {
    /**
     * Used here only as the cache key in loadConfig and passed on by copyConfig.
     */
    private final String uid;
    /**
     * Below zero for device-level options. updateChannel changes it in place, which switches
     * loadConfig to the channel cache and moves DeviceRecordRequest's fallback target.
     */
    private int channel;
    /**
     * Reported and locally set values, keyed by option name or "name#channel". resetState replaces
     * the object rather than emptying it.
     */
    private JSONObject state = new JSONObject();
    /**
     * Kept apart from state: never merged into it or exported, and shared by reference with copies
     * made by copyConfig.
     */
    private JSONObject optionJson;
    /**
     * Keys written through putLocal since the last dispatchChanges or resetState; resetLightInfo
     * also takes light keys out of it.
     */
    private final Set<String> dirty = new HashSet<>();
    /**
     * Raised by one on each non-null import, each dispatchChanges and each resetState; local
     * setters and resetLightInfo leave it unchanged.
     */
    private int revision;
    /**
     * True after any non-null importOptions, even of an empty object, and false again only after
     * resetState.
     */
    private boolean loaded;
    /**
     * The single attached listener; registerListener replaces it and removeListeners clears it.
     */
    private CameraListener device;

    public BaseDeviceOption(String uid, int channel) {
        this.uid = uid;
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }

    public CameraListener getDevice() {
        return device;
    }

    /** A copy of every option the device reported. */
    public JSONObject exportOptions() {
        try {
            // The round trip through text gives a deep copy, so edits to the result never reach
            // state; a parse failure yields an empty object rather than null.
            return new JSONObject(state.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Takes over the given options, each one marked changed; options not named stay. */
    public synchronized void importOptions(JSONObject options) {
        // A null argument changes nothing: loaded and revision stay as they were.
        if (options == null) {
            return;
        }
        Iterator<String> keys = options.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each key goes through putLocal, so an imported value counts as changed until
            // dispatchChanges. A JSON null from opt is stored and read back as null by the
            // Boolean, Integer, String, Double and list getters.
            putLocal(key, options.opt(key));
        }
        // Example: importing {"A":1,"B":2} at revision 4 leaves A and B in state and in dirty,
        // loaded true and revision 5, one step per call rather than per key.
        loaded = true;
        revision++;
    }

    /** The device's option description, as cached for the settings screens; null until set. */
    public JSONObject getOptionJson() {
        // Returned by reference, so changes made through it are also seen by every copy made with
        // copyConfig.
        return optionJson;
    }

    public void setOptionJson(JSONObject optionJson) {
        this.optionJson = optionJson;
    }

    @Override
    public RecordRequestBuilder recordRequest() {
        // A new builder on each call and none is kept here, so settings made on one do not carry
        // to the next.
        return new DeviceRecordRequest(this);
    }

    @Override
    public DeviceConfigBuilder newSettingBuilder() {
        // Same as newConfigBuilder: both return a fresh DeviceOptionBuilder bound to these
        // options.
        return new DeviceOptionBuilder(this);
    }

    @Override
    public DeviceConfigBuilder newConfigBuilder() {
        return new DeviceOptionBuilder(this);
    }

    @Override
    public DeviceConfig copyConfig() {
        // Same uid and channel. The copy's state comes from exportOptions, so the two objects
        // share no option values.
        BaseDeviceOption copy = new BaseDeviceOption(uid, channel);
        copy.importOptions(exportOptions());
        // importOptions marked every copied key dirty. Clearing here makes the copy start with
        // nothing changed, while it still ends at revision 1 and loaded true even when the source
        // held no options.
        copy.dirty.clear();
        // optionJson and the listener are shared, not copied.
        copy.optionJson = optionJson;
        copy.device = device;
        return copy;
    }

    /** Attaches these options to the device they belong to; builders send through it. */
    @Override
    public void registerListener(CameraListener listener) {
        // Replaces any listener attached before; only one is held at a time.
        this.device = listener;
    }

    @Override
    public void removeListeners(int channel) {
        this.device = null;
    }

    /** Marks every changed option seen and counts a new revision. */
    @Override
    public synchronized void dispatchChanges() {
        // state is not touched; only the changed marks go, and revision moves so readers comparing
        // revisions see a step.
        dirty.clear();
        revision++;
    }

    @Override
    public int getConfigRevision() {
        return revision;
    }

    @Override
    public boolean isItemDirty(int index) {
        // Indexes follow the key order of getOptionKeys, taken fresh on each call. An index kept
        // from an earlier list may name another key once options are added or dropped. Negative or
        // too-large indexes give false.
        List<String> keys = getOptionKeys();
        return index >= 0 && index < keys.size() && dirty.contains(keys.get(index));
    }

    @Override
    public List<String> getFieldNames() {
        return getOptionKeys();
    }

    @Override
    public synchronized List<String> getOptionKeys() {
        // A snapshot taken under the lock: later writes to state do not change the returned list,
        // and callers may change the list freely.
        List<String> keys = new ArrayList<>();
        Iterator<String> it = state.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        return keys;
    }

    /** Asks the device for all its options, unless they are loaded and force is off. */
    @Override
    public void refresh(boolean force) {
        // Example: once loadConfig found cached options, refresh(false) sends nothing and
        // refresh(true) asks again; after resetState both ask.
        if (force || !loaded) {
            // loaded is not set here; it changes only in importOptions and resetState, so repeated
            // refresh(false) calls each send until an import happens.
            newConfigBuilder().beginEdit().requestOptions().commit();
        }
    }

    /** Reads the options last cached for this device (or channel) by OptionCacheHelper. */
    @Override
    public void loadConfig() {
        // Any negative channel reads the device's cache by uid; 0 and up read that channel's
        // cache.
        JSONObject cached = channel < 0
                ? OptionCacheHelper.getInstance().getOptions(uid)
                : OptionCacheHelper.getInstance().getChannelOptions(uid, channel);
        // With no cache entry, state, loaded and revision stay untouched. An entry is merged over
        // current values, and keys it lacks stay as they were.
        if (cached != null) {
            importOptions(cached);
        }
    }

    @Override
    public synchronized void resetState() {
        // A new object, so values written by the setters go too, and every getter reads null or
        // its default until the next import.
        state = new JSONObject();
        dirty.clear();
        // With loaded false, the next refresh(false) asks the device.
        loaded = false;
        revision++;
    }

    @Override
    public void updateChannel(int channel) {
        // Only the number changes; state keeps the old channel's values until resetState or a new
        // import.
        this.channel = channel;
    }

    @Override
    public void enableChannel(int channel) {
        // Read back by isChannelEnabled: enableChannel(2) sets "ChannelEnabled#2" to true and
        // marks it dirty.
        putLocal("ChannelEnabled#" + channel, true);
    }

    @Override
    public void setQuietMode(boolean flag, int value) {
        // Each putLocal takes the lock on its own, so the two keys are not written as one step.
        putLocal("QuietMode", flag);
        putLocal("QuietModeValue", value);
    }

    @Override
    public void setVrMode(boolean isVR) {
        putLocal("VrMode", isVR);
    }

    @Override
    public void setTimezone(String value) {
        // Local write only, as with the other setters: dirty grows and revision stays.
        putLocal("Timezone", value);
    }

    /**
     * Every added value passes here, and the key is marked dirty only after state accepted it.
     * JSONObject.put throws for a NaN or infinite double, which is printed and leaves state and
     * dirty unchanged. A null value makes put remove the key, though it is still marked dirty.
     */
    private synchronized void putLocal(String key, Object value) {
        try {
            state.put(key, value);
            dirty.add(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private synchronized Boolean optBoolean(String key) {
        // Absent keys and JSON nulls give null. Other values go through JSONObject.optBoolean, so
        // "true" and "false" strings convert, and a number such as 1 reads as false, not null.
        return state.has(key) && !state.isNull(key) ? state.optBoolean(key) : null;
    }

    private synchronized Integer optInteger(String key) {
        // Same null rule. Numbers are truncated to int and numeric strings parsed, e.g. 7.9 reads
        // 7, while a string such as "abc" reads 0.
        return state.has(key) && !state.isNull(key) ? state.optInt(key) : null;
    }

    private synchronized String optStr(String key) {
        // Non-string values come back as text, e.g. a stored 2 reads "2"; this is how
        // getDateFormat reads the int stored by setDateFormat.
        return state.has(key) && !state.isNull(key) ? state.optString(key) : null;
    }

    private synchronized Double optDoubleValue(String key) {
        // A value that is neither a number nor a numeric string reads as NaN rather than null.
        return state.has(key) && !state.isNull(key) ? state.optDouble(key) : null;
    }

    private synchronized List<Integer> optIntegerList(String key) {
        // optJSONArray gives null both when the key is absent and when its value is not an array;
        // an empty array gives an empty list. Non-numeric elements become 0, so [1,"x",3] reads
        // [1,0,3].
        JSONArray array = state.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optInt(i));
        }
        return list;
    }

    private synchronized List<Long> optLongList(String key) {
        // Same rules as optIntegerList with long elements, so a value such as 4102444800, too
        // large for an int, keeps its value.
        JSONArray array = state.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<Long> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optLong(i));
        }
        return list;
    }

    private synchronized List<String> optStringList(String key) {
        // Each element is turned into text, e.g. [1,"a"] reads ["1","a"]; null for a missing or
        // non-array value as before.
        JSONArray array = state.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    private static Integer[] toArray(List<Integer> list) {
        // Keeps null as null, so array getters such as getAvailableChannels read null until the
        // device reports the list.
        return list == null ? null : list.toArray(new Integer[0]);
    }

    @Override
    public Boolean isAlarmEnabled() {
        return optBoolean("AlarmEnabled");
    }

    @Override
    public Integer getScheduleMode(boolean includeOEMSchedule) {
        // Typical getter: a fixed key, here "ScheduleMode", read through optInteger, so an
        // unreported mode is null.
        return optInteger("ScheduleMode");
    }

    @Override
    public boolean hasAudioInput(boolean flag) {
        // Primitive getters such as this read state directly with a false default, so an
        // unreported option and a reported false look the same.
        return state.optBoolean("hasAudioInput", false);
    }

    @Override
    public Boolean isAutoTrackEnabled(boolean flag) {
        return optBoolean("AutoTrackEnabled");
    }

    @Override
    public Boolean isAssistantSupported() {
        return optBoolean("AssistantSupported");
    }

    @Override
    public List<Integer> getBitrateOptions(boolean flag) {
        return optIntegerList("BitrateOptions");
    }

    @Override
    public Integer getBatteryLevel() {
        return optInteger("BatteryLevel");
    }

    @Override
    public String getBuildNumber(boolean exceptHide) {
        return optStr("BuildNumber");
    }

    @Override
    public Boolean isBuzzerEnabled() {
        return optBoolean("BuzzerEnabled");
    }

    @Override
    public Boolean isBacklightEnabled(boolean flag) {
        return optBoolean("BacklightEnabled");
    }

    @Override
    public Boolean isChannelOnline(int channel) {
        // Channel getters append "#" and the number: isChannelOnline(2) reads "ChannelOnline#2"
        // and never the plain "ChannelOnline".
        return optBoolean("ChannelOnline#" + channel);
    }

    @Override
    public Boolean needsDetailPage(boolean forceEnterDeviceDetail) {
        return optBoolean("needsDetailPage");
    }

    @Override
    public Integer getCruiseMode(boolean flag) {
        return optInteger("CruiseMode");
    }

    @Override
    public Integer getCodecType(boolean flag) {
        return optInteger("CodecType");
    }

    @Override
    public Boolean hasSdCard(boolean sdCardInstalledButNotUsable) {
        // A separate key from isSdCardUsable, which reads "SdCardUsable"; the two can disagree.
        return optBoolean("hasSdCard");
    }

    @Override
    public String getDeviceModel(boolean exceptHide) {
        return optStr("DeviceModel");
    }

    @Override
    public boolean isEncrypted() {
        return state.optBoolean("Encrypted", false);
    }

    @Override
    public String getEthernetMac() {
        return optStr("EthernetMac");
    }

    @Override
    public Boolean isEcoModeEnabled() {
        return optBoolean("EcoModeEnabled");
    }

    @Override
    public Boolean isClampEnabled(boolean isClamp) {
        return optBoolean("ClampEnabled");
    }

    @Override
    public Integer getEncodeQuality() {
        return optInteger("EncodeQuality");
    }

    @Override
    public Boolean isFlipEnabled() {
        return optBoolean("FlipEnabled");
    }

    @Override
    public List<String> getFirmwareModules() {
        return optStringList("FirmwareModules");
    }

    @Override
    public Boolean isFloodlightOn(int channel) {
        // Reads "FloodlightOn#n"; its lowercase "light" keeps it through resetLightInfo, which
        // matches only "Light".
        return optBoolean("FloodlightOn#" + channel);
    }

    @Override
    public boolean isFactoryMode() {
        return state.optBoolean("FactoryMode", false);
    }

    @Override
    public String getGatewayId() {
        return optStr("GatewayId");
    }

    @Override
    public Boolean isGuardEnabled(boolean flag) {
        return optBoolean("GuardEnabled");
    }

    @Override
    public String getRecordSchedule() {
        // The key DeviceRecordRequest.setRecordDayRange asks for as an item.
        return optStr("RecordSchedule");
    }

    @Override
    public String getGuardSchedule() {
        return optStr("GuardSchedule");
    }

    @Override
    public Boolean isGainAuto(int channel) {
        return optBoolean("GainAuto#" + channel);
    }

    @Override
    public Double getHumidity(boolean notAPModel) {
        return optDoubleValue("Humidity");
    }

    @Override
    public Integer getHumanSensitivity(boolean includeSensors) {
        return optInteger("HumanSensitivity");
    }

    @Override
    public Boolean isHdrEnabled(boolean flag) {
        return optBoolean("HdrEnabled");
    }

    @Override
    public Integer getHeartbeatInterval() {
        return optInteger("HeartbeatInterval");
    }

    @Override
    public Boolean isIrCutAuto() {
        return optBoolean("IrCutAuto");
    }

    @Override
    public String getIpAddress() {
        return optStr("IpAddress");
    }

    @Override
    public Integer getInfraredMode(boolean flag) {
        return optInteger("InfraredMode");
    }

    @Override
    public Integer getImageStyle() {
        return optInteger("ImageStyle");
    }

    @Override
    public Integer getIntervalMinutes(boolean includeOEMSchedule) {
        return optInteger("IntervalMinutes");
    }

    @Override
    public Integer getIrLevel(int channel) {
        return optInteger("IrLevel#" + channel);
    }

    @Override
    public boolean isJoined() {
        return state.optBoolean("Joined", false);
    }

    @Override
    public String getJsonProfile(boolean flag) {
        return optStr("JsonProfile");
    }

    @Override
    public Integer getJitterBuffer(int channel) {
        return optInteger("JitterBuffer#" + channel);
    }

    @Override
    public Boolean isSnapshotSupported(int channel) {
        return optBoolean("SnapshotSupported#" + channel);
    }

    @Override
    public Boolean isJoystickSupported() {
        return optBoolean("JoystickSupported");
    }

    @Override
    public boolean isJustBound() {
        return state.optBoolean("JustBound", false);
    }

    @Override
    public Integer getKeyFrameInterval(boolean flag) {
        return optInteger("KeyFrameInterval");
    }

    @Override
    public String getKernelVersion(boolean exceptHide) {
        return optStr("KernelVersion");
    }

    @Override
    public String getKeyHash() {
        return optStr("KeyHash");
    }

    @Override
    public Integer[] getAvailableChannels() {
        // Null when "AvailableChannels" is absent or not an array; otherwise an Integer[] built
        // from optIntegerList, with non-numbers as 0.
        return toArray(optIntegerList("AvailableChannels"));
    }

    @Override
    public Boolean isKeepAliveStarted(boolean isStart) {
        return optBoolean("KeepAliveStarted");
    }

    @Override
    public Integer getLightMode() {
        return optInteger("LightMode");
    }

    @Override
    public String getLanguage(boolean exceptHide) {
        return optStr("Language");
    }

    @Override
    public Boolean isDelayEnabled(boolean isDelay) {
        return optBoolean("DelayEnabled");
    }

    @Override
    public Boolean isLedEnabled() {
        return optBoolean("LedEnabled");
    }

    @Override
    public String getLensName(int channel) {
        return optStr("LensName#" + channel);
    }

    @Override
    public Boolean isLowPowerMode(boolean flag) {
        return optBoolean("LowPowerMode");
    }

    @Override
    public String getMacAddress(boolean flag) {
        return optStr("MacAddress");
    }

    @Override
    public String getMotionZone(int channel) {
        return optStr("MotionZone#" + channel);
    }

    @Override
    public Integer getMotionSensitivity(boolean exceptHide) {
        return optInteger("MotionSensitivity");
    }

    @Override
    public Integer getMirrorMode(int channel) {
        return optInteger("MirrorMode#" + channel);
    }

    @Override
    public Boolean isMicEnabled() {
        return optBoolean("MicEnabled");
    }

    @Override
    public Boolean isNightVisionEnabled(boolean flag) {
        return optBoolean("NightVisionEnabled");
    }

    @Override
    public String getNetworkType(boolean flag) {
        return optStr("NetworkType");
    }

    @Override
    public Boolean isNtpEnabled(boolean flag) {
        return optBoolean("NtpEnabled");
    }

    @Override
    public Integer getNoiseLevel(boolean l) {
        return optInteger("NoiseLevel");
    }

    @Override
    public String getNickname(boolean flag) {
        return optStr("Nickname");
    }

    @Override
    public String getOsdText(boolean flag) {
        return optStr("OsdText");
    }

    @Override
    public Integer getOnlineState(boolean include) {
        return optInteger("OnlineState");
    }

    @Override
    public String getOemCode() {
        return optStr("OemCode");
    }

    @Override
    public Boolean isOsdVisible(int channel) {
        return optBoolean("OsdVisible#" + channel);
    }

    @Override
    public String getOwnerId(boolean flag) {
        return optStr("OwnerId");
    }

    @Override
    public String getProductCode() {
        return optStr("ProductCode");
    }

    @Override
    public boolean isPaired() {
        return state.optBoolean("Paired", false);
    }

    @Override
    public List<String> getPushTargets() {
        return optStringList("PushTargets");
    }

    @Override
    public Boolean isPirEnabled(boolean flag) {
        return optBoolean("PirEnabled");
    }

    @Override
    public String getPlatformName() {
        return optStr("PlatformName");
    }

    @Override
    public Integer getQualityLevel(boolean flag) {
        return optInteger("QualityLevel");
    }

    @Override
    public String getChannelName(int channel) {
        return optStr("ChannelName#" + channel);
    }

    @Override
    public List<Integer> getScheduleDays(boolean includeOEMSchedule, int channel) {
        // The channel selects the key, e.g. channel 1 reads "ScheduleDays#1".
        return optIntegerList("ScheduleDays#" + channel);
    }

    @Override
    public boolean isRestarting() {
        return state.optBoolean("Restarting", false);
    }

    @Override
    public Boolean isRecordEnabled() {
        return optBoolean("RecordEnabled");
    }

    @Override
    public String getRegion(boolean flag) {
        return optStr("Region");
    }

    @Override
    public Integer getRotation() {
        return optInteger("Rotation");
    }

    @Override
    public Integer[] getResolutionIndexes() {
        return toArray(optIntegerList("ResolutionIndexes"));
    }

    @Override
    public Object getSensorData(boolean flag) {
        // The raw stored value without conversion: a JSONObject, JSONArray, String, number or
        // Boolean, JSONObject.NULL for a reported null, or null when absent.
        return state.opt("SensorData");
    }

    @Override
    public Integer getSignalStrength(boolean include) {
        return optInteger("SignalStrength");
    }

    @Override
    public String getSerialNumber() {
        return optStr("SerialNumber");
    }

    @Override
    public Double getSpeakerVolume(boolean reEnableVoice) {
        return optDoubleValue("SpeakerVolume");
    }

    @Override
    public List<Integer> getStreamTypes(boolean flag) {
        return optIntegerList("StreamTypes");
    }

    @Override
    public Boolean isTimeSyncEnabled(boolean exceptHide) {
        return optBoolean("TimeSyncEnabled");
    }

    @Override
    public Boolean isTamperAlarmEnabled(boolean flag) {
        return optBoolean("TamperAlarmEnabled");
    }

    @Override
    public Integer getTemperature() {
        return optInteger("Temperature");
    }

    @Override
    public Boolean isUpgradeAvailable() {
        return optBoolean("UpgradeAvailable");
    }

    @Override
    public String getUpgradeVersion(boolean exceptHide) {
        return optStr("UpgradeVersion");
    }

    @Override
    public String getUid(boolean flag) {
        return optStr("Uid");
    }

    @Override
    public Boolean isUsbConnected() {
        return optBoolean("UsbConnected");
    }

    @Override
    public String getVendor(boolean flag) {
        return optStr("Vendor");
    }

    @Override
    public boolean isVerified() {
        return state.optBoolean("Verified", false);
    }

    @Override
    public Boolean isVoiceEnabled() {
        return optBoolean("VoiceEnabled");
    }

    @Override
    public Integer getVolume() {
        return optInteger("Volume");
    }

    @Override
    public String getWifiName(boolean exceptHide) {
        return optStr("WifiName");
    }

    @Override
    public Integer getWifiSignal(boolean flag) {
        return optInteger("WifiSignal");
    }

    @Override
    public Boolean isWatermarkEnabled() {
        return optBoolean("WatermarkEnabled");
    }

    @Override
    public String getWifiMac(boolean exceptHide) {
        return optStr("WifiMac");
    }

    @Override
    public Boolean isExposureAuto(boolean flag, int channel) {
        return optBoolean("ExposureAuto#" + channel);
    }

    @Override
    public Double getExposureValue(boolean flag) {
        return optDoubleValue("ExposureValue");
    }

    @Override
    public Integer getExposureMode(boolean exceptHide) {
        return optInteger("ExposureMode");
    }

    @Override
    public Boolean isReversed(boolean reverse) {
        return optBoolean("Reversed");
    }

    @Override
    public String getDeviceType() {
        return optStr("DeviceType");
    }

    @Override
    public Boolean isUtidSupported(int utid) {
        // Keyed by the utid number rather than a channel: isUtidSupported(5) reads
        // "UtidSupported#5".
        return optBoolean("UtidSupported#" + utid);
    }

    @Override
    public Integer getYawAngle() {
        return optInteger("YawAngle");
    }

    @Override
    public Integer getPowerSource(boolean flag) {
        return optInteger("PowerSource");
    }

    @Override
    public String getZoneId() {
        return optStr("ZoneId");
    }

    @Override
    public boolean isZoomSupported() {
        return state.optBoolean("ZoomSupported", false);
    }

    @Override
    public Integer getZoomLevel(boolean exceptHide) {
        return optInteger("ZoomLevel");
    }

    @Override
    public List<Integer> getPresetIds(boolean flag, int channel) {
        return optIntegerList("PresetIds#" + channel);
    }

    @Override
    public Integer getAlarmDuration() {
        return optInteger("AlarmDuration");
    }

    @Override
    public boolean hasTimeoutResponse() {
        return state.optBoolean("hasTimeoutResponse", false);
    }

    @Override
    public Boolean isAudioEnabled(boolean isAudio) {
        return optBoolean("AudioEnabled");
    }

    @Override
    public boolean isAutoUpgrade() {
        // Reads the same "AutoUpgrade" key as getAutoUpgrade, but gives false where that one gives
        // null.
        return state.optBoolean("AutoUpgrade", false);
    }

    @Override
    public String getBrand() {
        return optStr("Brand");
    }

    @Override
    public boolean isBound(int channel) {
        // Primitive: an unreported channel and an unbound one both give false.
        return state.optBoolean("Bound#" + channel, false);
    }

    @Override
    public String getBindCode() {
        return optStr("BindCode");
    }

    @Override
    public String getBootTime() {
        return optStr("BootTime");
    }

    @Override
    public String getCloudPlan(boolean flag) {
        return optStr("CloudPlan");
    }

    @Override
    public Boolean isCloudEnabled() {
        return optBoolean("CloudEnabled");
    }

    @Override
    public Integer getChannelCount() {
        // Read from its own key, apart from getChannelNum, which counts the "ChannelList" array.
        return optInteger("ChannelCount");
    }

    @Override
    public Integer getContrast(int channel) {
        return optInteger("Contrast#" + channel);
    }

    @Override
    public Integer getDeviceKind() {
        return optInteger("DeviceKind");
    }

    @Override
    public String getDeviceName(boolean flag) {
        return optStr("DeviceName");
    }

    @Override
    public Integer getDstOffset() {
        return optInteger("DstOffset");
    }

    @Override
    public List<String> getDomainList() {
        return optStringList("DomainList");
    }

    @Override
    public String getDnsServer(boolean flag) {
        return optStr("DnsServer");
    }

    @Override
    public Integer getEncoderType(int channel) {
        return optInteger("EncoderType#" + channel);
    }

    @Override
    public Boolean isEventRecordEnabled(boolean channel) {
        return optBoolean("EventRecordEnabled");
    }

    @Override
    public Integer getExposureTime(int channel) {
        return optInteger("ExposureTime#" + channel);
    }

    @Override
    public Boolean isWifiConnected(boolean relativeWifi) {
        return optBoolean("WifiConnected");
    }

    @Override
    public Integer getFrameRate() {
        return optInteger("FrameRate");
    }

    @Override
    public String getFirmwareVersion() {
        return optStr("FirmwareVersion");
    }

    @Override
    public Boolean isFaceDetectEnabled() {
        return optBoolean("FaceDetectEnabled");
    }

    @Override
    public String getFactoryName() {
        return optStr("FactoryName");
    }

    @Override
    public String getFeatureCode() {
        return optStr("FeatureCode");
    }

    @Override
    public Integer getGain(int channel) {
        return optInteger("Gain#" + channel);
    }

    @Override
    public Boolean isEzModeSupported(boolean supportEZMode) {
        return optBoolean("EzModeSupported");
    }

    @Override
    public Integer getGopSize() {
        return optInteger("GopSize");
    }

    @Override
    public Boolean isSdCardUsable(boolean sdCardInstalledButNotUsable) {
        return optBoolean("SdCardUsable");
    }

    @Override
    public double getTimeOffset(boolean exceptLocalTime) {
        // Missing or non-numeric offsets read 0.
        return state.optDouble("TimeOffset", 0);
    }

    @Override
    public String getVersion() {
        return optStr("Version");
    }

    @Override
    public Boolean isHumanDetectEnabled(boolean flag) {
        return optBoolean("HumanDetectEnabled");
    }

    @Override
    public String getHostName(int channel) {
        return optStr("HostName#" + channel);
    }

    @Override
    public Integer getHue() {
        return optInteger("Hue");
    }

    @Override
    public Integer getRecordHours(boolean includeOEMSchedule) {
        return optInteger("RecordHours");
    }

    @Override
    public Integer getChannelState(int channel) {
        return optInteger("ChannelState#" + channel);
    }

    @Override
    public Boolean isIndicatorOn(boolean no) {
        return optBoolean("IndicatorOn");
    }

    @Override
    public String getImei(boolean flag) {
        return optStr("Imei");
    }

    @Override
    public Boolean isIpv6Enabled() {
        return optBoolean("Ipv6Enabled");
    }

    @Override
    public Boolean isImageFlipped(int channel) {
        return optBoolean("ImageFlipped#" + channel);
    }

    @Override
    public Boolean isIntercomSupported(boolean flag) {
        return optBoolean("IntercomSupported");
    }

    @Override
    public boolean isJsonSupported() {
        return state.optBoolean("JsonSupported", false);
    }

    @Override
    public Boolean isJitterCorrectionEnabled(boolean flag) {
        return optBoolean("JitterCorrectionEnabled");
    }

    @Override
    public String getJoinCode(boolean flag) {
        return optStr("JoinCode");
    }

    @Override
    public Integer getJpegQuality(boolean flag) {
        return optInteger("JpegQuality");
    }

    @Override
    public Boolean isChannelEnabled(int channel) {
        // Pairs with enableChannel, the only setter here that writes a "#channel" key.
        return optBoolean("ChannelEnabled#" + channel);
    }

    @Override
    public boolean isKeyPressed(int channel) {
        return state.optBoolean("KeyPressed#" + channel, false);
    }

    @Override
    public Integer getKeepAliveTime() {
        return optInteger("KeepAliveTime");
    }

    @Override
    public Boolean isKidModeEnabled() {
        return optBoolean("KidModeEnabled");
    }

    @Override
    public Integer getKbps() {
        return optInteger("Kbps");
    }

    @Override
    public String getLocalIp() {
        return optStr("LocalIp");
    }

    @Override
    public boolean isLocalMode() {
        return state.optBoolean("LocalMode", false);
    }

    @Override
    public String getLicense() {
        return optStr("License");
    }

    @Override
    public String getModelName(boolean flag) {
        return optStr("ModelName");
    }

    @Override
    public boolean supportsPaging() {
        return state.optBoolean("supportsPaging", false);
    }

    @Override
    public Integer getMaxBitrate(int channel) {
        return optInteger("MaxBitrate#" + channel);
    }

    @Override
    public int getMaxChannels() {
        // 0 both when "MaxChannels" is absent and when it is not a number.
        return state.optInt("MaxChannels", 0);
    }

    @Override
    public Integer getMotionMode(boolean flag) {
        return optInteger("MotionMode");
    }

    @Override
    public Double getLongitude(boolean flag) {
        return optDoubleValue("Longitude");
    }

    @Override
    public Boolean isNotificationEnabled() {
        return optBoolean("NotificationEnabled");
    }

    @Override
    public Boolean isNightModeOn(int channel) {
        return optBoolean("NightModeOn#" + channel);
    }

    @Override
    public String getNetmask(boolean exceptHide) {
        return optStr("Netmask");
    }

    @Override
    public Boolean isNetworkLocked(boolean exceptHide) {
        return optBoolean("NetworkLocked");
    }

    @Override
    public String getOrgName(boolean l) {
        return optStr("OrgName");
    }

    @Override
    public String getOnvifUser(boolean flag) {
        return optStr("OnvifUser");
    }

    @Override
    public Boolean isOnvifEnabled(boolean exceptHide) {
        return optBoolean("OnvifEnabled");
    }

    @Override
    public String getOnvifUrl(boolean exceptHide) {
        return optStr("OnvifUrl");
    }

    @Override
    public Integer getPtzSpeed() {
        return optInteger("PtzSpeed");
    }

    @Override
    public List<String> getPresetNames() {
        return optStringList("PresetNames");
    }

    @Override
    public Integer getPtzPosition(int channel) {
        return optInteger("PtzPosition#" + channel);
    }

    @Override
    public Boolean isPtzSupported() {
        return optBoolean("PtzSupported");
    }

    @Override
    public Boolean isPrivacyMaskEnabled(boolean flag) {
        return optBoolean("PrivacyMaskEnabled");
    }

    @Override
    public Boolean isQrBindSupported(boolean exceptHide) {
        return optBoolean("QrBindSupported");
    }

    @Override
    public String getDeviceId() {
        return optStr("DeviceId");
    }

    @Override
    public String getQrContent() {
        return optStr("QrContent");
    }

    @Override
    public String getQuickCode(boolean exceptHide) {
        return optStr("QuickCode");
    }

    @Override
    public Integer getQueueSize(boolean flag) {
        return optInteger("QueueSize");
    }

    @Override
    public String getRtspUrl(boolean flag) {
        return optStr("RtspUrl");
    }

    @Override
    public Boolean isTwoWayAudio(boolean isTwoWay) {
        return optBoolean("TwoWayAudio");
    }

    @Override
    public List<Long> getScheduleTimes(boolean includeOEMSchedule) {
        return optLongList("ScheduleTimes");
    }

    @Override
    public Boolean isRingEnabled() {
        return optBoolean("RingEnabled");
    }

    @Override
    public Boolean isSirenEnabled() {
        return optBoolean("SirenEnabled");
    }

    @Override
    public List<String> getSupportedLanguages() {
        return optStringList("SupportedLanguages");
    }

    @Override
    public String getSoftwareVersion() {
        return optStr("SoftwareVersion");
    }

    @Override
    public String getSensorName(int channel) {
        return optStr("SensorName#" + channel);
    }

    @Override
    public Boolean isVisible(boolean isShow) {
        return optBoolean("Visible");
    }

    @Override
    public String getTimeZoneName(boolean flag) {
        return optStr("TimeZoneName");
    }

    @Override
    public boolean isTimeSynced() {
        return state.optBoolean("TimeSynced", false);
    }

    @Override
    public Boolean isTalkSupported() {
        return optBoolean("TalkSupported");
    }

    @Override
    public Integer[] getTalkModes() {
        return toArray(optIntegerList("TalkModes"));
    }

    @Override
    public Boolean isTrackingOn(int channel) {
        return optBoolean("TrackingOn#" + channel);
    }

    @Override
    public List<Integer> getUsedChannels(boolean WithoutEmpty) {
        return optIntegerList("UsedChannels");
    }

    @Override
    public String getUserName() {
        return optStr("UserName");
    }

    @Override
    public Boolean isSensorEnabled(boolean includeSensors) {
        return optBoolean("SensorEnabled");
    }

    @Override
    public String getUpnpState() {
        return optStr("UpnpState");
    }

    @Override
    public Boolean isUpsideDown() {
        return optBoolean("UpsideDown");
    }

    @Override
    public Integer getVideoFormat(int channel) {
        return optInteger("VideoFormat#" + channel);
    }

    @Override
    public Integer getVideoWidth() {
        return optInteger("VideoWidth");
    }

    @Override
    public Integer getVideoHeight() {
        return optInteger("VideoHeight");
    }

    @Override
    public Boolean isVideoLost(int channel) {
        return optBoolean("VideoLost#" + channel);
    }

    @Override
    public String getVideoCodec() {
        return optStr("VideoCodec");
    }

    @Override
    public Integer getWhiteBalance(int channel) {
        return optInteger("WhiteBalance#" + channel);
    }

    @Override
    public Integer getWakeInterval() {
        return optInteger("WakeInterval");
    }

    @Override
    public String getWanIp() {
        return optStr("WanIp");
    }

    @Override
    public String getWdrMode(int channel) {
        return optStr("WdrMode#" + channel);
    }

    @Override
    public Integer getPanPosition() {
        return optInteger("PanPosition");
    }

    @Override
    public Integer getTiltPosition() {
        return optInteger("TiltPosition");
    }

    @Override
    public String getSsid(boolean exceptHide) {
        return optStr("Ssid");
    }

    @Override
    public Integer getStorageFree(boolean flag) {
        return optInteger("StorageFree");
    }

    @Override
    public String getCloudId() {
        return optStr("CloudId");
    }

    @Override
    public Boolean isSoundDetectEnabled(boolean channel) {
        return optBoolean("SoundDetectEnabled");
    }

    @Override
    public String getStreamUrl(int channel) {
        return optStr("StreamUrl#" + channel);
    }

    @Override
    public List<String> getAbilityList() {
        return optStringList("AbilityList");
    }

    @Override
    public String getZoneName(boolean flag) {
        return optStr("ZoneName");
    }

    @Override
    public Boolean isZoomEnabled(boolean flag) {
        return optBoolean("ZoomEnabled");
    }

    @Override
    public Boolean isZeroConfig(boolean flag) {
        return optBoolean("ZeroConfig");
    }

    @Override
    public Boolean isZoneAlarmEnabled(boolean flag) {
        return optBoolean("ZoneAlarmEnabled");
    }

    @Override
    public String getStorageInfo() {
        return optStr("StorageInfo");
    }

    @Override
    public Boolean getAlarmLightEnabled(boolean flag) {
        // Reads "AlarmLightEnabled"; getAlarmLightEnable reads the different key
        // "AlarmLightEnable".
        return optBoolean("AlarmLightEnabled");
    }

    @Override
    public Integer getAlarmLightMode() {
        return optInteger("AlarmLightMode");
    }

    @Override
    public Boolean getAlarmLightModeEnabled(boolean flag) {
        return optBoolean("AlarmLightModeEnabled");
    }

    @Override
    public Boolean getAlarmSwitch() {
        return optBoolean("AlarmSwitch");
    }

    @Override
    public String getApList() {
        return optStr("ApList");
    }

    @Override
    public String getAuthority() {
        return optStr("Authority");
    }

    @Override
    public Boolean getAutoUpgrade(boolean flag) {
        return optBoolean("AutoUpgrade");
    }

    @Override
    public Integer getBatterySupport(int channel) {
        return optInteger("BatterySupport#" + channel);
    }

    @Override
    public Integer getChannelAlarmLightMode(int channel) {
        return optInteger("ChannelAlarmLightMode#" + channel);
    }

    @Override
    public String getChannelDeviceType(int channel) {
        return optStr("ChannelDeviceType#" + channel);
    }

    @Override
    public String getChannelInfo(int channel) {
        return optStr("ChannelInfo#" + channel);
    }

    @Override
    public String getChannelModel(int channel) {
        return optStr("ChannelModel#" + channel);
    }

    @Override
    public Integer getChannelQuality(int channel) {
        return optInteger("ChannelQuality#" + channel);
    }

    @Override
    public Integer getChannelWhiteLightMode(int channel) {
        return optInteger("ChannelWhiteLightMode#" + channel);
    }

    @Override
    public String getConnectedSsid() {
        return optStr("ConnectedSsid");
    }

    @Override
    public String getDateFormat(boolean flag) {
        return optStr("DateFormat");
    }

    @Override
    public Integer getDefaultPreset(boolean flag) {
        return optInteger("DefaultPreset");
    }

    @Override
    public Boolean getDetectionSchedule(boolean flag) {
        return optBoolean("DetectionSchedule");
    }

    @Override
    public Integer getDigitalZoom(boolean flag) {
        return optInteger("DigitalZoom");
    }

    @Override
    public Boolean getDirectionKeyState(boolean flag) {
        return optBoolean("DirectionKeyState");
    }

    @Override
    public int getGateDuration(int channel) {
        // Unlike the Integer channel getters, an unreported duration reads 0 rather than null.
        return state.optInt("GateDuration#" + channel, 0);
    }

    @Override
    public String getGateState(boolean flag) {
        return optStr("GateState");
    }

    @Override
    public Boolean getGatewayChannel() {
        return optBoolean("GatewayChannel");
    }

    @Override
    public Boolean getHumanDetection() {
        return optBoolean("HumanDetection");
    }

    @Override
    public Boolean getHumanTracking(boolean flag) {
        return optBoolean("HumanTracking");
    }

    @Override
    public String getInstallMode(boolean flag) {
        return optStr("InstallMode");
    }

    @Override
    public String getLightModeName(boolean flag) {
        return optStr("LightModeName");
    }

    @Override
    public Boolean getLightState() {
        return optBoolean("LightState");
    }

    @Override
    public Integer getLightType() {
        return optInteger("LightType");
    }

    @Override
    public Boolean getLinkageEnabled(boolean flag) {
        return optBoolean("LinkageEnabled");
    }

    @Override
    public Double getLinkageX(boolean flag) {
        return optDoubleValue("LinkageX");
    }

    @Override
    public Double getLinkageY(boolean flag) {
        return optDoubleValue("LinkageY");
    }

    @Override
    public Boolean getLteEnabled() {
        return optBoolean("LteEnabled");
    }

    @Override
    public Boolean getMotionDetection(boolean flag) {
        return optBoolean("MotionDetection");
    }

    @Override
    public int getMountType() {
        // 0 when absent or not numeric.
        return state.optInt("MountType", 0);
    }

    @Override
    public Boolean getMuteFlag() {
        return optBoolean("MuteFlag");
    }

    @Override
    public String getNetworkMode() {
        return optStr("NetworkMode");
    }

    @Override
    public String getPowerState(int channel) {
        return optStr("PowerState#" + channel);
    }

    @Override
    public Boolean getPrivacyFlag(boolean flag) {
        return optBoolean("PrivacyFlag");
    }

    @Override
    public Boolean getPushSwitch(boolean flag) {
        return optBoolean("PushSwitch");
    }

    @Override
    public Integer getRate(boolean flag) {
        return optInteger("Rate");
    }

    @Override
    public String getSimCardId() {
        return optStr("SimCardId");
    }

    @Override
    public String getSimId() {
        return optStr("SimId");
    }

    @Override
    public String getTfCardStatus() {
        return optStr("TfCardStatus");
    }

    @Override
    public Boolean getWhiteLightEnabled(boolean flag) {
        return optBoolean("WhiteLightEnabled");
    }

    @Override
    public Integer getWhiteLightMode() {
        return optInteger("WhiteLightMode");
    }

    @Override
    public String getWifiMode(boolean flag) {
        return optStr("WifiMode");
    }

    @Override
    public String getZoomPresets() {
        return optStr("ZoomPresets");
    }

    @Override
    public Boolean hasBattery(int channel) {
        return optBoolean("hasBattery#" + channel);
    }

    @Override
    public boolean isAlarmLightSupported(boolean flag) {
        return state.optBoolean("AlarmLightSupported", false);
    }

    @Override
    public boolean isAlarmSupported(boolean flag) {
        return state.optBoolean("AlarmSupported", false);
    }

    @Override
    public Boolean isAwake() {
        return optBoolean("Awake");
    }

    @Override
    public boolean isChannelAlarmLightSupported(int channel) {
        return state.optBoolean("ChannelAlarmLightSupported#" + channel, false);
    }

    @Override
    public boolean isChannelLightOn(int channel) {
        return state.optBoolean("ChannelLightOn#" + channel, false);
    }

    @Override
    public boolean isChannelLightSupported(int channel) {
        return state.optBoolean("ChannelLightSupported#" + channel, false);
    }

    @Override
    public boolean isChannelOptionSupported() {
        return state.optBoolean("ChannelOptionSupported", false);
    }

    @Override
    public boolean isChannelPtzEnabled(int channel) {
        return state.optBoolean("ChannelPtzEnabled#" + channel, false);
    }

    @Override
    public boolean isChannelWhiteLightSupported(int channel) {
        return state.optBoolean("ChannelWhiteLightSupported#" + channel, false);
    }

    @Override
    public Boolean isCharging(int channel) {
        return optBoolean("Charging#" + channel);
    }

    @Override
    public Boolean isDigitalZoomSupported(int channel) {
        return optBoolean("DigitalZoomSupported#" + channel);
    }

    @Override
    public Boolean isPtzAvailable() {
        return optBoolean("PtzAvailable");
    }

    @Override
    public Boolean isPtzEnabled() {
        return optBoolean("PtzEnabled");
    }

    @Override
    public boolean isServerTimeSupported() {
        return state.optBoolean("ServerTimeSupported", false);
    }

    @Override
    public boolean isSmartZoomSupported() {
        return state.optBoolean("SmartZoomSupported", false);
    }

    @Override
    public boolean isWhiteLightSupported(boolean flag) {
        return state.optBoolean("WhiteLightSupported", false);
    }

    @Override
    public Boolean isWifiDevice() {
        return optBoolean("WifiDevice");
    }

    /** Drops every option whose name mentions a light, so they are asked of the device again. */
    @Override
    public synchronized void resetLightInfo() {
        // Loops over a snapshot from getOptionKeys, so removing keys does not disturb the loop.
        // The nested synchronized call is allowed because Java monitors are reentrant.
        for (String key : getOptionKeys()) {
            // Case-sensitive substring test: "AlarmLightEnabled", "ChannelLightOn#3" and
            // "LightMode" are dropped, while "FloodlightOn#3" stays. revision is not raised.
            if (key.contains("Light")) {
                state.remove(key);
                dirty.remove(key);
            }
        }
    }

    @Override
    public Boolean getAlarmVoiceSwitch(boolean flag) {
        return optBoolean("AlarmVoiceSwitch");
    }

    @Override
    public Integer getChannelCapacity(int channel) {
        return optInteger("ChannelCapacity#" + channel);
    }

    @Override
    public boolean hasChannelList() {
        // True only when "ChannelList" holds a JSON array; any other value or none gives false.
        return getChannelList() != null;
    }

    @Override
    public int getChannelNum() {
        // Element count of that array, 0 without one: ["a","b","c"] gives 3.
        return hasChannelList() ? getChannelList().length() : 0;
    }

    @Override
    public Boolean getChannelSupportAlarm(int channel) {
        return optBoolean("ChannelSupportAlarm#" + channel);
    }

    @Override
    public Boolean getCustomVoiceSwitch(boolean flag) {
        return optBoolean("CustomVoiceSwitch");
    }

    @Override
    public String getFirmwareMagic(int channel) {
        return optStr("FirmwareMagic");
    }

    @Override
    public String getOdmNum(int channel) {
        return optStr("OdmNum");
    }

    @Override
    public Boolean getImageMirror() {
        return optBoolean("ImageMirror");
    }

    @Override
    public Boolean getIndicatorSwitch(boolean flag) {
        return optBoolean("IndicatorSwitch");
    }

    @Override
    public String getLteInfo() {
        return optStr("LteInfo");
    }

    @Override
    public Integer getMicVolume(boolean flag) {
        return optInteger("MicVolume");
    }

    @Override
    public List<String> getSupportLanguages() {
        // A different key from getSupportedLanguages, which reads "SupportedLanguages".
        return optStringList("SupportLanguages");
    }

    @Override
    public String getWifiPassword() {
        return optStr("WifiPassword");
    }

    @Override
    public String getWifiStatus() {
        return optStr("WifiStatus");
    }

    @Override
    public Boolean getWifiSwitch() {
        return optBoolean("WifiSwitch");
    }

    @Override
    public Integer getActiveDefenseDuration(boolean flag) {
        return optInteger("ActiveDefenseDuration");
    }

    @Override
    public Boolean getAlarmFollowEnable(boolean flag) {
        return optBoolean("AlarmFollowEnable");
    }

    @Override
    public Integer getAlarmInShortcut(int channel) {
        // The one getter that picks its key by sign: -1 reads "AlarmInShortcut", 0 reads
        // "AlarmInShortcut#0".
        return optInteger(channel < 0 ? "AlarmInShortcut" : "AlarmInShortcut#" + channel);
    }

    @Override
    public String getAlarmLevel(boolean flag) {
        return optStr("AlarmLevel");
    }

    @Override
    public Boolean getAlarmLightEnable(boolean flag) {
        return optBoolean("AlarmLightEnable");
    }

    @Override
    public String getAlarmRectRegions(boolean flag) {
        return optStr("AlarmRectRegions");
    }

    @Override
    public List<Long> getAlarmRegion(boolean flag) {
        return optLongList("AlarmRegion");
    }

    @Override
    public String getAlarmScheduleConfig() {
        return optStr("AlarmScheduleConfig");
    }

    @Override
    public Boolean getAlarmScheduleEnable(boolean flag) {
        return optBoolean("AlarmScheduleEnable");
    }

    @Override
    public Boolean getAlarmSoundEnable(boolean flag) {
        return optBoolean("AlarmSoundEnable");
    }

    @Override
    public List<Integer> getAlarmTimeRange(boolean flag) {
        return optIntegerList("AlarmTimeRange");
    }

    @Override
    public Boolean getBatteryFollowSupport() {
        return optBoolean("BatteryFollowSupport");
    }

    @Override
    public Boolean getChannelAlarmEnable() {
        return optBoolean("ChannelAlarmEnable");
    }

    @Override
    public List<Integer> getChannelAlarmTimeRange(boolean flag) {
        return optIntegerList("ChannelAlarmTimeRange");
    }

    @Override
    public Boolean getDetectionEnable(boolean flag) {
        return optBoolean("DetectionEnable");
    }

    @Override
    public Boolean getGlobalAlarmEnable(boolean flag) {
        return optBoolean("GlobalAlarmEnable");
    }

    @Override
    public Boolean getHumanoidDetectEnable(boolean flag) {
        return optBoolean("HumanoidDetectEnable");
    }

    @Override
    public String getHumanoidLevel(boolean flag) {
        return optStr("HumanoidLevel");
    }

    @Override
    public Integer getLinkageLightDuration(boolean flag) {
        return optInteger("LinkageLightDuration");
    }

    @Override
    public Boolean getLinkageLightEnable(boolean flag) {
        return optBoolean("LinkageLightEnable");
    }

    @Override
    public String getMotionLevel(boolean flag) {
        return optStr("MotionLevel");
    }

    @Override
    public Boolean getNvrAlarmEnable(boolean flag) {
        return optBoolean("NvrAlarmEnable");
    }

    @Override
    public Boolean getRedBlueLightEnable(boolean flag) {
        return optBoolean("RedBlueLightEnable");
    }

    @Override
    public String getRegionDrawType(boolean flag) {
        return optStr("RegionDrawType");
    }

    @Override
    public Integer[] getRegionMatrix() {
        // Same null-preserving conversion as getAvailableChannels.
        return toArray(optIntegerList("RegionMatrix"));
    }

    @Override
    public boolean supportActiveDefense(int channel) {
        // Boolean.TRUE.equals turns the null of an unreported key into false, so only a reported
        // true gives true.
        return Boolean.TRUE.equals(optBoolean("ActiveDefense#" + channel));
    }

    private synchronized JSONArray getChannelList() {
        // Null when absent or not an array; hasChannelList and getChannelNum build on this.
        return state.optJSONArray("ChannelList");
    }

    /** The screen the device shows first (read back by its own name). */
    public void setDefaultScreen(Integer screen) {
        // A null screen makes JSONObject.put drop "DefaultScreen" while putLocal still marks it
        // dirty, so it then reads as unreported.
        putLocal("DefaultScreen", screen);
    }

    /** The device's date format (read back with getDateFormat). */
    public void setDateFormat(int format) {
        // Stored as a number but read by getDateFormat as text: setDateFormat(2) reads back "2".
        putLocal("DateFormat", format);
    }
}
