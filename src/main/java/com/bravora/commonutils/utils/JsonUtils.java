package com.bravora.commonutils.utils;

import com.google.gson.Gson;

/** The app's one Gson instance. */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
