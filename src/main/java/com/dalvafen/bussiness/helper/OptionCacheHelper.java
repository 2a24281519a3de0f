package com.dalvafen.bussiness.helper;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The options last reported by each device, and by each channel of it, kept for this run of the
 * app so that a screen can show them before the device answers again.
 */
public class OptionCacheHelper {
    private static final OptionCacheHelper INSTANCE = new OptionCacheHelper();

    private final Map<String, JSONObject> options = new ConcurrentHashMap<>();

    public static OptionCacheHelper getInstance() {
        return INSTANCE;
    }

    public boolean hasOption(String uid) {
        return uid != null && options.containsKey(uid);
    }

    public JSONObject getOptions(String uid) {
        return uid == null ? null : options.get(uid);
    }

    public void saveOptions(String uid, JSONObject json) {
        if (uid != null && json != null) {
            options.put(uid, json);
        }
    }

    public JSONObject getChannelOptions(String uid, int channel) {
        return uid == null ? null : options.get(uid + "#" + channel);
    }

    public void saveChannelOptions(String uid, int channel, JSONObject json) {
        if (uid != null && json != null) {
            options.put(uid + "#" + channel, json);
        }
    }
}
