package com.bravora.commonutils.utils;

import android.Manifest;

/**
 * Permissions requested together.
 */
public class PermissionGroups {
    /** Talking to a device: the microphone. */
    public static final String[] AUDIO = {Manifest.permission.RECORD_AUDIO};
}
