package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * Whether the device was already connected (with its password) during the setup.
 */
public class PreConnectHelper implements Serializable {
    private boolean preConnected;

    public boolean isPreConnected() {
        return preConnected;
    }

    public void setPreConnected(boolean preConnected) {
        this.preConnected = preConnected;
    }

    @Override
    public String toString() {
        return "preConnected = " + preConnected + "\n";
    }
}
