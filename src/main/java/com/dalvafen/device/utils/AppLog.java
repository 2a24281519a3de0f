package com.dalvafen.device.utils;

import android.util.Log;

/**
 * The log of device setups, in logcat: lines to keep are written at info level, the others at
 * debug level.
 */
public class AppLog {

    public static void write(String tag, String msg, boolean keep) {
        log(tag, msg, keep);
    }

    public static void print(String tag, String msg) {
        log(tag, msg, false);
    }

    public static void log(String tag, String msg) {
        log(tag, msg, false);
    }

    public static void log(String tag, String msg, boolean keep) {
        if (keep) {
            Log.i(tag, String.valueOf(msg));
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /** Ends the setup's log; logcat keeps nothing open. */
    public static void close() {
    }
}
