/*
 * Holds three static hooks that each take a ModeView, for start, a state change and stop. Every
 * body is empty, so calls leave the view untouched.
 */
package com.bravora.modulemain.alarm;

public final class PlaybackActions {

    public static void onStart(ModeView control) {
    }

    public static void onStateChanged(ModeView control, boolean active) {
    }

    public static void onStop(ModeView control) {
    }

}
