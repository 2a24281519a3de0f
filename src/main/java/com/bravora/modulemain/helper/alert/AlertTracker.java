package com.bravora.modulemain.helper.alert;

/**
 * The part of a player page that shows alert marks over the video; pages hand it out through
 * their getTracker/getAlertsView.
 */
public interface AlertTracker {
}
