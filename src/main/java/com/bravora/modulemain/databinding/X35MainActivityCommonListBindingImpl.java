/*
 * Binds the common list layout. The constructor finds the list and the loading bar once,
 * setLoading stores the flag and asks for a rebind, and executeBindings applies it.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

/**
 * Binding of layout x35_main_activity_common_list: the list of rows and the loading indicator,
 * shown while the variable loading is true.
 */
public class X35MainActivityCommonListBindingImpl extends ViewDataBinding {
    public final RecyclerView list;
    public final ProgressBar loadingView;
    private boolean mLoading;

    public X35MainActivityCommonListBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        list = root.findViewById(R.id.x35CommonList);
        loadingView = root.findViewById(R.id.x35CommonLoading);
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
        // The visibility changes only when the pending bind runs, not at once.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // GONE rather than INVISIBLE, so the bar gives up its space when loading is false.
        loadingView.setVisibility(mLoading ? View.VISIBLE : View.GONE);
    }
}
