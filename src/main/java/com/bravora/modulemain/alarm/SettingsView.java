/*
 * View contract with two calls, one hiding and one showing settings.
 */
package com.bravora.modulemain.alarm;

import com.bravora.commonutils.mvpbase.BaseView;

public interface SettingsView extends BaseView {
    void hideSettings();

    void showSettings();
}
