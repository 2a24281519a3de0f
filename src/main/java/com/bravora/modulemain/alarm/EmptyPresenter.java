/*
 * A presenter typed as IBasePresenter<Object>, so its type argument accepts any object. It adds
 * two boolean queries and a loading switch.
 */
package com.bravora.modulemain.alarm;

import com.bravora.commonutils.mvpbase.IBasePresenter;

public interface EmptyPresenter extends IBasePresenter<Object> {

    boolean isVisible();

    boolean isEnabled();

    void setLoading(boolean loading);

}
