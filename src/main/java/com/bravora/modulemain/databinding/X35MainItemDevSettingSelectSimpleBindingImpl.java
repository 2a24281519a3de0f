/*
 * Wraps the simple select row layout's root view in a ViewDataBinding; it looks up no child views
 * and binds no variables, so the root is all it holds.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_item_dev_setting_select_simple: holds the layout's root view.
 */
public class X35MainItemDevSettingSelectSimpleBindingImpl extends ViewDataBinding {
    public X35MainItemDevSettingSelectSimpleBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
