package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_item_device_timezone_head: holds the layout's root view.
 */
public class X35MainItemDeviceTimezoneHeadBindingImpl extends ViewDataBinding {
    public X35MainItemDeviceTimezoneHeadBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
