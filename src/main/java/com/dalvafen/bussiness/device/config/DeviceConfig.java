/*
 * Declares the read side of a device's settings. It has many getters, a few void calls, and
 * factories for the builders that change settings (DeviceConfigBuilder) or send requests to the
 * device (RecordRequestBuilder). Many getters return boxed Boolean, Integer, Double, arrays or
 * lists, so an implementation can hand back null. BaseRecordQuery shows the order of use: it opens
 * recordRequest() and commits a record-day request. Only after the callback reports success does
 * it read getRecordSchedule() from the config that camera.getDeviceConfig() returns at that
 * moment.
 */
package com.dalvafen.bussiness.device.config;

import androidx.annotation.Nullable;

import com.dalvafen.bussiness.device.camera.CameraListener;

import java.util.List;

/**
 * BaseRecordQuery reaches an implementation through camera.getDeviceConfig() at each use instead
 * of holding one, and checks that result for null before reading the schedule.
 */
public interface DeviceConfig {
    /**
     * Boxed Boolean, so null is a possible result. Unboxing null directly in an if or into a
     * boolean throws NullPointerException, so use Boolean.TRUE.equals(...) where a missing value
     * is possible.
     */
    Boolean isAlarmEnabled();

    /**
     * Integer result, so null is possible, as with the Boolean getters. Unbox only after a null
     * check.
     */
    Integer getScheduleMode(boolean includeOEMSchedule);

    boolean hasAudioInput(boolean flag);

    Boolean isAutoTrackEnabled(boolean flag);

    Boolean isAssistantSupported();

    List<Integer> getBitrateOptions(boolean flag);

    Integer getBatteryLevel();

    String getBuildNumber(boolean exceptHide);

    Boolean isBuzzerEnabled();

    Boolean isBacklightEnabled(boolean flag);

    Boolean isChannelOnline(int channel);

    Boolean needsDetailPage(boolean forceEnterDeviceDetail);

    Integer getCruiseMode(boolean flag);

    /**
     * Returns a primitive int, so unlike the Integer getters it always yields a number and needs
     * no null check.
     */
    int getConfigRevision();

    Integer getCodecType(boolean flag);

    void dispatchChanges();

    boolean isItemDirty(int index);

    Boolean hasSdCard(boolean sdCardInstalledButNotUsable);

    String getDeviceModel(boolean exceptHide);

    /**
     * BaseRecordQuery calls begin() on the returned builder first, then chains fromDevice(),
     * setToken, setRecordDayRange and setCallback, and ends with commit(). It treats a nonzero
     * commit() result as a code to report at once.
     */
    RecordRequestBuilder recordRequest();

    boolean isEncrypted();

    String getEthernetMac();

    Boolean isEcoModeEnabled();

    Boolean isClampEnabled(boolean isClamp);

    Integer getEncodeQuality();

    Boolean isFlipEnabled();

    List<String> getFirmwareModules();

    List<String> getFieldNames();

    Boolean isFloodlightOn(int channel);

    boolean isFactoryMode();

    String getGatewayId();

    Boolean isGuardEnabled(boolean flag);

    /**
     * BaseRecordQuery reads this after a successful record-day request and parses it with Gson as
     * a JSON array of RemoteInfo.RecordScheduleDateInfoClass. Null or empty text is skipped there,
     * and text that is not such an array makes Gson throw.
     */
    String getRecordSchedule();

    String getGuardSchedule();

    Boolean isGainAuto(int channel);

    Double getHumidity(boolean notAPModel);

    Integer getHumanSensitivity(boolean includeSensors);

    Boolean isHdrEnabled(boolean flag);

    void removeListeners(int channel);

    Integer getHeartbeatInterval();

    Boolean isIrCutAuto();

    String getIpAddress();

    Integer getInfraredMode(boolean flag);

    @Nullable
    Integer getImageStyle();

    Integer getIntervalMinutes(boolean includeOEMSchedule);

    Integer getIrLevel(int channel);

    boolean isJoined();

    String getJsonProfile(boolean flag);

    Integer getJitterBuffer(int channel);

    Boolean isSnapshotSupported(int channel);

    Boolean isJoystickSupported();

    boolean isJustBound();

    Integer getKeyFrameInterval(boolean flag);

    String getKernelVersion(boolean exceptHide);

    String getKeyHash();

    /**
     * An array of boxed Integer, so both the array and each element can be null as far as the type
     * goes. Check before unboxing an element.
     */
    Integer[] getAvailableChannels();

    Boolean isKeepAliveStarted(boolean isStart);

    Integer getLightMode();

    String getLanguage(boolean exceptHide);

    Boolean isDelayEnabled(boolean isDelay);

    Boolean isLedEnabled();

    String getLensName(int channel);

    Boolean isLowPowerMode(boolean flag);

