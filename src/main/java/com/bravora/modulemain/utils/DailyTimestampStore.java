/*
 * Limits a tip to once per GMT calendar day per key. For each of three types (1 push, 2 alert,
 * anything else event), it keeps a preference string of "key-time" entries joined by commas.
 * shouldShow parses that string into cache and answers. recordTimestamp writes the updated string,
 * reusing cache when it holds entries, so shouldShow for the same type must run first.
 */
package com.bravora.modulemain.utils;

import android.text.TextUtils;

import com.bravora.commonutils.prefs.HabitPreferences;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class DailyTimestampStore {
    /**
     * Entries parsed by the last shouldShow call; they are not tagged with their type.
     */
    private HashMap<String, String> cache;

    private String readRecord(int type) {
        return type != 1 ? type != 2 ? HabitPreferences.getEventShowBuyCloudTipsDeviceTime() : HabitPreferences.getAlertShowBuyCloudTipsDeviceTime() : HabitPreferences.getPushShowBuyCloudTipsDeviceTime();
    }

    private void writeRecord(int type, String record) {
        if (type == 1) {
            HabitPreferences.setPushShowBuyCloudTipsDeviceTime(record);
        } else if (type != 2) {
            HabitPreferences.setEventShowBuyCloudTipsDeviceTime(record);
        } else {
            HabitPreferences.setAlertShowBuyCloudTipsDeviceTime(record);
        }
    }

    // Records are stored as "key-time" pairs joined by commas
    public void recordTimestamp(int type, String key) {
        String record;
        // With no cached entries, the new pair is appended to the stored string without checking
        // for an existing key.
        if (this.cache == null || this.cache.size() <= 0) {
            String storedRecord = readRecord(type);
            if (TextUtils.isEmpty(storedRecord)) {
                writeRecord(type, key + "-" + System.currentTimeMillis());
                return;
            }
            writeRecord(type, storedRecord + "," + key + "-" + System.currentTimeMillis());
            return;
        }
        boolean updated = false;
        // An existing key gets the current time in place; otherwise the new pair follows the
        // rebuilt entries, e.g. cache {a=100} and key b give "a-100,b-<now>".
        if (this.cache.containsKey(key)) {
            this.cache.put(key, "" + System.currentTimeMillis());
            updated = true;
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : this.cache.entrySet()) {
            builder.append(entry.getKey()).append("-").append(entry.getValue()).append(",");
        }
        if (updated) {
            // The rebuilt string ends in a comma, which is dropped only when no new pair follows
            // it.
            record = builder.deleteCharAt(builder.lastIndexOf(",")).toString();
        } else {
            record = builder.append(key).append("-").append(System.currentTimeMillis()).toString();
        }
        writeRecord(type, record);
    }

    /**
     * Returns true when nothing is stored or there is no entry for key. An unparsable time counts
     * as 0 and, like a time on today's GMT date, hides the tip. Entries that don't split into
     * exactly two parts on '-' are dropped, so a key containing '-' is never found.
     */
    public boolean shouldShow(int type, String key) {
        this.cache = null;
        String record = readRecord(type);
        if (TextUtils.isEmpty(record)) {
            return true;
        }
        if (record.contains(",")) {
            HashMap<String, String> hashMap = new HashMap<>();
            String[] entries = record.split(",");
            for (String entry : entries) {
                String[] pair = entry.split("-");
                if (pair.length == 2) {
                    hashMap.put(pair[0], pair[1]);
                }
            }
            this.cache = hashMap;
            record = hashMap.get(key);
        } else if (record.contains("-")) {
            HashMap<String, String> singleMap = new HashMap<>();
            String[] pair = record.split("-");
            if (pair.length == 2) {
                singleMap.put(pair[0], pair[1]);
            }
            this.cache = singleMap;
            record = singleMap.get(key);
        }
        boolean show = true;
        if (!TextUtils.isEmpty(record)) {
            long timeMillis;
            try {
                timeMillis = Long.parseLong(record);
            } catch (Exception e) {
                e.printStackTrace();
                timeMillis = 0;
            }
            if (timeMillis == 0 || isSameDay(timeMillis)) {
                show = false;
            }
        }
        return show;
    }



    /**
     * Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. Both times are read in GMT, so
     * the day changes at UTC midnight, not local midnight.
     */
    public boolean isSameDay(long timeMillis) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeZone(TimeZone.getTimeZone("GMT"));
        int currentYear = instance.get(1);
        int currentMonth = instance.get(2);
        int currentDay = instance.get(5);
        instance.setTimeInMillis(timeMillis);
        int year = instance.get(1);
        int month = instance.get(2);
        int day = instance.get(5);
        return currentYear == year && currentMonth == month && currentDay == day;
    }
}
