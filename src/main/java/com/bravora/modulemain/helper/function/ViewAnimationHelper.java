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
    private boolean running;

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

    /** Puts the view in use: it is shown, faded in. */
    public void start() {
        running = true;
        setTargetVisibility(View.VISIBLE, true);
    }

    /** Ends the view's use: it is hidden at once. */
    public void stop() {
        running = false;
        setTargetVisibility(View.GONE, false);
    }

    /** Whether the view is in use (started and not stopped). */
    public boolean isRunning() {
        return running;
    }

    /** Shows or hides the view, fading it in or out when animate. */
    public void setTargetVisibility(int visibility, boolean animate) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (view.getVisibility() == visibility) {
            if (visibility == View.VISIBLE) {
                view.setAlpha(view.isEnabled() ? 1.0F : DISABLED_ALPHA);
            }
            return;
        }
        if (!animate) {
            view.setVisibility(visibility);
            return;
        }
        float alpha = view.isEnabled() ? 1.0F : DISABLED_ALPHA;
        if (visibility == View.VISIBLE) {
            view.setAlpha(0F);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(alpha).setDuration(FADE_DURATION).start();
        } else {
            view.animate().alpha(0F).setDuration(FADE_DURATION)
                    .withEndAction(() -> {
                        view.setVisibility(visibility);
                        view.setAlpha(alpha);
                    }).start();
        }
    }
}
