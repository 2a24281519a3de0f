/*
 * Wraps the linkage check layout in a data binding that declares no views or variables of its own.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_activity_setting_linkage_check: holds the layout's root view.
 */
public class X35MainActivitySettingLinkageCheckBindingImpl extends ViewDataBinding {
    /**
     * Only passes both arguments to the ViewDataBinding constructor.
     */
    public X35MainActivitySettingLinkageCheckBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
