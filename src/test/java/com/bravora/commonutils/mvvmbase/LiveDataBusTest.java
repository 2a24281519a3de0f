/*
 * Checks that a value posted on a worker thread under one LiveDataBus key reaches an observer of
 * that key on the main thread and no observer of another key. SplashActivity serves only as the
 * lifecycle owner for both observers.
 */
package com.bravora.commonutils.mvvmbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvafen.modulelogin.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The settings view model posts and the live fragment observes on one bus. */
@RunWith(RobolectricTestRunner.class)
public class LiveDataBusTest {

    @Test
    public void postReachesTheObserverOfTheSameKeyOnAnotherScreen() {
        // setup brings the activity to resumed, so both observers are active and can receive
        // values.
        AppCompatActivity live = Robolectric.buildActivity(SplashActivity.class).setup().get();
        List<String> seen = new ArrayList<>();
        List<String> other = new ArrayList<>();
        LiveDataBus.get().with("detection_setting_item_det_alarm_on_off", String.class)
                .observe(live, seen::add);
        LiveDataBus.get().with("ptz_setting_item_ptz_focus_on-off", String.class)
                .observe(live, other::add);

        // Posted from a worker thread, as the view model does after the device answers.
        Thread poster = new Thread(() -> LiveDataBus.get()
                .with("detection_setting_item_det_alarm_on_off", String.class).postValue("T1:on"));
        poster.start();
        try {
            // Joining makes sure postValue has run before the main looper is drained.
            poster.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // postValue hands delivery to the main thread, so nothing reaches either list until the
        // looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, seen.size());
        assertEquals("T1:on", seen.get(0));
        assertTrue(other.isEmpty());
    }
}
