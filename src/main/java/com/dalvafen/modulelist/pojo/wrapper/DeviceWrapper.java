package com.dalvafen.modulelist.pojo.wrapper;

import android.text.TextUtils;

import com.dalvafen.bussiness.device.camera.Camera;
import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.helper.light.LightSetting;

/**
 * One device of the account's list: the server's record of it (getInfo) and the device itself
 * (getDevice), found by its uid, the cloud ID or else the device id.
 */
public class DeviceWrapper extends BaseDevWrapper {
    private final DeviceInfo info;
    private final DeviceShare share;
    private final DeviceDisplay display = new DeviceDisplay();
    private int connectDescription;
    private boolean batteryBusy;
    private DeviceLTE lte;
    private DeviceAlarm alarm;
    private final com.dalvafen.modulelist.function.DeviceFunctionManager cloud;
    private final LightSetting lightSetting = new LightSetting();

    public DeviceWrapper(DeviceInfo info) {
        super(new CameraListener(uidOf(info), String.valueOf(info.getDevice_id()), info.getNickname(),
                info.getDevice_user(), info.getDevice_password(), info.getChannel_count()));
        this.info = info;
        this.cloud = new com.dalvafen.modulelist.function.DeviceFunctionManager(uidOf(info));
        this.share = new DeviceShare(info.getShare_permission());
        if (info.getThirdDeviceInfo() != null && info.getThirdDeviceInfo().getThirdDeviceId() != null) {
            device.getThirdInfo().getProperties().put("iotId", info.getThirdDeviceInfo().getThirdDeviceId());
        }
    }

    static String uidOf(DeviceInfo info) {
        return !TextUtils.isEmpty(info.getEseeid()) ? info.getEseeid() : String.valueOf(info.getDevice_id());
    }

    public DeviceInfo getInfo() {
        return info;
    }

    /** Whether the device was shared to this account by its owner. */
    public boolean isFromShare() {
        return info.getShare_id() != 0;
    }

    /** What the owner's share allows (see isFromShare). */
    public DeviceShare getShare() {
        return share;
    }

    /** How the device is shown. */
    public DeviceDisplay getDisplay() {
        return display;
    }

    public String getUID() {
        return device.getUid();
    }

    public String getNickname() {
        return info.getNickname();
    }

    /** The model the device reports, null until it has. */
    public String getModel() {
        return device.getConfig().getDeviceModel(false);
    }

    public int getChannelCount() {
        return device.getChannelCount();
    }

    /** The string resource id of the connection state shown for the device (0 until set). */
    public int getConnectDescription() {
        return connectDescription;
    }

    /** Sets the connection state shown; observers are told when it changes. */
    public void setConnectDescription(int connectDescription) {
        if (this.connectDescription != connectDescription) {
            this.connectDescription = connectDescription;
            setChanged();
            notifyObservers(this);
        }
    }

    /** Whether the battery device is marked busy; observers are told of changes. */
    public boolean isBatteryBusy() {
        return batteryBusy;
    }

    public void setBatteryBusyStatus(boolean busy) {
        if (batteryBusy != busy) {
            batteryBusy = busy;
            setChanged();
            notifyObservers(this);
        }
    }

