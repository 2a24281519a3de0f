package com.dalvafen.device.adapter;

import android.app.Activity;
import android.content.Intent;

import com.dalvafen.device.activity.AddDeviceHelpActivity;

/**
 * Opens the help on adding a device.
 */
public class AddDeviceHelper {

    public static void showHelp(Activity activity) {
        activity.startActivity(new Intent(activity, AddDeviceHelpActivity.class));
    }
}
