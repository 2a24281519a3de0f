/*
 * Wraps the title bar layout's root view in a ViewDataBinding; it looks up no child views and
 * binds no variables, so the root is all it holds.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_dev_setting_layout_title_bar: holds the layout's root view.
 */
public class X35MainDevSettingLayoutTitleBarBindingImpl extends ViewDataBinding {
    public X35MainDevSettingLayoutTitleBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
