package com.bravora.modulemain;

import android.app.Application;

import app.cache.DeviceCacheBase;
import com.bravora.commonutils.prefs.HabitPreferences;
import com.dalvafen.modulelist.device.DeviceListManager;

/** The app's Application: prepares what the code needs before any screen. */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        HabitPreferences.initPreferences(this);
        DeviceCacheBase.setAppContext(this);
        DeviceListManager.getInstance().refresh(null);
    }
}
