/*
 * The camera side is set through system properties: camera.devices names uid:password pairs the
 * camera accepts, and camera.options.<uid> gives its options JSON. DeviceListManager gets the
 * app's own record with the password it will send. The first test routes from a plain activity and
 * builds the started intent. The second test opens the screen directly with passwords that differ.
 * Play state is read from the LensPresenter in the fragment's private field talkView.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.mvpdisplay.fragment.X35LiveControlFragment;
import com.bravora.modulemain.mvpdisplay.presenter.LensPresenter;
import com.bravora.modulesrc.StringResourceIds;
import com.chenenyu.router.Router;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.device.DeviceListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The home screen's live route opens X35CommonDisplayActivity on a camera the stand-in knows; the
 * host shows X35LiveControlFragment and live play starts on the camera. A play error shows over the
 * player, and its button plays again.
 */
@RunWith(RobolectricTestRunner.class)
public class X35CommonDisplayActivityTest {

    @Test
    public void homeRouteOpensTheLiveViewAndPlayStarts() throws Exception {
        System.setProperty("camera.devices", "LIVE-H1:pw");
        System.setProperty("camera.options.LIVE-H1", "{\"LowPowerMode\":false}");
        // The eseeid ties this record to the camera properties above; channel_count 1 gives a
        // single channel.
        DeviceListManager.getInstance().add(JsonUtils.getGson().fromJson("{\"device_id\":7,\"eseeid\":\"LIVE-H1\","
                + "\"device_user\":\"admin\",\"device_password\":\"pw\",\"channel_count\":1}", DeviceInfo.class));
        // A bare Activity serves as the home screen, only to give the Router a context to start
        // from.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Router.build("com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity")
                .with("uid_key", "LIVE-H1").go(home);
        // Robolectric records started activities without launching them, so the intent is taken
        // from the home's shadow and built into the live screen below.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(X35CommonDisplayActivity.class.getName(), started.getComponent().getClassName());

        X35CommonDisplayActivity live = Robolectric.buildActivity(X35CommonDisplayActivity.class, started).setup().get();
        // Idling runs the work setup posted, so the fragment and play state are settled when read.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment fragment = live.getSupportFragmentManager().getFragments().get(0);
        assertTrue(fragment instanceof X35LiveControlFragment);
        assertNotNull(fragment.getView());
        Field lens = X35LiveControlFragment.class.getDeclaredField("talkView");
        lens.setAccessible(true);
        assertTrue(((LensPresenter) lens.get(fragment)).isPlaybackStarted());
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aWrongPasswordShowsTheErrorOverThePlayerAndItsButtonReconnects() throws Exception {
        // The camera accepts the password other while the app's record holds pw, so the first
        // connection must fail.
        System.setProperty("camera.devices", "LIVE-W1:other");
        System.setProperty("camera.options.LIVE-W1", "{\"LowPowerMode\":false}");
        DeviceListManager.getInstance().add(JsonUtils.getGson().fromJson("{\"device_id\":8,\"eseeid\":\"LIVE-W1\","
                + "\"device_user\":\"admin\",\"device_password\":\"pw\",\"channel_count\":1}", DeviceInfo.class));
        X35CommonDisplayActivity live = Robolectric.buildActivity(X35CommonDisplayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), X35CommonDisplayActivity.class).putExtra("uid_key", "LIVE-W1")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LensPresenter lens = (LensPresenter) field(live.getSupportFragmentManager().getFragments().get(0),
                X35LiveControlFragment.class, "talkView");

        // showPrompt(true, false) is expected true while play has failed and false once play runs
        // again, as the asserts here and at the end check.
        assertFalse(lens.isPlaybackStarted());
        assertTrue(live.showPrompt(true, false));
        // The text is compared with the app's own string resource, so it follows the locale of the
        // test run.
        assertEquals(live.getString(StringResourceIds.ig),
                ((TextView) field(live, X35CommonDisplayActivity.class, "promptText")).getText().toString());

        // The camera now takes the app's password: the prompt's button connects again.
        System.setProperty("camera.devices", "LIVE-W1:pw");
        ((View) field(live, X35CommonDisplayActivity.class, "promptButton")).performClick();
        // Idling runs the reconnect that the button started, before play is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(lens.isPlaybackStarted());
        assertFalse(live.showPrompt(true, false));
    }
}
