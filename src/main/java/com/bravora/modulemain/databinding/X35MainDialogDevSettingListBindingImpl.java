package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_dialog_dev_setting_list: holds the layout's root view.
 */
public class X35MainDialogDevSettingListBindingImpl extends ViewDataBinding {
    public X35MainDialogDevSettingListBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
