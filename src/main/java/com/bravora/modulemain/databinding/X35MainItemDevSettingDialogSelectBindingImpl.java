/*
 * Binds one option row of a picker. setItem registers five observable fields of the option in
 * slots 0 to 4 and requests a rebind; executeBindings then copies them into the title, subtitle,
 * row selection and check box. A click on the row reaches onClickAt through a ClickAdapter, which
 * hands the position last given to setPosition to the listener's onPickerItemClick.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.R;
import com.bravora.modulemain.generated.callback.ClickAdapter;
import com.bravora.modulemain.x350.model.LevelPickerVM;
import com.bravora.modulemain.x350.view.X35DevSettingDetectionAlarmActivity;

/**
 * Binding of layout x35_main_item_dev_setting_dialog_select: one picker option (title in its
 * color, subtitle, check mark); a click goes to the listener with the option's position.
 */
public class X35MainItemDevSettingDialogSelectBindingImpl extends ViewDataBinding implements ClickAdapter.ClickCallback {
    public final TextView pickerItemTitle;
    public final TextView pickerItemSubtitle;
    public final CheckBox pickerItemCheck;
    private LevelPickerVM.PickerItem mItem;
    /**
     * Index of this option in the picker list; stays 0 until setPosition is called, and must be
     * set again whenever the row shows another option.
     */
    private int mPosition;
    private X35DevSettingDetectionAlarmActivity.ItemListener mListener;

    public X35MainItemDevSettingDialogSelectBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        pickerItemTitle = root.findViewById(R.id.pickerItemTitle);
        pickerItemSubtitle = root.findViewById(R.id.pickerItemSubtitle);
        pickerItemCheck = root.findViewById(R.id.pickerItemCheck);
        // Source id 1 marks the row click; onClickAt does not check it, since the row is the only
        // source.
        root.setOnClickListener(new ClickAdapter(this, 1));
    }

    public void setItem(LevelPickerVM.PickerItem item) {
        mItem = item;
        // Each field gets its own slot, so a change in any single one of them schedules a rebind.
        updateRegistration(0, item.title);
        updateRegistration(1, item.subtitle);
        updateRegistration(2, item.titleColor);
        updateRegistration(3, item.selected);
        updateRegistration(4, item.checked);
        requestRebind();
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setListener(X35DevSettingDetectionAlarmActivity.ItemListener listener) {
        mListener = listener;
    }

    @Override
    public void onClickAt(int sourceId, View view) {
        // Clicks that arrive before setListener are dropped.
        if (mListener != null) {
            mListener.onPickerItemClick(mPosition);
        }
    }

    @Override
    protected void executeBindings() {
        if (mItem == null) {
            return;
        }
        pickerItemTitle.setText(mItem.title.get());
        // A color of 0 counts as none set: the title keeps its current color rather than turning
        // fully transparent, since 0 as ARGB is transparent black.
        if (mItem.titleColor.get() != 0) {
            pickerItemTitle.setTextColor(mItem.titleColor.get());
        }
        pickerItemSubtitle.setText(mItem.subtitle.get());
        // Only a null subtitle hides the view, with GONE; an empty string still shows an empty
        // line.
        pickerItemSubtitle.setVisibility(mItem.subtitle.get() == null ? View.GONE : View.VISIBLE);
        getRoot().setSelected(mItem.selected.get());
        pickerItemCheck.setChecked(mItem.checked.get());
    }
}
