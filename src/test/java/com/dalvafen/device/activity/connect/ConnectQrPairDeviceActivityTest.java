/*
 * Runs ConnectQrPairDeviceActivity with a DeviceSetupInfo passed as the INTENT_SETUP_INFO extra
 * and watches its dialogs, progress bar and result. The setup works on other threads, so waitUntil
 * pumps the main looper until a condition holds. The first test answers the password prompt and
 * checks that the password written to the camera opens it afterwards. The second backs out through
 * the confirm dialog.
 */
package com.dalvafen.device.activity.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bravora.commonutils.prefs.HabitPreferences;
import com.bravora.commonutils.prefs.UserSession;
import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.device.R;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dialog.InputAlertDialog;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.record.config.AddRecordReporter;
import com.dalvafen.device.record.config.DefaultAddRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.TestServer;

/**
 * The connect screen sets a new device up against the camera stand-in: a refused password brings
 * the password prompt, and with the right one the progress reaches 100 % and success is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectQrPairDeviceActivityTest {

    /**
     * Polls for at most 20 seconds of wall time. Each round moves the main looper 100 ms forward
     * so posted and delayed work runs, then sleeps 10 ms so other threads can progress. A timeout
     * or an interrupt fails the test with an AssertionError.
     */
    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void theConnectScreenAsksThePasswordThenReaches100AndReportsSuccess() {
        // Gets the shared TestServer before the screen starts.
        TestServer.get();
        // A signed-in session is set up before the screen is created.
        UserSession.getInstance().signIn("connect-user", "connect-device");
        // Camera 246813579 accepts the password secret.
        System.setProperty("camera.devices", "246813579:secret");
        // Out of share mode, the setup writes a new password to the camera.
        HabitPreferences.setAddDevWithShareMode(false);
        // Clears earlier add records, so the reporter reads this setup's result.
        AddRecordReporter.clean();
        AddRecordReporter reporter = new DefaultAddRecord();

        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("246813579");
        info.setType(DeviceSetupType.ID);
        ConnectQrPairDeviceActivity activity = Robolectric.buildActivity(ConnectQrPairDeviceActivity.class,
                new Intent().putExtra("INTENT_SETUP_INFO", info)).setup().get();

        // The empty password is refused (-24): the prompt asks for it.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof InputAlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The screen reads the password from the dialog's input field when confirm is clicked.
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.dialog_input_et)).setText("secret");
        prompt.findViewById(R.id.dialog_button_confirm).performClick();

        waitUntil(activity::isFinishing);
        // The progress bar is read once the screen is finishing, and it ends at 100.
        assertEquals(100, activity.progressBar.getProgress());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The report can arrive after the screen finishes, so it is awaited; 1 is the result
        // expected for this setup.
        waitUntil(() -> reporter.getResult() == 1);
        assertTrue(reporter.getDeviceId().equals("246813579"));
        // The camera now takes the password the setup wrote to it.
        DeviceSetupInfo written = (DeviceSetupInfo) shadowOf(activity).getResultIntent()
                .getSerializableExtra("intent_setup_info");
        // The setup info comes back in the result intent under intent_setup_info, holding the
        // password the setup wrote, which differs from the one typed.
        assertNotEquals("secret", written.getDevicePassword());
        // A new CameraListener using the written password connects, which shows the camera took
        // the new password.
        CameraListener camera = new CameraListener("246813579", "1", "", "admin", written.getDevicePassword(), 1);
        camera.connect(0);
        assertTrue(camera.isConnected(0));
        System.clearProperty("camera.devices");
    }

    @Test
    public void backAsksFirstAndConfirmingLeavesTheSetupUndone() {
        TestServer.get();
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("135792468");
        ConnectQrPairDeviceActivity activity = Robolectric.buildActivity(ConnectQrPairDeviceActivity.class,
                new Intent().putExtra("INTENT_SETUP_INFO", info)).setup().get();

        // Back does not finish the screen at once; it first shows the app's AlertDialog.
        activity.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof com.dalvafen.device.dialog.AlertDialog);
        assertTrue(!activity.isFinishing());
        confirm.findViewById(R.id.dialog_button_confirm).performClick();

        assertTrue(activity.isFinishing());
        // Confirming finishes the screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
