package com.bradelor.moduleperson.helper;

/**
 * The settings of the user's profile, as PersonView.getPersonConfig hands them out; a type only.
 */
public class ProfileConfig {
}
