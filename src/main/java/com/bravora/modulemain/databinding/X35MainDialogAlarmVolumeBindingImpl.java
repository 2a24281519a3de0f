package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_dialog_alarm_volume: holds the layout's root view.
 */
public class X35MainDialogAlarmVolumeBindingImpl extends ViewDataBinding {
    public X35MainDialogAlarmVolumeBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
