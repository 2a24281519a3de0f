/*
 * Drives the system vibrator through the application context from one shared instance; each call
 * does nothing when the context is not set or the vibrator service is missing.
 */
package com.bravora.commonutils.utils;

import android.content.Context;
import android.os.Vibrator;

import com.bravora.commonutils.base.AppContextHolder;

/**
 * Touch feedback by vibration: click gives one short pulse, start keeps pulsing (while a control
 * is held, e.g. PTZ) until stop.
 */
public class VibrateHelper {
    private static final VibrateHelper INSTANCE = new VibrateHelper();
    private static final long CLICK_MS = 30;
    /**
     * Pattern in ms: no delay, 30 on, 120 off; repeated from index 0 it pulses every 150 ms.
     */
    private static final long[] HOLD_PATTERN = {0, 30, 120};

    public static VibrateHelper getInstance() {
        return INSTANCE;
    }

    public void click() {
        Vibrator vibrator = getVibrator();
        if (vibrator != null) {
            vibrator.vibrate(CLICK_MS);
        }
    }

    public void start() {
        Vibrator vibrator = getVibrator();
        if (vibrator != null) {
            // Repeat index 0 loops the whole pattern until stop cancels it.
            vibrator.vibrate(HOLD_PATTERN, 0);
        }
    }

    public void stop() {
        Vibrator vibrator = getVibrator();
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    private Vibrator getVibrator() {
        Context context = AppContextHolder.getInstance().getContext();
        return context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
