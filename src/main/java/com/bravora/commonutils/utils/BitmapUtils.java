package com.bravora.commonutils.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /** A copy of the bitmap scaled to the given size in pixels; the source is left as it is. */
    public static Bitmap scale(Bitmap source, float width, float height) {
        return Bitmap.createScaledBitmap(source, Math.round(width), Math.round(height), true);
    }
}
