package com.bravora.commonutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravora.modulemain.R;

import java.util.Locale;

/**
 * A progress bar for an operation that reports no progress of its own (an upload): the caller
 * ticks it with updateProgress, and each tick closes a tenth of the gap to 99 %, so it moves on
 * but never claims to be done.
 */
public class ProgressDialog extends Dialog {

    private final ProgressBar progressBar;
    private final TextView progressTv;

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        setCanceledOnTouchOutside(false);
        progressBar = findViewById(R.id.dialog_progress_pb);
        progressTv = findViewById(R.id.dialog_progress_tv);
    }

    /** Starts from 0 %. */
    public void startProgress() {
        showProgress(0f);
    }

    /** Moves on from the given progress and shows it; returns the new progress (above 0). */
    public float updateProgress(float progress) {
        float next = Math.min(99f, progress + Math.max(1f, (99f - progress) / 10f));
        showProgress(next);
        return next;
    }

    private void showProgress(float progress) {
        progressBar.setProgress((int) progress);
        progressTv.setText(String.format(Locale.US, "%d%%", (int) progress));
    }
}
