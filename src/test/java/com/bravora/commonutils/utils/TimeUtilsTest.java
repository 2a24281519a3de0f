package com.bravora.commonutils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

/** The day and duration rules the alert list and the live timers rest on. */
public class TimeUtilsTest {

    @Test
    public void daysBeforeTodayCountsCalendarDays() throws Exception {
        Calendar day = Calendar.getInstance();
        assertEquals(0, TimeUtils.daysBeforeToday(day.getTime()));
        day.add(Calendar.DAY_OF_MONTH, -1);
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        assertEquals(1, TimeUtils.daysBeforeToday(day.getTime()));
        day.add(Calendar.DAY_OF_MONTH, -1);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        assertEquals(2, TimeUtils.daysBeforeToday(day.getTime()));
        assertEquals(2, TimeUtils.daysUntil(System.currentTimeMillis() + 2 * 86400000L));

        // The list parses formatDate's text back with "yyyy-MM-dd".
        String text = TimeUtils.formatDate(day.getTime());
        assertEquals(text, new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text)));
        assertEquals(2, TimeUtils.daysBeforeToday(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text)));
    }

    @Test
    public void sameDayIsJudgedInTheNamedZone() {
        long midnightGmt = 1700006400000L; // 2023-11-15 00:00 GMT
        assertTrue(TimeUtils.isSameDay(midnightGmt, midnightGmt + 86399000L, "GMT"));
        assertFalse(TimeUtils.isSameDay(midnightGmt - 1000L, midnightGmt, "GMT"));
    }
}
