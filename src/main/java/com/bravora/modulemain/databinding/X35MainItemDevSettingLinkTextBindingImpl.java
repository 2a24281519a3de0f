package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_item_dev_setting_link_text: holds the layout's root view.
 */
public class X35MainItemDevSettingLinkTextBindingImpl extends ViewDataBinding {
    public X35MainItemDevSettingLinkTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
