package com.bravora.commonutils.weight;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Makes a snackbar at the bottom of the activity the context belongs to. Duration 1 is long,
 * anything else short.
 */
public class SnackBarHelper {

    public static Snackbar make(Context context, CharSequence text) {
        return make(context, text, 0);
    }

    public static Snackbar make(Context context, CharSequence text, int duration) {
        View root = findActivity(context).findViewById(android.R.id.content);
        return Snackbar.make(root, text, duration == 1 ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT);
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
