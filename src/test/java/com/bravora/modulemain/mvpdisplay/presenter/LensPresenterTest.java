/*
 * Exercises LensPresenter against cameras described through system properties. lensFor lists a
 * one-channel device, hands the presenter its uid and attaches a proxy view that records every
 * call. The tests then drive play, call, hangUp and the alarm methods. Checks on view callbacks
 * come after idling the main looper, while checks on options read the device config directly.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.alarm.ModeView;
import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.bussiness.device.option.base.BaseDeviceOption;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.device.DeviceListManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The live view's lens against the camera stand-in: live starts on a known camera and fails on an
 * unknown one; a call opens the camera's talk in full duplex; the siren and the alarm light sound
 * and light on the camera for their durations.
 */
@RunWith(RobolectricTestRunner.class)
public class LensPresenterTest {

    /**
     * One entry per view call: the method name followed by Arrays.toString of its arguments, e.g.
     * onPlaySuccess[0, 0]. JUnit builds a new test instance per test, so the list starts empty
     * each time.
     */
    private final List<String> calls = new ArrayList<>();

    private ModeView recordingView() {
        return (ModeView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ModeView.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    // Only boolean results get a value; every other call answers null.
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    private LensPresenter lensFor(String uid, String password, String options) {
        // These properties are process-wide, and each call replaces camera.devices with just this
        // uid and the password pw. A device listed with another password, as LIVE-T2 is, therefore
        // ends in ERROR_CONNECT.
        System.setProperty("camera.devices", uid + ":pw");
        System.setProperty("camera.options." + uid, options);
        DeviceInfo info = JsonUtils.getGson().fromJson("{\"device_id\":5,\"eseeid\":\"" + uid
                + "\",\"device_user\":\"admin\",\"device_password\":\"" + password + "\",\"channel_count\":1}", DeviceInfo.class);
        // The manager is a singleton: options() and findDevice later read this same entry.
        DeviceListManager.getInstance().add(info);
        LensPresenter lens = new LensPresenter();
        Bundle args = new Bundle();
        args.putString("uid_key", uid);
        lens.parseArguments(args);
        lens.attachView(recordingView(), RuntimeEnvironment.getApplication());
        return lens;
    }

    private static JSONObject options(String uid) {
        CameraListener device = DeviceListManager.getInstance().findDevice(uid).getDevice();
        return ((BaseDeviceOption) device.getConfig()).exportOptions();
    }

    @Test
    public void liveStartsOnTheCameraAndFailsWithAWrongPassword() {
        LensPresenter lens = lensFor("LIVE-T1", "pw", "{}");
        lens.play();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.contains("onPlaySuccess[0, 0]"));

        calls.clear();
        LensPresenter refused = lensFor("LIVE-T2", "wrong", "{}");
        refused.play();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.contains("onPlayFailed[" + LensPresenter.ERROR_CONNECT + ", 0]"));
    }

    @Test
    public void callOpensTheCamerasTalkInFullDuplex() {
        LensPresenter lens = lensFor("LIVE-T3", "pw", "{\"TalkModes\":[1,2]}");
        CameraListener device = DeviceListManager.getInstance().findDevice("LIVE-T3").getDevice();
        lens.play();
        // play and call are issued back to back and only then is the looper idled, so both run in
        // order before the assertions.
        lens.call();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.contains("onCallStateChanged[true, true]"));
        assertEquals(2, lens.getState());
        assertTrue(((BaseDeviceOption) device.getConfig()).exportOptions().optBoolean("TalkEnabled"));

        // The home screen's tests may still be refreshing the device list in the background,
        // which disconnects devices not on the server's list: connect again before hanging up.
        device.connect(0);
        // hangUp takes effect without idling: the state and the TalkEnabled option are checked
        // right after it.
        lens.hangUp();
        assertEquals(-1, lens.getState());
        assertFalse(((BaseDeviceOption) device.getConfig()).exportOptions().optBoolean("TalkEnabled"));
    }

    @Test
    public void sirenAndAlarmLightRunOnTheCameraForTheirDurations() {
        LensPresenter lens = lensFor("LIVE-T4", "pw", "{}");
        // The camera's options are empty, so the durations 15 and 30 checked below are values the
        // presenter writes, not ones read from the camera; no idle is needed before reading them.
        lens.play();
        lens.startAlarm();
        lens.startAlarmLight();
        JSONObject on = options("LIVE-T4");
        assertTrue(on.optBoolean("SoundAlarm"));
        assertEquals(15, on.optInt("SoundAlarmDuration"));
        assertTrue(on.optBoolean("LightAlarm"));
        assertEquals(30, on.optInt("LightAlarmDuration"));

        lens.stopAlarm();
        lens.stopAlarmLight();
        assertFalse(options("LIVE-T4").optBoolean("SoundAlarm"));
        assertFalse(options("LIVE-T4").optBoolean("LightAlarm"));
    }
}
