package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_item_device_setting_sigle: holds the layout's root view.
 */
public class X35MainItemDeviceSettingSigleBindingImpl extends ViewDataBinding {
    public X35MainItemDeviceSettingSigleBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
