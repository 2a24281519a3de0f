/*
 * Walks the cloud store from a device to payment. After signing in and adding device S300 on the
 * test server, CloudStoreActivity03 opens for that uid and lists two packages. A click on the
 * first package must start CloudStoreActivity02 with an order id above zero.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.bradelor.moduleperson.activity.cloud.CloudStoreActivity02;
import com.bravora.commonutils.prefs.UserSession;
import com.bravora.modulemain.R;
import com.dalvafen.http.pojo.base.BaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import http.api.base.client.ApiClient;
import standin.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CloudStoreActivity03Test {

    @Test
    public void aPackagePickedIsOrderedForTheDeviceAndPaidOnThePayScreen() {
        TestServer.get();
        UserSession.getInstance().signIn("buyer", "store-token");
        TestServer.Reply<BaseInfo> added = new TestServer.Reply<>();
        ApiClient.getInstance().getDeviceApi().addDevice("store-token", "S300", "admin", "", "Cam", 0, 1,
                BaseInfo.class, added);
        // The add is awaited so that the server already knows S300 when the screen loads its
        // packages.
        added.await();
        Intent intent = new Intent().putExtra("uid_key", "S300");
        CloudStoreActivity03 store = Robolectric.buildActivity(CloudStoreActivity03.class, intent).setup().get();
        ListView list = store.findViewById(R.id.cloud_store_packages_lv);
        // Clicking only makes sense once the adapter holds both package rows.
        TestServer.waitIdling(() -> list.getAdapter().getCount() == 2);

        list.performItemClick(null, 0, 0);
        TestServer.waitIdling(() -> shadowOf(store).peekNextStartedActivity() != null);
        Intent pay = shadowOf(store).getNextStartedActivity();
        assertEquals(CloudStoreActivity02.class.getName(), pay.getComponent().getClassName());
        // The id must be above 0; the default of -1 is returned when the extra is missing.
        assertTrue(pay.getIntExtra("INTENT_ORDER_ID", -1) > 0);
    }
}
