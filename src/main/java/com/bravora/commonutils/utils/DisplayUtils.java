/*
 * Scales values by the display metrics of the context's resources: dp and px by density, sp by
 * scaledDensity, which also carries the user's font size setting.
 */
package com.bravora.commonutils.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts between dp, sp and pixels with the screen's density.
 */
public class DisplayUtils {

    public static float dp2px(Context context, float dp) {
        return dp * getDisplayMetrics(context).density;
    }

    public static float px2dp(Context context, float px) {
        return px / getDisplayMetrics(context).density;
    }

    public static int sp2px(Context context, float sp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10.5 sp at 1.5 gives 15.75 +
        // 0.5, so 16.
        return (int) (sp * getDisplayMetrics(context).scaledDensity + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
