package com.bravora.commonutils.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A dialog the page made uncancelable still closes by its buttons, after telling the listener;
 * back tells it the user closed it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void buttonsTellTheListenerAndClose() {
        List<String> calls = new ArrayList<>();
        CommonDialog dialog = new CommonDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void confirm(View view) {
                calls.add("confirm");
            }

            @Override
            public void onDismiss(boolean byUser) {
                calls.add("dismiss " + byUser);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
        dialog.confirmTv.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        dialog.setCancelable(true);
        dialog.show();
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirm", "dismiss true"), calls);
    }
}
