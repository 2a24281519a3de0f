package com.bravora.commonutils.weight;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that tells the user the network is unavailable.
 */
public class NetworkTipDialog extends Dialog {

    public NetworkTipDialog(Context context) {
        super(context);
    }
}
