/*
 * Shows a countdown message and closes itself when it reaches 0. The constructor stores the
 * seconds and shows the first value; show starts a one-second tick on the main thread, and each
 * tick lowers the count, redraws the text and posts the next tick. Dismissing removes any pending
 * tick.
 */
package com.dalvafen.device.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.bravora.commonutils.utils.DisplayUtils;
import com.bravora.modulesrc.StringResourceIds;

/**
 * Asks the user to wait while a sleeping device wakes before its records play: a message with the
 * seconds left, counting down; it closes itself at 0.
 */
public class PlaybackWaitDialog extends Dialog {

    /**
     * Bound to the main looper, so ticks run on the UI thread and can change the text.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView messageTv;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Counts down before checking: with 3 seconds the text shows 3s, then 2s and 1s, and
            // the third tick dismisses.
            secondsLeft--;
            if (secondsLeft <= 0) {
                dismiss();
                return;
            }
            showSeconds();
            handler.postDelayed(this, 1000L);
        }
    };

    public PlaybackWaitDialog(Context context, int seconds) {
        super(context);
        secondsLeft = seconds;
        messageTv = new TextView(context);
        messageTv.setGravity(Gravity.CENTER);
        // 24 dp converted to pixels for this screen's density.
        int padding = (int) DisplayUtils.dp2px(context, 24);
        messageTv.setPadding(padding, padding, padding, padding);
        setContentView(messageTv);
        showSeconds();
    }

    private void showSeconds() {
        messageTv.setText(getContext().getString(StringResourceIds.loading) + " " + secondsLeft + "s");
    }

    @Override
    public void show() {
        super.show();
        // Removing first keeps a repeated show from running two countdowns at once.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000L);
    }

    @Override
    public void dismiss() {
        // Stops the countdown so no tick runs after the dialog is gone.
        handler.removeCallbacks(tick);
        super.dismiss();
    }
}
