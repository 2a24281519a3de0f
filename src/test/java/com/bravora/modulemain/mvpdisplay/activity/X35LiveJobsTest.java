/*
 * Every test opens the screen through open and keeps the activity and its first fragment in live
 * and fragment. Buttons are found by key in the function items and clicked through the adapters of
 * the two bars. Effects are read back from the exported options of the camera's config, and from
 * the latest pop-up, toast or started intent. Private fields are reached by reflection, with
 * failures wrapped in AssertionError.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.prefs.HabitPreferences;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.alarm.PlayerContract;
import com.bravora.modulemain.alertmessage.AlertMessageDisplayActivity;
import com.bravora.modulemain.helper.function.BaseFunctionItems;
import com.bravora.modulemain.mvpdisplay.fragment.X35LiveControlFragment;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulesrc.StringResourceIds;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.option.base.BaseDeviceOption;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import standin.server.TestServer;

/**
 * The live screen's jobs as the home screen opens it on a camera of the stand-in: monitor, the
 * bar's siren with its countdown, snapshot (and its 50 MB rule), record, stream and split menus,
 * the way to playback, and the 4G button with its trial and recharge routing.
 */
@RunWith(RobolectricTestRunner.class)
public class X35LiveJobsTest {

    private X35CommonDisplayActivity live;
    private X35LiveControlFragment fragment;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * uid serves both as the camera's property key and as eseeid, so the record and the camera
     * match; every record made here has device_id 9.
     */
    private void open(String uid, String options, int channels) {
        System.setProperty("camera.devices", uid + ":pw");
        System.setProperty("camera.options." + uid, options);
        DeviceListManager.getInstance().add(JsonUtils.getGson().fromJson("{\"device_id\":9,\"eseeid\":\"" + uid
                + "\",\"device_user\":\"admin\",\"device_password\":\"pw\",\"channel_count\":" + channels + "}", DeviceInfo.class));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Router.build("com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity").with("uid_key", uid).go(home);
        // Robolectric records the Router's start without launching it, so the intent is taken from
        // the home's shadow and built here.
        live = Robolectric.buildActivity(X35CommonDisplayActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        // The cast makes open fail if the first fragment is another panel.
        fragment = (X35LiveControlFragment) live.getSupportFragmentManager().getFragments().get(0);
    }

    private static Object field(Object target, Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become AssertionError, so callers need no throws clause and a
            // missing field fails the test.
            throw new AssertionError(e);
        }
    }

    private BaseFunctionItems items() {
        // functionItems is declared on the fragment's superclass, so the lookup starts there.
        return (BaseFunctionItems) field(fragment, fragment.getClass().getSuperclass(), "functionItems");
    }

