package com.bravora.modulemain.contract;

import com.bravora.modulemain.alarm.ModeView;

/**
 * Shared handling of the live views' ModeView callbacks.
 */
public final class ModeViewHelper {

    private ModeViewHelper() {
    }

    /** The linked lens moved: the view moves its picture to the position. */
    public static void onPositionChanged(ModeView view, double x, double y) {
        view.setPosition((int) x, (int) y);
    }
}
