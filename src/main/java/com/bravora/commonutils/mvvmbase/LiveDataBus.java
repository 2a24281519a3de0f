package com.bravora.commonutils.mvvmbase;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's in-process event bus on LiveData: one channel per key, shared by every caller, so a
 * value one screen posts under a key reaches the observers of that key on other screens.
 */
public class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();

    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    /** The key's channel, made on first use; the type only fixes the values' class for the caller. */
    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        MutableLiveData<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new MutableLiveData<>();
            channels.put(key, channel);
        }
        return (MutableLiveData<T>) channel;
    }

    /** Drops the key's channel; its observers get nothing more and a later with() starts afresh. */
    public synchronized void remove(String key) {
        channels.remove(key);
    }
}
