package com.bravora.commonutils.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities in the order they were created; the Application registers it for the
 * activity lifecycle at start.
 */
public class AppActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final AppActivityStack INSTANCE = new AppActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static AppActivityStack getInstance() {
        return INSTANCE;
    }

    /** The most recently opened activity that is still open, or null. */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
