/*
 * Static helpers that take a SettingsPanelView. applyFlags passes its loading flag to setLoading,
 * and setControlsVisible calls showAll or hideAll. The other methods have empty bodies.
 */
package com.bravora.modulemain.alarm;

/**
 * Default method bodies for {@link SettingsPanelView}.
 */
public final class AlertViewHelper {
    public static void applyClear(SettingsPanelView view) {
    }

    public static void applyIndex(SettingsPanelView view, int total) {
    }

    public static void applyDefault(SettingsPanelView view) {
    }

    public static void applyFlags(SettingsPanelView view, boolean loading, boolean empty) {
        view.setLoading(loading);
    }

    public static void applyTime(SettingsPanelView view, long index, int range) {
    }

    /** Shows (showAll) or hides (hideAll) the view's controls. */
    public static void setControlsVisible(SettingsPanelView view, boolean visible, boolean animate) {
        // visible alone picks the branch; for example setControlsVisible(v, false, true) ends in
        // v.hideAll().
        if (visible) {
            view.showAll();
        } else {
            view.hideAll();
        }
    }
}
