package com.bravora.modulemain.utils;

import android.content.Context;

/**
 * Looks up string resources by name.
 */
public class LocaleUtils {

    /** The string resource named key in the app's language, or "" when there is none. */
    public static String getString(Context context, String key) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
