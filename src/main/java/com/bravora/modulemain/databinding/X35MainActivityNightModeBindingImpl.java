package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_activity_night_mode: holds the layout's root view.
 */
public class X35MainActivityNightModeBindingImpl extends ViewDataBinding {
    public X35MainActivityNightModeBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
