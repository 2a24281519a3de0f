/*
 * Each of the two overloads, string resource or text, shows a short toast at once and does nothing
 * when the context is null.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Shows a short toast.
 */
public class ToastHelper {

    public static void show(Context context, @StringRes int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, CharSequence text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
