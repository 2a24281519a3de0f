/*
 * Queues tasks from any thread onto one shared daemon thread that runs them in submission order,
 * never two at once.
 */
package com.bravora.commonutils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short tasks off the main thread, one after another.
 */
public class BackgroundExecutor {
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "background-executor");
        // Daemon, so a pending task does not keep the process from exiting.
        thread.setDaemon(true);
        return thread;
    });

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
