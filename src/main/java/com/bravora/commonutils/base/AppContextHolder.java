package com.bravora.commonutils.base;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own. The Application sets it
 * at start.
 */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Context context;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
