package com.bravora.commonutils.mvpbase;

import android.content.Context;

/**
 * Base of the presenters: holds the attached view and the host's context. attachView stores both
 * and then runs onViewAttached, the one initialisation hook of a presenter.
 */
public class BasePresenter<V> implements IBasePresenter<V> {

    private V view;
    private Context context;

    @Override
    public void attachView(V view, Context context) {
        this.view = view;
        this.context = context;
        onViewAttached();
    }

    /**
     * Runs once the view and the context are set.
     */
    protected void onViewAttached() {
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * Detaches the view. The context stays readable, so a subclass may still use it after
     * calling super.
     */
    @Override
    public void onDestroy() {
        detachView();
    }

    /** The attached view, or null once detached. */
    public V getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }
}
