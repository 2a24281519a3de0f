/*
 * Wraps the device name dialog layout's root view in a ViewDataBinding; it looks up no child views
 * and binds no variables, so the root is all it holds.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_dialog_dev_setting_set_dev_name: holds the layout's root view.
 */
public class X35MainDialogDevSettingSetDevNameBindingImpl extends ViewDataBinding {
    public X35MainDialogDevSettingSetDevNameBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
