package com.bradelor.moduleperson.helper;

/**
 * The settings of the account page, as PersonView.getConfig hands them out; a type only.
 */
public class PersonConfig {
}
