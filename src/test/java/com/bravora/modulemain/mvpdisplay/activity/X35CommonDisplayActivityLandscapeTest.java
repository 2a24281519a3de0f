/*
 * Each test connects a camera through TestCameras with an options JSON and opens
 * X35CommonDisplayActivity for its uid. It turns the screen by switching the qualifiers and
 * sending a configuration change, then takes the first fragment of the host. Effects are checked
 * in the options exported by the camera's config, such as the last Ptz, TalkEnabled and
 * SoundAlarm. Private fields of the panels are read by reflection, and each test ends by pausing,
 * stopping and destroying the activity.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.TestCameras;
import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.function.BaseFunctionItems;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LensLinkageDeviceLiveControl4LandFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LiveControl4LandFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LiveControlFragment;
import com.bravora.modulemain.mvpdisplay.presenter.LensPresenter;
import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.bussiness.device.option.base.BaseDeviceOption;
import com.dalvafen.bussiness.event.BundleEventBus;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.dalvafen.modulelist.util.OnTrialCacheUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The live screen turned to landscape shows the landscape panel (the lens-linkage one for a
 * dual-camera device) driven by the same presenters as the portrait one: its PTZ pad turns the
 * camera stand-in as the portrait pad does, talk and the siren run on the camera; turned back, the
 * portrait panel shows again. With auto-rotate on, the phone's turn lets the screen turn. The trial
 * play-count timeout blocks landscape play.
 */
@RunWith(RobolectricTestRunner.class)
public class X35CommonDisplayActivityLandscapeTest {

    /**
     * Reads the camera's current settings as the exported options JSON of its BaseDeviceOption
     * config; every camera check below goes through it.
     */
    private static JSONObject options(CameraListener device) {
        return ((BaseDeviceOption) device.getConfig()).exportOptions();
    }

    private static String lastPtz(CameraListener device) {
        // Formats the first two Ptz entries as direction:value, for example left:5, and returns
        // null while the options hold no Ptz array.
        JSONArray ptz = options(device).optJSONArray("Ptz");
        return ptz == null ? null : ptz.optString(0) + ":" + ptz.optInt(1);
    }

    private static void idle() {
        // Runs the tasks queued on the paused main looper, so posted UI work has finished before
        // the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<X35CommonDisplayActivity> liveScreen(String uid) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the screen starts, so the talk steps run without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(app, X35CommonDisplayActivity.class).putExtra("uid_key", uid);
        ActivityController<X35CommonDisplayActivity> controller =
                Robolectric.buildActivity(X35CommonDisplayActivity.class, intent).setup();
        // setup drives the activity to resumed; the idle then runs what it posted, so callers find
        // the panel in place.
        idle();
        return controller;
    }

