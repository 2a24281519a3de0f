package com.dalvafen.bussiness.callback;

/**
 * What a CommandResultCallback does where it has nothing of its own to do.
 */
public final class CommandResultCallbackDefaults {

    private CommandResultCallbackDefaults() {
    }

    /** By default a connection state change is left to the device (not handled). */
    public static boolean handleConnectStatus(CommandResultCallback callback, String extra, int status, int device) {
        return false;
    }
}
