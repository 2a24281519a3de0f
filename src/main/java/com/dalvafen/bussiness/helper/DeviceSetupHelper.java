package com.dalvafen.bussiness.helper;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.bravora.commonutils.utils.ConnectivityUtils;
import com.dalvafen.modulelist.device.DeviceListManager;

import java.security.SecureRandom;

import http.api.base.client.ApiClient;

/**
 * Rules of adding a device: cloud id format, generated device passwords, whether adding is
 * possible and whether a device is bound to the account.
 */
public class DeviceSetupHelper {
    private static final String PASSWORD_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** SSIDs of a device's own access point start with this. */
    private static final String DEVICE_AP_PREFIX = "IPC";

    /**
     * A random password of length characters for the device eseeId; withDigit makes sure it
     * holds a digit and a letter.
     */
    public static String generatePassword(String eseeId, int length, boolean withDigit) {
        while (true) {
            StringBuilder builder = new StringBuilder(length);
            for (int i = 0; i < length; i++) {
                builder.append(PASSWORD_CHARS.charAt(RANDOM.nextInt(PASSWORD_CHARS.length())));
            }
            String password = builder.toString();
            if (!withDigit || (password.matches(".*\\d.*") && password.matches(".*[A-Za-z].*"))) {
                return password;
            }
        }
    }

    /** A cloud id: 6 to 12 digits. */
    public static boolean isEseeIdFormat(String eseeId) {
        return eseeId != null && eseeId.matches("\\d{6,12}");
    }

    /** Adding to the server is not possible without an account. */
    public static boolean isAddUnsupported(Context context) {
        return ApiClient.getInstance().isLocalMode();
    }

    /** Whether the phone is on the device's own access point. */
    public static boolean isDeviceApConnected(Context context) {
        Object[] wifi = ConnectivityUtils.getConnectedWifiInfo(context);
        return wifi != null && wifi[0] != null && ((String) wifi[0]).startsWith(DEVICE_AP_PREFIX);
    }

    /** Whether the device is in the account's list. */
    public static boolean isBound(String eseeId) {
        return DeviceListManager.getInstance().findDevice(eseeId) != null;
    }
}
