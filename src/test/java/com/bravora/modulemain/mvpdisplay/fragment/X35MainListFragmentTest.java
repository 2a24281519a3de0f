/*
 * Signs a user in and adds two devices through the device API, then starts MainActivity and checks
 * the home list. After an explicit refresh it waits until the device list manager holds both
 * devices, lays the RecyclerView out so rows are bound, and checks the first row's name. Clicking
 * that row must start X35CommonDisplayActivity with the device id in uid_key, and clicking the
 * view R.id.l must start AddIDDeviceActivity.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.prefs.UserSession;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.modulelist.device.DeviceListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import http.api.base.client.ApiClient;
import standin.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class X35MainListFragmentTest {

    @Test
    public void homeListsTheAccountsDevicesAndLeadsToLiveViewAndAdding() {
        TestServer.get();
        UserSession.getInstance().signIn("home", "home-token");
        for (String eseeid : new String[]{"H100", "H200"}) {
            TestServer.Reply<BaseInfo> added = new TestServer.Reply<>();
            ApiClient.getInstance().getDeviceApi().addDevice("home-token", eseeid, "admin", "", "Cam " + eseeid, 0, 1,
                    BaseInfo.class, added);
            // Each add must reply with code 1 before the screen opens, so the server holds both
            // devices for the list to load.
            assertEquals(Integer.valueOf(1), added.await().code);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        DeviceListManager.getInstance().refresh(null);
        // The refresh completes asynchronously; the count reaching 2 is the signal that both added
        // devices arrived.
        TestServer.waitIdling(() -> DeviceListManager.getInstance().getDeviceCount() == 2);
        RecyclerView list = activity.findViewById(R.id.main_list_rv);
        list.measure(0, 0);
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // The expected name is the nickname passed to addDevice for H100.
        assertEquals("Cam H100", ((TextView) first.itemView.findViewById(R.id.item_device_name_tv)).getText().toString());

        first.itemView.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the later call sees
        // only the start that follows.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(X35CommonDisplayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("H100", started.getStringExtra("uid_key"));

        activity.findViewById(R.id.l).performClick();
        assertEquals(AddIDDeviceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
