package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_dev_setting_4g_card_footer: holds the layout's root view.
 */
public class X35MainDevSetting4gCardFooterBindingImpl extends ViewDataBinding {
    public X35MainDevSetting4gCardFooterBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
