/*
 * Binds a seek bar setting row. setItem registers the item and requests a rebind, and
 * executeBindings writes its title, progress, enabled state and alpha. The binding is itself the
 * bar's change listener and forwards only the end of a drag, so the listener reads the final value
 * from the SeekBar it is handed.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.view.X35DevSettingDetectionAlarmActivity;

/**
 * Binding of layout x35_main_item_dev_setting_seek_bar: a seek bar row (title, progress); when
 * the user lets go of the bar the listener gets it.
 */
public class X35MainItemDevSettingSeekBarBindingImpl extends ViewDataBinding implements SeekBar.OnSeekBarChangeListener {
    public final TextView itemTitle;
    public final SeekBar itemSeekBar;
    private X35SettingItem mItem;
    private X35DevSettingDetectionAlarmActivity.ItemListener mListener;

    public X35MainItemDevSettingSeekBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        itemTitle = root.findViewById(R.id.itemTitle);
        itemSeekBar = root.findViewById(R.id.itemSeekBar);
        // Registered once here; the listener is looked up at each event, so setListener may come
        // later.
        itemSeekBar.setOnSeekBarChangeListener(this);
    }

    public void setItem(X35SettingItem item) {
        mItem = item;
        updateRegistration(0, item);
        requestRebind();
    }

    public void setListener(X35DevSettingDetectionAlarmActivity.ItemListener listener) {
        mListener = listener;
    }

    /**
     * Values during a drag are ignored, as are the ones executeBindings sets.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // With no listener set, the end of the drag is dropped.
        if (mListener != null) {
            mListener.onStopTrackingTouch(seekBar);
        }
    }

    @Override
    protected void executeBindings() {
        if (mItem == null) {
            return;
        }
        itemTitle.setText(mItem.getTitle());
        itemSeekBar.setProgress(mItem.getSeekBarProgress());
        // An item that is not checkable shows a disabled bar the user cannot drag.
        itemSeekBar.setEnabled(mItem.isCheckable());
        getRoot().setAlpha(mItem.getAlpha());
    }
}
