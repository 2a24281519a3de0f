package com.bravora.commonutils.odm;

/**
 * Switches of the app's brand configuration.
 */
public class ListConstants {
    /** Adding devices on Android 10 and later asks the user to join the device's Wi-Fi. */
    public static final boolean ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD = false;
    /** The X35 look: add failures are shown in their own dialogs. */
    public static final boolean X35_STYLE_ENABLED = true;
}
