package com.bravora.commonutils.utils;

import android.app.Activity;

/**
 * Starts the QR-code scan of the add-device flow. The app carries the new scanner, so the caller
 * is told to open that one.
 */
public class ScanLauncher {

    public static void launch(Activity activity, Callback callback) {
        callback.onLaunch(true);
    }

    /** Opens the scanner; isNewVersion chooses the new scanner over the old one. */
    public interface Callback {
        void onLaunch(boolean isNewVersion);
    }
}
