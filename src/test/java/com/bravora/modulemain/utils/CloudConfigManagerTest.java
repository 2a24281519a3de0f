/*
 * Stores a cloud config on the test server over HTTP, then checks that
 * CloudConfigManager.refreshIfStale fetches it into HabitPreferences and records a fetch time. It
 * then checks that the fetch is skipped while that time is under an hour old and repeated once it
 * is older. Request counts on /app/custom show which calls reached the server.
 */
package com.bravora.modulemain.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravora.commonutils.prefs.HabitPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import base.app.api.core.AppConfig;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.ServerStandIn;
import standin.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CloudConfigManagerTest {

    /**
     * Posts method=update with the app's custom key and the JSON to /app/custom; the post itself
     * counts as a request to that path.
     */
    private static void storeConfig(ServerStandIn server, String json) throws Exception {
        Request request = new Request.Builder().url(server.getUrl() + "/app/custom")
                .post(new FormBody.Builder().add("method", "update").add("key", AppConfig.CUSTOM_KEY)
                        .add("config", json).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        }
    }

    @Test
    public void refreshIfStaleWritesTheConfigFlagsAtMostHourly() throws Exception {
        ServerStandIn server = TestServer.get();
        HabitPreferences.initPreferences(RuntimeEnvironment.getApplication());
        storeConfig(server, "{\"custom_display\":\"cloud\",\"IOT4G\":1,\"maxPreviewDuration\":30,"
                + "\"cloudExpirationReminder\":{\"A\":\"6-8\",\"B\":\"4-3\"}}");
        // Counting from here: the first fetch makes before+1 and the second storeConfig makes
        // before+2 (fetched). The call made at once after it adds nothing, and the call after the
        // fetch time is pushed back makes before+3.
        int before = server.getRequestCount("/app/custom");

        CloudConfigManager.getInstance().refreshIfStale(0);
        // The reminder strategies are the last values the reply writes.
        TestServer.waitFor(() -> HabitPreferences.getCloudRemindStrategyBMaxCount() == 3);

        // custom_display cloud turns cloud storage on, IOT4G and maxPreviewDuration are copied as
        // numbers, and reminder A 6-8 gives boundary 6 while B 4-3 gives max count 3.
        assertTrue(HabitPreferences.isEnableCloudStore());
        assertEquals(1, HabitPreferences.getOit4G());
        assertEquals(30, HabitPreferences.getMaxPreviewDuration());
        assertEquals(6, HabitPreferences.getCloudRemindStrategyABoundary());
        assertTrue(HabitPreferences.getCustomTime() != 0);

        // Within the hour nothing is fetched; an hour later the changed config is.
        storeConfig(server, "{\"custom_display\":\"\"}");
        int fetched = server.getRequestCount("/app/custom");
        CloudConfigManager.getInstance().refreshIfStale(0);
        // This is one millisecond more than an hour before now, so the next call counts the config
        // as stale.
        HabitPreferences.setCustomTime(System.currentTimeMillis() - 3_600_001L);
        CloudConfigManager.getInstance().refreshIfStale(0);
        // An empty custom_display turns cloud storage off, where cloud turned it on.
        TestServer.waitFor(() -> !HabitPreferences.isEnableCloudStore());
        assertEquals(before + 2, fetched); // the first fetch and the stored config
        assertEquals(fetched + 1, server.getRequestCount("/app/custom"));
    }
}
