// Stand-in for the BLE client library's command link to a camera (com.dalvafen.device.receiver.bluetooth
// .client.BleClient), which no registry serves. It plays the device: the link opens at once, and a
// 20-byte reboot (0x11) or reset (0x21) order with a right checksum is answered with result 1.
package com.dalvafen.device.receiver.bluetooth.client;

import android.content.Context;

import com.dalvafen.device.receiver.bluetooth.BleClientCallback;

/**
 * A BLE command link to one device, named by its address; answers as the device would.
 */
public class BleClient {

    private BleClientCallback callback;
    private String connectedId;

    public BleClient(Context context) {
    }

    public void setCallback(BleClientCallback callback) {
        this.callback = callback;
    }

    public boolean isConnected(String deviceId) {
        return connectedId != null && connectedId.equals(deviceId);
    }

    public void connect(String deviceId) {
        connectedId = deviceId;
        if (callback != null) {
            callback.onConnectStateChanged(true, deviceId);
        }
    }

    public void disconnect() {
        String deviceId = connectedId;
        if (deviceId == null) {
            return;
        }
        connectedId = null;
        if (callback != null) {
            callback.onConnectStateChanged(false, deviceId);
        }
    }

    /**
     * Sends data to the device. A ping gets no answer; an order (bytes 0-1: little-endian sum of
     * bytes 2-19, byte 4: type) is answered with the type in byte 11 and result 1 in byte 12.
     */
    public void send(byte[] data) {
        if (connectedId == null || callback == null || data == null || data.length != 20) {
            return;
        }
        int sum = 0;
        for (int i = 2; i < 20; i++) {
            sum += data[i];
        }
        if (data[0] != (byte) sum || data[1] != (byte) (sum >> 8)) {
            return;
        }
        byte[] reply = new byte[20];
        reply[11] = data[4];
        reply[12] = 0x01;
        callback.onDataReceived(reply, reply.length);
    }
}
