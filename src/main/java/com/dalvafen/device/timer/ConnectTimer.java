package com.dalvafen.device.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * The progress of a device setup, 0 to 100: while running it goes up by one every interval ms
 * (stopping at 99 until the setup sets 100) and tells its listener each value. Standing at 99 for
 * step ticks is a timeout.
 */
public class ConnectTimer {

    /** Told of the progress. */
    public interface Listener {
        /** @return a value greater than 0 to put in place of this one */
        int onValueChanged(ConnectTimer timer, int value);

        /** @return true when the setup failed; false counts the timeout as success */
        boolean onSetupTimeout(ConnectTimer timer);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private int interval = 1000;
    private int step = 120;
    private int value;
    private int waited;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (value < 99) {
                setValue(value + 1);
            } else if (++waited >= step) {
                running = false;
                if (!listener.onSetupTimeout(ConnectTimer.this)) {
                    setValue(100);
                }
                return;
            }
            if (running) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public ConnectTimer(Listener listener) {
        this.listener = listener;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /** Puts the progress at value and tells the listener; 100 ends the run. */
    public void setValue(int value) {
        this.value = Math.min(value, 100);
        if (this.value >= 100) {
            running = false;
        }
        int replaced = listener.onValueChanged(this, this.value);
        if (replaced > 0 && replaced != this.value) {
            this.value = Math.min(replaced, 100);
            if (this.value >= 100) {
                running = false;
            }
        }
    }

    public void start() {
        if (!running && value < 100) {
            running = true;
            handler.postDelayed(tick, interval);
        }
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void stop() {
        pause();
    }

    /** Starts again from value. */
    public void restart(int value) {
        pause();
        this.value = value;
        waited = 0;
        start();
    }

    public void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    /** Drops everything still waiting. */
    public void release() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }
}
