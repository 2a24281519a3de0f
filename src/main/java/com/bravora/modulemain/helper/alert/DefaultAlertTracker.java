package com.bravora.modulemain.helper.alert;

import android.app.Activity;

/**
 * The alert marks of a page that shows one alarm at a time: the page itself holds them, so the
 * tracker only knows its page.
 */
public class DefaultAlertTracker implements AlertTracker {

    private final Activity activity;

    public DefaultAlertTracker(Activity activity) {
        this.activity = activity;
    }
}
