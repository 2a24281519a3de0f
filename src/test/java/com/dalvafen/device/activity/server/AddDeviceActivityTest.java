/*
 * Drives AddIPDeviceActivity and AddIDDeviceActivity by filling their adapter items and clicking
 * the complete button. It then checks the server's device list, DeviceListManager, dialogs, toasts
 * and the activity result. Each test signs in with a token of its own, so its account starts with
 * no devices; listed() and addOnServer() call the device API directly to read or seed that
 * account. Waits go through TestServer.waitIdling until a condition holds, and camera.devices
 * names the cameras the ID screen can pre-connect to.
 */
package com.dalvafen.device.activity.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.prefs.UserSession;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulesrc.StringResourceIds;
import com.dalvafen.device.R;
import com.dalvafen.device.record.config.AddRecordReporter;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.modulelist.device.DeviceListManager;

import http.api.base.client.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.TestServer;
import standin.server.TestServer.Reply;

/**
 * Adding a device by IP and by cloud ID from the add screens, against the server stand-in (and
 * the camera stand-in for the cloud device's pre-connect).
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {

    /**
     * Shared across tests, so each token, and with it each account, is new.
     */
    private static final AtomicInteger NEXT = new AtomicInteger();
    private String token;

    @Before
    public void signIn() {
        TestServer.get();
        token = "add-device-" + NEXT.incrementAndGet();
        UserSession.getInstance().signIn("add-user", token);
    }

    /**
     * Reads the account's device list through the API and blocks on await(). Returns the entry
     * whose eseeid matches, or null when there is none.
     */
    private static DeviceInfo listed(String token, String eseeid) {
        Reply<DeviceListInfo> list = new Reply<>();
        ApiClient.getInstance().getDeviceApi().getDeviceList(token, DeviceListInfo.class, list);
        for (DeviceInfo device : list.await().info.getList()) {
            if (eseeid.equals(device.getEseeid())) {
                return device;
            }
        }
        return null;
    }

    private static void addOnServer(String token, String eseeid) {
        Reply<BaseInfo> added = new Reply<>();
        // Seeds a device on the server under the given token, with user admin, nickname Cam and
        // the other fields as passed; error 0 means the server accepted it.
        ApiClient.getInstance().getDeviceApi().addDevice(token, eseeid, "admin", "", "Cam", 0, 1, BaseInfo.class, added);
        assertEquals(0, added.await().info.getError());
    }

    /** The text of the failure dialog the screen shows. */
    private static CommonDialog failure() {
        // Waits until the latest dialog is a CommonDialog that is showing, then returns it.
        TestServer.waitIdling(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (CommonDialog) ShadowDialog.getLatestDialog();
    }

    private static String failureText() {
        return failure().contentTv.getText().toString();
    }

    /**
     * Sets the IP and port items by tag and clicks complete, which reads them back from the
     * adapter.
     */
    private static void complete(AddIPDeviceActivity activity, String ip, String port) {
        activity.adapter.getItemByTag("item_dev_ip").setContent(ip);
        activity.adapter.getItemByTag("item_dev_port").setContent(port);
        activity.findViewById(R.id.tv_sadp_complete).performClick();
    }

    private static String uniqueId() {
        // For a non-negative nanoTime this gives a nine-digit id from 100000000 to 899999999. For
        // example, 1234567890123 % 800000000 is 167890123, giving 267890123.
        return String.valueOf(100000000 + (System.nanoTime() % 800000000L));
    }

    @Test
    public void aNewIpDeviceIsAddedToTheAccountAndTheDeviceList() throws Exception {
        // The loopback address, so the IP device's address is local.
        String ip = InetAddress.getLoopbackAddress().getHostAddress();
        AddIPDeviceActivity activity = Robolectric.buildActivity(AddIPDeviceActivity.class).setup().get();
        // The nickname chain gives the name field its default.
        TestServer.waitIdling(() -> "IPC1".equals(activity.adapter.getItemByTag("item_dev_name").getContentHint()));

        // The port is left empty: 10000 is used.
        complete(activity, ip, "");
        // The IP device's eseeid is its address and port joined by a colon.
        String eseeid = ip + ":10000";
        TestServer.waitIdling(() -> DeviceListManager.getInstance().findDevice(eseeid) != null);

        DeviceInfo onServer = listed(token, eseeid);
        assertNotNull(onServer);
        assertEquals("IPC1", onServer.getNickname());
        // The server lists the new IP device with four channels.
        assertEquals(4, onServer.getChannel_count());
        // The screen finishes after a delay; moving the main looper 1600 ms forward lets that run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anAddedIpDeviceIsChangedInEditMode() throws Exception {
        String ip = InetAddress.getLoopbackAddress().getHostAddress();
        AddIPDeviceActivity adding = Robolectric.buildActivity(AddIPDeviceActivity.class).setup().get();
        complete(adding, ip, "8001");
        String eseeid = ip + ":8001";
        TestServer.waitIdling(() -> DeviceListManager.getInstance().findDevice(eseeid) != null);
        // The list reloaded from the server keeps the device's port.
        AtomicBoolean reloaded = new AtomicBoolean();
        // Reloads the list from the server; the callback flags when the reload ends.
        DeviceListManager.getInstance().refresh((type, overlap) -> reloaded.set(true));
        TestServer.waitIdling(reloaded::get);

        // Passing the device's uid under uid_key opens the screen in edit mode for that device.
        AddIPDeviceActivity editing = Robolectric.buildActivity(AddIPDeviceActivity.class,
                new android.content.Intent().putExtra("uid_key", eseeid)).setup().get();
        assertEquals(ip, editing.adapter.getItemByTag("item_dev_ip").getContent());
        // The edit screen splits the eseeid back into its address and port.
        assertEquals("8001", editing.adapter.getItemByTag("item_dev_port").getContent());
        editing.adapter.getItemByTag("item_dev_name").setContent("Porch");
        editing.findViewById(R.id.tv_sadp_complete).performClick();

        TestServer.waitIdling(() -> "Porch".equals(DeviceListManager.getInstance().findDevice(eseeid).getNickname()));
        assertEquals("Porch", listed(token, eseeid).getNickname());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // The edit result reports action 9.
        assertEquals(9, shadowOf(editing).getResultIntent().getIntExtra("action", 0));
    }

    @Test
    public void aWrongIpOrPortShowsItsErrorAndAddsNothing() throws Exception {
        AddIPDeviceActivity activity = Robolectric.buildActivity(AddIPDeviceActivity.class).setup().get();
        // 300 is out of range for an IPv4 octet, so the address is refused.
        complete(activity, "300.1.2.3", "");
        assertEquals(activity.getString(StringResourceIds.ip_format_error), failureText());
        // Dismissed so that the next failure() waits for the dialog of the port error.
        failure().dismiss();

        String ip = InetAddress.getLoopbackAddress().getHostAddress();
        // 70000 is above 65535, the largest port.
        complete(activity, ip, "70000");
        assertEquals(activity.getString(StringResourceIds.port_error), failureText());

        Reply<DeviceListInfo> list = new Reply<>();
        ApiClient.getInstance().getDeviceApi().getDeviceList(token, DeviceListInfo.class, list);
        // Neither refused entry was added to the account.
        assertEquals(0, list.await().info.getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCloudIdAnotherAccountHoldsShowsTheBoundDialogAndAddsNothing() {
        String id = uniqueId();
        // Another account holds the id before this one tries to add it.
        addOnServer("other-owner-" + id, id);
        // The camera is listed for the pre-connect, so the refusal comes from the bind on the
        // server.
        System.setProperty("camera.devices", id + ":");

        AddIDDeviceActivity activity = Robolectric.buildActivity(AddIDDeviceActivity.class,
                new android.content.Intent().putExtra("key_content_data", id)).setup().get();
        activity.findViewById(R.id.tv_sadp_complete).performClick();

        assertEquals(activity.getString(StringResourceIds.SERVER_BIND_REJECTED), failureText());
        // The id is in neither this account nor the local list.
        assertNull(listed(token, id));
        assertNull(DeviceListManager.getInstance().findDevice(id));
        System.clearProperty("camera.devices");
    }

    @Test
    public void aCloudDeviceThatRefusesThePasswordShowsThePasswordInvalidTipAndAddsNothing() {
        String id = uniqueId();
        // The camera accepts only the password secret, so the pre-connect is refused.
        System.setProperty("camera.devices", id + ":secret");

        AddIDDeviceActivity activity = Robolectric.buildActivity(AddIDDeviceActivity.class,
                new android.content.Intent().putExtra("key_content_data", id)).setup().get();
        activity.findViewById(R.id.tv_sadp_complete).performClick();

        // Four channels: the tip says the password is invalid (one channel would say bound).
        assertEquals(activity.getString(StringResourceIds.password_invalid_title),
                failure().titleTv.getText().toString());
        assertTrue(failure().contentTv.getText().toString()
                .startsWith(activity.getString(StringResourceIds.password_invalid_tip_1)));
        // A refused password adds nothing to the account.
        assertNull(listed(token, id));
        System.clearProperty("camera.devices");
    }

    @Test
    public void aCloudIdAlreadyInTheAccountIsRefused() {
        String id = uniqueId();
        // The id is put in this test's own account first.
        addOnServer(token, id);

        AddIDDeviceActivity activity = Robolectric.buildActivity(AddIDDeviceActivity.class,
                new android.content.Intent().putExtra("key_content_data", id)).setup().get();
        activity.findViewById(R.id.tv_sadp_complete).performClick();

        assertEquals(activity.getString(StringResourceIds.DEVICE_ALREADY_ADDED), failureText());
        // The refusal also keeps the id out of the local device list.
        assertNull(DeviceListManager.getInstance().findDevice(id));
    }

    @Test
    public void anEmptyCloudIdShowsTheSetupError4Toast() {
        // No key_content_data extra is given, so the id field is empty.
        AddIDDeviceActivity activity = Robolectric.buildActivity(AddIDDeviceActivity.class).setup().get();
        activity.findViewById(R.id.tv_sadp_complete).performClick();

        TestServer.waitIdling(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(StringResourceIds.setup_error_4), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aKeptDevicesPasswordIsSavedOnlyWhenItKeepsThePasswordRule() {
        String id = uniqueId();
        addOnServer(token, id);
        // The device id the server gave is needed so the local entry points at the same device.
        long deviceId = listed(token, id).getDevice_id();
        // The local entry carries temp true and no password; the screen is then opened in edit
        // mode for it through uid_key.
        DeviceListManager.getInstance().add(JsonUtils.getGson().fromJson("{\"device_id\":" + deviceId + ",\"eseeid\":\"" + id
                + "\",\"nickname\":\"Cam\",\"device_user\":\"admin\",\"channel_count\":1,\"temp\":true}", DeviceInfo.class));
        AddIDDeviceActivity activity = Robolectric.buildActivity(AddIDDeviceActivity.class,
                new android.content.Intent().putExtra("uid_key", id)).setup().get();

        // Eight letters: long enough, but not two kinds of characters.
        activity.adapter.findItem("item_dev_psw").setContent("abcdefgh");
        activity.findViewById(R.id.tv_sadp_complete).performClick();
        // ButterKnife takes clicks again once the main thread has run.
        shadowOf(Looper.getMainLooper()).idle();

        // The rule error is written to the add record messages as the last line.
        assertTrue(AddRecordReporter.getInstance().getMessages()
                .endsWith(activity.getString(StringResourceIds.password_rule_error) + "\n"));

        activity.adapter.findItem("item_dev_psw").setContent("abcd1234");
        activity.findViewById(R.id.tv_sadp_complete).performClick();
        // A toast shows EDIT_SUCCESS once the server save ends.
        TestServer.waitIdling(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(StringResourceIds.EDIT_SUCCESS),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The server now holds the accepted password.
        assertEquals("abcd1234", listed(token, id).getDevice_password());
    }
}
