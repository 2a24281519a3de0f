package com.bravora.modulemain.mvpdisplay.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.app.jagles.connect.TestCameras;
import com.bravora.modulemain.alarm.PlayerContract;
import com.dalvafen.bussiness.device.camera.CameraListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The live view's presenter against the camera stand-in: the light button switches a camera's
 * light on for ten minutes and off again, and the view shows the state the camera took; the gate
 * opens for the camera's gate duration, after which the gate switch resets.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePreviewPresenterTest {

    private final List<String> calls = new ArrayList<>();

    private PlayerContract.PlayerView recordingView() {
        return (PlayerContract.PlayerView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PlayerContract.PlayerView.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    } else if (type == int.class) {
                        return 0;
                    } else if (type == float.class) {
                        return 0f;
                    }
                    return null;
                });
    }

    @Test
    public void lightButtonSwitchesTheCameraLightOnAndOff() {
        CameraListener device = TestCameras.connected("LIVE-L1", "{\"LightType\":1,\"LightState\":false}");
        Context context = RuntimeEnvironment.getApplication();
        DevicePreviewPresenter presenter = new DevicePreviewPresenter();
        Bundle args = new Bundle();
        args.putString("uid_key", "LIVE-L1");
        presenter.init(args);
        presenter.attachView(recordingView(), context);
        assertTrue(calls.contains("showSettingEntry"));

        presenter.toggleLight();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(device.getConfig().getLightState());
        assertEquals("setLightState[true]", calls.get(calls.size() - 1));

        // The home screen's tests may still be refreshing the device list in the background,
        // which disconnects devices not on the server's list: connect again before the second tap.
        device.connect(0);
        presenter.toggleLight();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(device.getConfig().getLightState());
        assertEquals("setLightState[false]", calls.get(calls.size() - 1));
    }

    @Test
    public void gateOpensForItsDurationThenTheSwitchResets() {
        CameraListener device = TestCameras.connected("LIVE-G1", "{\"GateDuration#0\":20}");
        DevicePreviewPresenter presenter = new DevicePreviewPresenter();
        Bundle args = new Bundle();
        args.putString("uid_key", "LIVE-G1");
        presenter.init(args);
        presenter.attachView(recordingView(), RuntimeEnvironment.getApplication());

        presenter.setGateOpen(true);
        assertEquals("ON", device.getConfig().getGateState(false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertFalse(calls.contains("onGateStateChanged[false, true]"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(calls.contains("onGateStateChanged[false, true]"));
    }
}
