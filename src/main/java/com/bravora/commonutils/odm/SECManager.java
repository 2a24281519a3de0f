package com.bravora.commonutils.odm;

import com.bravora.modulesrc.R;

/**
 * Colours of the app's brand configuration.
 */
public class SECManager {
    /** The colour of list dividers. */
    public static int colorDividerId = R.color.divider_color;
}
