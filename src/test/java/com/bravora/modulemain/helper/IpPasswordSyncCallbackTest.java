/*
 * Tests writing a device's password into the user's private store, whose ipList holds one pwd per
 * device_id. Before each test, a two-entry list (500, then 501) is stored and awaited. Each test
 * then runs the sync through CommandSender or directly through an IpPasswordSyncCallback and takes
 * the outcome from the results queue. Where needed, it reads the stored passwords back from the
 * server.
 */
package com.bravora.modulemain.helper;

import static org.junit.Assert.assertEquals;

import com.bravora.commonutils.prefs.UserSession;
import com.bravora.modulemain.pojo.ViewCommand;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.base.account.cache.UserCache;
import standin.server.ServerStandIn;
import standin.server.TestServer;
import standin.server.TestServer.Reply;

@RunWith(RobolectricTestRunner.class)
public class IpPasswordSyncCallbackTest {

    private ServerStandIn server;
    private final LinkedBlockingQueue<ViewCommand> results = new LinkedBlockingQueue<>();
    /**
     * Device 501 matches the second ipList entry, index 1, whose pwd starts as old.
     */
    private final DeviceWrapper device = new DeviceWrapper(new Gson().fromJson("{\"device_id\":501}", DeviceInfo.class));

    @Before
    public void storeIpDevices() {
        server = TestServer.get();
        Reply<BaseInfo> stored = new Reply<>();
        UserCache.getInstance().getApi().updatePrivateStore(UserSession.getInstance().getToken(),
                "{\"ipList\":[{\"device_id\":\"500\",\"pwd\":\"a\"},{\"device_id\":\"501\",\"pwd\":\"old\"}]}",
                BaseInfo.class, stored);
        stored.await();
    }

    private ViewCommand result() throws InterruptedException {
        // poll returns null after 20 s without a result, so a callback that never reports fails
        // here with a NullPointerException.
        ViewCommand command = results.poll(20, TimeUnit.SECONDS);
        assertEquals(17, command.type);
        return command;
    }

    private String storedPassword(int index) throws Exception {
        Reply<BaseInfo> store = new Reply<>();
        UserCache.getInstance().getApi().getPrivateStore(UserSession.getInstance().getToken(), BaseInfo.class, store);
        // Fetches the store anew on each call, so the check sees what the server holds and not a
        // local copy.
        return new JSONObject(store.await().info.toString()).getJSONArray("ipList").getJSONObject(index).getString("pwd");
    }

    @Test
    public void syncWritesThePasswordOfTheMatchingDevice() throws Exception {
        new CommandSender().syncIpDevicePassword(device, "new-pw", 0, results::add);

        assertEquals(1, result().result);
        assertEquals("new-pw", storedPassword(1));
        assertEquals("a", storedPassword(0));
    }

    @Test
    public void failedReadIsRetriedOnceOnly() throws Exception {
        int before = server.getRequestCount("/user/private_store");
        // Started with count 0 and fed the result -1, the callback tries once more and succeeds;
        // the count check asserts two more /user/private_store requests.
        new IpPasswordSyncCallback(new CommandSender(), 0, device, "retried", results::add).onResultBack(-1, null, null);
        assertEquals(1, result().result);
        assertEquals(before + 2, server.getRequestCount("/user/private_store"));

        // Started with count 1, the same result is not retried: it reports -1, and the password
        // written just before stays.
        new IpPasswordSyncCallback(new CommandSender(), 1, device, "late", results::add).onResultBack(-1, null, null);
        assertEquals(-1, result().result);
        assertEquals("retried", storedPassword(1));
    }

    @Test
    public void deviceMissingFromTheStoreReportsFailure() throws Exception {
        // Device 999 has no ipList entry, so the sync must report -1.
        DeviceWrapper other = new DeviceWrapper(new Gson().fromJson("{\"device_id\":999}", DeviceInfo.class));
        new CommandSender().syncIpDevicePassword(other, "x", 0, results::add);
        assertEquals(-1, result().result);
    }
}
