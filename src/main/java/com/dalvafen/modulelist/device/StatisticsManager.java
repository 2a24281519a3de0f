package com.dalvafen.modulelist.device;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's usage statistics: events with a value and timing records, kept in order until sent.
 * Sending them is not rebuilt (the server stand-in takes no statistics).
 */
public class StatisticsManager {
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    private final List<JSONObject> records = new ArrayList<>();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    /** The event id with its value. */
    public void reportEvent(String eventId, long value) {
        try {
            report(new JSONObject().put("E", eventId).put("V", value));
        } catch (org.json.JSONException e) {
            Log.w("StatisticsManager", e);
        }
    }

    /** A timing record. */
    public synchronized void report(JSONObject record) {
        records.add(record);
    }
}
