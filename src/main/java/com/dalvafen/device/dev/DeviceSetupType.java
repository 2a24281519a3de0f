package com.dalvafen.device.dev;

/**
 * The kind of setup a DeviceTask runs; each kind has its own sequence of DeviceSetupTag steps.
 */
public enum DeviceSetupType {
    GEN_NICK,
    ID,
    IP,
    MONOPOLY,
    MONOPOLY_SESSION_P2P,
    GATEWAY,
    TABLENVR,
    BLUETOOTH
}
