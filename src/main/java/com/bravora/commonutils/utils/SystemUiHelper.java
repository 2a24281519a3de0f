/*
 * Toggles full screen by adding or removing both the window's FLAG_FULLSCREEN and the decor's
 * hide-bars flags, leaving other system UI bits as they were.
 */
package com.bravora.commonutils.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Full-screen mode of an activity: hides or shows the status and navigation bars.
 */
public class SystemUiHelper {

    /**
     * Sticky immersive: a swipe shows the bars briefly and they hide again without these flags
     * being cleared.
     */
    private static final int FULL_SCREEN_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decor.setSystemUiVisibility(flags | FULL_SCREEN_FLAGS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decor.setSystemUiVisibility(flags & ~FULL_SCREEN_FLAGS);
        }
    }
}
