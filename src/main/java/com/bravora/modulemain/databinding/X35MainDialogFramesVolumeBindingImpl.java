package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_dialog_frames_volume: holds the layout's root view.
 */
public class X35MainDialogFramesVolumeBindingImpl extends ViewDataBinding {
    public X35MainDialogFramesVolumeBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
