/*
 * Adjusts an activity's status bar: reads its height from the system dimension resource, switches
 * to dark icons, lays content under a transparent bar, or paints a solid colour. Flags are ORed
 * onto those already set, so calls combine.
 */
package com.bravora.commonutils.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar of an activity: its height, colour, translucency and icon colour.
 */
public class StatusBarHelper {

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the platform has no status_bar_height resource, and then 0 is
        // returned.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Dark status bar icons, for a light page. */
    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Lays the page out under a transparent status bar. */
    public static void setTranslucent(Activity activity) {
        Window window = activity.getWindow();
        // With the translucent flag the system keeps its own tinted bar; clearing it and drawing
        // the bar background here lets setStatusBarColor apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // Without this flag the window does not draw the bar background and the colour would not
        // show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
