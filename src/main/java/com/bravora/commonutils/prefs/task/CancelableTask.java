package com.bravora.commonutils.prefs.task;

/**
 * A task waiting to run that its owner can call off.
 */
public interface CancelableTask {

    void cancel();
}
