package com.bravora.commonutils.dialog;

import com.bravora.modulemain.R;

/**
 * The view ids of the confirm and cancel buttons of the app's dialogs, for click handlers that
 * tell them apart by id.
 */
public class DialogButtonIds {
    public static final int CONFIRM = R.id.dialog_button_confirm;
    public static final int CANCEL = R.id.dialog_button_cancel;
}
