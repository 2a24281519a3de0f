/*
 * Checks how a camera's RecordQuery finds recorded segments by time and loads record days. The
 * first two tests seed the query's "tf" segment list by hand through BaseRecordQuery. They then
 * probe getRecordAt, findRecordAfter and getRecordsAround at offsets from MAY_1. The last test
 * connects to a camera whose options, given as a system property, hold a record schedule, and
 * queries its days.
 */
package com.dalvafen.bussiness.device.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bravora.commonutils.utils.Interval;
import com.bravora.commonutils.utils.JsonUtils;
import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.bussiness.device.record.base.BaseRecordQuery;
import com.dalvafen.bussiness.pojo.RecordInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.device.DeviceListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceRecordQueryTest {
    /** 2024-05-01 00:00:00 GMT. */
    private static final int MAY_1 = 1714521600;
    /**
     * One day in seconds, as all times here are whole seconds.
     */
    private static final int DAY = 86400;

    private static CameraListener listedDevice(String uid) {
        DeviceInfo info = JsonUtils.getGson().fromJson("{\"device_id\":2,\"eseeid\":\"" + uid
                + "\",\"device_password\":\"\",\"channel_count\":1}", DeviceInfo.class);
        return DeviceListManager.getInstance().add(info).getDevice();
    }

    /**
     * The cast gives access to the record map; initRecordMap() runs first so the map exists. The
     * list is a mutable copy of the segments, which are passed in time order.
     */
    private static BaseRecordQuery queryWith(CameraListener device, RecordSegment... segments) {
        BaseRecordQuery query = (BaseRecordQuery) device.getCamera(0).getRecordQuery();
        query.initRecordMap();
        query.getRecordMap().put("tf", new ArrayList<>(Arrays.asList(segments)));
        return query;
    }

    private static RecordSegment segment(int start, int end) {
        // The second argument is left at 0 in every segment.
        return new RecordInfo(new Interval(start, end), 0);
    }

    @Test
    public void lookupsInsideBetweenAndAfterSegments() {
        RecordSegment first = segment(MAY_1 + 100, MAY_1 + 200);
        RecordSegment second = segment(MAY_1 + 400, MAY_1 + 500);
        RecordQuery query = queryWith(listedDevice("R400"), first, second);

        // MAY_1 + 450 lies inside the second segment, which runs from 400 to 500.
        assertSame(second, query.getRecordAt(MAY_1 + 450));
        // Between segments the next one of the same GMT day is taken; after the last, none.
        assertSame(second, query.getRecordAt(MAY_1 + 300));
        assertNull(query.getRecordAt(MAY_1 + 600));
        // The index is the segment's zero-based place in the list: first is 0, second is 1.
        assertEquals(1, second.getIndex());

        // Type 0 matches a time inside a segment: 150 falls within 100 to 200, while 300 lies in
        // the gap and 600 after everything.
        assertSame(first, query.findRecordAfter(MAY_1 + 150, 0));
        assertNull(query.findRecordAfter(MAY_1 + 300, 0));
        assertNull(query.findRecordAfter(MAY_1 + 600, 0));
        // Type 1 matches only a segment's start, type 2 only its end.
        assertSame(second, query.findRecordAfter(MAY_1 + 400, 1));
        assertNull(query.findRecordAfter(MAY_1 + 450, 1));
        assertSame(first, query.findRecordAfter(MAY_1 + 200, 2));
    }

    @Test
    public void theNextSegmentCountsOnlyOnTheSameGmtDay() {
        RecordSegment late = segment(MAY_1 + DAY - 100, MAY_1 + DAY - 10);
        RecordSegment nextDay = segment(MAY_1 + DAY + 50, MAY_1 + DAY + 90);
        RecordQuery query = queryWith(listedDevice("R401"), late, nextDay);

        // MAY_1 + DAY - 5 is after late ends (DAY - 10) and still on its GMT day, while nextDay
        // begins on the following day, so nothing is found.
        assertNull(query.getRecordAt(MAY_1 + DAY - 5));
        // MAY_1 + DAY + 10 is on nextDay's own day, before its start at DAY + 50, so nextDay is
        // taken as the next segment.
        assertSame(nextDay, query.getRecordAt(MAY_1 + DAY + 10));
        // The span from MAY_1 + DAY - 50 crosses midnight GMT and both segments come back in
        // order, so this lookup is not held to one day.
        assertEquals(Arrays.asList(late, nextDay), query.getRecordsAround(MAY_1 + DAY - 50, 200));
    }

    @Test
    public void recordDaysComeFromTheDeviceScheduleOnce() {
        System.setProperty("camera.devices", "R402:");
        // Sets the options JSON that camera R402 answers with; its RecordSchedule lists days per
        // channel number.
        System.setProperty("camera.options.R402",
                "{\"RecordSchedule\":[{\"ChnNum\":0,\"RecordDay\":[\"2024-05-0x5\"]},{\"ChnNum\":1,\"RecordDay\":[\"2024-06-0x1\"]}]}");
        CameraListener device = listedDevice("R402");
        device.connect(0);
        RecordQuery query = device.getCamera(0).getRecordQuery();
        List<Integer> results = new ArrayList<>();

        // The callback gets the camera and a result code, and both calls are expected to report 0.
        query.queryRecordDays((camera, result) -> results.add(result));
        device.disconnect();
        // Loaded once, the days are answered without the device, also after clear, which drops
        // only the segments.
        query.clear();
        query.queryRecordDays((camera, result) -> results.add(result));

        assertEquals(Arrays.asList(0, 0), results);
        List<RecordSegment> days = query.getAllRecords();
        assertEquals(2, days.size());
        // Each record day is a whole-day segment, from midnight GMT to one second before the next
        // midnight: here MAY_1 to MAY_1 + 86399.
        assertEquals(MAY_1, days.get(0).getStartTime());
        assertEquals(MAY_1 + DAY - 1, days.get(0).getEndTime());
        assertEquals(MAY_1 + 2 * DAY, days.get(1).getStartTime());
        // isQueryFresh(0, 60) is true right after the day queries ran.
        assertEquals(true, query.isQueryFresh(0, 60));
    }
}
