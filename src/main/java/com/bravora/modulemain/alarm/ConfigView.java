/*
 * The view that SecondaryPresenter drives, since that presenter is IBasePresenter<ConfigView>.
 * getTracker is its one method that returns a value, an AlertTracker.
 */
package com.bravora.modulemain.alarm;

import com.bravora.commonutils.mvpbase.BaseView;
import com.bravora.modulemain.helper.alert.AlertTracker;

public interface ConfigView extends BaseView {

    void onReset();

    AlertTracker getTracker();

    void setTitle(String scheme);

    void setEnabled(boolean enabled);

}
