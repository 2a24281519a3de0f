package com.bravora.commonutils.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravora.modulemain.R;

/**
 * A loading spinner with an optional message that closes itself when the awaited reply has not
 * come within 20 s (the devices' command timeout), so a lost reply doesn't leave it up.
 */
public class TimeoutTracker extends Dialog {
    private static final long TIMEOUT_MS = 20000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = this::dismiss;
    private final TextView messageTv;

    public TimeoutTracker(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_waiting);
        messageTv = findViewById(R.id.dialog_message_tv);
    }

    public void setMessage(String message) {
        messageTv.setText(message);
        messageTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(timeout);
        super.dismiss();
    }
}
