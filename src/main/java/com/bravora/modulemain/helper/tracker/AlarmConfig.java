package com.bravora.modulemain.helper.tracker;

/**
 * The alarm settings an alarm list view hands to its presenter (AlarmView.getConfig); a type only.
 */
public class AlarmConfig {
}
