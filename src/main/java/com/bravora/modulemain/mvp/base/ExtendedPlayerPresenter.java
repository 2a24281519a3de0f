package com.bravora.modulemain.mvp.base;

import com.bravora.commonutils.mvpbase.IBasePresenter;

/**
 * Presenter side of ExtendedPlayerView: a player presenter bound to a view of type V.
 */
public interface ExtendedPlayerPresenter<V> extends IBasePresenter<V> {
}
