/*
 * Exercises the live screen's more sheet through a real X35CommonDisplayActivity. The sheet helper
 * writes the camera's options into system properties and adds its record to DeviceListManager. It
 * then starts the screen, pulls the fragment's function items out by reflection and taps the
 * bottom-bar item that shows the sheet. tap finds an item's row through the adapter's private data
 * list, options reads back the first channel's option JSON after each action, and liveEvents
 * captures flags sent on BundleEventBus under the Live tag. Timed effects are checked by advancing
 * the paused main looper past their duration. Listeners are removed in finally because the bus is
 * reached through static methods, so one left registered would see later tests' events.
 */
package com.bravora.modulemain.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.prefs.HabitPreferences;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.function.BaseFunctionItems;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFragment;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.StringResourceIds;
import com.dalvafen.bussiness.device.option.base.BaseDeviceOption;
import com.dalvafen.bussiness.event.BundleEventBus;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The live view's "more" sheet, opened with the live screen's more button on a camera of the
 * stand-in whose options report its siren, alarm light and tracking (active defense): the siren
 * item asks once for confirmation, then sounds the camera's siren for 15 s and stops it; the alarm
 * light item lights the camera's alarm light for 30 s, the tracking item turns tracking on with its
 * alarm; six quick taps on the title turn on dual display; a share without the settings right
 * changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMoreDialogTest {

    /** Siren, alarm light and tracking; the sheet lists the siren for a 4G camera of several channels. */
    private static final String CAMERA = "\"LowPowerMode\":false,\"AlarmSupported\":true,\"AlarmLightSupported\":true,"
            + "\"ActiveDefense#0\":true";

    /**
     * The activity of the latest sheet call; in the siren and alarm light tests a local listener
     * named live hides this field.
     */
    private X35CommonDisplayActivity live;
    /**
     * The display fragment's own functionItems, read by reflection, so a key maps to the very
     * FunctionViewInfo objects the lists hold.
     */
    private BaseFunctionItems items;

    /**
     * Runs the main-looper tasks already due without moving the clock, so taps separated only by
     * idle() count as immediate.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the live screen on the camera (channels, share fields of its record) and its "more"
     * sheet with the bottom bar's more button.
     */
    private LiveMoreDialog sheet(String uid, String options, int channels, String share) throws Exception {
        // The text after the colon matches device_password in the record added below.
        System.setProperty("camera.devices", uid + ":pw");
        System.setProperty("camera.options." + uid, "{" + options + "}");
        // share is spliced in after channel_count, either empty or extra fields such as share_id
        // and share_permission.
        DeviceListManager.getInstance().add(JsonUtils.getGson().fromJson("{\"device_id\":2,\"eseeid\":\"" + uid
                + "\",\"device_user\":\"admin\",\"device_password\":\"pw\",\"channel_count\":" + channels + share + "}", DeviceInfo.class));
        live = Robolectric.buildActivity(X35CommonDisplayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), X35CommonDisplayActivity.class).putExtra("uid_key", uid)).setup().get();
        // Lets work posted during setup run before the fragment list is read.
        idle();
        // Takes the display fragment to be the first fragment in the manager.
        X35DisplayFragment panel = (X35DisplayFragment) live.getSupportFragmentManager().getFragments().get(0);
        Field field = X35DisplayFragment.class.getDeclaredField("functionItems");
        field.setAccessible(true);
        items = (BaseFunctionItems) field.get(panel);
        // Tapping item 118 of the panel's y8 list opens the sheet, which is then the latest dialog
        // shown.
        tap(panel.getView().findViewById(R.id.y8), 118);
        return (LiveMoreDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the item of the key in the list. */
    private void tap(RecyclerView list, int key) throws Exception {
        // getDeclaredField sees only fields declared on the adapter's own class, so the field
        // named data must be declared there, not inherited.
        Field data = list.getAdapter().getClass().getDeclaredField("data");
        data.setAccessible(true);
        // indexOf compares with equals against the object from items, so it finds a row only if
        // the list holds that item; -1 fails the assertion naming the key.
        int position = ((List<?>) data.get(list.getAdapter())).indexOf(items.getItem(key));
        assertTrue("no item " + key, position >= 0);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // item must be on screen.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The options of the camera's first channel (the camera's own on a camera of one channel). */
    private static JSONObject options(String uid) {
        // Exported afresh on each call, so a test sees the state after its latest action; on the
        // two-channel camera this is the first channel's config.
        return ((BaseDeviceOption) DeviceListManager.getInstance().findDevice(uid).getDevice().getConfig(0)).exportOptions();
    }

    /** Records into actions the value of the key in each event sent to the live screen ("Live"). */
    private static BundleEventBus.EventListener liveEvents(String key, List<Boolean> actions) {
        return new BundleEventBus.EventListener() {
            public Object onEvent(Bundle bundle) {
                // Null bundles and events without the key are skipped, so each list holds only the
                // flag it watches, in the order sent.
                if (bundle != null && bundle.containsKey(key)) {
                    actions.add(bundle.getBoolean(key));
                }
                return null;
            }

            public String getEventTag() {
                return "Live";
            }
        };
    }

    @Test
    public void theSirenItemConfirmsThenSoundsTheCameraSirenForFifteenSeconds() throws Exception {
        // Together with LteInfo and the two channels passed to sheet, this gives the case in which
        // the sheet lists the siren.
        HabitPreferences.setOit4G(1);
        LiveMoreDialog dialog = sheet("S900", CAMERA + ",\"LteInfo\":\"{}\"", 2, "");
        List<Boolean> alarmActions = new ArrayList<>();
        BundleEventBus.EventListener live = liveEvents("alarm_action", alarmActions);
        BundleEventBus.register(live);
        try {
            // Item 142 first shows a confirmation dialog; nothing changes until its confirm button
            // is clicked.
            tap(dialog.MoreRv, 142);
            CommonDialog confirm = (CommonDialog) ShadowDialog.getLatestDialog();
            assertTrue(confirm.isShowing());
            confirm.confirmTv.performClick();
            idle();

            assertTrue(options("S900").getBoolean("SoundAlarm"));
            assertEquals(15, options("S900").getInt("SoundAlarmDuration"));
            // Exactly one true event is sent when the siren starts.
            assertEquals(List.of(true), alarmActions);

            // Sixteen seconds is one past the 15-second duration, so the scheduled stop has run
            // and sent a false event.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            assertFalse(options("S900").getBoolean("SoundAlarm"));
            assertEquals(List.of(true, false), alarmActions);
        } finally {
            BundleEventBus.unregister(live);
        }
    }

    @Test
    public void theAlarmLightItemLightsTheCameraForThirtySecondsThenTurnsItOff() throws Exception {
        LiveMoreDialog dialog = sheet("S901", CAMERA, 1, "");
        List<Boolean> lightActions = new ArrayList<>();
        BundleEventBus.EventListener live = liveEvents("alarm_light_action", lightActions);
        BundleEventBus.register(live);
        try {
            // No confirmation here: the tap alone turns the light on with a 30-second duration.
            tap(dialog.MoreRv, 145);
            assertTrue(options("S901").getBoolean("LightAlarm"));
            assertEquals(30, options("S901").getInt("LightAlarmDuration"));
            assertEquals(List.of(true), lightActions);

            // 31 seconds passes the 30-second duration, so the light is off again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            assertFalse(options("S901").getBoolean("LightAlarm"));
            assertEquals(List.of(true, false), lightActions);
        } finally {
            BundleEventBus.unregister(live);
        }
    }

    @Test
    public void aShareWithoutTheSettingsRightChangesNothingAndHidesTheSettings() throws Exception {
        LiveMoreDialog dialog = sheet("S902", CAMERA + ",\"AlarmSwitch\":false", 1, ",\"share_id\":5,\"share_permission\":2");
        // The whole options text is kept so any change from the tap would show in the comparison
        // below.
        String before = options("S902").toString();

        tap(dialog.MoreRv, 121);

        // The tap only shows the pz toast.
        assertEquals(live.getString(StringResourceIds.pz), ShadowToast.getTextOfLatestToast());
        assertEquals(before, options("S902").toString());
        assertFalse(items.getItem(121).isPressed());
        assertEquals(View.GONE, dialog.moreSetUpIv.getVisibility());
        assertEquals(View.GONE, dialog.moreShareIv.getVisibility());
    }

    @Test
    public void theTrackingItemTurnsTheCameraTrackingOnWithItsAlarm() throws Exception {
        LiveMoreDialog dialog = sheet("S903", CAMERA, 1, "");

        // One tap switches tracking on, sets its alarm and a 30-second duration.
        tap(dialog.MoreRv, 148);

        JSONObject options = options("S903");
        assertTrue(options.getBoolean("TrackEnabled"));
        assertTrue(options.getBoolean("TrackAlarm"));
        assertEquals(30, options.getInt("TrackDuration"));
    }

    @Test
    public void sixQuickTapsOnTheTitleTurnOnDualDisplayAndListThePtzMenuOfAPtzCamera() throws Exception {
        LiveMoreDialog dialog = sheet("S904", CAMERA + ",\"PtzSupported\":true,\"DefaultPreset\":1", 1, "");
        DeviceWrapper wrapper = DeviceListManager.getInstance().findDevice("S904");
        // PTZ is enabled on channel 0's lens controller before the taps.
        wrapper.getDevice().getCamera(0).getLensController().setPtzEnabled(true);

        // Five taps in a row leave dual display off; idle() between taps does not move the clock.
        for (int i = 0; i < 5; i++) {
            dialog.findViewById(7248).performClick();
            idle();
        }
        assertFalse(wrapper.getDisplay().getDisplayConfig().isDualDisplay());
        dialog.findViewById(7248).performClick();
        idle();

        assertTrue(wrapper.getDisplay().getDisplayConfig().isDualDisplay());
        // After the sixth tap the sheet's private functions list holds the PTZ menu item, placed
        // at position 2.
        FunctionViewInfo ptzMenu = items.getItem(127);
        Field functions = LiveMoreDialog.class.getDeclaredField("functions");
        functions.setAccessible(true);
        assertTrue(((List<?>) functions.get(dialog)).contains(ptzMenu));
        assertEquals(2, ptzMenu.getPosition());
    }
}
