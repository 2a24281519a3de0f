package com.bravora.commonutils.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The 5 s auto-hide timer of the alert page: restart starts over, pause holds it. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @Test
    public void timerFiresOnceAfterItsDelayUnlessPausedOrRestarted() {
        List<Integer> fired = new ArrayList<>();
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        int id = monitor.schedule(5000, fired::add);

        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        monitor.restart(id);
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals(List.of(), fired);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(List.of(id), fired);

        monitor.restart(id);
        monitor.pause(id);
        ShadowLooper.idleMainLooper(10000, TimeUnit.MILLISECONDS);
        assertEquals(List.of(id), fired);
        monitor.remove(id);
    }
}
