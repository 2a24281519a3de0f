/*
 * Checks the Bluetooth reset flow and BleDeviceHelper on Robolectric's Bluetooth shadows. setUp
 * enables the default adapter. advertise builds a scan result for one fixed address, hands it to
 * the scan callbacks the LE scanner holds at that moment and then runs the main looper, so a scan
 * must already be started when it is called. Helper tests pass a Recorder, whose strings keep the
 * order of the listener calls, and time limits are checked by advancing the paused main looper by
 * exact milliseconds.
 */
package com.bravora.modulemain.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalvafen.device.activity.ResetBleDeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleDeviceHelperTest {

    private static final String ADDRESS = "00:11:22:33:44:55";

    private Context context;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Enabled before any test starts a scan or an activity.
        shadowOf(adapter).setEnabled(true);
    }

    /** The scan hands the advert of the device named IPC-1234567890 with this record to every scan callback. */
    private void advertise(byte[] record) {
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("IPC-1234567890");
        // Signal strength -50 and timestamp 0; the bytes are parsed as a standard advertising
        // payload.
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record), -50, 0L);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rebootAnsweredByTheDeviceReportsSuccess() {
        // The uid ends in the same ten digits as the advertised name IPC-1234567890.
        Intent intent = new Intent(context, ResetBleDeviceActivity.class)
                .putExtra("uid_key", "AB1234567890").putExtra("order_type", "REBOOT");
        ActivityController<ResetBleDeviceActivity> controller =
                Robolectric.buildActivity(ResetBleDeviceActivity.class, intent).setup();

        // The activity's setup has started the scan, so its callback receives this advert.
        advertise(new byte[]{2, 1, 6});
        // One second lets the reboot exchange finish on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("The device is restarting", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        // Success finishes the activity with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void noAnswerWithin10sReportsMinus2() {
        Recorder recorder = new Recorder();
        BleDeviceHelper helper = new BleDeviceHelper(context);
        // The scan hands the helper its listener; the link opens but the order is never sent, so
        // the device never answers.
        helper.startScan(recorder);
        helper.connectDevice(ADDRESS, BleDeviceHelper.OrderType.REBOOT);

        // At 9999 ms only the connection has been reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
        assertEquals(List.of("connect"), recorder.events);
        // One more millisecond, 10 000 ms after connectDevice, brings the failure with code -2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("connect", "rebootFailed -2"), recorder.events);
    }

    @Test
    public void manufacturerDataGivesStateAndErrorCount() {
        Recorder recorder = new Recorder();
        BleDeviceHelper helper = new BleDeviceHelper(context);
        // The advertised name IPC-1234567890 ends in this target name.
        helper.setTargetName("1234567890");
        helper.startScan(recorder);

        // Flags, then manufacturer data (length 3: type 0xFF and two data bytes).
        advertise(new byte[]{2, 1, 6, 3, (byte) 0xFF, 5, 2});

        // found precedes info, and the two data bytes 5 and 2 arrive as state 5 and error count 2.
        assertEquals(List.of("found", "info 5 2"), recorder.events);
    }

    /** Writes down what the helper reports, in order. */
    private static class Recorder implements BleDeviceHelper.BleDeviceListener {
        /**
         * Each listener call as a short string in arrival order, with codes appended, so one
         * equality check covers both order and values.
         */
        final List<String> events = new ArrayList<>();

        @Override public void onDeviceFound(ScanResult result) { events.add("found"); }
        @Override public void onDeviceInfo(Integer state, Integer errorCount) { events.add("info " + state + " " + errorCount); }
        @Override public void onResetSucceeded() { events.add("resetSucceeded"); }
        @Override public void onResetFailed(int errorCode) { events.add("resetFailed " + errorCode); }
        @Override public void onRebootSucceeded() { events.add("rebootSucceeded"); }
        @Override public void onRebootFailed(int errorCode) { events.add("rebootFailed " + errorCode); }
        @Override public void connect() { events.add("connect"); }
        @Override public void onDisconnected() { events.add("disconnected"); }
        @Override public void onChannelClosed() { events.add("closed"); }
        @Override public void onError(int errorCode) { events.add("error " + errorCode); }
    }
}
