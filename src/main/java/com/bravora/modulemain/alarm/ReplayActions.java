/*
 * Holds one static hook that takes a SwitchView; its body is empty, so calling it does nothing.
 */
package com.bravora.modulemain.alarm;

public final class ReplayActions {

    public static void onStart(SwitchView control) {
    }

}
