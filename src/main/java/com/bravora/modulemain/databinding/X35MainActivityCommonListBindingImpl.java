package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_activity_common_list: holds the layout's root view.
 */
public class X35MainActivityCommonListBindingImpl extends ViewDataBinding {
    public X35MainActivityCommonListBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
