/*
 * A ThreadPoolExecutor that prints the worker thread's name to standard output before each task;
 * the after-task hook does nothing, so task results and exceptions are not logged here.
 */
package com.bravora.modulemain.helper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LoggingThreadPoolExecutor extends ThreadPoolExecutor {

    public LoggingThreadPoolExecutor(int corePoolSize, int maximumPoolSize
            , long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue)
    {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    protected void beforeExecute(Thread thread, Runnable runnable) {
        System.out.println(thread.getName());
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable throwable) {

    }
}
