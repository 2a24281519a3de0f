package com.bravora.commonutils.utils;

import android.os.Build;

import java.util.Locale;

/**
 * The maker's system (ROM) family of the phone, told by its manufacturer and brand.
 */
public class RomUtil {

    /** The ROM families told apart; Other for the rest. */
    public enum ROM {
        MIUI, Flyme, FuntouchOS, ColorOS, RealmeUI, Other
    }

    public static ROM getRom() {
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.US);
        if (maker.contains("xiaomi") || maker.contains("redmi")) {
            return ROM.MIUI;
        }
        if (maker.contains("meizu")) {
            return ROM.Flyme;
        }
        if (maker.contains("vivo")) {
            return ROM.FuntouchOS;
        }
        if (maker.contains("realme")) {
            return ROM.RealmeUI;
        }
        if (maker.contains("oppo") || maker.contains("oneplus")) {
            return ROM.ColorOS;
        }
        return ROM.Other;
    }
}
