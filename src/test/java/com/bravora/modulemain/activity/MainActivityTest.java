/*
 * Checks that MainActivity starts under MainApplication and puts X35MainListFragment in
 * main_container. It checks that the fragment's view holds a view with id yk, and that clicking
 * the view with id On hides the view with id Pn.
 */
package com.bravora.modulemain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bravora.modulemain.MainApplication;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.fragment.X35MainListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheBoundDeviceList() {
        // The Robolectric application is the app's own class, so its start-up has run before the
        // activity is built.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        X35MainListFragment fragment = (X35MainListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.main_container);
        assertNotNull(fragment);
        View root = fragment.getView();
        assertNotNull(root.findViewById(R.id.yk));
        View networkWarning = root.findViewById(R.id.Pn);
        // Forced visible first, so that GONE afterwards can only come from the click.
        networkWarning.setVisibility(View.VISIBLE);
        root.findViewById(R.id.On).performClick();
        assertEquals(View.GONE, networkWarning.getVisibility());
    }
}
