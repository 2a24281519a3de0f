package com.bravora.commonutils.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The device user and password rules the add-by-IP form checks before adding. */
public class PasswordUtilsTest {

    @Test
    public void passwordMustBePrintableAsciiLongAndMixed() {
        assertTrue(PasswordUtils.containsUnsupportedChars("abc 123"));
        assertTrue(PasswordUtils.containsUnsupportedChars("密码abc123"));
        assertFalse(PasswordUtils.containsUnsupportedChars("abc!123"));

        assertTrue(PasswordUtils.checkPasswordFormat(""));
        assertFalse(PasswordUtils.checkPasswordFormat("ab12"));
        assertTrue(PasswordUtils.checkPasswordFormat("abcd1234"));

        assertTrue(PasswordUtils.checkPasswordStrength(""));
        assertFalse(PasswordUtils.checkPasswordStrength("abcdefgh"));
        assertTrue(PasswordUtils.checkPasswordStrength("abcdefg!"));
    }

    @Test
    public void userNameTakesLettersDigitsAndFewSigns() {
        assertFalse(PasswordUtils.containsInvalidUserChars("admin_01@home.local"));
        assertTrue(PasswordUtils.containsInvalidUserChars("ad min"));
    }
}
