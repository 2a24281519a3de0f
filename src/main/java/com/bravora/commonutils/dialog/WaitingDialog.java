package com.bravora.commonutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.bravora.modulemain.R;

/**
 * A spinner shown while the page waits for a result; a touch outside doesn't close it.
 */
public class WaitingDialog extends Dialog {

    public WaitingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_waiting);
        setCanceledOnTouchOutside(false);
    }
}
