package com.dalvafen.device.task;

/**
 * How the activity wants the next step run: skipped, the setup aborted, or started after delay ms
 * with args.
 */
public class DeviceTaskParams {
    public boolean skip;
    public boolean abort;
    /** False when the setup goes on without waiting for the step. */
    public boolean sync = true;
    public Object[] args;
    public long delay;
}
