/*
 * Wraps the BLE discover layout in a data binding that declares no views or variables of its own.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_activity_dev_setting_4g_ble_discover: holds the layout's root view.
 */
public class X35MainActivityDevSetting4gBleDiscoverBindingImpl extends ViewDataBinding {
    /**
     * Only passes both arguments to the ViewDataBinding constructor.
     */
    public X35MainActivityDevSetting4gBleDiscoverBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
