package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_dialog_light_sens_level: holds the layout's root view.
 */
public class X35MainDialogLightSensLevelBindingImpl extends ViewDataBinding {
    public X35MainDialogLightSensLevelBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
