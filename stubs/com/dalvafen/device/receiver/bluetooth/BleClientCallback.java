// Stand-in for the BLE client library's callback (com.dalvafen.device.receiver.bluetooth), which no
// registry serves: only the members BleDeviceHelper implements.
package com.dalvafen.device.receiver.bluetooth;

/**
 * Events of a BLE command link: the link opened or dropped, the channel closed, data arrived.
 */
public interface BleClientCallback {

    void onClosed();

    void onDataReceived(byte[] bytes, int len);

    void onConnectStateChanged(boolean connected, String extra);
}
