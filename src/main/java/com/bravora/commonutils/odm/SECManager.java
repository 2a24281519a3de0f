package com.bravora.commonutils.odm;

import com.bravora.modulemain.R;

/**
 * Brand colours of the list screens.
 */
public class SECManager {
    /** The colour of list dividers. */
    public static int colorDividerId = R.color.list_divider;
}
