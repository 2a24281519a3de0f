package com.bravora.commonutils.mvpbase;

import android.content.Context;

/**
 * A presenter bound to a view of type V.
 */
public interface IBasePresenter<V> extends IPresenter {

    void attachView(V view, Context context);
}
