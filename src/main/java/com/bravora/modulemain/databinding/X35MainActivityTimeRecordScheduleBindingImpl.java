/*
 * Wraps the time record schedule layout in a data binding that declares no views or variables of
 * its own.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout x35_main_activity_time_record_schedule: holds the layout's root view.
 */
public class X35MainActivityTimeRecordScheduleBindingImpl extends ViewDataBinding {
    /**
     * Only passes both arguments to the ViewDataBinding constructor.
     */
    public X35MainActivityTimeRecordScheduleBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