    /** Taps the button of the key in the top or bottom bar. */
    private void tap(int key) {
        // The key is searched first in bar C8 and then in y8, through each adapter's private data
        // list; the first bar holding the item is clicked.
        for (int id : new int[]{R.id.C8, R.id.y8}) {
            RecyclerView bar = fragment.getView().findViewById(id);
            List<?> data = (List<?>) field(bar.getAdapter(), bar.getAdapter().getClass(), "data");
            int position = data.indexOf(items().getItem(key));
            // indexOf gives -1 when this bar lacks the item, and the loop moves on.
            if (position >= 0) {
                bar.findViewHolderForAdapterPosition(position).itemView.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + key + " in the bars");
    }

    private static JSONObject options(String uid) {
        return ((BaseDeviceOption) DeviceListManager.getInstance().findDevice(uid).getDevice().getConfig()).exportOptions();
    }

    /** Taps the choice with the title in the pop-up menu shown last. */
    private static void choose(String title) {
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Fails when no view in the menu bears the title.
        assertTrue(click(menu, title));
        idle();
    }

    /**
     * Walks the view tree depth first and clicks the first TextView whose text equals title; it
     * returns what performClick returns, or false when nothing matches.
     */
    private static boolean click(View view, String title) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), title)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * blocks is used as the total, free and available counts of both directories; with
     * Robolectric's default block size of 4096 bytes, 100 blocks is about 400 KB and 100_000 is
     * about 410 MB.
     */
    private static void setFreeSpace(long blocks) {
        for (File dir : new File[]{Environment.getExternalStorageDirectory(), Environment.getDataDirectory()}) {
            ShadowStatFs.registerStats(dir, (int) blocks, (int) blocks, (int) blocks);
        }
    }

    @Test
    public void monitorTurnsTheCamerasSoundOnAndOff() {
        open("LIVE-M1", "{\"LowPowerMode\":false}", 1);
        // Key 27 is tapped twice; each tap must flip AudioEnabled on the camera, along with the
        // monitor state.
        tap(27);
        assertTrue(options("LIVE-M1").optBoolean("AudioEnabled"));
        assertTrue(live.isMonitorOn());
        assertTrue(items().getItem(27).isPressed());

        tap(27);
        assertFalse(options("LIVE-M1").optBoolean("AudioEnabled"));
        assertFalse(live.isMonitorOn());
    }

    @Test
    public void barSirenSoundsOnTheCameraCountsDownAndItsEndStopsIt() {
        open("LIVE-AL1", "{\"LowPowerMode\":false,\"AlarmSupported\":true}", 1);
        tap(103);
        assertTrue(options("LIVE-AL1").optBoolean("SoundAlarm"));
        RecyclerView bar = fragment.getView().findViewById(R.id.y8);
        List<?> data = (List<?>) field(bar.getAdapter(), bar.getAdapter().getClass(), "data");
        // The countdown text is the Sf view inside the siren item's row of the bottom bar y8.
        TextView count = bar.findViewHolderForAdapterPosition(data.indexOf(items().getItem(103))).itemView.findViewById(R.id.Sf);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(live.getColor(R.color.D), count.getCurrentTextColor());

        // With the camera's own siren (custom alarm) the countdown lasts 30 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After 31 s in all, the countdown has ended: SoundAlarm is off on the camera and the
        // count shows in colour E0.
        assertFalse(options("LIVE-AL1").optBoolean("SoundAlarm"));
        assertEquals(live.getColor(R.color.E0), count.getCurrentTextColor());
    }

    @Test
    public void snapshotAsksTheCameraForAPictureFile() {
        setFreeSpace(100_000);
        open("LIVE-S1", "{\"LowPowerMode\":false}", 1);
        tap(24);
        String path = options("LIVE-S1").optString("SnapPath");
        // The options hold the path the snapshot was asked for; only its end, _0_LIVE-S1.jpg, is
        // checked.
        assertTrue(path, path.endsWith("_0_LIVE-S1.jpg"));
    }

    @Test
    public void snapshotIsRefusedBelow50MegabytesFree() {
        setFreeSpace(100);
        open("LIVE-S2", "{\"LowPowerMode\":false}", 1);
        tap(24);
        // With 100 blocks free, the tap must only toast StringResourceIds.Y0 and send no SnapPath.
        assertEquals(live.getString(StringResourceIds.Y0), ShadowToast.getTextOfLatestToast());
        assertFalse(options("LIVE-S2").has("SnapPath"));
    }

    @Test
    public void recordStartsAndStopsAndKeepsItsFile() {
        open("LIVE-R1", "{\"LowPowerMode\":false}", 1);
        tap(30);
        assertTrue(items().getItem(30).isPressed());
        // Two seconds of looper time give the recording some length before it is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        tap(30);
        assertFalse(items().getItem(30).isPressed());
        File[] files = new File(FileUtils.getVideoDir()).listFiles((dir, name) -> name.endsWith("_0_LIVE-R1.mp4"));
        assertNotNull(files);
        assertEquals(1, files.length);
    }

    @Test
    public void streamMenuSwitchesTheCamerasStreamAndSplitMenuTheLayout() {
        // Two stream types and two channels: the bars offer the stream and the split menus.
        open("LIVE-C1", "{\"LowPowerMode\":false,\"StreamTypes\":[0,1]}", 2);
        tap(9);
        // Choosing the sd entry must set StreamType 1; -1 is the fallback if the key were absent.
        choose(live.getString(StringResourceIds.quality_sd));
        assertEquals(1, options("LIVE-C1").optInt("StreamType", -1));

        tap(15);
        // Choosing 2 in the split menu must select split index 1 on the device's display manager.
        choose("2");
        DeviceWrapper device = DeviceListManager.getInstance().findDevice("LIVE-C1");
        assertEquals(1, device.getDisplay().getDisplayManager().getSplitIndex());
    }

    @Test
    public void playbackButtonOpensThePlaybackScreen() {
        open("LIVE-P1", "{\"LowPowerMode\":false}", 1);
        // The playback view n9 is clicked directly, not through the bars, and it must pass the
        // same uid on.
        fragment.getView().findViewById(R.id.n9).performClick();
        Intent started = shadowOf(live).getNextStartedActivity();
        assertEquals(AlertMessageDisplayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("LIVE-P1", started.getStringExtra("uid_key"));
    }

    @Test
    public void lteButtonOpensTheCardPageAndTheTrialTipTheUnpaidStore() {
        HabitPreferences.setOit4G(1);
        open("LIVE-4G", "{\"LowPowerMode\":false,\"LteInfo\":\"{}\"}", 1);
        tap(90);
        // This start is read from the application's shadow, while the store below is read from the
        // activity's.
        Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(X35DevSetting4gCardManagerActivity.class.getName(), card.getComponent().getClassName());

        // showTrialTips is called directly with the time tip type and the text 1, and then the buy
        // choice of its pop-up is picked.
        fragment.showTrialTips(DeviceListManager.getInstance().findDevice("LIVE-4G"), PlayerContract.TIPS_TYPE_TIME, "1");
        choose(live.getString(StringResourceIds.buy_now));
        Intent store = shadowOf(live).getNextStartedActivity();
        assertEquals(CloudStoreActivity03.class.getName(), store.getComponent().getClassName());
        assertEquals(22, store.getIntExtra("from", 0));
        assertEquals(ReferConstant.CloudStoreV03.REFER_ON_TRAIL_INFO_DEVICE_PLAY.referTag,
                store.getStringExtra(ReferConstant.REFER_FROM));
    }

    @Test
    public void aSecondViewOfThePanelShowsEachButtonOnceAndPlays() {
        open("LIVE-V1", "{\"LowPowerMode\":false}", 1);
        int buttons = ((RecyclerView) fragment.getView().findViewById(R.id.C8)).getAdapter().getItemCount();
        // Detaching and attaching with commitNow destroys the fragment's view and makes it again
        // at once: the second view of the test's name.
        live.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        live.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        idle();
        // The button count must equal the first view's, so the bar gains no duplicates on the
        // second view.
        assertEquals(buttons, ((RecyclerView) fragment.getView().findViewById(R.id.C8)).getAdapter().getItemCount());
        // After the re-attach, the monitor tap must still reach the camera.
        tap(27);
        assertTrue(options("LIVE-V1").optBoolean("AudioEnabled"));
    }
}
