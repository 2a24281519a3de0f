/*
 * Robolectric tests of the gateway settings screen. gateway() describes a gateway to the camera
 * side through system properties, lists it in DeviceListManager, connects it and refreshes its
 * config. open() starts the screen through Router with the uid_key extra, as a caller does, and
 * builds the activity from the captured intent. Tests then read rows straight from itemAdapter,
 * click them through their RecyclerView holders and check the dialogs, the started intents, and
 * how results and broadcasts change the rows and the device config. Each test uses its own uid and
 * firmware magic, so what one test registers matches nothing in another.
 */
package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.StringResourceIds;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.device.DeviceListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class GatewaySettingActivityV2Test {
    /**
     * The route key is the screen's full class name.
     */
    private static final String ROUTE = "com.bravora.modulemain.activity.setting.GatewaySettingActivityV2";

    /** A gateway with two cameras, known to the camera stand-in, listed and connected. */
    private static CameraListener gateway(String uid, String firmwareMagic) {
        // The WiFi password is stored Base64-encoded; the first test expects the row to show it
        // decoded as secret-7.
        String password = Base64.encodeToString("secret-7".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // Replaces any earlier value, so only this uid, with password pw, is listed; pw matches
        // device_password in the device record below.
        System.setProperty("camera.devices", uid + ":pw");
        // ChannelCount is 4, while ChannelList has two entries named Front and Back; the screen
        // shows the count row as channel 4 and one row per entry. Only channel 0 has a
        // ChannelCapacity, and the first test expects Front checked and Back unchecked.
        System.setProperty("camera.options." + uid, "{\"DeviceType\":\"gateway\",\"WifiSwitch\":true,"
                + "\"WifiStatus\":\"connected\",\"WifiPassword\":\"" + password + "\","
                + "\"SupportLanguages\":[\"chinese\",\"english\"],\"Language\":\"chinese\",\"AlarmVoiceSwitch\":true,"
                + "\"ChannelCount\":4,\"ChannelList\":[{},{}],\"ChannelName#0\":\"Front\",\"ChannelName#1\":\"Back\","
                + "\"ChannelCapacity#0\":1,\"FirmwareVersion\":\"1.0.0\",\"FirmwareMagic\":\"" + firmwareMagic + "\","
                + "\"SerialNumber\":\"SN-" + uid + "\",\"LteInfo\":\"{}\",\"MicVolume\":5,\"CustomVoiceSwitch\":false}");
        // Gson builds the device record, and its eseeid equals the uid that the screen receives as
        // uid_key.
        DeviceInfo info = JsonUtils.getGson().fromJson("{\"device_id\":9,\"eseeid\":\"" + uid
                + "\",\"nickname\":\"Hub\",\"device_user\":\"admin\",\"device_password\":\"pw\",\"channel_count\":2}", DeviceInfo.class);
        CameraListener device = DeviceListManager.getInstance().add(info).getDevice();
        device.connect(0);
        // The device is connected and its config refreshed before any test opens the screen.
        device.getConfig().refresh(true);
        return device;
    }

    /** Opens the screen from its route with uid_key, as a caller does. */
    private static ActivityController<GatewaySettingActivityV2> open(String uid) {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the route so Router.build can resolve it to this class.
        Router.getRouteTable().put(ROUTE, GatewaySettingActivityV2.class);
        Router.build(ROUTE).with("uid_key", uid).go(app);
        // Robolectric records the start instead of launching it, so the activity is built from the
        // recorded intent, which carries the uid_key extra.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GatewaySettingActivityV2.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GatewaySettingActivityV2.class, started).setup();
    }

    /**
     * Titles in adapter order; tests use them for order checks and to find rows by index.
     */
    private static List<String> titles(GatewaySettingActivityV2 activity) {
        List<String> titles = new ArrayList<>();
        for (SettingItemInfo item : activity.itemAdapter.getData()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    /**
     * Returns the first row whose title equals the resource string; a missing row fails the test
     * with that title.
     */
    private static SettingItemInfo row(GatewaySettingActivityV2 activity, int titleId) {
        for (SettingItemInfo item : activity.itemAdapter.getData()) {
            if (activity.getString(titleId).equals(item.getTitle())) {
                return item;
            }
        }
        throw new AssertionError("no row " + activity.getString(titleId));
    }

    /**
     * The list is measured with unspecified specs (a spec of 0) and laid out 100000 pixels high so
     * that the row at pos gets a bound holder. Without that holder
     * findViewHolderForAdapterPosition returns null and the click fails. Idling afterwards runs
     * the work the click posted, such as showing a dialog.
     */
    private static void click(GatewaySettingActivityV2 activity, SettingItemInfo item) {
        RecyclerView list = activity.recyclerView;
        int pos = activity.itemAdapter.getData().indexOf(item);
        list.scrollToPosition(pos);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theListShowsTheGatewaysOptionsAndTheNewFirmwareMark() throws Exception {
        TestServer.get();
        // Publishes version 1.2.0 for firmware magic GWM-1 on the server whose URL is in the
        // app.server.url property; reading the whole answer makes sure the request has finished
        // before the gateway is set up.
        try (InputStream in = new URL(System.getProperty("app.server.url")
                + "/device/firmware/publish?firmware_magic=GWM-1&version=1.2.0").openStream()) {
            in.readAllBytes();
        }
        gateway("GW100", "GWM-1");

        GatewaySettingActivityV2 activity = open("GW100").get();

        List<String> titles = titles(activity);
        String[] expected = {activity.getString(StringResourceIds.wifi_setting), activity.getString(StringResourceIds.device_language),
                activity.getString(StringResourceIds.alarm_voice), activity.getString(StringResourceIds.tf_card_setting),
                activity.getString(StringResourceIds.firmware_upgrade), activity.getString(StringResourceIds.channel_count),
                activity.getString(StringResourceIds.channel_setting), "Front", "Back"};
        // Each expected title must come after the previous one, with other rows allowed in
        // between. Starting at -1 also makes a missing title fail, since indexOf then gives -1,
        // which is not greater. For example, Front at 7 and Back at 8 pass, while Back before
        // Front fails.
        int at = -1;
        for (String title : expected) {
            int next = titles.indexOf(title);
            assertTrue(title + " in " + titles, next > at);
            at = next;
        }
        assertEquals("secret-7", row(activity, StringResourceIds.wifi_setting).getContent());
        assertEquals("中文", row(activity, StringResourceIds.device_language).getContent());
        // The count row reads ChannelCount, 4, not the two entries of ChannelList.
        assertEquals(activity.getString(StringResourceIds.channel) + " 4", row(activity, StringResourceIds.channel_count).getContent());
        SettingItemInfo front = activity.itemAdapter.getData().get(titles.indexOf("Front"));
        SettingItemInfo back = activity.itemAdapter.getData().get(titles.indexOf("Back"));
        assertFalse(front.isUnCheckStatus());
        assertTrue(back.isUnCheckStatus());

        // The server stand-in has 1.2.0 for this firmware: the firmware row gets its red mark.
        SettingItemInfo firmware = row(activity, StringResourceIds.firmware_upgrade);
        // The firmware check answers asynchronously, so the test waits for the mark instead of
        // asserting at once.
        TestServer.waitIdling(() -> firmware.isRedIcon());
    }

    @Test
    public void aLanguagePickedInTheDialogReachesTheDevice() {
        CameraListener device = gateway("GW101", "GWM-2");
        GatewaySettingActivityV2 activity = open("GW101").get();
        SettingItemInfo language = row(activity, StringResourceIds.device_language);

        // The language row opens an AlertDialog with one entry per supported language, chinese and
        // english.
        click(activity, language);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ListView list = dialog.getListView();
        assertEquals(2, list.getCount());
        // Item 1 is english; idling lets the choice reach the device config and the row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("english", device.getConfig().getLanguage(true));
        assertEquals("English", language.getContent());
    }

    @Test
    public void aChannelCountPickedIsWrittenWhenTheScreenIsLeft() {
        CameraListener device = gateway("GW102", "GWM-3");
        ActivityController<GatewaySettingActivityV2> controller = open("GW102");
        GatewaySettingActivityV2 activity = controller.get();
        SettingItemInfo count = row(activity, StringResourceIds.channel_count);

        // The count row opens a SelectChannelDialog whose channel layout holds 14 choices.
        click(activity, count);
        com.bravora.modulemain.dialog.SelectChannelDialog dialog =
                (com.bravora.modulemain.dialog.SelectChannelDialog) ShadowDialog.getLatestDialog();
        android.widget.LinearLayout channels = dialog.findViewById(com.bravora.modulemain.R.id.mChannelListLayout);
        assertEquals(14, channels.getChildCount());
        // Child 7 is the eighth choice, so the row then reads channel 8.
        channels.getChildAt(7).performClick();
        dialog.mConfirmTv.performClick();
        assertEquals(activity.getString(StringResourceIds.channel) + " 8", count.getContent());
        // Confirming only updates the row; the device keeps 4 until the screen is left.
        assertEquals(Integer.valueOf(4), device.getConfig().getChannelCount());

        activity.finish();
        // Finishing, then running pause, stop and destroy, makes the screen write the picked
        // count, so the device reports 8 afterwards.
        controller.pause().stop().destroy();
        assertEquals(Integer.valueOf(8), device.getConfig().getChannelCount());
    }

    @Test
    public void aCameraRowOpensItsChannelScreenAndItsResultAndRenameUpdateTheRow() throws Exception {
        CameraListener device = gateway("GW103", "GWM-4");
        GatewaySettingActivityV2 activity = open("GW103").get();
        List<String> titles = titles(activity);
        SettingItemInfo front = activity.itemAdapter.getData().get(titles.indexOf("Front"));
        SettingItemInfo back = activity.itemAdapter.getData().get(titles.indexOf("Back"));
        // Route table d_2 maps this key when it is registered.
        Router.getRouteTable().put("com.bravora.modulemain.activity.setting.GatewayChannelSettingActivityV2",
                GatewayChannelSettingActivityV2.class);

        // The Front row is channel 0; the screen starts the channel screen for a result with
        // request code 44678 and the uid_key, channel and from extras.
        click(activity, front);
        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GatewayChannelSettingActivityV2.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(44678, started.requestCode);
        assertEquals("GW103", started.intent.getStringExtra("uid_key"));
        assertEquals(0, started.intent.getIntExtra("channel", -1));
        assertEquals(17, started.intent.getIntExtra("from", -1));

        // The channel screen returns channel 0: its row is shown unchecked; a channel past the
        // last row is ignored.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("channel", 0));
        assertTrue(front.isUnCheckStatus());
        // No assertion follows; this result only has to be handled without an exception.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("channel", 2));

        // It renamed channel 1 and says so: the row takes the new name.
        ((com.dalvafen.bussiness.device.option.base.BaseDeviceOption) device.getConfig()).importOptions(new org.json.JSONObject("{\"ChannelName#1\":\"Garden\"}"));
        // The config already holds the new name, and this broadcast names the uid and channel 1
        // with OPTION_TYPE 5.
        Intent renamed = new Intent("DEVICE_OPTION_CHANGED").putExtra("OPTION_TYPE", 5)
                .putExtra("uid_key", "GW103").putExtra("channel", 1);
        // sendBroadcastSync delivers before it returns, so the row can be checked at once.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(renamed);
        assertEquals("Garden", back.getTitle());
        // A broadcast for channel 2, which has no row, must likewise pass without an exception.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent(renamed).putExtra("channel", 2));
    }

    @Test
    public void theOtherRowsOpenTheirScreensAndTheirResultsUpdateTheRows() throws Exception {
        CameraListener device = gateway("GW104", "GWM-5");
        GatewaySettingActivityV2 activity = open("GW104").get();
        // Route table d_2 maps these keys when it is registered.
        Class<?>[] screens = {AudioVolumeActivity.class, TFCardSettingActivity.class, GateWayFirmwareUpgradeActivity.class,
                AlarmVoiceCustomActivity.class, DeviceSettingManagerActivity.class, com.bravora.modulemain.activity.lte.LTEManagerActivity.class};
        // Registered so that every row click below resolves to its screen.
        for (Class<?> screen : screens) {
            Router.getRouteTable().put(screen.getName(), screen);
        }

        // Audio volume and LTE open with a plain start, not for a result; the LTE screen gets from
        // set to 2.
        click(activity, row(activity, StringResourceIds.audio_volume));
        Intent volume = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioVolumeActivity.class.getName(), volume.getComponent().getClassName());
        assertEquals("GW104", volume.getStringExtra("uid_key"));

        click(activity, row(activity, StringResourceIds.lte_setting));
        Intent lte = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.bravora.modulemain.activity.lte.LTEManagerActivity.class.getName(), lte.getComponent().getClassName());
        assertEquals(2, lte.getIntExtra("from", -1));

        // Each entry holds the row's title id, the screen class, the request code, and an optional
        // extra name with its value; a null name skips the extra check. For example, the WiFi row
        // must start DeviceSettingManagerActivity with request code 11 and act_type 8.
        Object[][] forResult = {
                {StringResourceIds.tf_card_setting, TFCardSettingActivity.class, 12, null, -1},
                {StringResourceIds.firmware_upgrade, GateWayFirmwareUpgradeActivity.class, 13, null, -1},
                {StringResourceIds.wifi_setting, DeviceSettingManagerActivity.class, 11, "act_type", 8},
                {StringResourceIds.alarm_voice, AlarmVoiceCustomActivity.class, 14, "f_type", 105},
                {StringResourceIds.custom_voice, AlarmVoiceCustomActivity.class, 22, "f_type", 5}};
        for (Object[] expected : forResult) {
            click(activity, row(activity, (Integer) expected[0]));
            // Each lookup consumes the recorded start, so the next pass of the loop sees the next
            // click's start.
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(((Class<?>) expected[1]).getName(), started.intent.getComponent().getClassName());
            assertEquals(expected[2], started.requestCode);
            assertEquals("GW104", started.intent.getStringExtra("uid_key"));
            if (expected[3] != null) {
                assertEquals(expected[4], started.intent.getIntExtra((String) expected[3], -1));
            }
        }

        // The wifi screen returned: the rows are built anew, each once.
        List<String> before = titles(activity);
        // Robolectric finds the request code by comparing intents without their extras, so a bare
        // intent for the screen answers the WiFi request. The titles before and after must match
        // exactly, so the rebuild adds no duplicate rows.
        shadowOf(activity).receiveResult(new Intent(activity, DeviceSettingManagerActivity.class), Activity.RESULT_OK, new Intent());
        assertEquals(before, titles(activity));

        // The custom voice screen (the last one started) changed the device: its row reads the new
        // state on return.
        ((com.dalvafen.bussiness.device.option.base.BaseDeviceOption) device.getConfig())
                .importOptions(new org.json.JSONObject("{\"AlarmVoiceSwitch\":false,\"CustomVoiceSwitch\":true}"));
        // The config has switched alarm voice off and custom voice on before the voice screen
        // answers.
        Intent voiceScreen = new Intent(activity, AlarmVoiceCustomActivity.class);
        // The voice screen was started twice, with codes 14 and 22; the later request is the one
        // this result reaches.
        shadowOf(activity).receiveResult(voiceScreen, Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(StringResourceIds.switchOn), row(activity, StringResourceIds.custom_voice).getContent());
    }
}
