package com.bravora.commonutils.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A small named preferences store: debug switches, per-device flags and cached JSON (OSS tokens,
 * device models). Every instance with the same name reads and writes the same file.
 */
public class DebugSwitch {
    private static final String KEY_ENABLED = "debug_enabled";
    private static final String KEY_UPLOAD_TOKEN = "oss_upload_token";
    private static final String KEY_DOWNLOAD_TOKEN = "oss_download_token";
    private static final String KEY_DEVICE_MODEL = "device_model_json";
    private static final String KEY_ALARM_ENABLED = "alarm_enabled";

    private final SharedPreferences preferences;

    public DebugSwitch(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        return preferences.getBoolean(KEY_ENABLED, false);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /** A null value removes the key. */
    public void put(String key, String value) {
        if (value == null) {
            remove(key);
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public String getUploadTokenJson() {
        return get(KEY_UPLOAD_TOKEN);
    }

    public void setUploadTokenJson(String json) {
        put(KEY_UPLOAD_TOKEN, json);
    }

    public String getDownloadTokenJson() {
        return get(KEY_DOWNLOAD_TOKEN);
    }

    public void setDownloadTokenJson(String json) {
        put(KEY_DOWNLOAD_TOKEN, json);
    }

    public String getDeviceModelJson() {
        return get(KEY_DEVICE_MODEL);
    }

    public void setDeviceModelJson(String json) {
        put(KEY_DEVICE_MODEL, json);
    }

    /** Whether the siren asks for confirmation before it stops; true until cleared. */
    public boolean isAlarmEnabled() {
        return preferences.getBoolean(KEY_ALARM_ENABLED, true);
    }

    public void setAlarmEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_ALARM_ENABLED, enabled).apply();
    }
}
