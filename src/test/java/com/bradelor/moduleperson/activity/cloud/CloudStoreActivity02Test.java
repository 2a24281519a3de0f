/*
 * Robolectric tests of the cloud-package store screen, run against TestServer. Each test adds a
 * fresh device to the signed-in account, creates a cloud order for it, opens the store with that
 * order id and waits until the alipay button is enabled. It then clicks a pay button, or feeds a
 * callback directly, and waits through TestServer.waitIdling for the result text or a toast.
 * Assertions read the shown text and the activity's payState, pendingTime or wechatInfo fields.
 * TestPayer decides how a payment answers: some tests install one with the server URL and a flag,
 * and tearDown removes it after every test.
 */
package com.bradelor.moduleperson.activity.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.TestPayer;
import com.bradelor.moduleperson.PersonRouteTable;
import com.bradelor.moduleperson.R;
import com.bravora.commonutils.prefs.UserSession;
import com.bravora.commonutils.utils.JsonUtils;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudSignInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import http.api.base.client.ApiClient;
import sdk.api.http.client.OpenApiClient;
import sdk.api.http.client.ServerConfig;
import standin.server.ServerStandIn;
import standin.server.TestServer;
import standin.server.TestServer.Reply;

@RunWith(RobolectricTestRunner.class)
public class CloudStoreActivity02Test {

    /**
     * Static because JUnit builds a new instance for each test; together with the nanoTime suffix
     * it keeps every eseeid unique within the run.
     */
    private static int devices;
    private ServerStandIn server;
    /**
     * Set by orderCloudPackage and read afterwards by tests that delete the device or query its
     * cloud service, so it holds a value only after that call.
     */
    private long deviceId;
    private String eseeid;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    @After
    public void tearDown() {
        // Removes any payer a test installed so it cannot answer in the next test, such as the
        // first one, which clicks without installing one.
        TestPayer.remove();
    }

    /** Adds a device to the signed-in account and orders a cloud package for it. */
    private int orderCloudPackage() throws Exception {
        String token = UserSession.getInstance().getAccessToken();
        // For example, the first call in a run gives "CS1-" followed by the current nanoTime
        // value.
        eseeid = "CS" + (++devices) + "-" + System.nanoTime();
        Reply<BaseInfo> added = new Reply<>();
        // Reply collects the asynchronous answer and await blocks until it arrives, so the device
        // exists before its order is created.
        ApiClient.getInstance().getDeviceApi().addDevice(token, eseeid, "admin", "", "Cam", 0, 1, BaseInfo.class, added);
        // The answer's info is parsed as a JSON object, and its device_id is kept for later calls.
        deviceId = new JSONObject(added.await().info.toString()).getLong("device_id");
        Reply<BaseInfo> order = new Reply<>();
        OpenApiClient.getInstance().getCloudApi().createOrder(ServerConfig.CLOUD_SERVER, token, eseeid, 1, BaseInfo.class, order);
        // The returned order id becomes the INTENT_ORDER_ID extra in openStore.
        return new JSONObject(order.await().info.toString()).getInt("order_id");
    }

    /**
     * Kept in a field so a test can drive the lifecycle after opening, as
     * weChatPaymentIsCheckedWithTheServerOnReturn does with pause and resume.
     */
    private ActivityController<CloudStoreActivity02> controller;

