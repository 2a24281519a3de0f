package com.bravora.commonutils.weight;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes a short toast for the caller to show.
 */
public class JAToast {

    public static Toast make(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
