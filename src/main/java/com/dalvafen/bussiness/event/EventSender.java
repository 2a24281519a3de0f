package com.dalvafen.bussiness.event;

import android.util.SparseArray;

/**
 * Sends numbered events (with their arguments) to the part of the app that serves that number,
 * and carries requests whose answer comes back through a {@link DataCallback}. An event whose
 * number has no receiver goes nowhere, and its callback is not called.
 */
public class EventSender {

    /** Serves the events of one number. */
    public interface Receiver {
        /** Handles an event; callback is null for a plain send, else it takes the answer. */
        void onEvent(int event, DataCallback callback, Object... args);
    }

    private static final SparseArray<Receiver> RECEIVERS = new SparseArray<>();

    public static synchronized void register(int event, Receiver receiver) {
        RECEIVERS.put(event, receiver);
    }

    /** Sends an event that expects no answer. */
    public static void send(int event, Object... args) {
        Receiver receiver = receiver(event);
        if (receiver != null) {
            receiver.onEvent(event, null, args);
        }
    }

    /** Sends an event whose receiver answers through the callback. */
    public static void request(int event, DataCallback callback, Object... args) {
        Receiver receiver = receiver(event);
        if (receiver != null) {
            receiver.onEvent(event, callback, args);
        }
    }

    private static synchronized Receiver receiver(int event) {
        return RECEIVERS.get(event);
    }
}
