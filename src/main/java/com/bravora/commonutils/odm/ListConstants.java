package com.bravora.commonutils.odm;

/**
 * Brand (flavour) switches of the device list and the add-device flow. This build is the default
 * brand: the X35 look, every other switch off.
 */
public class ListConstants {
    /** The X35 look of the add-device screens. */
    public static final boolean X35_STYLE_ENABLED = true;
    /** A brand style of the live page's banner. */
    public static final boolean ODM_STYLE = false;
    /** Gateways are shown and played as NVRs. */
    public static final boolean ODM_GW_USE_AS_NVR = false;
    /** Touch NVRs are shown and played as gateways. */
    public static final boolean ODM_NVR_USE_AS_GW = false;
    /** Gateway channels carry a light control. */
    public static final boolean ODM_GW_CHANNEL_SUPPORT_LIGHT = false;
    /** Touch NVR channels carry a light control. */
    public static final boolean ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT = false;
    /** Devices are added by the Android 10+ Wi-Fi method. */
    public static final boolean ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD = false;
}