    /**
     * Whether the device's firmware version is at least the given one. The given version is hex,
     * one byte per part ("0208090c" is 2.8.9.12); the device reports parts with dots ("2.8.9.12").
     * An unknown or non-numeric version never passes.
     */
    public boolean isGreaterOrEqualVersion(String version) {
        String firmware = device.getConfig().getVersion();
        if (TextUtils.isEmpty(firmware) || TextUtils.isEmpty(version)) {
            return false;
        }
        String[] parts = firmware.split("\\.");
        long code = 0;
        try {
            for (int i = 0; i < 4; i++) {
                code = (code << 8) | (i < parts.length ? (Integer.parseInt(parts[i].trim()) & 0xFF) : 0);
            }
            return code >= Long.parseLong(version, 16);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The device's 4G module. */
    public DeviceLTE getLTE() {
        if (lte == null) {
            lte = new DeviceLTE(device);
        }
        return lte;
    }

    /** The camera of one channel. */
    public Camera getCameraInfo(int channel) {
        return device.getCamera(channel);
    }

    /** The device reports itself a gateway (DeviceType "gateway"). */
    public boolean isGateway() {
        return "gateway".equals(device.getConfig().getDeviceType());
    }

    /** The device reports itself a touch-screen NVR (DeviceType "touch_nvr"). */
    public boolean isTouchNVR() {
        return "touch_nvr".equals(device.getConfig().getDeviceType());
    }

    /** The device reports itself battery powered (DeviceType "battery"). */
    public boolean isBatteryDev() {
        return "battery".equals(device.getConfig().getDeviceType());
    }

    /** The device reports itself a camera with an alarm light (DeviceType "alarm_light"). */
    public boolean isAlarmLightDevice() {
        return "alarm_light".equals(device.getConfig().getDeviceType());
    }
    /** A device on the LinkVisual platform (third channel "2"). */
    public boolean isLvDevice() {
        return THIRD_LINKVISUAL.equals(thirdChannel());
    }

    /** A device on the OneNet platform. */
    public boolean isOneNetDevice() {
        return THIRD_ONENET.equals(thirdChannel());
    }

    /** A device on the Tuya platform. */
    public boolean isTuyaDevice() {
        return THIRD_TUYA.equals(thirdChannel());
    }

    /** A device added by its IP address (or DDNS name) and port. */
    public boolean isIPDDNSDev() {
        return info.getEseeid() != null && info.getEseeid().contains(":");
    }

    /** Whether the device reports itself as a video recorder (NVR). */
    public boolean isNVR() {
        return isKind("NVR");
    }

    /** Whether the device has a second lens that follows the first (it reports a linkage setting). */
    public boolean isLensSupportLinkageDevice() {
        return device.getConfig().getLinkageEnabled(false) != null;
    }

    /** Whether the device is only held for a while (not kept in the account's list). */
    public boolean isTemporaryDev() {
        return info.isTemp();
    }

    /** The device's light modes, as the live view shows and switches them. */
    public LightSetting getLightHelper() {
        return lightSetting;
    }

    /** The device's alarm messages. */
    public synchronized DeviceAlarm getAlarm() {
        if (alarm == null) {
            alarm = new DeviceAlarm(this);
        }
        return alarm;
    }

    /** The device's cloud storage service. */
    public com.dalvafen.modulelist.function.DeviceFunctionManager getCloud() {
        return cloud;
    }

    /** The kind of device it reports itself as ("IPC", "NVR", ...), null until it has. */
    public String getDeviceTypeName() {
        return device.getConfig().getDeviceType();
    }

    private boolean isKind(String kind) {
        return kind.equalsIgnoreCase(getDeviceTypeName());
    }

    public boolean isGroup() {
        return isKind("Group");
    }

    public boolean isBinocularDevice() {
        return isKind("Binocular");
    }

    public boolean isCloseupDevice() {
        return isKind("Closeup");
    }

    public boolean isLensNotSupportLinkageDevice() {
        return isKind("Lens");
    }

    /** Two lenses shown as one picture: the lens and closeup kinds. */
    public boolean isDualCameraDevice() {
        return isLensSupportLinkageDevice() || isLensNotSupportLinkageDevice() || isCloseupDevice();
    }

    public boolean isPanoramaDev() {
        return isKind("Panorama");
    }

    public boolean isCChipDevice() {
        return isKind("CChip");
    }

    /** A device of another maker's cloud, reached through its third-party channel. */
    public boolean isThirdDevice() {
        return info.getThirdDeviceInfo() != null;
    }

    /** A device bound exclusively to another account, which cannot be shared or commanded here. */
    public boolean isMonopolyDevice() {
        return "1".equals(info.getMonopoly());
    }

    /** A doorbell-like device with a one-key call button. */
    public boolean isOneKeyCallDev() {
        return isKind("OneKeyCall");
    }

    private String thirdChannel() {
        return info.getThirdDeviceInfo() == null ? null : info.getThirdDeviceInfo().getThirdChannel();
    }

    /** Third channels of the account's device list. */
    private static final String THIRD_LINKVISUAL = "2";
    private static final String THIRD_TUYA = "4";
    private static final String THIRD_ONENET = "5";

    /** Whether the channel's camera reports itself a panorama lens. */
    public boolean isPanoramaDev(int channel) {
        return "Panorama".equalsIgnoreCase(device.getConfig().getChannelDeviceType(channel));
    }

    /** The app's demo device, shown to try the app without a camera. */
    public boolean isDemo() {
        return isKind("Demo");
    }

    /** Several lenses of one device shown as one picture. */
    public boolean isMultiOnSingle() {
        return isKind("MultiOnSingle");
    }

    /** A device whose AP (hotspot) connection is made before it is on the network. */
    public boolean isPreConnect() {
        return device.getConfig().isWifiDevice() != null && !device.getConfig().isWifiDevice();
    }

    /** A one-channel camera on its own (not a recorder, gateway or group). */
    public boolean isSingleDev() {
        return device.getChannelCount() == 1 && !isNVR() && !isGateway() && !isGroup();
    }

    /** A device that is most likely a standalone camera: one channel and no recorder type reported. */
    public boolean isStandaloneDevMaybe() {
        return device.getChannelCount() <= 1 && !isNVR() && !isTouchNVR() && !isGateway() && !isGroup();
    }

    /** The serial number the server holds for the device, null when it has none. */
    public String getSerialID() {
        return info.getSerial_id();
    }

    /** Stores the device's reported firmware version as the display's, with the account's token. */
    public void saveDeviceInfo(String token) {
        if (token != null) {
            display.getDisplayManager().setFirmwareVersion(device.getConfig().getFirmwareVersion());
        }
    }
}
