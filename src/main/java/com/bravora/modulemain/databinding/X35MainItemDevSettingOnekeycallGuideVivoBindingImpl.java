/*
 * Wraps the vivo guide layout's root view for one key call in a ViewDataBinding; it looks up no
 * child views and binds no variables, so the root is all.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_item_dev_setting_onekeycall_guide_vivo: holds the layout's root view.
 */
public class X35MainItemDevSettingOnekeycallGuideVivoBindingImpl extends ViewDataBinding {
    public X35MainItemDevSettingOnekeycallGuideVivoBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
