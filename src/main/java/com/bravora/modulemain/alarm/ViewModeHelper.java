/*
 * Final class holding a single static hook that takes a DevicePageView.
 */
package com.bravora.modulemain.alarm;

public final class ViewModeHelper {

    public static void notifyViewChanged(DevicePageView view) {
    }
}
