package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_item_privacy_area: holds the layout's root view.
 */
public class X35MainItemPrivacyAreaBindingImpl extends ViewDataBinding {
    public X35MainItemPrivacyAreaBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
