package com.bravora.commonutils.utils;

import android.content.Context;

import com.bravora.modulemain.R;

/**
 * Turns a server error code into the text shown to the user.
 */
public class ErrorCodeUtil {

    public static String getErrorMessage(Context context, Object error) {
        return context.getString(R.string.server_error_code, String.valueOf(error));
    }
}
