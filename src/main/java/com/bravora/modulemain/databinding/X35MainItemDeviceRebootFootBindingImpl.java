package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_item_device_reboot_foot: holds the layout's root view.
 */
public class X35MainItemDeviceRebootFootBindingImpl extends ViewDataBinding {
    public X35MainItemDeviceRebootFootBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
