/*
 * A process-wide singleton hands out one OkHttpClient per ClientTag, building it on the first
 * request for that tag and reusing it afterwards, so all calls for a tag share one client and its
 * settings.
 */
package com.dalvafen.http.http;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds one HTTP client per server: the common server (user info, config) and the esee server
 * (devices, shares).
 */
public class JAHttpManager {

    public enum ClientTag {
        COMMON,
        ESEE
    }

    private static final JAHttpManager INSTANCE = new JAHttpManager();

    private final Map<ClientTag, OkHttpClient> clients = new EnumMap<>(ClientTag.class);

    public static JAHttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two threads asking for the same tag at once cannot each build a client.
     * Connect and read timeouts are both 15 seconds.
     */
    public synchronized OkHttpClient getClient(ClientTag tag) {
        OkHttpClient client = clients.get(tag);
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            clients.put(tag, client);
        }
        return client;
    }
}
