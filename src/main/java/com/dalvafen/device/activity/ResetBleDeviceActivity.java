package com.dalvafen.device.activity;

import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bravora.modulemain.helper.BleDeviceHelper;
import com.dalvafen.device.R;

/**
 * Reboots or resets a device over BLE: scans for the device whose Bluetooth name ends with the last
 * ten characters of the {@code uid_key} extra, connects to it and sends the order named by the
 * {@code order_type} extra ("REBOOT", the default, or "RESET"), then shows the outcome and closes.
 */
public class ResetBleDeviceActivity extends AppCompatActivity implements BleDeviceHelper.BleDeviceListener {

    private BleDeviceHelper bleDeviceHelper;
    private BleDeviceHelper.OrderType orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uid = getIntent().getStringExtra("uid_key");
        String order = getIntent().getStringExtra("order_type");
        orderType = BleDeviceHelper.OrderType.valueOf(order == null ? "REBOOT" : order);
        bleDeviceHelper = new BleDeviceHelper(this);
        bleDeviceHelper.setTargetName(uid == null ? null : uid.substring(Math.max(0, uid.length() - 10)));
        bleDeviceHelper.startScan(this);
    }

    @Override
    protected void onDestroy() {
        bleDeviceHelper.release();
        super.onDestroy();
    }

    private void finishWith(String message, boolean succeeded) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        setResult(succeeded ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public void onDeviceFound(ScanResult result) {
        // Later adverts of the same device may still be queued after the scan stopped.
        if (!bleDeviceHelper.isScanning()) {
            return;
        }
        bleDeviceHelper.stopScan();
        bleDeviceHelper.connectDevice(result.getDevice().getAddress(), orderType);
    }

    @Override
    public void onDeviceInfo(Integer state, Integer errorCount) {
    }

    @Override
    public void connect() {
        bleDeviceHelper.sendPendingOrder();
    }

    @Override
    public void onRebootSucceeded() {
        finishWith(getString(R.string.ble_reboot_succeeded), true);
    }

    @Override
    public void onRebootFailed(int errorCode) {
        finishWith(getString(R.string.ble_reboot_failed, errorCode), false);
    }

    @Override
    public void onResetSucceeded() {
        finishWith(getString(R.string.ble_reset_succeeded), true);
    }

    @Override
    public void onResetFailed(int errorCode) {
        finishWith(getString(R.string.ble_reset_failed, errorCode), false);
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onChannelClosed() {
    }

    @Override
    public void onError(int errorCode) {
        finishWith(getString(R.string.ble_error, errorCode), false);
    }
}
