/*
 * Asks for a line of text with a title, a hint and two buttons. The caller sets texts, colours and
 * the input type, then reads the typed value with getInputText, normally from inside the listener.
 * Both buttons go through one handler, so the listener tells them apart by the tapped view; the
 * dialog closes itself unless the listener returns true.
 */
package com.dalvafen.device.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.bravora.modulemain.R;

/**
 * Asks for a text (a device password). Its buttons carry the ids DialogButtonIds.CONFIRM and
 * CANCEL; a tap goes to the listener, and the dialog closes itself unless the listener says it
 * handled the tap.
 */
public class InputAlertDialog extends Dialog {

    private final TextView titleTv;
    private final EditText inputEt;
    private final TextView positiveTv;
    private final TextView negativeTv;

    private OnButtonClickListener listener;

    public InputAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must come before setContentView, or Android rejects the feature request.
        setContentView(R.layout.dialog_command);
        titleTv = findViewById(R.id.dialog_title_tv);
        inputEt = findViewById(R.id.dialog_input_et);
        positiveTv = findViewById(R.id.dialog_button_confirm);
        negativeTv = findViewById(R.id.dialog_button_cancel);
        // One handler serves both buttons; the listener receives the tapped view and can check its
        // id.
        positiveTv.setOnClickListener(this::onButtonClick);
        negativeTv.setOnClickListener(this::onButtonClick);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        titleTv.setText(titleId);
    }

    public void setHint(@StringRes int hintId) {
        inputEt.setHint(hintId);
    }

    public void setInputType(int inputType) {
        inputEt.setInputType(inputType);
    }

    public void setPositiveButton(@StringRes int textId, @ColorInt int color) {
        positiveTv.setText(textId);
        positiveTv.setTextColor(color);
    }

    public void setNegativeButton(@StringRes int textId, @ColorInt int color) {
        negativeTv.setText(textId);
        negativeTv.setTextColor(color);
    }

    public String getInputText() {
        // Reads the text at call time, so calling it from the listener gets the value before the
        // dialog closes.
        return inputEt.getText().toString();
    }

    private void onButtonClick(View view) {
        // A null listener, or a false return, closes the dialog; after a true return the listener
        // must close it itself.
        if (listener == null || !listener.onButtonClick(view)) {
            dismiss();
        }
    }

    /** Receives a button tap; returns whether it handled it. */
    public interface OnButtonClickListener {
        /**
         * Return true to keep the dialog open.
         */
        boolean onButtonClick(View view);
    }
}
