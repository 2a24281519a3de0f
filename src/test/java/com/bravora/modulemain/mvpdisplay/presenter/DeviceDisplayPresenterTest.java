package com.bravora.modulemain.mvpdisplay.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.bravora.commonutils.prefs.UserSession;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.alarm.PlayView;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.google.gson.reflect.TypeToken;

import http.api.base.client.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import standin.server.TestServer;
import standin.server.TestServer.Reply;

@RunWith(RobolectricTestRunner.class)
public class DeviceDisplayPresenterTest {

    private static final int DAY = 1_800_000_000 / 86400 * 86400;

    private final List<AlertMessageList> loaded = new ArrayList<>();
    private DeviceDisplayPresenter presenter;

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
        UserSession.getInstance().signIn("alarm-user", "alarm-token");
        Reply<BaseInfo> added = new Reply<>();
        ApiClient.getInstance().getDeviceApi().addDevice("alarm-token", "M100", "admin", "", "Door", 0, 1,
                BaseInfo.class, added);
        added.await();
        List<DeviceInfo> devices = JsonUtils.getGson().fromJson(
                "[{\"device_id\":41,\"eseeid\":\"M100\",\"nickname\":\"Door\",\"channel_count\":1}]",
                new TypeToken<List<DeviceInfo>>() {
                }.getType());
        DeviceListManager.getInstance().updateDevices(devices);

        PlayView view = (PlayView) Proxy.newProxyInstance(PlayView.class.getClassLoader(),
                new Class<?>[]{PlayView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onListLoaded") && (Boolean) args[0]) {
                        loaded.add((AlertMessageList) args[2]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        presenter = new DeviceDisplayPresenter();
        Bundle arguments = new Bundle();
        arguments.putString("uid_key", "M100");
        presenter.parseArguments(arguments);
        presenter.attachView(view, RuntimeEnvironment.getApplication());
    }

    private List<String> load(String... types) {
        loaded.clear();
        presenter.loadMessages(false, null, DAY, DAY + 86399, DAY + 86399, types.length == 0 ? null : types, null);
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !loaded.isEmpty();
        });
        List<String> shown = new ArrayList<>();
        for (AlertMessageInfo message : loaded.get(0).getList()) {
            shown.add(message.getType() + "@" + (message.getTime() - DAY));
        }
        return shown;
    }

    @Test
    public void theDaysAlarmsOfTheDeviceComeNewestFirstAndATypeFilterKeepsOnlyThatType() throws Exception {
        report("M100", "pir", DAY + 3600);
        report("M100", "hd", DAY + 7200);
        report("M100", "pir", DAY - 60);
        report("M100", "pir", DAY + 86400);
        report("M100", "hd", DAY + 10);

        assertEquals("[hd@7200, pir@3600, hd@10]", load().toString());
        assertEquals("[hd@7200, hd@10]", load("hd").toString());
        assertTrue(TestServer.get().getRequestCount("/message/list") >= 2);
    }
}
