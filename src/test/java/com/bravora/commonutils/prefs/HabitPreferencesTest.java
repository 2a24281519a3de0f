package com.bravora.commonutils.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Values one screen writes reach the screen that reads them under the name its caller now uses
 * (the Application opens the store at start).
 */
@RunWith(RobolectricTestRunner.class)
public class HabitPreferencesTest {

    @Test
    public void valueSetByOneScreenReadsBackInTheOther() {
        // The live menu turns the close-up view off; the preview presenter reads it per device.
        HabitPreferences.setCloseupViewEnable("T1", false);
        assertFalse(HabitPreferences.isCloseupViewEnable("T1"));
        assertTrue(HabitPreferences.isCloseupViewEnable("T2"));

        // The land full-screen toggle (item 154) decides whether portrait live goes full screen.
        HabitPreferences.setEnableLandFullScreen(true);
        assertTrue(HabitPreferences.isEnableLandFullScreen());

        // Closing the float ad stamps today, so it stays hidden for the rest of the day.
        long before = System.currentTimeMillis();
        HabitPreferences.setFloatCloseTime("eseecloud_preView_icon");
        assertTrue(HabitPreferences.getFloatCloseTime("eseecloud_preView_icon") >= before);
        assertEquals(0, HabitPreferences.getFloatCloseTime("eseecloud_preViewBanner"));
    }
}
