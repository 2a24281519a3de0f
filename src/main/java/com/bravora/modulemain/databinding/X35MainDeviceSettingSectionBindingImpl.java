/*
 * Shows a setting group's title row. setItem stores the item, registers it and requests a rebind,
 * and executeBindings then copies the item's title and alpha into the views.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;

/**
 * Binding of layout x35_main_device_setting_section: a group title row showing its item's title.
 */
public class X35MainDeviceSettingSectionBindingImpl extends ViewDataBinding {
    public final TextView sectionTitle;
    private X35SettingItem mItem;

    public X35MainDeviceSettingSectionBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        sectionTitle = root.findViewById(R.id.sectionTitle);
    }

    public void setItem(X35SettingItem item) {
        mItem = item;
        // Slot 0 ties this binding to the item, so a change the item reports schedules another
        // rebind.
        updateRegistration(0, item);
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Until an item is set nothing is written, and the views keep the layout's own values.
        if (mItem != null) {
            sectionTitle.setText(mItem.getTitle());
            getRoot().setAlpha(mItem.getAlpha());
        }
    }
}
