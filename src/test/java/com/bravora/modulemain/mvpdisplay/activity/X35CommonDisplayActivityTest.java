package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.mvpdisplay.fragment.X35LiveControlFragment;
import com.bravora.modulemain.mvpdisplay.presenter.LensPresenter;
import com.chenenyu.router.Router;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.device.DeviceListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The home screen's live route opens X35CommonDisplayActivity on a camera the stand-in knows; the
 * host shows X35LiveControlFragment and live play starts on the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class X35CommonDisplayActivityTest {

    @Test
    public void homeRouteOpensTheLiveViewAndPlayStarts() throws Exception {
        System.setProperty("camera.devices", "LIVE-H1:pw");
        System.setProperty("camera.options.LIVE-H1", "{\"LowPowerMode\":false}");
        DeviceListManager.getInstance().add(JsonUtils.getGson().fromJson("{\"device_id\":7,\"eseeid\":\"LIVE-H1\","
                + "\"device_user\":\"admin\",\"device_password\":\"pw\",\"channel_count\":1}", DeviceInfo.class));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Router.build("com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity")
                .with("uid_key", "LIVE-H1").go(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(X35CommonDisplayActivity.class.getName(), started.getComponent().getClassName());

        X35CommonDisplayActivity live = Robolectric.buildActivity(X35CommonDisplayActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment fragment = live.getSupportFragmentManager().getFragments().get(0);
        assertTrue(fragment instanceof X35LiveControlFragment);
        assertNotNull(fragment.getView());
        Field lens = X35LiveControlFragment.class.getDeclaredField("talkView");
        lens.setAccessible(true);
        assertTrue(((LensPresenter) lens.get(fragment)).isPlaybackStarted());
    }
}
