/*
 * Calls the user-info and device-sharing APIs against the local test server and checks each
 * share's effect through the receiving account's device list from ApiClient. Replies are read by
 * parsing info.toString() as JSON, and a null error description counts as success. Each test uses
 * its own accounts and device ids.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.http.share.ShareDeviceApi;
import app.http.userinfo.UserInfoApi;

import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;

import http.api.base.client.ApiClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.TestServer;
import standin.server.TestServer.Reply;

@RunWith(RobolectricTestRunner.class)
public class ShareAndUserInfoApiTest {

    @Before
    public void startServer() {
        TestServer.get();
    }

    /**
     * Fetches the token's device list, requires code 1, and reports whether any entry has this
     * eseeid.
     */
    private static boolean listHas(String token, String eseeid) {
        Reply<DeviceListInfo> list = new Reply<>();
        ApiClient.getInstance().getDeviceApi().getDeviceList(token, DeviceListInfo.class, list);
        list.await();
        assertEquals(Integer.valueOf(1), list.code);
        for (DeviceInfo device : list.info.getList()) {
            if (eseeid.equals(device.getEseeid())) {
                return true;
            }
        }
        return false;
    }

    private static void addDevice(String token, String eseeid) {
        Reply<BaseInfo> added = new Reply<>();
        // Adds a one-channel device with user admin, an empty password and nickname Cam, and fails
        // the test if the server returns an error description.
        ApiClient.getInstance().getDeviceApi().addDevice(token, eseeid, "admin", "", "Cam", 0, 1, BaseInfo.class, added);
        assertNull(added.await().info.getError_description());
    }

    @Test
    public void getUserInfoReturnsTheAccountOfTheToken() throws Exception {
        Reply<BaseInfo> reply = new Reply<>();
        new UserInfoApi().getUserInfo("user-info-token", "open-7", BaseInfo.class, reply);
        reply.await();
        assertEquals(Integer.valueOf(1), reply.code);
        assertEquals("open-7", new JSONObject(reply.info.toString()).getString("openid"));

        // The same token asked for another openid gets an error, so the token answers only for
        // open-7.
        Reply<BaseInfo> other = new Reply<>();
        new UserInfoApi().getUserInfo("user-info-token", "open-8", BaseInfo.class, other);
        assertNotNull(other.await().info.getError_description());
    }

    @Test
    public void deviceSharedByQrShowsInTheOtherListUntilDeleted() throws Exception {
        addDevice("owner-a", "E100");
        ShareDeviceApi api = new ShareDeviceApi();

        Reply<BaseInfo> qr = new Reply<>();
        api.getShareQrcode("owner-a", "E100", 1, 600, BaseInfo.class, qr);
        // The token from the QR code reply is what the receiving account passes to accept the
        // share.
        String token = new JSONObject(qr.await().info.toString()).getString("token");

        Reply<BaseInfo> used = new Reply<>();
        api.useShareQrcode("friend-b", token, BaseInfo.class, used);
        assertNull(used.await().info.getError_description());
        assertTrue(listHas("friend-b", "E100"));

        Reply<BaseInfo> shares = new Reply<>();
        api.listShares("owner-a", BaseInfo.class, shares);
        // owner-a has shared only E100, so the first record in its share list is that share. Its
        // share_id goes to deleteShare as a string.
        JSONObject record = new JSONObject(shares.await().info.toString()).getJSONArray("list").getJSONObject(0);
        assertEquals("E100", record.getString("eseeid"));

        Reply<BaseInfo> deleted = new Reply<>();
        api.deleteShare("owner-a", String.valueOf(record.getLong("share_id")), 0, BaseInfo.class, deleted);
        assertNull(deleted.await().info.getError_description());
        // After the share is deleted, E100 is no longer in friend-b's list.
        assertFalse(listHas("friend-b", "E100"));
    }

    @Test
    public void qrCodeWithLifeIsUsedByTheV2Call() throws Exception {
        addDevice("owner-c", "E200");
        ShareDeviceApi api = new ShareDeviceApi();

        Reply<BaseInfo> qr = new Reply<>();
        api.getShareQrcodeWithLife("owner-c", "E200", 1, 600, 3600, BaseInfo.class, qr);
        String token = new JSONObject(qr.await().info.toString()).getString("token");

        Reply<BaseInfo> used = new Reply<>();
        // The V2 call takes the token before the account, the reverse of the order useShareQrcode
        // uses.
        api.useShareQrcodeV2(token, "friend-d", BaseInfo.class, used);
        assertNull(used.await().info.getError_description());
        assertTrue(listHas("friend-d", "E200"));

        Reply<BaseInfo> again = new Reply<>();
        // A token that no QR code produced must get an error description.
        api.useShareQrcodeV2("no-such-token", "friend-d", BaseInfo.class, again);
        assertNotNull(again.await().info.getError_description());
    }
}
