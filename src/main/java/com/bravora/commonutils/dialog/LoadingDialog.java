package com.bravora.commonutils.dialog;

import android.content.Context;

/**
 * The dialog shown while an operation waits on the user's choice; it has CommonDialog's title,
 * message, buttons and button bar.
 */
public class LoadingDialog extends CommonDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    /** Marks an owner of a LoadingDialog. */
    public interface Listener {
    }
}
