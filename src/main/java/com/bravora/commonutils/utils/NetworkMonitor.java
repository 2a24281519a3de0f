package com.bravora.commonutils.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * One-shot timers on the main thread, known by id: schedule starts one, restart starts it again
 * from zero, pause stops it but keeps it for a later restart, remove forgets it. The callback gets
 * the timer's id.
 */
public class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<Task> tasks = new SparseArray<>();
    private int nextId = 1;

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    /** Starts a timer that calls the callback once after delayMillis; returns its id. */
    public synchronized int schedule(long delayMillis, Callback callback) {
        int id = nextId++;
        Task task = new Task(id, delayMillis, callback);
        tasks.put(id, task);
        handler.postDelayed(task, delayMillis);
        return id;
    }

    public synchronized void restart(int id) {
        Task task = tasks.get(id);
        if (task != null) {
            handler.removeCallbacks(task);
            handler.postDelayed(task, task.delayMillis);
        }
    }

    public synchronized void pause(int id) {
        Task task = tasks.get(id);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    public synchronized void remove(int id) {
        Task task = tasks.get(id);
        if (task != null) {
            handler.removeCallbacks(task);
            tasks.remove(id);
        }
    }

    /** Called when a timer runs out. */
    public interface Callback {
        void onTimeout(int id);
    }

    /** A timer: its id, delay and callback. */
    private static final class Task implements Runnable {
        final int id;
        final long delayMillis;
        final Callback callback;

        Task(int id, long delayMillis, Callback callback) {
            this.id = id;
            this.delayMillis = delayMillis;
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.onTimeout(id);
        }
    }
}
