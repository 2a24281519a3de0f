package com.bravora.commonutils.utils;

/**
 * Rules for a device's user name and password. Device firmware takes printable ASCII only
 * (no spaces). A password that is set must be at least 8 characters long and mix at least two of
 * letters, digits and symbols; an empty password (a device without one) passes. A user name is
 * made of letters, digits and "_-.@".
 */
public class PasswordUtils {

    /** Whether the password holds a character the device can't take. */
    public static boolean containsUnsupportedChars(String password) {
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c <= ' ' || c > '~') {
                return true;
            }
        }
        return false;
    }

    /** Whether the password is empty or at least 8 characters long. */
    public static boolean checkPasswordFormat(String password) {
        return password.isEmpty() || password.length() >= 8;
    }

    /** Whether the password is empty or mixes at least two of letters, digits and symbols. */
    public static boolean checkPasswordStrength(String password) {
        if (password.isEmpty()) {
            return true;
        }
        boolean letter = false;
        boolean digit = false;
        boolean symbol = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (Character.isLetter(c)) {
                letter = true;
            } else if (Character.isDigit(c)) {
                digit = true;
            } else {
                symbol = true;
            }
        }
        return (letter ? 1 : 0) + (digit ? 1 : 0) + (symbol ? 1 : 0) >= 2;
    }

    /** Whether the user name holds a character other than letters, digits and "_-.@". */
    public static boolean containsInvalidUserChars(String user) {
        for (int i = 0; i < user.length(); i++) {
            char c = user.charAt(i);
            boolean allowed = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '_' || c == '-' || c == '.' || c == '@';
            if (!allowed) {
                return true;
            }
        }
        return false;
    }
}
