package com.dalvafen.device.activity.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen's add button leads to adding a device by cloud ID.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAddButtonTest {

    @Test
    public void theHomeScreensAddButtonOpensTheCloudIdScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.l).performClick();
        // Lets ButterKnife take clicks again (it refuses a second click until the looper ran).
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(AddIDDeviceActivity.class.getName(), started.getComponent().getClassName());
    }
}
