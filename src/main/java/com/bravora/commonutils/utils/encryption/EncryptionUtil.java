package com.bravora.commonutils.utils.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The text codec the devices use for Wi-Fi names and passwords in their settings: UTF-8 in
 * Base64 (no line breaks). encode writes it, decode reads it back.
 */
public class EncryptionUtil {

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
