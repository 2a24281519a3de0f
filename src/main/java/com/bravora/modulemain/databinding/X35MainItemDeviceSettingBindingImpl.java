package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_item_device_setting: holds the layout's root view.
 */
public class X35MainItemDeviceSettingBindingImpl extends ViewDataBinding {
    public X35MainItemDeviceSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
