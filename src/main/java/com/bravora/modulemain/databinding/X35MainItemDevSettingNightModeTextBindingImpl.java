/*
 * Wraps the night mode text layout's root view in a ViewDataBinding; it looks up no child views
 * and binds no variables, so the root is all it holds.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_item_dev_setting_night_mode_text: holds the layout's root view.
 */
public class X35MainItemDevSettingNightModeTextBindingImpl extends ViewDataBinding {
    public X35MainItemDevSettingNightModeTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
