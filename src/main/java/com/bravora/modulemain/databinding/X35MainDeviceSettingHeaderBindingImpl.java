package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_device_setting_header: holds the layout's root view.
 */
public class X35MainDeviceSettingHeaderBindingImpl extends ViewDataBinding {
    public X35MainDeviceSettingHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
