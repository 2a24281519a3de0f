package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_dialog_ptz_adjust: holds the layout's root view.
 */
public class X35MainDialogPtzAdjustBindingImpl extends ViewDataBinding {
    public X35MainDialogPtzAdjustBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
