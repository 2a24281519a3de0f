/*
 * Three static methods take a BleDeviceListener, but each body is empty, so calling them has no
 * effect.
 */
package com.bravora.modulemain.helper;

public final class BleDeviceListenerUtils {
    public static void reset(BleDeviceHelper.BleDeviceListener listener)
    {
    }

    public static void release(BleDeviceHelper.BleDeviceListener listener)
    {
    }

    public static void reportError(BleDeviceHelper.BleDeviceListener listener, int error)
    {
    }
}
