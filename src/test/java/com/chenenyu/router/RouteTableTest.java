/*
 * Checks route keys through Router.build(...).go(...), reading what Android would have started
 * from Robolectric's shadow of the context passed in. A key mapped to an activity starts it with
 * every extra added by with(...). A request code turns the start into a for-result start from an
 * Activity. A key with no route starts nothing.
 */
package com.chenenyu.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.dalvafen.modulelogin.activity.SplashActivity;
import com.dalvafen.modulelogin.business.MainLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Route keys, as the Application registers them at start, start the activities they map to. */
@RunWith(RobolectricTestRunner.class)
public class RouteTableTest {

    @Test
    public void routeKeyStartsTheMappedActivityWithItsExtras() {
        // The route is started from the Application, so the started intent is read from the
        // Application's shadow, not from an activity's.
        Application app = RuntimeEnvironment.getApplication();
        // Extras are given both as a whole Bundle and one by one, and the asserts show that both
        // kinds end up in the same intent.
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", "T1");

        // The login table maps this key to SplashActivity, a class of another name.
        Router.build("com.dalvafen.modulelogin.activity.MySplashActivity")
                .with(bundle)
                .with("from", 4)
                .with("key_from_id", true)
                .go(app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("T1", started.getStringExtra("uid_key"));
        assertEquals(4, started.getIntExtra("from", 0));
        assertTrue(started.getBooleanExtra("key_from_id", false));
    }

    @Test
    public void requestCodeStartsForResultWithTheFlags() {
        // setup() takes the activity through create, start and resume; an Activity is needed here
        // because its shadow is what records starts for a result.
        Activity from = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Router.build("com.dalvafen.modulelogin.business.MainLoginActivity")
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .requestCode(345)
                .go(from);

        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(MainLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(345, started.requestCode);
        // Masking with the flag checks that addFlags set SINGLE_TOP without requiring the intent's
        // other flags to be unset.
        assertTrue((started.intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
    }

    @Test
    public void keyWithoutRouteStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();

        Router.build("com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity").go(app);

        // A null next-started intent means go(...) started no activity for the unknown key and did
        // not throw.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
