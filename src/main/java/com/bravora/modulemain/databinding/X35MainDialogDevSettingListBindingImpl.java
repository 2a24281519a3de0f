/*
 * Shows a level picker dialog's header. setVm stores the view model and requests a rebind, after
 * which executeBindings reads the title text and whether to show it. The option rows belong in
 * pickerList, which this binding looks up but never fills.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.model.LevelPickerVM;

/**
 * Binding of layout x35_main_dialog_dev_setting_list: a picker dialog's title (shown when the
 * picker says so) and the container of its item rows.
 */
public class X35MainDialogDevSettingListBindingImpl extends ViewDataBinding {
    public final TextView pickerTitle;
    public final LinearLayout pickerList;
    private LevelPickerVM mVm;

    public X35MainDialogDevSettingListBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        pickerTitle = root.findViewById(R.id.pickerTitle);
        pickerList = root.findViewById(R.id.pickerList);
    }

    public void setVm(LevelPickerVM vm) {
        mVm = vm;
        // Neither title nor titleVisible is registered here, so later changes to them reach the
        // views only on the next rebind.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        if (mVm == null) {
            return;
        }
        pickerTitle.setText(mVm.title.get());
        // A hidden title uses GONE, so it takes no space and the list sits at the top.
        pickerTitle.setVisibility(mVm.titleVisible.get() ? View.VISIBLE : View.GONE);
    }
}
