/*
 * Runs the app's start as a test. It gets the test server, adds two cameras to the signed-in
 * account, refreshes the device list and waits until both are listed, then launches MainActivity
 * and makes it visible. It prints every non-empty text in the visible view tree and draws the
 * window's decor view into a 1080 by 1920 PNG. The only check is that some text was found.
 */
package com.bravora.modulemain;

import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravora.commonutils.prefs.UserSession;
import com.bravora.modulemain.activity.MainActivity;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.modulelist.device.DeviceListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import http.api.base.client.ApiClient;
import standin.server.TestServer;

/**
 * The app's start under Robolectric: starts the server stand-in with two cameras added to the
 * signed-in account, launches the Application and the launcher activity as Android would, prints
 * the texts the first screen shows and writes its picture to target/start-screen.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Called for its side effect before any API call; the returned server is not needed here.
        TestServer.get();
        String token = UserSession.getInstance().getToken();
        for (String eseeid : new String[]{"E1001", "E1002"}) {
            TestServer.Reply<BaseInfo> added = new TestServer.Reply<>();
            ApiClient.getInstance().getDeviceApi().addDevice(token, eseeid, "admin", "", "Camera " + eseeid, 0, 1,
                    BaseInfo.class, added);
            // Each add is awaited, so both devices exist before the list is refreshed.
            added.await();
        }
        DeviceListManager.getInstance().refresh(null);
        // Blocks until the refresh has listed both cameras, so the first screen is built with
        // them.
        TestServer.waitIdling(() -> DeviceListManager.getInstance().getDeviceCount() == 2);
        // visible attaches the activity's window, so its decor view can be measured, laid out and
        // drawn.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + activity.getClass().getSimpleName() + " shows:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertFalse(texts.isEmpty());

        // Exact specs force the same size as the bitmap, so the drawing fills it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; the target directory must
        // already exist or opening the stream fails.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first and collects texts in layout order. A view that is not VISIBLE is
     * skipped together with its whole subtree, and empty texts are left out. Buttons extend
     * TextView, so their labels count too.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
