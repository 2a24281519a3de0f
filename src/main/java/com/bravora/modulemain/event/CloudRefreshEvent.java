package com.bravora.modulemain.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the screens that the cloud config was fetched again and whether the cloud store shows.
 */
public class CloudRefreshEvent {

    /** Receives each refresh result. */
    public interface Listener {
        void onCloudRefreshResult(boolean enableCloudStore);
    }

    private static final CloudRefreshEvent INSTANCE = new CloudRefreshEvent();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static CloudRefreshEvent getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyCloudRefreshResult(boolean enableCloudStore) {
        for (Listener listener : listeners) {
            listener.onCloudRefreshResult(enableCloudStore);
        }
    }
}