    String getMacAddress(boolean flag);

    String getMotionZone(int channel);

    Integer getMotionSensitivity(boolean exceptHide);

    @Nullable
    Integer getMirrorMode(int channel);

    Boolean isMicEnabled();

    Boolean isNightVisionEnabled(boolean flag);

    String getNetworkType(boolean flag);

    Boolean isNtpEnabled(boolean flag);

    Integer getNoiseLevel(boolean l);

    String getNickname(boolean flag);

    String getOsdText(boolean flag);

    Integer getOnlineState(boolean include);

    String getOemCode();

    Boolean isOsdVisible(int channel);

    String getOwnerId(boolean flag);

    String getProductCode();

    boolean isPaired();

    List<String> getPushTargets();

    Boolean isPirEnabled(boolean flag);

    String getPlatformName();

    Integer getQualityLevel(boolean flag);

    String getChannelName(int channel);

    /**
     * A void mutator on the config itself, unlike the chained setters of DeviceConfigBuilder.
     * Nothing comes back to the caller.
     */
    void setQuietMode(boolean flag, int value);

    List<Integer> getScheduleDays(boolean includeOEMSchedule, int channel);

    void setVrMode(boolean isVR);

    boolean isRestarting();

    Boolean isRecordEnabled();

    String getRegion(boolean flag);

    Integer getRotation();

    Integer[] getResolutionIndexes();

    Object getSensorData(boolean flag);

    Integer getSignalStrength(boolean include);

    String getSerialNumber();

    /**
     * Double, not double. A null result thrown into arithmetic unboxes and throws
     * NullPointerException.
     */
    Double getSpeakerVolume(boolean reEnableVoice);

    List<Integer> getStreamTypes(boolean flag);

    void setTimezone(String value);

    Boolean isTimeSyncEnabled(boolean exceptHide);

    Boolean isTamperAlarmEnabled(boolean flag);

    Integer getTemperature();

    Boolean isUpgradeAvailable();

    String getUpgradeVersion(boolean exceptHide);

    void updateChannel(int channel);

    String getUid(boolean flag);

    Boolean isUsbConnected();

    String getVendor(boolean flag);

    boolean isVerified();

    Boolean isVoiceEnabled();

    Integer getVolume();

    String getWifiName(boolean exceptHide);

    Integer getWifiSignal(boolean flag);

    Boolean isWatermarkEnabled();

    String getWifiMac(boolean exceptHide);

    Boolean isExposureAuto(boolean flag, int channel);

    Double getExposureValue(boolean flag);

    Integer getExposureMode(boolean exceptHide);

    Boolean isReversed(boolean reverse);

    String getDeviceType();

    Boolean isUtidSupported(int utid);

    Integer getYawAngle();

    Integer getPowerSource(boolean flag);

    String getZoneId();

    boolean isZoomSupported();

    Integer getZoomLevel(boolean exceptHide);

    List<Integer> getPresetIds(boolean flag, int channel);

    Integer getAlarmDuration();

    boolean hasTimeoutResponse();

    Boolean isAudioEnabled(boolean isAudio);

    boolean isAutoUpgrade();

    String getBrand();

    boolean isBound(int channel);

    String getBindCode();

    String getBootTime();

    String getCloudPlan(boolean flag);

    Boolean isCloudEnabled();

    Integer getChannelCount();

    Integer getContrast(int channel);

    Integer getDeviceKind();

    String getDeviceName(boolean flag);

    Integer getDstOffset();

    List<String> getDomainList();

    String getDnsServer(boolean flag);

    void enableChannel(int channel);

    Integer getEncoderType(int channel);

    Boolean isEventRecordEnabled(boolean channel);

    Integer getExposureTime(int channel);

    Boolean isWifiConnected(boolean relativeWifi);

    Integer getFrameRate();

    String getFirmwareVersion();

    Boolean isFaceDetectEnabled();

    String getFactoryName();

    String getFeatureCode();

    Integer getGain(int channel);

    Boolean isEzModeSupported(boolean supportEZMode);

    Integer getGopSize();

    Boolean isSdCardUsable(boolean sdCardInstalledButNotUsable);

    /**
     * Primitive double, so a value always comes back, never null.
     */
    double getTimeOffset(boolean exceptLocalTime);

    String getVersion();

    Boolean isHumanDetectEnabled(boolean flag);

    String getHostName(int channel);

    Integer getHue();

    Integer getRecordHours(boolean includeOEMSchedule);

    @Nullable
    Integer getChannelState(int channel);

    Boolean isIndicatorOn(boolean no);

    String getImei(boolean flag);

    Boolean isIpv6Enabled();

    Boolean isImageFlipped(int channel);

    Boolean isIntercomSupported(boolean flag);

    boolean isJsonSupported();

    Boolean isJitterCorrectionEnabled(boolean flag);

