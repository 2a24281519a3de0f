/*
 * Wraps the MIUI guide layout's root view for one key call in a ViewDataBinding; it looks up no
 * child views and binds no variables, so the root is all.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_item_dev_setting_onekeycall_guide_miui: holds the layout's root view.
 */
public class X35MainItemDevSettingOnekeycallGuideMiuiBindingImpl extends ViewDataBinding {
    public X35MainItemDevSettingOnekeycallGuideMiuiBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
