package com.bravora.modulemain;

import android.app.Application;

import app.cache.DeviceCacheBase;
import com.bravora.commonutils.activity.AppActivityStack;
import com.bravora.commonutils.base.AppContextHolder;
import com.bravora.commonutils.prefs.HabitPreferences;

/** The app's Application: prepares what the code needs before any screen. */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.getInstance().init(this);
        registerActivityLifecycleCallbacks(AppActivityStack.getInstance());
        HabitPreferences.initPreferences(this);
        DeviceCacheBase.setAppContext(this);
    }
}
