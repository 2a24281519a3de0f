package com.bravora.commonutils.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and duration helpers. Day counts are calendar days in the phone's time zone; a duration in
 * seconds splits into hours (0-23), minutes (0-59) and seconds (0-59).
 */
public class TimeUtils {

    /** Whole calendar days from the given date to today: 0 for today, 1 for yesterday. */
    public static int daysBeforeToday(Date date) {
        // Rounded, because a daylight-saving change makes a day 23 or 25 hours long.
        return Math.round((startOfDay(System.currentTimeMillis()) - startOfDay(date.getTime())) / 86400000f);
    }

    /** Whole calendar days from today to the given time in milliseconds; negative for past days. */
    public static int daysUntil(long timeMillis) {
        return -daysBeforeToday(new Date(timeMillis));
    }

    /** Whether the two times in milliseconds fall on the same calendar day in the named zone. */
    public static boolean isSameDay(long time1, long time2, String timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        return format.format(new Date(time1)).equals(format.format(new Date(time2)));
    }

    /** "yyyy-MM-dd", the form the message list parses back. */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** "MM-dd" of a time in seconds. */
    public static String formatDay(long seconds) {
        return formatMonthDay(new Date(seconds * 1000L));
    }

    /** "MM-dd" of a date. */
    public static String formatMonthDay(Date date) {
        return new SimpleDateFormat("MM-dd", Locale.US).format(date);
    }

    /** The first second of the calendar day daysBefore days before today (0: today). */
    public static int dayStartSeconds(int daysBefore) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysBefore);
        return (int) (startOfDay(calendar.getTimeInMillis()) / 1000L);
    }

    public static int getHours(int totalSeconds) {
        return totalSeconds / 3600 % 24;
    }

    public static int getMinutes(int totalSeconds) {
        return totalSeconds / 60 % 60;
    }

    public static int getSeconds(int totalSeconds) {
        return totalSeconds % 60;
    }

    private static long startOfDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
