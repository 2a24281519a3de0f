/*
 * Drives a device's options through the chain newConfigBuilder().beginEdit() ... commit(), against
 * cameras whose accepted passwords come from the camera.devices system property as uid:password
 * pairs. Devices are made by parsing DeviceInfo JSON and adding it to the DeviceListManager
 * singleton. connect(channel) must run before commit, which returns 0 when the command is sent and
 * -1 when the channel is not connected. The tests check the callback, the values read back into
 * DeviceConfig, and that each channel keeps its own options.
 */
package com.dalvafen.bussiness.device.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bravora.commonutils.utils.JsonUtils;
import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.bussiness.device.config.DeviceConfig;
import com.dalvafen.bussiness.device.listener.RecordListener;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.device.DeviceListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceOptionBuilderTest {

    /**
     * Parses the listing with the app's Gson, so the JSON keys must match DeviceInfo's field
     * names; the device gets one channel and user admin, and its password is what connect later
     * offers.
     */
    private static CameraListener listedDevice(String uid, String password) {
        DeviceInfo info = JsonUtils.getGson().fromJson("{\"device_id\":1,\"eseeid\":\"" + uid
                + "\",\"device_user\":\"admin\",\"device_password\":\"" + password + "\",\"channel_count\":1}", DeviceInfo.class);
        return DeviceListManager.getInstance().add(info).getDevice();
    }

    @Test
    public void anOptionCommittedThroughTheBuilderReadsBackAndReportsTheResult() {
        // C300 accepts pw300, the same password the listing holds, so connect(0) succeeds.
        System.setProperty("camera.devices", "C300:pw300");
        CameraListener device = listedDevice("C300", "pw300");
        device.connect(0);
        DeviceConfig config = device.getConfig();
        List<String> results = new ArrayList<>();

        // The callback gets the camera and a result code; "[C300:0]" shows it ran exactly once,
        // with result 0, by the time commit returned.
        int sent = config.newConfigBuilder().beginEdit()
                .setAlarmEnabled(true)
                .setVolume(7)
                .setCommandCallback((camera, result, time, code) -> results.add(camera.getUid() + ":" + result))
                .commit();

        assertEquals(0, sent);
        assertEquals("[C300:0]", results.toString());
        assertTrue(config.isAlarmEnabled());
        assertEquals(Integer.valueOf(7), config.getVolume());
        // What the device holds is answered to a later request as well.
        device.getConfig().resetState();
        device.getConfig().newSettingBuilder().beginEdit().requestOptions().commit();
        assertEquals(Integer.valueOf(7), config.getVolume());
    }

    @Test
    public void aDeviceNotConnectedTakesNoCommand() {
        System.setProperty("camera.devices", "C301:right");
        // The listing holds "wrong" while C301 accepts only "right", so connect(0) fails.
        CameraListener device = listedDevice("C301", "wrong");
        List<Integer> states = new ArrayList<>();
        device.addListener(new RecordListener() {
            @Override
            public void onStatusChanged(CameraListener camera, int state, int channel) {
                states.add(state);
            }

            @Override
            public int getListenType() {
                // The listener asks for type 1; the test relies only on it receiving status
                // changes.
                return 1;
            }
        });

        device.connect(0);
        int sent = device.getConfig().newConfigBuilder().beginEdit().setVolume(3).commit();

        // The failed connect reports two state changes, in this order, and the channel stays
        // unconnected.
        assertEquals("[2, 9]", states.toString());
        assertFalse(device.isConnected(0));
        assertEquals(-1, sent);
        // A refused commit leaves the config untouched, so the volume stays unset (null), not 3.
        assertNull(device.getConfig().getVolume());
    }

    @Test
    public void aCommandToOneChannelIsReadIntoThatChannelsOptions() {
        System.setProperty("camera.devices", "C302:pw");
        DeviceInfo info = JsonUtils.getGson().fromJson("{\"device_id\":3,\"eseeid\":\"C302\","
                + "\"device_password\":\"pw\",\"channel_count\":4}", DeviceInfo.class);
        CameraListener nvr = DeviceListManager.getInstance().add(info).getDevice();
        // Only channel 2 of the four is connected.
        nvr.connect(2);

        int sent = nvr.getConfig(2).newConfigBuilder().beginEdit().lightOn(true, 600).commit();
        // Channel 1 is not connected, so its options take no command.
        int refused = nvr.getConfig(1).newConfigBuilder().beginEdit().lightOn(true, 600).commit();

        assertEquals(0, sent);
        assertEquals(-1, refused);
        assertTrue(nvr.getConfig(2).getLightState());
        assertNull(nvr.getConfig(1).getLightState());
        // The no-argument getConfig() is kept apart from channel 2's, so a command to channel 2
        // does not show there.
        assertNull(nvr.getConfig().getLightState());
        // getConfig(channel) hands back the same object the channel's camera holds.
        assertSame(nvr.getCamera(2).getConfig(), nvr.getConfig(2));
    }
}
