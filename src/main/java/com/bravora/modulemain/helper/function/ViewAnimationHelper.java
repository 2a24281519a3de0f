package com.bravora.modulemain.helper.function;

import android.app.Activity;
import android.view.View;

/**
 * Shows a live-view control (PTZ pad, talk button, ruler, ...) enabled or disabled: a disabled
 * one fades to a dim alpha and takes no touches, an enabled one fades back.
 */
public class ViewAnimationHelper {

    private static final float DISABLED_ALPHA = 0.4F;
    private static final long FADE_DURATION = 200L;

    private final Activity activity;
    private final View view;

    public ViewAnimationHelper(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void setEnabled(boolean enabled) {
        if (view == null || activity == null || activity.isFinishing()) {
            return;
        }
        view.setEnabled(enabled);
        view.animate().alpha(enabled ? 1.0F : DISABLED_ALPHA).setDuration(FADE_DURATION).start();
    }
}
