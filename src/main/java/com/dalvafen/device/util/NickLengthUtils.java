package com.dalvafen.device.util;

import java.nio.charset.StandardCharsets;

/**
 * The length limit of a device name, counted in UTF-8 bytes.
 */
public class NickLengthUtils {

    public static boolean exceedsByteLength(String nick, int max) {
        return nick != null && nick.getBytes(StandardCharsets.UTF_8).length > max;
    }
}
