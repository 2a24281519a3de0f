package com.bravora.commonutils.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Date and time helpers.
 */
public class TimeUtils {

    /**
     * Whether two times in milliseconds fall on the same calendar day in the named time zone
     * (for example "GMT").
     */
    public static boolean isSameDay(long time1, long time2, String timeZone) {
        TimeZone zone = TimeZone.getTimeZone(timeZone);
        Calendar first = Calendar.getInstance(zone);
        first.setTimeInMillis(time1);
        Calendar second = Calendar.getInstance(zone);
        second.setTimeInMillis(time2);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
