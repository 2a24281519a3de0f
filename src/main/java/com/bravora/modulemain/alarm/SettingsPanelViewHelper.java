package com.bravora.modulemain.alarm;

/**
 * Default method bodies for {@link SettingsPanelPresenter}.
 */
public final class SettingsPanelViewHelper {
    /**
     * Dereferences view, so a null view throws NullPointerException.
     */
    public static boolean applyEnabled(SettingsPanelPresenter view, boolean enabled) {
        return view.isMuted();
    }
}
