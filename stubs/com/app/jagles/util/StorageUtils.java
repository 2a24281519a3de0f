package com.app.jagles.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Stand-in for the camera SDK's storage check (com.app.jagles.util.StorageUtils): asks the real
 * StatFs of the shared storage (the app's data partition when none is mounted).
 */
public class StorageUtils {

    /** Whether at least the given number of bytes is free where recordings and pictures go. */
    public static boolean hasEnoughSpace(long bytes) {
        String path = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory().getPath()
                : Environment.getDataDirectory().getPath();
        StatFs stat = new StatFs(path);
        return stat.getAvailableBytes() >= bytes;
    }
}