    String getJoinCode(boolean flag);

    Integer getJpegQuality(boolean flag);

    Boolean isChannelEnabled(int channel);

    boolean isKeyPressed(int channel);

    /**
     * Both this and newConfigBuilder() return a DeviceConfigBuilder. Its calls chain and end in
     * commit(), which returns an int, or in discard(), reset() or close(), which return nothing.
     */
    DeviceConfigBuilder newSettingBuilder();

    Integer getKeepAliveTime();

    Boolean isKidModeEnabled();

    Integer getKbps();

    void loadConfig();

    String getLocalIp();

    boolean isLocalMode();

    void resetState();

    String getLicense();

    String getModelName(boolean flag);

    boolean supportsPaging();

    Integer getMaxBitrate(int channel);

    int getMaxChannels();

    Integer getMotionMode(boolean flag);

    Double getLongitude(boolean flag);

    Boolean isNotificationEnabled();

    Boolean isNightModeOn(int channel);

    String getNetmask(boolean exceptHide);

    Boolean isNetworkLocked(boolean exceptHide);

    List<String> getOptionKeys();

    String getOrgName(boolean l);

    String getOnvifUser(boolean flag);

    Boolean isOnvifEnabled(boolean exceptHide);

    String getOnvifUrl(boolean exceptHide);

    Integer getPtzSpeed();

    List<String> getPresetNames();

    Integer getPtzPosition(int channel);

    Boolean isPtzSupported();

    Boolean isPrivacyMaskEnabled(boolean flag);

    Boolean isQrBindSupported(boolean exceptHide);

    String getDeviceId();

    String getQrContent();

    String getQuickCode(boolean exceptHide);

    Integer getQueueSize(boolean flag);

    String getRtspUrl(boolean flag);

    Boolean isTwoWayAudio(boolean isTwoWay);

    List<Long> getScheduleTimes(boolean includeOEMSchedule);

    Boolean isRingEnabled();

    void refresh(boolean force);

    Boolean isSirenEnabled();

    List<String> getSupportedLanguages();

    String getSoftwareVersion();

    String getSensorName(int channel);

    Boolean isVisible(boolean isShow);

    String getTimeZoneName(boolean flag);

    boolean isTimeSynced();

    Boolean isTalkSupported();

    Integer[] getTalkModes();

    Boolean isTrackingOn(int channel);

    List<Integer> getUsedChannels(boolean WithoutEmpty);

    String getUserName();

    Boolean isSensorEnabled(boolean includeSensors);

    String getUpnpState();

    Boolean isUpsideDown();

    Integer getVideoFormat(int channel);

    Integer getVideoWidth();

    Integer getVideoHeight();

    Boolean isVideoLost(int channel);

    String getVideoCodec();

    Integer getWhiteBalance(int channel);

    Integer getWakeInterval();

    String getWanIp();

    /**
     * Takes a CameraListener. The first argument of the CommandCallback lambda in BaseRecordQuery
     * is likewise passed on as a CameraListener, so a callback's source has that type.
     */
    void registerListener(CameraListener listener);

    String getWdrMode(int channel);

    Integer getPanPosition();

    @Nullable
    Integer getTiltPosition();

    DeviceConfigBuilder newConfigBuilder();

    String getSsid(boolean exceptHide);

    Integer getStorageFree(boolean flag);

    String getCloudId();

    /**
     * Returns another DeviceConfig, so the result is read through the same getters as the
     * receiver.
     */
    DeviceConfig copyConfig();

    Boolean isSoundDetectEnabled(boolean channel);

    String getStreamUrl(int channel);

    List<String> getAbilityList();

    String getZoneName(boolean flag);

    Boolean isZoomEnabled(boolean flag);

    Boolean isZeroConfig(boolean flag);

    Boolean isZoneAlarmEnabled(boolean flag);

    String getStorageInfo();

    Boolean getAlarmLightEnabled(boolean flag);

    Integer getAlarmLightMode();

    Boolean getAlarmLightModeEnabled(boolean flag);

    Boolean getAlarmSwitch();

    String getApList();

    String getAuthority();

    Boolean getAutoUpgrade(boolean flag);

    Integer getBatterySupport(int channel);

    Integer getChannelAlarmLightMode(int channel);

    String getChannelDeviceType(int channel);

    String getChannelInfo(int channel);

    String getChannelModel(int channel);

    Integer getChannelQuality(int channel);

    Integer getChannelWhiteLightMode(int channel);

    String getConnectedSsid();

    String getDateFormat(boolean flag);

    Integer getDefaultPreset(boolean flag);

    Boolean getDetectionSchedule(boolean flag);

    Integer getDigitalZoom(boolean flag);

    Boolean getDirectionKeyState(boolean flag);

    /**
     * Primitive int, never null, unlike most of the neighbouring gate and light getters, which
     * return boxed or String values.
     */
    int getGateDuration(int channel);

