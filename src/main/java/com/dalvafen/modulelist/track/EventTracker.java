package com.dalvafen.modulelist.track;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tracks how long users take on screens, under a tracking key; the last time per key is kept.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    private final Map<String, Long> times = new LinkedHashMap<>();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    /** seconds spent under key. */
    public synchronized void reportTime(String key, long seconds) {
        times.put(key, seconds);
    }
}
