/*
 * Checks the DeviceListManager singleton by feeding it device records parsed from server-style
 * JSON. The tests cover four areas: finding a device by uid after a full load; run-time add,
 * modify and delete, with the events a registered listener hears; share permissions; and firmware
 * version checks against hex strings. Every test takes the same instance from getInstance, so each
 * one uses uids of its own.
 */
package com.dalvafen.modulelist.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bravora.commonutils.utils.JsonUtils;
import com.dalvafen.bussiness.device.option.base.BaseDeviceOption;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceListManagerTest {

    /**
     * Parses a JSON array through the app's shared Gson, turning each record into a DeviceInfo as
     * a server reply would. The anonymous TypeToken subclass keeps the element type of
     * List<DeviceInfo>, which a plain List.class would lose.
     */
    static List<DeviceInfo> serverList(String json) {
        return JsonUtils.getGson().fromJson(json, new TypeToken<List<DeviceInfo>>() {
        }.getType());
    }

    @Test
    public void aListedDeviceIsFoundByUid() {
        DeviceListManager manager = DeviceListManager.getInstance();
        manager.updateDevices(serverList("[{\"device_id\":11,\"eseeid\":\"L100\",\"nickname\":\"Door\","
                + "\"channel_count\":1},{\"device_id\":12,\"eseeid\":\"\",\"nickname\":\"Yard\",\"channel_count\":4}]"));

        // A count of 2 expects the load to hold just the two records given, the second of which
        // has an empty eseeid.
        assertEquals(2, manager.getDeviceCount());
        DeviceWrapper door = manager.findDevice("L100");
        assertEquals("Door", door.getNickname());
        assertEquals(1, door.getChannelCount());
        // Without a cloud ID the device id is the uid.
        assertEquals(4, manager.findDevice("12").getChannelCount());
        // An unknown uid gives null rather than throwing.
        assertNull(manager.findDevice("L999"));
    }

    @Test
    public void changesAtRunTimeUpdateTheListAndTellTheListeners() {
        DeviceListManager manager = DeviceListManager.getInstance();
        manager.updateDevices(serverList("[{\"device_id\":21,\"eseeid\":\"L200\",\"channel_count\":1}]"));
        DeviceWrapper kept = manager.findDevice("L200");
        List<String> heard = new ArrayList<>();
        manager.addListener(1, (type, overlap) -> heard.add(type + ":" + overlap));

        manager.add(serverList("[{\"device_id\":22,\"eseeid\":\"L201\",\"channel_count\":1}]").get(0));
        manager.modify(serverList("[{\"device_id\":22,\"eseeid\":\"L201\",\"nickname\":\"New\",\"channel_count\":1}]").get(0));
        assertTrue(manager.delete("L200"));
        // The uid is already gone, so a second delete reports false.
        assertFalse(manager.delete("L200"));
        manager.updateDevices(serverList("[{\"device_id\":22,\"eseeid\":\"L201\",\"nickname\":\"New\",\"channel_count\":1},"
                + "{\"device_id\":21,\"eseeid\":\"L200\",\"channel_count\":1}]"));

        // The four entries pair with the calls in order: add gives 2:false, modify 1:true, the
        // first delete 3:false and the reload 0:false. The second delete, which found nothing,
        // told no listener.
        assertEquals("[2:false, 1:true, 3:false, 0:false]", heard.toString());
        assertEquals("New", manager.findDevice("L201").getNickname());
        assertEquals(2, manager.getDeviceList().size());
        // The reload brings L200 back as a new wrapper, not the one held before its delete.
        assertTrue(kept != manager.findDevice("L200"));
        // A reload keeps the wrapper (and connection) of a device whose record is unchanged, and
        // takes a changed record in.
        DeviceWrapper reloaded = manager.findDevice("L201");
        manager.updateDevices(serverList("[{\"device_id\":22,\"eseeid\":\"L201\",\"nickname\":\"New\",\"channel_count\":1}]"));
        assertSame(reloaded, manager.findDevice("L201"));
        manager.updateDevices(serverList("[{\"device_id\":22,\"eseeid\":\"L201\",\"nickname\":\"Gate\",\"channel_count\":1}]"));
        assertEquals("Gate", manager.findDevice("L201").getNickname());
    }

    @Test
    public void aSharedDeviceAllowsOnlyWhatItsShareGrants() {
        DeviceListManager manager = DeviceListManager.getInstance();
        manager.updateDevices(serverList("[{\"device_id\":31,\"eseeid\":\"L300\",\"channel_count\":1},"
                + "{\"device_id\":32,\"eseeid\":\"L301\",\"channel_count\":1,\"share_id\":7,\"share_permission\":18}]"));

        DeviceWrapper own = manager.findDevice("L300");
        DeviceWrapper shared = manager.findDevice("L301");
        assertFalse(own.isFromShare());
        assertTrue(shared.isFromShare());
        // A share_permission of 18 is 16 + 2 as bits, so the checks for 2 and 16 hold and the one
        // for 8 fails; the record without share_id counts as the user's own.
        assertTrue(shared.getShare().hasPermission(2));
        assertTrue(shared.getShare().hasPermission(16));
        assertFalse(shared.getShare().hasPermission(8));
    }

    @Test
    public void theFirmwareVersionComparesPartByPartWithAHexVersion() throws Exception {
        DeviceWrapper nvr = DeviceListManager.getInstance().add(serverList(
                "[{\"device_id\":41,\"eseeid\":\"L400\",\"channel_count\":8}]").get(0));
        assertFalse(nvr.isGreaterOrEqualVersion("0208090c"));

        ((BaseDeviceOption) nvr.getDevice().getConfig()).importOptions(new JSONObject("{\"Version\":\"2.8.9.12\"}"));

        assertTrue(nvr.isGreaterOrEqualVersion("0208090c"));
        assertTrue(nvr.isGreaterOrEqualVersion("2080000"));
        assertFalse(nvr.isGreaterOrEqualVersion("0208090d"));
        assertFalse(nvr.isGreaterOrEqualVersion("3000000"));
    }
}
