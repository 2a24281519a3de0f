package com.bravora.commonutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.bravora.modulemain.R;

/**
 * Asks for a command in a text field: confirm hands the text to the listener, cancel tells it so.
 * Neither closes the dialog; the listener decides.
 */
public class CommandDialog extends Dialog {

    public final TextView titleTv;
    public final EditText inputEt;

    private Listener listener;

    public CommandDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_command);
        titleTv = findViewById(R.id.dialog_title_tv);
        inputEt = findViewById(R.id.dialog_input_et);
        findViewById(R.id.dialog_button_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm(inputEt.getText().toString());
            }
        });
        findViewById(R.id.dialog_button_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Receives the entered command, or the cancel. */
    public interface Listener {
        void onConfirm(String command);

        void onCancel();
    }
}
