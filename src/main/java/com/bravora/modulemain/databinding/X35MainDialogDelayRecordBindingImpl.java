package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_dialog_delay_record: holds the layout's root view.
 */
public class X35MainDialogDelayRecordBindingImpl extends ViewDataBinding {
    public X35MainDialogDelayRecordBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
