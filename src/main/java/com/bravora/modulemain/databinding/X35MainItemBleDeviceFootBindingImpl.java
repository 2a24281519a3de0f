package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_item_ble_device_foot: holds the layout's root view.
 */
public class X35MainItemBleDeviceFootBindingImpl extends ViewDataBinding {
    public X35MainItemBleDeviceFootBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
