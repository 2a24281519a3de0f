/*
 * Robolectric tests of the screen where a code is typed by hand. The commit button sits at half
 * alpha while the field is empty and turns fully opaque once text is entered. Committing returns
 * RESULT_OK with the text in the InputData extra, and the back view cancels. The click helper
 * resets ButterKnife's shared debounce flag before each click and drains the main looper after it.
 */
package com.bradelor.moduleperson.activity.cloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bradelor.moduleperson.R;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeInputActivityTest {

    /**
     * ButterKnife takes one click at a time and allows the next once the main looper ran. An
     * earlier test in this sandbox may have left it waiting (Robolectric drops the queued
     * re-enable between tests), so it is re-enabled first.
     */
    private static void click(View view) throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The flag is static, so the receiver passed is null.
        enabled.setBoolean(null, true);
        view.performClick();
        // Idling runs the re-enable and any work the click posted before the assertions read the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedCodeComesBackAsInputData() throws Exception {
        QrCodeInputActivity activity = Robolectric.buildActivity(QrCodeInputActivity.class).setup().get();
        // A delta of 0 makes these alpha checks exact.
        assertEquals(0.5f, activity.findViewById(R.id.commit_btn).getAlpha(), 0f);

        ((EditText) activity.findViewById(R.id.login_account_value_edt)).setText("ABC123");
        assertEquals(1.0f, activity.findViewById(R.id.commit_btn).getAlpha(), 0f);
        click(activity.findViewById(R.id.commit_btn));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ABC123", shadowOf(activity).getResultIntent().getStringExtra("InputData"));
    }

    @Test
    public void backCancels() throws Exception {
        QrCodeInputActivity activity = Robolectric.buildActivity(QrCodeInputActivity.class).setup().get();
        click(activity.findViewById(R.id.commit_btn));
        // With the field empty the commit click does nothing, so the activity is still open when
        // back is clicked.
        assertEquals(false, activity.isFinishing());

        click(activity.findViewById(R.id.navi_back));

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(true, activity.isFinishing());
    }
}