    /** Turns the screen: the host handles the rotation itself (configChanges). */
    private static Fragment turn(ActivityController<X35CommonDisplayActivity> controller, String qualifiers) {
        // The qualifiers change the resources' configuration (for example, +land adds landscape to
        // the current ones); the controller then hands that configuration to the activity.
        RuntimeEnvironment.setQualifiers(qualifiers);
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        idle();
        // The panel swapped in for the new orientation is expected first in the fragment list.
        return controller.get().getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * type may be a superclass of owner's class, as with functionItems, which is declared on
     * X35DisplayFragment.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Presses the pad left (the side of its centre) and lets go. */
    private static void pressPadLeft(View panel, int padId, CameraListener device, String expected) {
        View pad = panel.findViewById(padId);
        long now = SystemClock.uptimeMillis();
        // The touch lands 10 px left of the pad's centre, at half its height; on a pad 200 px
        // wide, x is 90.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pad.getWidth() / 2F - 10, pad.getHeight() / 2F, 0));
        // The Ptz command must already be sent on the down event, so it is checked before the
        // finger lifts.
        assertEquals(expected, lastPtz(device));
        // The up event follows 100 ms later; callers expect it to leave stop:0 as the last Ptz.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, pad.getWidth() / 2F - 10, pad.getHeight() / 2F, 0));
    }

    /** Clicks the item of the key in the panel's function bar. */
    private static void clickItem(Fragment panel, int key) throws Exception {
        BaseFunctionItems items = (BaseFunctionItems) field(panel, X35DisplayFragment.class, "functionItems");
        // The item's index in the panel's own functionList gives the adapter position of its view
        // holder.
        int position = ((List<?>) field(panel, panel.getClass(), "functionList")).indexOf(items.getItem(key));
        RecyclerView bar = panel.getView().findViewById(R.id.display_function_control_rv);
        // A RecyclerView makes view holders only for laid-out rows; measuring and laying the bar
        // out 4000 px wide gives the wanted item a holder, so findViewHolderForAdapterPosition
        // does not return null.
        bar.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 4000, 200);
        bar.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * PTZ pad, talk and siren of the landscape panel, on the camera stand-in. Talk is half duplex:
     * a full-duplex call's wave breathes for as long as the call runs, which the test's clock
     * would follow for ever.
     */
    private static void padTalkAndSirenRun(Fragment panel, CameraListener device) throws Exception {
        pressPadLeft(panel.getView(), R.id.display_ptz_control_sensor, device, "left:5");
        assertEquals("stop:0", lastPtz(device));

        panel.getView().findViewById(R.id.display_talk_iv).performClick();
        idle();
        // The talk button must turn TalkEnabled on and show the hand-up button, whose click ends
        // the call.
        assertTrue(options(device).optBoolean("TalkEnabled"));
        View handUp = panel.getView().findViewById(R.id.display_talk_hand_up_iv);
        assertEquals(View.VISIBLE, handUp.getVisibility());
        handUp.performClick();
        assertFalse(options(device).optBoolean("TalkEnabled"));

        // The duration and SoundAlarm are checked right after the click; the pressed state of item
        // 157 is read only after the looper has idled.
        clickItem(panel, 157);
        assertEquals(15, options(device).optInt("SoundAlarmDuration"));
        assertTrue(options(device).optBoolean("SoundAlarm"));
        idle();
        assertTrue(((BaseFunctionItems) field(panel, X35DisplayFragment.class, "functionItems")).getItem(157).isPressed());
    }

    @Test
    public void turnedToLandscapeTheCommonPanelDrivesTheCameraAndTurnedBackThePortraitOne() throws Exception {
        // LowPowerMode is off and PtzSupported, TalkModes and AlarmSupported are set, so the pad,
        // talk and siren steps below find their controls.
        CameraListener device = TestCameras.connected("LAND-C1", "{\"LowPowerMode\":false,\"PtzSupported\":true,\"TalkModes\":[1],\"AlarmSupported\":true}");
        ActivityController<X35CommonDisplayActivity> controller = liveScreen("LAND-C1");

        Fragment portrait = controller.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(portrait instanceof X35LiveControlFragment);
        // The portrait pad, opened by its PTZ button.
        portrait.getView().findViewById(R.id.yw).performClick();
        // The portrait pad has its own view id and, like the landscape one, must send left:5.
        pressPadLeft(portrait.getView(), R.id.X9, device, "left:5");
        idle();

        Fragment land = turn(controller, "+land");
        assertTrue(land instanceof X35LiveControl4LandFragment);
        padTalkAndSirenRun(land, device);

        assertTrue(turn(controller, "+port") instanceof X35LiveControlFragment);
        // The activity is driven to destroyed so that it does not stay alive into the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void turnedToLandscapeADualCameraShowsTheLensLinkagePanel() throws Exception {
        CameraListener device = TestCameras.connected("LAND-L1", "{\"LowPowerMode\":false,\"PtzSupported\":true,\"TalkModes\":[1],"
                + "\"AlarmSupported\":true,\"LinkageEnabled\":true}");
        ActivityController<X35CommonDisplayActivity> controller = liveScreen("LAND-L1");

        Fragment land = turn(controller, "+land");
        // Here LinkageEnabled is the option that differs from the test above, and it brings the
        // lens-linkage landscape panel; the same pad, talk and siren checks run on it.
        assertTrue(land instanceof X35LensLinkageDeviceLiveControl4LandFragment);
        padTalkAndSirenRun(land, device);

        assertTrue(turn(controller, "+port") instanceof X35LiveControlFragment);
        controller.pause().stop().destroy();
    }

    @Test
    public void withAutoRotateOnThePhonesTurnTo90DegreesShowsTheLandscapePanel() throws Exception {
        // The sensor manager offers no accelerometer until one is added, so without it the screen
        // would have no sensor to read the turn from.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        TestCameras.connected("LAND-O1", "{\"LowPowerMode\":false}");
        ActivityController<X35CommonDisplayActivity> controller = liveScreen("LAND-O1");
        X35CommonDisplayActivity live = controller.get();
        // ACCELEROMETER_ROTATION 1 is the system's auto-rotate switch set on.
        Settings.System.putInt(live.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        // A panel held portrait and lets the phone decide again: the screen stays until the phone turns.
        live.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        live.setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());

        // Gravity along the phone's x axis: the watcher reads a turn to 90 degrees.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-9.8F, 0, 0}).build());
        // The hold is dropped only now, once the reading shows the phone has turned.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, live.getRequestedOrientation());
        // The system turns the screen with the phone.
        assertTrue(turn(controller, "+land") instanceof X35LiveControl4LandFragment);
        controller.pause().stop().destroy();
    }

    @Test
    public void trialPlayCountTimeoutStopsLandscapePlayAndDisablesTheBar() throws Exception {
        CameraListener device = TestCameras.connected("LAND-T1", "{\"LowPowerMode\":false,\"LteInfo\":\"4G\"}");
        // The play count read for the device's 4G trial: 3 plays left of 10.
        Object trial = OnTrialCacheUtil.getCacheBean(DeviceListManager.getInstance().findDevice("LAND-T1"));
        Class<?> bean = IOTOnTrialTipsTool.OnTrialCacheBean.class;
        // The counters are private fields of the cached bean and are set before the screen opens,
        // so the screen starts from 10 total and 3 left.
        Field total = bean.getDeclaredField("iotCardTotalTimes");
        total.setAccessible(true);
        total.setInt(trial, 10);
        Field left = bean.getDeclaredField("iotCardCanUseCnt");
        left.setAccessible(true);
        left.setInt(trial, 3);
        ActivityController<X35CommonDisplayActivity> controller = liveScreen("LAND-T1");
        Fragment land = turn(controller, "+land");
        // The field is looked up on X35LiveControl4LandFragment itself; play must be running
        // before the timeout, or the later false would prove nothing.
        LensPresenter lens = (LensPresenter) field(land, X35LiveControl4LandFragment.class, "livePresenter");
        assertTrue(lens.isPlaybackStarted());

        // The floating overlay tells the panel the trial's plays ran out.
        List<String> errors = new ArrayList<>();
        // Registered under the float tag, this listener keeps each play_error it receives, so the
        // last one can be checked below.
        BundleEventBus.EventListener overlay = new BundleEventBus.EventListener() {
            public Object onEvent(Bundle bundle) {
                if (bundle != null && bundle.containsKey("play_error")) {
                    errors.add(bundle.getString("play_error"));
                }
                return null;
            }

            public String getEventTag() {
                return "float";
            }
        };
        BundleEventBus.register(overlay);
        Bundle timeout = new Bundle();
        timeout.putBoolean("iot_on_trail_count_timeout", true);
        // Sent from the overlay's listener with iot_on_trail_count_timeout set true; this is the
        // event that must stop landscape play.
        BundleEventBus.send(overlay, timeout);
        idle();

        assertFalse(lens.isPlaybackStarted());
        // Only the last error is checked, since earlier events may also have reached the listener.
        assertEquals("iot_on_trail_count_timeoutZM 3", errors.get(errors.size() - 1));
        assertTrue(IOTOnTrialTipsTool.getInstance().getBoolean("preview_with_playback", false));
        assertFalse(((BaseFunctionItems) field(land, X35DisplayFragment.class, "functionItems")).isEnabled());
        // Unregistering keeps this listener from receiving events sent in later tests.
        BundleEventBus.unregister(overlay);
        controller.pause().stop().destroy();
    }
}
