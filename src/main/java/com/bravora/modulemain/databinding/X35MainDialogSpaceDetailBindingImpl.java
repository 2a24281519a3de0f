package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_dialog_space_detail: holds the layout's root view.
 */
public class X35MainDialogSpaceDetailBindingImpl extends ViewDataBinding {
    public X35MainDialogSpaceDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
