package com.bravora.modulemain.helper.layout;

/**
 * Layout settings shared by the live screens: the split counts (screens per row) the live view
 * offers, in ascending order, and whether the 4G tip is still to be shown after the split changed.
 */
public class LayoutConfig {

    public static int[] SPLIT_COUNTS = {1, 2, 3, 4};

    public static boolean lteTipPending;
}
