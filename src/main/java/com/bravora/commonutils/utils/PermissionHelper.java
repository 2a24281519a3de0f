package com.bravora.commonutils.utils;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

/**
 * Permission and system-setting checks the screens make before they use a device feature.
 */
public class PermissionHelper {

    /**
     * Whether the system location setting is on (a BLE scan finds nothing without it).
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }
}
