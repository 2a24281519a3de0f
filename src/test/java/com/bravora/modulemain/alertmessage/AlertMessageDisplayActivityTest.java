package com.bravora.modulemain.alertmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.prefs.UserSession;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.X35MessageItemAdapter;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.google.gson.reflect.TypeToken;

import http.api.base.client.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.server.TestServer;
import standin.server.TestServer.Reply;

@RunWith(RobolectricTestRunner.class)
public class AlertMessageDisplayActivityTest {

    private int todayStart;

    /** The device reports an alarm to the server stand-in. */
    private static void report(String eseeid, String type, int time) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.get().getUrl()
                + "/message/report?eseeid=" + eseeid + "&type=" + type + "&time=" + time).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertEquals(200, connection.getResponseCode());
        }
    }

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        UserSession.getInstance().signIn("page-user", "page-token");
        Reply<BaseInfo> added = new Reply<>();
        ApiClient.getInstance().getDeviceApi().addDevice("page-token", "P100", "admin", "", "Porch", 0, 1,
                BaseInfo.class, added);
        added.await();
        List<DeviceInfo> devices = JsonUtils.getGson().fromJson(
                "[{\"device_id\":51,\"eseeid\":\"P100\",\"nickname\":\"Porch\",\"channel_count\":1}]",
                new TypeToken<List<DeviceInfo>>() {
                }.getType());
        DeviceListManager.getInstance().updateDevices(devices);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        todayStart = (int) (day.getTimeInMillis() / 1000L);
    }

    private static List<String> rows(X35MessageItemAdapter adapter, int dayStart) {
        List<String> rows = new ArrayList<>();
        for (AlertMessageInfo message : adapter.getData()) {
            rows.add(message.getType() + "@" + (message.getTime() - dayStart));
        }
        return rows;
    }

    @Test
    public void theScreenListsTheDevicesAlarmsOfTodayNewestFirst() throws Exception {
        report("P100", "hd", todayStart + 60);
        report("P100", "one_key_call", todayStart + 120);
        report("P100", "hd", todayStart - 3600);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertMessageDisplayActivity.class);
        intent.putExtra("uid_key", "P100");
        AlertMessageDisplayActivity activity = Robolectric.buildActivity(AlertMessageDisplayActivity.class, intent)
                .setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        X35MessageItemAdapter adapter = (X35MessageItemAdapter) list.getAdapter();
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return adapter.getItemCount() > 0;
        });

        assertEquals("[one_key_call@120, hd@60]", rows(adapter, todayStart).toString());
        assertEquals(0, adapter.getSelectedIndex());
        assertTrue(activity.getTitle() != null);
    }
}
