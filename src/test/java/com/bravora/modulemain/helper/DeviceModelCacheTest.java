/*
 * Checks that DeviceModelCache uploads a new model and version once: the JSON lands in the
 * DebugSwitch setting, and adding the same pair again sends no second /user/device_models request.
 */
package com.bravora.modulemain.helper;

import static org.junit.Assert.assertEquals;

import com.bravora.commonutils.config.DebugSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ServerStandIn;
import standin.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceModelCacheTest {

    @Test
    public void addDeviceUploadsANewModelOnce() {
        ServerStandIn server = TestServer.get();
        DebugSwitch setting = new DebugSwitch(RuntimeEnvironment.getApplication(), "setting");
        DeviceModelCache cache = DeviceModelCache.getInstance(RuntimeEnvironment.getApplication());
        int before = server.getRequestCount("/user/device_models");

        cache.addDevice("X5", "2.1.0");
        // The second add runs only after the first upload stored its JSON, so it meets a model
        // already known; the before + 1 count then proves it sent nothing.
        TestServer.waitFor(() -> setting.getDeviceModelJson() != null);
        cache.addDevice("X5", "2.1.0");

        assertEquals("[{\"model\":\"X5\",\"version\":\"2.1.0\"}]", setting.getDeviceModelJson());
        assertEquals(before + 1, server.getRequestCount("/user/device_models"));
        cache.release();
    }
}
