package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_dialog_cool_record_setting: holds the layout's root view.
 */
public class X35MainDialogCoolRecordSettingBindingImpl extends ViewDataBinding {
    public X35MainDialogCoolRecordSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
