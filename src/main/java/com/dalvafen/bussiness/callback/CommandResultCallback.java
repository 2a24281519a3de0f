package com.dalvafen.bussiness.callback;

/**
 * Told of the result of a text command sent to a device, and asked whether it handles a change of
 * the device's connection state while the command runs.
 */
public interface CommandResultCallback {

    void onCommandResult(String command, int channel, int result);

    /** True when the callback has handled the connection state itself. */
    boolean handleConnectStatus(String extra, int status, int device);
}
