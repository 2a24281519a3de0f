/*
 * Shows a title and two buttons using the common dialog layout, with its message text hidden. Each
 * button gets its text, colour and an optional listener through bindButton; a tap runs the
 * listener and then closes the dialog.
 */
package com.dalvafen.device.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.bravora.modulemain.R;

/**
 * A question with two buttons. A button runs its listener, if it has one, and closes the dialog.
 */
public class AlertDialog extends Dialog {

    private final TextView titleTv;
    private final TextView positiveTv;
    private final TextView negativeTv;

    public AlertDialog(Context context) {
        super(context);
        // Must come before setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        titleTv = findViewById(R.id.dialog_title_tv);
        titleTv.setVisibility(View.VISIBLE);
        // The shared layout also has a message view, which this dialog keeps hidden.
        findViewById(R.id.dialog_content_tv).setVisibility(View.GONE);
        positiveTv = findViewById(R.id.dialog_button_confirm);
        negativeTv = findViewById(R.id.dialog_button_cancel);
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        titleTv.setText(titleId);
    }

    public void setPositiveButton(@StringRes int textId, @ColorInt int color, View.OnClickListener listener) {
        bindButton(positiveTv, textId, color, listener);
    }

    public void setNegativeButton(@StringRes int textId, @ColorInt int color, View.OnClickListener listener) {
        bindButton(negativeTv, textId, color, listener);
    }

    private void bindButton(TextView button, int textId, int color, View.OnClickListener listener) {
        button.setText(textId);
        button.setTextColor(color);
        // The listener runs before dismiss, and a null listener simply closes the dialog.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        });
    }
}
