/*
 * Builds a plain vertical dialog in code: a message line showing the buy-now text, then OK and
 * Cancel buttons. Both buttons close the dialog, and only OK then calls the confirm listener, if
 * one is set. The type number is kept for callers to read back and does not change what is shown.
 */
package com.bravora.modulemain.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.modulesrc.StringResourceIds;

/**
 * Asks the user to recharge the 4G card (type 204: the trial ended while playing); confirm goes
 * to the recharge.
 */
public class RechargeDialog extends Dialog {

    /** The user confirmed. */
    public interface OnConfirmListener {
        void onConfirm();
    }

    private final TextView messageTv;
    /**
     * Set by setType and returned by getType; nothing in this class reads it.
     */
    private int type;
    private OnConfirmListener confirmListener;

    public RechargeDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        messageTv = new TextView(context);
        messageTv.setText(StringResourceIds.buy_now);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, whatever the listener then does.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        layout.addView(messageTv);
        layout.addView(confirm);
        layout.addView(cancel);
        setContentView(layout);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }
}
