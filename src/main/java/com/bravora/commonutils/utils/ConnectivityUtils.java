package com.bravora.commonutils.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Network state: whether any network is connected, and the Wi-Fi the phone is on.
 */
public class ConnectivityUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The connected Wi-Fi as {SSID, BSSID}, the SSID without quotes; null when the phone is not
     * on Wi-Fi.
     */
    public static Object[] getConnectedWifiInfo(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_WIFI) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return null;
        }
        return new Object[]{stripQuotes(wifiInfo.getSSID()), wifiInfo.getBSSID()};
    }

    /** Whether two SSIDs name the same network; quotes around either are ignored. */
    public static boolean isSameSSID(String ssid1, String ssid2) {
        if (ssid1 == null || ssid2 == null) {
            return false;
        }
        return stripQuotes(ssid1).equals(stripQuotes(ssid2));
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    private static String stripQuotes(String ssid) {
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