    String getGateState(boolean flag);

    Boolean getGatewayChannel();

    Boolean getHumanDetection();

    Boolean getHumanTracking(boolean flag);

    String getInstallMode(boolean flag);

    String getLightModeName(boolean flag);

    Boolean getLightState();

    Integer getLightType();

    Boolean getLinkageEnabled(boolean flag);

    Double getLinkageX(boolean flag);

    Double getLinkageY(boolean flag);

    Boolean getLteEnabled();

    Boolean getMotionDetection(boolean flag);

    int getMountType();

    Boolean getMuteFlag();

    String getNetworkMode();

    String getPowerState(int channel);

    Boolean getPrivacyFlag(boolean flag);

    Boolean getPushSwitch(boolean flag);

    Integer getRate(boolean flag);

    String getSimCardId();

    String getSimId();

    String getTfCardStatus();

    Boolean getWhiteLightEnabled(boolean flag);

    Integer getWhiteLightMode();

    String getWifiMode(boolean flag);

    String getZoomPresets();

    /**
     * This run mixes boxed and primitive returns. hasBattery, isAwake, isCharging,
     * isDigitalZoomSupported, isPtzAvailable, isPtzEnabled and isWifiDevice return Boolean and may
     * be null, while the rest through isWhiteLightSupported return primitive boolean.
     */
    Boolean hasBattery(int channel);

    boolean isAlarmLightSupported(boolean flag);

    boolean isAlarmSupported(boolean flag);

    Boolean isAwake();

    boolean isChannelAlarmLightSupported(int channel);

    boolean isChannelLightOn(int channel);

    boolean isChannelLightSupported(int channel);

    boolean isChannelOptionSupported();

    boolean isChannelPtzEnabled(int channel);

    boolean isChannelWhiteLightSupported(int channel);

    Boolean isCharging(int channel);

    Boolean isDigitalZoomSupported(int channel);

    Boolean isPtzAvailable();

    Boolean isPtzEnabled();

    boolean isServerTimeSupported();

    boolean isSmartZoomSupported();

    boolean isWhiteLightSupported(boolean flag);

    Boolean isWifiDevice();

    /**
     * Forgets the light options read so far, so that they are read again from the device.
     */
    void resetLightInfo();

    // Settings screens (gateway, detection and alarm): each reads its option by name.

    Boolean getAlarmVoiceSwitch(boolean flag);

    Integer getChannelCapacity(int channel);

    boolean hasChannelList();

    int getChannelNum();

    Boolean getChannelSupportAlarm(int channel);

    Boolean getCustomVoiceSwitch(boolean flag);

    String getFirmwareMagic(int channel);

    String getOdmNum(int channel);

    Boolean getImageMirror();

    Boolean getIndicatorSwitch(boolean flag);

    String getLteInfo();

    Integer getMicVolume(boolean flag);

    List<String> getSupportLanguages();

    String getWifiPassword();

    String getWifiStatus();

    Boolean getWifiSwitch();

    Integer getActiveDefenseDuration(boolean flag);

    Boolean getAlarmFollowEnable(boolean flag);

    Integer getAlarmInShortcut(int channel);

    String getAlarmLevel(boolean flag);

    Boolean getAlarmLightEnable(boolean flag);

    String getAlarmRectRegions(boolean flag);

    /**
     * Returns List<Long>, while DeviceConfigBuilder.setAlarmRegion takes a String. A value read
     * here has to be turned into text before it can be written back.
     */
    List<Long> getAlarmRegion(boolean flag);

    String getAlarmScheduleConfig();

    Boolean getAlarmScheduleEnable(boolean flag);

    Boolean getAlarmSoundEnable(boolean flag);

    List<Integer> getAlarmTimeRange(boolean flag);

    Boolean getBatteryFollowSupport();

    Boolean getChannelAlarmEnable();

    List<Integer> getChannelAlarmTimeRange(boolean flag);

    Boolean getDetectionEnable(boolean flag);

    Boolean getGlobalAlarmEnable(boolean flag);

    Boolean getHumanoidDetectEnable(boolean flag);

    String getHumanoidLevel(boolean flag);

    Integer getLinkageLightDuration(boolean flag);

    Boolean getLinkageLightEnable(boolean flag);

    String getMotionLevel(boolean flag);

    Boolean getNvrAlarmEnable(boolean flag);

    Boolean getRedBlueLightEnable(boolean flag);

    String getRegionDrawType(boolean flag);

    /**
     * Integer[] like getAvailableChannels(). Elements are boxed, so check each for null before
     * arithmetic.
     */
    Integer[] getRegionMatrix();

    /**
     * Primitive boolean per channel, so callers get false rather than null when the answer is no.
     */
    boolean supportActiveDefense(int channel);
}
