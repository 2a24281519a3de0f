package com.dalvafen.bussiness.event;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process bus between the live pages and their panels. Listeners carry a tag ("Live", "float",
 * "PTZ_CHANGE", ...): {@link #send} hands a bundle to the listeners that carry the sender's tag,
 * {@link #broadcast} to every listener. The sender never gets its own bundle back, so a page that
 * mirrors a state it receives does not echo it to itself. Delivery runs on the caller's thread.
 */
public class BundleEventBus {

    /** A page or panel on the bus. */
    public interface EventListener {
        /** Handles a bundle from another listener; the bundle may be null. */
        Object onEvent(Bundle bundle);

        /** The tag that {@link #send} matches. */
        String getEventTag();
    }

    private static final CopyOnWriteArrayList<EventListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void register(EventListener listener) {
        LISTENERS.addIfAbsent(listener);
    }

    public static void unregister(EventListener listener) {
        LISTENERS.remove(listener);
    }

    /** Hands the bundle to the other listeners with the sender's tag. */
    public static void send(EventListener sender, Bundle bundle) {
        String tag = sender.getEventTag();
        for (EventListener listener : LISTENERS) {
            if (listener != sender && TextUtils.equals(tag, listener.getEventTag())) {
                listener.onEvent(bundle);
            }
        }
    }

    /** Hands the bundle to every other listener, whatever its tag. */
    public static void broadcast(EventListener sender, Bundle bundle) {
        for (EventListener listener : LISTENERS) {
            if (listener != sender) {
                listener.onEvent(bundle);
            }
        }
    }
}
