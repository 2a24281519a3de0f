/*
 * Shows one hotspot in a plain dialog built in code. setInfo fills the SSID, clears the password
 * and enables the field only for an encrypted hotspot. Confirm writes the typed password into that
 * same APHotShotInfo and passes it to onSelected, while the cancel button calls cancel. Both
 * buttons dismiss the dialog before calling the listener.
 */
package com.bravora.modulemain.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvafen.device.pojo.APHotShotInfo;

/**
 * One Wi-Fi hotspot the device sees: its name and, for an encrypted one, the password to enter.
 * Confirm hands the hotspot with its password on; cancel goes back to the list.
 */
public class HotShotDialog extends Dialog {

    /** The user's choice. */
    public interface OnSelectListener {
        void onSelected(APHotShotInfo info);

        void cancel();
    }

    private final TextView ssidTv;
    private final EditText passwordEt;
    private APHotShotInfo info;
    private OnSelectListener listener;

    public HotShotDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ssidTv = new TextView(context);
        passwordEt = new EditText(context);
        passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        // With no info set, confirm only closes the dialog. For an open hotspot the disabled field
        // stays empty, so its password is set to "".
        confirm.setOnClickListener(v -> {
            dismiss();
            if (info != null) {
                info.setPwd(passwordEt.getText().toString());
                if (listener != null) {
                    listener.onSelected(info);
                }
            }
        });
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        // Only this button calls cancel; closing with back or an outside tap tells the listener
        // nothing.
        cancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        });
        layout.addView(ssidTv);
        layout.addView(passwordEt);
        layout.addView(confirm);
        layout.addView(cancel);
        setContentView(layout);
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setInfo(APHotShotInfo info) {
        // info must not be null, as its SSID is read at once. Each call discards a password typed
        // earlier.
        this.info = info;
        ssidTv.setText(info.getSsid());
        passwordEt.setText("");
        passwordEt.setEnabled(info.isEncryptFlag());
    }
}