    /** Opens the store as its route does, with the order id extra. */
    private CloudStoreActivity02 openStore(int orderId) {
        // The route table fills the map from route key to activity class, so the intent targets
        // the class the route maps, as a routed start would.
        Map<String, Class<?>> routes = new HashMap<>();
        new PersonRouteTable().a(routes);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                routes.get("com.bradelor.moduleperson.activity.cloud.CloudStoreActivity02"));
        intent.putExtra("INTENT_ORDER_ID", orderId);
        // setup runs create, start and resume before the activity is handed back.
        controller = Robolectric.buildActivity(CloudStoreActivity02.class, intent).setup();
        CloudStoreActivity02 activity = controller.get();
        // No test clicks before the screen has enabled the alipay button.
        TestServer.waitIdling(() -> activity.findViewById(R.id.cloud_store_alipay_btn).isEnabled());
        return activity;
    }

    /**
     * Empty until the screen reports an outcome, which is why the tests wait for it to become
     * non-empty.
     */
    private static String result(CloudStoreActivity02 activity) {
        return ((TextView) activity.findViewById(R.id.cloud_store_result_tv)).getText().toString();
    }

    @Test
    public void alipayAnsweredUnpaidFailsAndLeavesPayStateTwo() throws Exception {
        CloudStoreActivity02 activity = openStore(orderCloudPackage());

        activity.findViewById(R.id.cloud_store_alipay_btn).performClick();
        TestServer.waitIdling(() -> !result(activity).isEmpty());

        // With no payer installed the payment answers as cancelled: payState ends at 2 and the
        // text carries the cancel reason.
        assertEquals(2, activity.payState);
        assertEquals("Not paid: Payment cancelled", result(activity));
    }

    @Test
    public void paymentTheServerConfirmsSucceeds() throws Exception {
        CloudStoreActivity02 activity = openStore(orderCloudPackage());
        // Installed after the store opened but before the click; true makes the server confirm the
        // payment.
        TestPayer.install(server.getUrl(), true);

        activity.findViewById(R.id.cloud_store_alipay_btn).performClick();
        TestServer.waitIdling(() -> !result(activity).isEmpty());

        // A confirmed payment leaves payState at 0 and shows the paid string.
        assertEquals(0, activity.payState);
        assertEquals(activity.getString(R.string.cloud_store_paid), result(activity));
        // The paid package (30 days) is open on the device's channel 0, with 29 whole days and some hours left.
        Reply<BaseInfo> service = new Reply<>();
        OpenApiClient.getInstance().getCloudApi().getCloudService(ServerConfig.CLOUD_SERVER,
                UserSession.getInstance().getAccessToken(), eseeid, BaseInfo.class, service);
        JSONObject cloud = new JSONObject(service.await().info.toString());
        assertEquals("[0]", cloud.getJSONArray("channels").toString());
        assertEquals(29, cloud.getInt("remain_days"));
    }

    @Test
    public void alipaySuccessTheServerDidNotReceiveFails() throws Exception {
        CloudStoreActivity02 activity = openStore(orderCloudPackage());
        // false lets the payment report success to the screen while the server has no record of
        // it.
        TestPayer.install(server.getUrl(), false);

        activity.findViewById(R.id.cloud_store_alipay_btn).performClick();
        TestServer.waitIdling(() -> !result(activity).isEmpty());

        assertTrue(result(activity).startsWith("Not paid"));
        // Only some non-zero state is required here, not a particular one.
        assertTrue(activity.payState != 0);
    }

    @Test
    public void weChatPaymentIsCheckedWithTheServerOnReturn() throws Exception {
        CloudStoreActivity02 activity = openStore(orderCloudPackage());

        activity.findViewById(R.id.cloud_store_wechat_btn).performClick();
        // Clicking the wechat button fills wechatInfo from the server's sign answer, and its
        // prepay id begins with wx.
        TestServer.waitIdling(() -> activity.wechatInfo != null);
        assertTrue(activity.wechatInfo.getPrepayid().startsWith("wx"));
        // Pausing and resuming plays the return to the screen after paying; the test expects the
        // screen to check with the server then, which ends with the fail message.
        controller.pause().resume();
        TestServer.waitIdling(() -> !result(activity).isEmpty());

        assertEquals("Not paid: pay fail", result(activity));
    }

    @Test
    public void orderErrorShowsItsToast() throws Exception {
        CloudStoreActivity02 activity = openStore(orderCloudPackage());
        // Deleting the device after the store opened makes the server reject the pay request that
        // follows.
        Reply<BaseInfo> deleted = new Reply<>();
        ApiClient.getInstance().getDeviceApi().deleteDevice(UserSession.getInstance().getAccessToken(), deviceId,
                BaseInfo.class, deleted);
        deleted.await();

        activity.findViewById(R.id.cloud_store_alipay_btn).performClick();
        TestServer.waitIdling(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Request failed (error 10005)", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.pendingTime);
    }

    @Test
    public void aRefusedPaySignEndsUnpaid() throws Exception {
        CloudStoreActivity02 activity = openStore(orderCloudPackage());
        // Gson builds a sign answer that carries only an error code and a description.
        CloudSignInfo refused = JsonUtils.getGson().fromJson(
                "{\"error\":10001,\"error_description\":\"invalid access_token\"}", CloudSignInfo.class);

        // The callback is driven directly, with no network call, to show that an error answer ends
        // the payment as unpaid.
        new SignInfoCallback(activity, CloudStoreActivity02.PAY_TYPE_WECHAT, "t").onResultBack(1, refused, null);
        TestServer.waitIdling(() -> !result(activity).isEmpty());

        assertTrue(result(activity).startsWith("Not paid"));
    }
}
