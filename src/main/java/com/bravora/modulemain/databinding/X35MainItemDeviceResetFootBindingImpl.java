package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_item_device_reset_foot: holds the layout's root view.
 */
public class X35MainItemDeviceResetFootBindingImpl extends ViewDataBinding {
    public X35MainItemDeviceResetFootBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
