package com.bravora.modulemain.contract;

import java.util.HashMap;
import java.util.Map;

/**
 * The record of what the user did on one live view (PTZ, zoom, focus, siren, light, "more" sheet
 * actions) and the state those left, kept by the player host for the preview log; resetPlayRecord
 * starts a new record.
 */
public class PlayRecorder {

    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, Integer> states = new HashMap<>();

    private void count(String operation) {
        Integer count = counts.get(operation);
        counts.put(operation, count == null ? 1 : count + 1);
    }

    public void onAlarmStart() {
        count("alarm");
        states.put("alarm", 1);
    }

    public void stopAlarmRecord() {
        states.put("alarm", 0);
    }

    public void onDirectionChanged() {
        count("direction");
    }

    public void onFocus() {
        count("focus");
    }

    public void onZoom() {
        count("zoom");
    }

    public void onPtzClicked() {
        count("ptz");
    }

    public void onPtzReset() {
        count("ptz_reset");
    }

    public void onSecondaryClicked() {
        count("secondary");
    }

    public void performMoreAction() {
        count("more");
    }

    public void setPtzMode(int mode) {
        states.put("ptz_mode", mode);
    }

    public void setCruiseVisibility(int visibility) {
        states.put("cruise", visibility);
    }

    public void setAlarmOption(int option) {
        count("alarm_option");
        states.put("alarm_option", option);
    }

    public void setChannelLightMode(int mode) {
        count("light");
        states.put("light", mode);
    }

    public void resetLightState() {
        states.remove("light");
    }

    public void clearLightSetting() {
        counts.remove("light");
        states.remove("light");
    }

    public void setFunctionState(int state) {
        states.put("function", state);
    }

    public void resetPlayRecord() {
        counts.clear();
        states.clear();
    }
}
