/*
 * Exercises OssStorage's upload and download of a JSON string under the free-4G-package-time path
 * against a local test server, and how it refreshes its STS token when the server rejects or
 * expires it. Each test awaits its Reply before asserting, and the server's token lifetime is
 * restored after each test.
 */
package app.cache.oss;

import static org.junit.Assert.assertEquals;

import app.cache.DeviceCacheBase;

import com.bravora.commonutils.config.DebugSwitch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.ServerStandIn;
import standin.server.TestServer;
import standin.server.TestServer.Reply;

/**
 * The shadow makes the OSS client address the localhost endpoint the way a device would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class)
public class OssStorageTest {

    private ServerStandIn server;
    private final OssStorage storage = OssStorage.getInstance();

    @Before
    public void setUp() {
        server = TestServer.get();
        DeviceCacheBase.setAppContext(RuntimeEnvironment.getApplication());
        // Each test starts with no token in memory; the preferences are new for each test.
        storage.uploadToken = null;
        storage.downloadToken = null;
        storage.settingCache = null;
    }

    @After
    public void tearDown() {
        // Restores the one-hour lifetime that expiredTokenRefreshesOnceThenReportsTheCode sets to
        // 0, so later tests get tokens that stay valid.
        server.setStsTokenLifetimeMillis(3600_000L);
    }

    private Reply<String> upload(String id, String json) {
        Reply<String> reply = new Reply<>();
        storage.upload(DeviceCacheBase.free4GPackageTimePath, id, json, reply);
        // Blocks until the storage answers; as the tests check, code 1 means success and info
        // holds the text.
        return reply.await();
    }

    private Reply<String> download(String id) {
        Reply<String> reply = new Reply<>();
        storage.download(DeviceCacheBase.free4GPackageTimePath, id, reply);
        return reply.await();
    }

    @Test
    public void uploadThenDownloadRoundTrips() {
        Reply<String> up = upload("dev-1", "{\"t\":1}");
        assertEquals(Integer.valueOf(1), up.code);
        assertEquals("{\"t\":1}", up.info);

        Reply<String> down = download("dev-1");
        assertEquals(Integer.valueOf(1), down.code);
        assertEquals("{\"t\":1}", down.info);
    }

    @Test
    public void anObjectWithABlankLineIsReadToItsEnd() {
        upload("dev-4", "{\"t\":4,\n\n\"u\":5}");

        // The blank line and both line breaks are dropped, yet the "u":5 after them still arrives,
        // so the read goes past the empty line.
        assertEquals("{\"t\":4,\"u\":5}", download("dev-4").info);
    }

    @Test
    public void storedTokenTheServerRejectsIsRefreshedOnceAndRetried() {
        upload("dev-2", "{\"t\":2}");
        // Drops the in-memory token so the one written to the setting preferences is used. Its
        // expiration is an hour ahead, so only the server's rejection of the unknown key id can
        // force a refresh.
        storage.downloadToken = null;
        new DebugSwitch(RuntimeEnvironment.getApplication(), "setting").setDownloadTokenJson(
                "{\"endpoint\":\"http://localhost:" + java.net.URI.create(server.getUrl()).getPort() + "\",\"bucket\":\"iot-homecam\",\"accessKeyId\":\"STS.unknown\","
                        + "\"accessKeySecret\":\"s\",\"securityToken\":\"t\",\"expiration\":"
                        + (System.currentTimeMillis() + 3600_000L) + "}");
        int before = server.getRequestCount("/bucket/sts_token");

        Reply<String> down = download("dev-2");

        assertEquals(Integer.valueOf(1), down.code);
        assertEquals("{\"t\":2}", down.info);
        // There is exactly one token request: the rejected token is replaced once and the download
        // retried.
        assertEquals(1, server.getRequestCount("/bucket/sts_token") - before);
    }

    @Test
    public void expiredTokenRefreshesOnceThenReportsTheCode() {
        upload("dev-3", "{\"t\":3}");
        server.expireStsTokens();
        // With a zero lifetime the new token is expired too. The retry fails and the storage
        // reports -1, with status and error code joined in info, instead of refreshing again.
        server.setStsTokenLifetimeMillis(0);
        int before = server.getRequestCount("/bucket/sts_token");

        Reply<String> up = upload("dev-3", "{\"t\":4}");

        assertEquals(Integer.valueOf(-1), up.code);
        assertEquals("403SecurityTokenExpired", up.info);
        assertEquals(1, server.getRequestCount("/bucket/sts_token") - before);
    }
}
