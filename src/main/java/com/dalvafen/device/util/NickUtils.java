package com.dalvafen.device.util;

/**
 * Checks and cleans a device name.
 */
public class NickUtils {
    private static final String INVALID = "<>\"'&\\/%";

    /** Whether the name holds a character a device name may not have. */
    public static boolean containsInvalidChars(String nick) {
        for (int i = 0; i < nick.length(); i++) {
            if (INVALID.indexOf(nick.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** The name without control characters and surrounding blanks. */
    public static String filterNick(String nick) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < nick.length(); i++) {
            char c = nick.charAt(i);
            if (!Character.isISOControl(c)) {
                builder.append(c);
            }
        }
        return builder.toString().trim();
    }
}
