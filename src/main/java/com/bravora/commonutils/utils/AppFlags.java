package com.bravora.commonutils.utils;

/**
 * Process-wide switches read by the add-device screens: quickMode shortens the waits after adding,
 * specialMode enables the special add flow, trackEnabled reports add events. All are off unless a
 * setting (system properties "app.flags.quick", "app.flags.special", "app.flags.track") turns
 * them on.
 */
public class AppFlags {
    public static boolean quickMode = Boolean.getBoolean("app.flags.quick");
    public static boolean specialMode = Boolean.getBoolean("app.flags.special");
    public static boolean trackEnabled = Boolean.getBoolean("app.flags.track");
}
