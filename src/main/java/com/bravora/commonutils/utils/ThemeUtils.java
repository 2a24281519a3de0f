/*
 * Reports dark theme when the night bits of the current configuration's uiMode equal
 * UI_MODE_NIGHT_YES; undefined or NO count as light.
 */
package com.bravora.commonutils.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The phone's light or dark theme.
 */
public class ThemeUtils {

    public static boolean isDarkTheme(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
