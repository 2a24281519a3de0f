/*
 * Calls PtzPresenter methods for cameras set up by TestCameras and reads back the last PTZ command
 * from the device's exported options. Presenters get only a uid argument and no view. The second
 * test checks that the preset range depends on the PresetIds the camera reports.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.app.jagles.connect.TestCameras;
import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.bussiness.device.option.base.BaseDeviceOption;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The live view's PTZ pad and pro panel against the camera stand-in: the direction keys, the
 * lens keys and the presets reach the camera as PTZ commands, and the preset range follows what
 * the camera reports.
 */
@RunWith(RobolectricTestRunner.class)
public class PtzPresenterTest {

    private static String lastPtz(CameraListener device) {
        JSONArray ptz = ((BaseDeviceOption) device.getConfig()).exportOptions().optJSONArray("Ptz");
        // Formats the first two entries of the Ptz array as name:value, e.g. left:5; null means no
        // command has been written yet.
        return ptz == null ? null : ptz.optString(0) + ":" + ptz.optInt(1);
    }

    private static PtzPresenter presenterFor(String uid) {
        PtzPresenter presenter = new PtzPresenter();
        Bundle args = new Bundle();
        args.putString("uid_key", uid);
        presenter.parseArguments(args);
        return presenter;
    }

    @Test
    public void padAndProPanelSendPtzCommandsToTheCamera() {
        CameraListener device = TestCameras.connected("LIVE-P1", "{\"PtzSupported\":true}");
        PtzPresenter presenter = presenterFor("LIVE-P1");

        // Moves and zoom carry 5, stop carries 0 and the preset calls carry the preset number,
        // each replacing the previous command.
        presenter.turnLeft();
        assertEquals("left:5", lastPtz(device));
        presenter.stop();
        assertEquals("stop:0", lastPtz(device));
        presenter.zoomIn();
        assertEquals("zoom_in:5", lastPtz(device));
        presenter.callPreset(8);
        assertEquals("preset_call:8", lastPtz(device));
        presenter.setPreset(9);
        assertEquals("preset_set:9", lastPtz(device));
    }

    @Test
    public void presetRangeFollowsTheCamerasPresets() {
        TestCameras.connected("LIVE-P2", "{}");
        PtzPresenter plain = presenterFor("LIVE-P2");
        assertFalse(plain.isExtendedPreset());
        assertEquals(255, plain.getMaxPreset());

        TestCameras.connected("LIVE-P3", "{\"PresetIds#0\":[1,2,16]}");
        PtzPresenter extended = presenterFor("LIVE-P3");
        assertTrue(extended.isExtendedPreset());
        // With PresetIds [1,2,16] the range becomes extended and its maximum is 16, the list's
        // largest entry; without them it is not extended and stays at 255.
        assertEquals(16, extended.getMaxPreset());
    }
}
