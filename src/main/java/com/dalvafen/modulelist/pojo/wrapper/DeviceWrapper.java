package com.dalvafen.modulelist.pojo.wrapper;

import android.text.TextUtils;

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
    private final LightSetting lightSetting = new LightSetting();

    public DeviceWrapper(DeviceInfo info) {
        super(new CameraListener(uidOf(info), String.valueOf(info.getDevice_id()), info.getNickname(),
                info.getDevice_user(), info.getDevice_password(), info.getChannel_count()));
        this.info = info;
        this.share = new DeviceShare(info.getShare_permission());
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

    /** Whether the device has an alarm light beside its siren. */
    public boolean isAlarmLightDevice() {
        return device.getConfig().isAlarmLightSupported(false);
    }

    /** Whether the device reports itself as a video recorder (NVR). */
    public boolean isNVR() {
        return "NVR".equalsIgnoreCase(device.getConfig().getDeviceType());
    }

    /** Whether the device has a second lens that follows the first (it reports a linkage setting). */
    public boolean isLensSupportLinkageDevice() {
        return device.getConfig().getLinkageEnabled(false) != null;
    }

    /** Whether the device was added by IP address or DDNS name, so it has no cloud ID. */
    public boolean isIPDDNSDev() {
        return TextUtils.isEmpty(info.getEseeid());
    }

    /** Whether the device is only held for a while (not kept in the account's list). */
    public boolean isTemporaryDev() {
        return info.isTemp();
    }

    /** The device's light modes, as the live view shows and switches them. */
    public LightSetting getLightHelper() {
        return lightSetting;
    }
}
