package com.bravora.modulemain.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.app.jagles.connect.TestCameras;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.contract.PlayRecorder;
import com.bravora.modulemain.contract.PlaybackView;
import com.bravora.modulemain.helper.function.MainFunctionItems;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulesrc.StringResourceIds;
import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.bussiness.device.option.base.BaseDeviceOption;
import com.dalvafen.bussiness.event.BundleEventBus;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.mvpdisplay.presenter.PtzPresenter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The live view's "more" sheet with the siren presenter, against the camera stand-in: the siren
 * item asks once for confirmation, then sounds the camera's siren for 15 s and stops it; the alarm
 * light item lights the camera's alarm light for 30 s, the tracking item turns tracking
 * on with its alarm; six quick taps on the title turn on dual display; a share without the settings
 * right changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMoreDialogTest {

    private AppCompatActivity activity;
    private MainFunctionItems items;
    private List<FunctionViewInfo> functions;
    private Bundle extras;

    /** The "more" sheet on a live screen for the device uid, listing the item of the key, with a player; not shown yet. */
    private LiveMoreDialog sheet(String uid, int key) {
        activity = Robolectric.buildActivity(X35CommonDisplayActivity.class).setup().get();
        items = new MainFunctionItems();
        functions = new ArrayList<>();
        functions.add(items.getItem(key));
        extras = new Bundle();
        extras.putString("uid_key", uid);
        LiveMoreDialog dialog = new LiveMoreDialog(activity, extras, null, functions, items);
        dialog.setPlaybackView(player(new PlayRecorder()));
        return dialog;
    }

    /** Records into actions the value of the key in each event sent to the live screen ("Live"). */
    private static BundleEventBus.EventListener liveEvents(String key, List<Boolean> actions) {
        return new BundleEventBus.EventListener() {
            public Object onEvent(Bundle bundle) {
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

    private static PlaybackView player(PlayRecorder recorder) {
        return new PlaybackView() {
            public void setOrientation(int orientation) {
            }

            public boolean isMonitorOn() {
                return false;
            }

            public void setMonitorOn(boolean on) {
            }

            public boolean showPrompt(boolean show, boolean force) {
                return false;
            }

            public void switchToPlayback(int type) {
            }

            public void setPlaybackType(int type) {
            }

            public void setDisplayMode(int mode) {
            }

            public View getMainView() {
                return null;
            }

            public GLSurfaceViewOrg getSurfaceView() {
                return null;
            }

            public PlayRecorder getRecorder() {
                return recorder;
            }

            public View getFloatView() {
                return null;
            }

            public void switchLayout() {
            }
        };
    }

    @Test
    public void theSirenItemConfirmsThenSoundsTheCameraSirenForFifteenSeconds() throws Exception {
        CameraListener device = TestCameras.connected("S900", "{\"AlarmSupported\":true}");
        LiveMoreDialog dialog = sheet("S900", 142);
        FunctionViewInfo siren = items.getItem(142);
        List<Boolean> alarmActions = new ArrayList<>();
        BundleEventBus.EventListener live = liveEvents("alarm_action", alarmActions);
        BundleEventBus.register(live);
        try {
            dialog.show();
            shadowOf(Looper.getMainLooper()).idle();

            dialog.onItemClick(null, siren, 0);
            CommonDialog confirm = (CommonDialog) ShadowDialog.getLatestDialog();
            assertTrue(confirm.isShowing());
            confirm.confirmTv.performClick();
            shadowOf(Looper.getMainLooper()).idle();

            JSONObject options = ((BaseDeviceOption) device.getConfig()).exportOptions();
            assertTrue(options.getBoolean("SoundAlarm"));
            assertEquals(15, options.getInt("SoundAlarmDuration"));
            assertEquals(List.of(true), alarmActions);

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            assertFalse(((BaseDeviceOption) device.getConfig()).exportOptions().getBoolean("SoundAlarm"));
            assertEquals(List.of(true, false), alarmActions);
        } finally {
            BundleEventBus.unregister(live);
        }
    }

    @Test
    public void theAlarmLightItemLightsTheCameraForThirtySecondsThenTurnsItOff() throws Exception {
        CameraListener device = TestCameras.connected("S901", "{\"DeviceType\":\"alarm_light\"}");
        LiveMoreDialog dialog = sheet("S901", 145);
        FunctionViewInfo light = items.getItem(145);
        List<Boolean> lightActions = new ArrayList<>();
        BundleEventBus.EventListener live = liveEvents("alarm_light_action", lightActions);
        BundleEventBus.register(live);
        try {
            dialog.show();
            shadowOf(Looper.getMainLooper()).idle();

            dialog.onItemClick(null, light, 0);
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject options = ((BaseDeviceOption) device.getConfig()).exportOptions();
            assertTrue(options.getBoolean("LightAlarm"));
            assertEquals(30, options.getInt("LightAlarmDuration"));
            assertEquals(List.of(true), lightActions);

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            assertFalse(((BaseDeviceOption) device.getConfig()).exportOptions().getBoolean("LightAlarm"));
            assertEquals(List.of(true, false), lightActions);
        } finally {
            BundleEventBus.unregister(live);
        }
    }

    @Test
    public void aShareWithoutTheSettingsRightChangesNothingAndHidesTheSettings() throws Exception {
        CameraListener device = TestCameras.connected("S902", "{\"AlarmSupported\":true}",
                ",\"share_id\":5,\"share_permission\":2");
        LiveMoreDialog dialog = sheet("S902", 121);
        FunctionViewInfo privacy = items.getItem(121);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        String before = ((BaseDeviceOption) device.getConfig()).exportOptions().toString();

        dialog.onItemClick(null, privacy, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(StringResourceIds.pz), ShadowToast.getTextOfLatestToast());
        assertEquals(before, ((BaseDeviceOption) device.getConfig()).exportOptions().toString());
        assertFalse(privacy.isPressed());
        assertEquals(View.GONE, dialog.moreSetUpIv.getVisibility());
        assertEquals(View.GONE, dialog.moreShareIv.getVisibility());
    }

    @Test
    public void theTrackingItemTurnsTheCameraTrackingOnWithItsAlarm() throws Exception {
        CameraListener device = TestCameras.connected("S903", "{}");
        LiveMoreDialog dialog = sheet("S903", 148);
        FunctionViewInfo tracking = items.getItem(148);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        dialog.onItemClick(null, tracking, 0);
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject options = ((BaseDeviceOption) device.getConfig()).exportOptions();
        assertTrue(options.getBoolean("TrackEnabled"));
        assertTrue(options.getBoolean("TrackAlarm"));
        assertEquals(30, options.getInt("TrackDuration"));
    }

    @Test
    public void sixQuickTapsOnTheTitleTurnOnDualDisplayAndListThePtzMenuOfAPtzCamera() throws Exception {
        CameraListener device = TestCameras.connected("S904", "{\"PtzSupported\":true}");
        device.getCamera(0).getLensController().setPtzEnabled(true);
        LiveMoreDialog dialog = sheet("S904", 142);
        PtzPresenter ptz = new PtzPresenter();
        ptz.parseArguments(extras);
        dialog.setDevicePresenter(ptz);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        DeviceWrapper wrapper = DeviceListManager.getInstance().findDevice("S904");

        for (int i = 0; i < 5; i++) {
            dialog.findViewById(7248).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(wrapper.getDisplay().getDisplayConfig().isDualDisplay());
        dialog.findViewById(7248).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(wrapper.getDisplay().getDisplayConfig().isDualDisplay());
        FunctionViewInfo ptzMenu = items.getItem(127);
        assertTrue(functions.contains(ptzMenu));
        assertEquals(2, ptzMenu.getPosition());
    }
}
