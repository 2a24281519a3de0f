package com.dalvafen.device.task;

/**
 * The states a step of a setup ends in.
 */
public class TaskStateHelper {

    /** State of a step that asks the device for something. */
    public enum VCON {
        NONE,
        RUNNING,
        GOT,
        FAILED,
        TIMEOUT,
        SKIPPED
    }
}
