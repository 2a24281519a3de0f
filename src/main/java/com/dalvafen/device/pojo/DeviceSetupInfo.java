package com.dalvafen.device.pojo;

import android.text.TextUtils;

import com.bravora.commonutils.prefs.HabitPreferences;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;

import java.io.Serializable;

/**
 * Everything a device setup knows about the device being added: its ids, login, name, channels,
 * the account's device list fetched for the checks, and what the steps found out on the way.
 */
public class DeviceSetupInfo implements Serializable {

    /** Whether the default nick has been worked out for this add. */
    public static boolean hasNickSet;
    /** The app runs on the local API only: nothing is sent to the server. */
    public static boolean isLocalAPI;
    /** The name given to a new device whose name is left empty. */
    public static String defaultNick;
    /** How a new device's password is set. */
    public static PasswordSetupType passwordSetupType = PasswordSetupType.USER_INPUT;

    private String eseeId;
    private String deviceId;
    private long lDeviceId;
    private String deviceNick;
    private String deviceUser = "admin";
    private String devicePassword = "";
    private String passwordNeedToSet;
    private int channelCount = 1;
    private int deviceType;
    private DeviceSetupType type = DeviceSetupType.ID;
    private String shareId;
    private DeviceTempListInfo deviceList;
    private String privateInfo;
    private CodeExtra codeExtra;
    private ThirdDeviceInfo thirdDeviceInfo;
    private String tutkIdWritten;
    private String tutkId;
    private String serialId;
    private boolean temp;
    private boolean infoChanged;
    private int code;
    private String testStr;
    private String cloudUrl;
    private VConInfo vconInfo;
    private final PreConnectHelper connectHelper = new PreConnectHelper();
    private String deviceAddress;
    private UserWifi userWifi;
    private String detail;
    private String corseeVersion;
    private String module;

    public String getEseeId() {
        return eseeId;
    }

    public void setEseeId(String eseeId) {
        this.eseeId = eseeId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getlDeviceId() {
        return lDeviceId;
    }

    public void setlDeviceId(long lDeviceId) {
        this.lDeviceId = lDeviceId;
    }

    public String getDeviceNick() {
        return deviceNick;
    }

    public void setDeviceNick(String deviceNick) {
        this.deviceNick = deviceNick;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    public void setDeviceUser(String deviceUser) {
        this.deviceUser = deviceUser;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    /** The password SET_PWD_TO_DEVICE gives the device; empty once that failed. */
    public String getPasswordNeedToSet() {
        return passwordNeedToSet;
    }

    public void setPasswordNeedToSet(String passwordNeedToSet) {
        this.passwordNeedToSet = passwordNeedToSet;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public DeviceSetupType getType() {
        return type;
    }

    public void setType(DeviceSetupType type) {
        this.type = type;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public DeviceTempListInfo getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(DeviceTempListInfo deviceList) {
        this.deviceList = deviceList;
    }

    public String getPrivateInfo() {
        return privateInfo;
    }

    public void setPrivateInfo(String privateInfo) {
        this.privateInfo = privateInfo;
    }

    public CodeExtra getCodeExtra() {
        return codeExtra;
    }

    public void setCodeExtra(CodeExtra codeExtra) {
        this.codeExtra = codeExtra;
    }

    public ThirdDeviceInfo getThirdDeviceInfo() {
        return thirdDeviceInfo;
    }

    public void setThirdDeviceInfo(ThirdDeviceInfo thirdDeviceInfo) {
        this.thirdDeviceInfo = thirdDeviceInfo;
    }

    public boolean hasThirdDeviceInfo() {
        return thirdDeviceInfo != null;
    }

    public String getTutkIdWritten() {
        return tutkIdWritten;
    }

    public void setTutkIdWritten(String tutkIdWritten) {
        this.tutkIdWritten = tutkIdWritten;
    }

    public String getTutkId() {
        return tutkId;
    }

    public String getSerialId() {
        return serialId;
    }

    public boolean isTemp() {
        return temp;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    /** Whether the user or password of an edited device changed. */
    public boolean isInfoChanged() {
        return infoChanged;
    }

    public void setInfoChanged(boolean infoChanged) {
        this.infoChanged = infoChanged;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTestStr(String testStr) {
        this.testStr = testStr;
    }

    /** The id the device is connected by: the cloud id, with ":port" for an IP device. */
    public String getConnectId() {
        return eseeId;
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    public VConInfo getVconInfo() {
        return vconInfo;
    }

    public PreConnectHelper getConnectHelper() {
        return connectHelper;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public UserWifi getUserWifi() {
        return userWifi;
    }

    public String getDetail() {
        return detail;
    }

    public String getCorseeVersion() {
        return corseeVersion;
    }

    public String getModule() {
        return module;
    }

    /** A password is given to the device unless the add shares it with its owner. */
    public boolean shouldResetPassword() {
        return !shouldAddWithShareMode();
    }

    public boolean shouldAddWithShareMode() {
        return HabitPreferences.isAddDevWithShareMode();
    }

    /** A device that talks only the monopoly session protocol (set by GET_APP_ADD_MODE). */
    public boolean isSpecialRemoteProtocolDevice() {
        return type == DeviceSetupType.MONOPOLY_SESSION_P2P;
    }

    /** What the extended QR code of the device says it can do. */
    public static class CodeExtra implements Serializable {
        private boolean abilityThird;
        private boolean abilityLinkvisual;
        private boolean abilityBlueToothMatch;
        private int deviceType;

        public boolean hasAbilityThird() {
            return abilityThird;
        }

        public boolean hasAbilityLinkvisual() {
            return abilityLinkvisual;
        }

        public boolean hasAbilityBlueToothMatch() {
            return abilityBlueToothMatch;
        }

        public int getDeviceType() {
            return deviceType;
        }
    }

    /** The Wi-Fi the user chose for the device. */
    public static class UserWifi implements Serializable {
        private String ssid;

        public String getSSID() {
            return ssid;
        }
    }
}
