package com.bravora.commonutils.mvpbase;

/**
 * The lifecycle calls a host makes on a presenter without knowing its view type.
 */
public interface IPresenter {

    /** Drops the view; the presenter no longer reports to it. */
    void detachView();

    /** Releases what the presenter holds; called once when its host goes away. */
    void onDestroy();
}
