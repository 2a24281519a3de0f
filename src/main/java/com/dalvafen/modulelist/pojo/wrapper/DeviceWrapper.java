package com.dalvafen.modulelist.pojo.wrapper;

import android.text.TextUtils;

import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.http.pojo.device.DeviceInfo;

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
    private DeviceAlarm alarm;
    private final com.dalvafen.modulelist.function.DeviceFunctionManager cloud =
            new com.dalvafen.modulelist.function.DeviceFunctionManager();
    private final com.dalvafen.modulelist.function.DeviceFunctionManager lte =
            new com.dalvafen.modulelist.function.DeviceFunctionManager();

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

    /** The device's 4G (LTE) card service. */
    public com.dalvafen.modulelist.function.DeviceFunctionManager getLTE() {
        return lte;
    }

    /** The kind of device it reports itself as ("IPC", "NVR", ...), null until it has. */
    public String getDeviceTypeName() {
        return device.getConfig().getDeviceType();
    }

    private boolean isKind(String kind) {
        return kind.equalsIgnoreCase(getDeviceTypeName());
    }

    public boolean isNVR() {
        return isKind("NVR") || isKind("TouchNVR");
    }

    public boolean isTouchNVR() {
        return isKind("TouchNVR");
    }

    public boolean isGateway() {
        return isKind("Gateway");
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

    public boolean isLensSupportLinkageDevice() {
        return isKind("LensLinkage");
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

    public boolean isLvDevice() {
        return isKind("Lv");
    }

    /** A device of another maker's cloud, reached through its third-party channel. */
    public boolean isThirdDevice() {
        return info.getThirdDeviceInfo() != null;
    }

    /** A battery-powered device: channel 0 reports a battery. */
    public boolean isBatteryDev() {
        Boolean battery = device.getConfig().hasBattery(0);
        return battery != null && battery;
    }

    /** A device bound exclusively to another account, which cannot be shared or commanded here. */
    public boolean isMonopolyDevice() {
        return "1".equals(info.getMonopoly());
    }

    /** A doorbell-like device with a one-key call button. */
    public boolean isOneKeyCallDev() {
        return isKind("OneKeyCall");
    }
}
