/*
 * Exercises BundleEventBus, a static registry of EventListener objects routed by the tag from
 * getEventTag(). send(sender, bundle) delivers to every other listener with the sender's tag.
 * broadcast(sender, bundle) delivers to every other registered listener, whatever its tag.
 * unregister stops delivery.
 */
package com.dalvafen.bussiness.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The live page, its menu and the floating panel talk over the bus by tag. */
@RunWith(RobolectricTestRunner.class)
public class BundleEventBusTest {

    /**
     * live and menu share the tag "Live", so a send from one reaches the other; floating has a tag
     * of its own.
     */
    private final Page live = new Page("Live");
    private final Page menu = new Page("Live");
    private final Page floating = new Page("float");

    /**
     * The bus is static, so listeners are unregistered after each test to keep them from getting
     * events in later tests.
     */
    @After
    public void unregister() {
        BundleEventBus.unregister(live);
        BundleEventBus.unregister(menu);
        BundleEventBus.unregister(floating);
    }

    @Test
    public void sendReachesTheSendersTagOnlyAndBroadcastReachesAll() {
        BundleEventBus.register(live);
        BundleEventBus.register(menu);
        BundleEventBus.register(floating);

        Bundle alarm = new Bundle();
        alarm.putBoolean("alarm_action", true);
        BundleEventBus.send(menu, alarm);

        assertEquals(1, live.received.size());
        assertTrue(live.received.get(0).getBoolean("alarm_action"));
        assertTrue(floating.received.isEmpty());
        // The menu does not get its own event back, or it would start a second countdown.
        assertTrue(menu.received.isEmpty());

        Bundle call = new Bundle();
        call.putInt("call_status", 1);
        BundleEventBus.broadcast(live, call);

        assertEquals(1, menu.received.size());
        assertEquals(1, floating.received.size());
        // The sender is left out of a broadcast too, so live still holds only the alarm.
        assertEquals(1, live.received.size());

        BundleEventBus.unregister(floating);
        BundleEventBus.broadcast(live, call);
        // Still 1, because floating was unregistered before the second broadcast.
        assertEquals(1, floating.received.size());
    }

    /**
     * Records every bundle it is handed, in order, and returns null from onEvent.
     */
    private static final class Page implements BundleEventBus.EventListener {
        final String tag;
        final List<Bundle> received = new ArrayList<>();

        Page(String tag) {
            this.tag = tag;
        }

        @Override
        public Object onEvent(Bundle bundle) {
            received.add(bundle);
            return null;
        }

        @Override
        public String getEventTag() {
            return tag;
        }
    }
}
