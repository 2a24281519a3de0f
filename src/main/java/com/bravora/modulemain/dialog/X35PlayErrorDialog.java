package com.bravora.modulemain.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bravora.commonutils.dialog.CommonDialog;

/**
 * Says why a clip cannot play: a title and the reasons, one line each, with one button that
 * closes it.
 */
public class X35PlayErrorDialog extends CommonDialog {

    public X35PlayErrorDialog(Context context) {
        super(context);
        hideCancel();
        contentTv.setText("");
    }

    /** Whether back and a touch outside close the dialog. */
    public void setCloseable(boolean closeable) {
        setCancelable(closeable);
        setCanceledOnTouchOutside(closeable);
    }

    public void setErrorTitle(String title) {
        titleTv.setText(title);
    }

    /** Adds a line under the lines already shown. */
    public void addMessage(String message) {
        CharSequence text = contentTv.getText();
        contentTv.setText(TextUtils.isEmpty(text) ? message : text + "\n" + message);
        contentTv.setVisibility(View.VISIBLE);
    }
}
