/*
 * Wraps the night mode tips dialog layout's root view in a ViewDataBinding; it looks up no child
 * views and binds no variables, so the root is all it holds.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_dialog_frames_night_node_tips: holds the layout's root view.
 */
public class X35MainDialogFramesNightNodeTipsBindingImpl extends ViewDataBinding {
    public X35MainDialogFramesNightNodeTipsBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
