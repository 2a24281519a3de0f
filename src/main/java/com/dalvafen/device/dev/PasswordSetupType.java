package com.dalvafen.device.dev;

/**
 * How a new device's password is set; the app config's password way is an index into values().
 */
public enum PasswordSetupType {
    USER_INPUT,
    FORCE_USER_INPUT,
    FORCE_RANDOM
}
