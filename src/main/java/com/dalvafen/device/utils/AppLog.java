package com.dalvafen.device.utils;

import android.util.Log;

/**
 * The log of device setups: each line goes to logcat; lines marked to be kept are also kept in
 * memory until close().
 */
public class AppLog {
    private static final StringBuilder KEPT = new StringBuilder();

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
        Log.i(tag, String.valueOf(msg));
        if (keep) {
            synchronized (KEPT) {
                KEPT.append(tag).append(": ").append(msg).append('\n');
            }
        }
    }

    /** The lines kept so far. */
    public static String getKept() {
        synchronized (KEPT) {
            return KEPT.toString();
        }
    }

    public static void close() {
        synchronized (KEPT) {
            KEPT.setLength(0);
        }
    }
}
