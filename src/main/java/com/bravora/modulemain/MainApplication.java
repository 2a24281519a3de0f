package com.bravora.modulemain;

import android.app.Application;

import app.cache.DeviceCacheBase;
import com.bravora.commonutils.activity.AppActivityStack;
import com.bravora.commonutils.base.AppContextHolder;
import com.bravora.commonutils.prefs.HabitPreferences;
import com.bravora.modulemain.utils.CloudConfigManager;
import com.chenenyu.router.Router;

import java.util.Map;

/** The app's Application: prepares what the code needs before any screen. */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.getInstance().init(this);
        registerActivityLifecycleCallbacks(AppActivityStack.getInstance());
        HabitPreferences.initPreferences(this);
        // The app's custom config (cloud store, preview limit and other switches), asked at most hourly.
        CloudConfigManager.getInstance().refreshIfStale(0);
        DeviceCacheBase.setAppContext(this);
        Map<String, Class<?>> routes = Router.getRouteTable();
        new com.chenenyu.router.j.a().a(routes);
        new com.chenenyu.router.j.c_2().a(routes);
        new com.chenenyu.router.j.d_2().a(routes);
        new com.chenenyu.router.j.b_2().a(routes);
        new com.bradelor.moduleperson.PersonRouteTable().a(routes);
    }
}
