/*
 * Binds a switch setting row. setItem registers the item and requests a rebind; executeBindings
 * writes the title, description, switch state, enabled flag and alpha. Switch changes come back
 * through a SwitchChangeAdapter to onSwitchChanged, and only those the user makes outside a bind
 * reach onItemSwitchChanged with the row's position, so writing the item's state into the switch
 * is not echoed back as a new setting.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.generated.callback.SwitchChangeAdapter;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.view.X35DevSettingDetectionAlarmActivity;

/**
 * Binding of layout x35_main_item_device_setting_check: a switch row (title, description, the
 * switch checked and enabled as its item says); a change the user makes goes to the listener with
 * the row's position.
 */
public class X35MainItemDeviceSettingCheckBindingImpl extends ViewDataBinding implements SwitchChangeAdapter.SwitchChangeCallback {
    public final TextView itemTitle;
    public final TextView itemDesc;
    public final SwitchButton itemSwitch;
    private X35SettingItem mItem;
    private int mPosition;
    private X35DevSettingDetectionAlarmActivity.ItemListener mListener;
    /** Set while the item's state is written into the switch, which is no change of the user's. */
    private boolean mBinding;

    public X35MainItemDeviceSettingCheckBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        itemTitle = root.findViewById(R.id.itemTitle);
        itemDesc = root.findViewById(R.id.itemDesc);
        itemSwitch = root.findViewById(R.id.itemSwitch);
        // Source id 1 marks the switch; onSwitchChanged does not check it.
        itemSwitch.setOnSwitchChangeListener(new SwitchChangeAdapter(this, 1));
    }

    public void setItem(X35SettingItem item) {
        mItem = item;
        updateRegistration(0, item);
        requestRebind();
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setListener(X35DevSettingDetectionAlarmActivity.ItemListener listener) {
        mListener = listener;
    }

    @Override
    public void onSwitchChanged(int sourceId, SwitchButton button, boolean checked, boolean fromUser) {
        // Three guards: fromUser drops programmatic changes, mBinding drops any made during
        // executeBindings, and a missing listener drops the event.
        if (fromUser && !mBinding && mListener != null) {
            mListener.onItemSwitchChanged(mPosition, checked);
        }
    }

    @Override
    protected void executeBindings() {
        if (mItem == null) {
            return;
        }
        itemTitle.setText(mItem.getTitle());
        itemDesc.setText(mItem.getDesc());
        itemDesc.setVisibility(mItem.getDesc() == null ? View.GONE : View.VISIBLE);
        // If setChecked calls back during the call, mBinding is true and nothing is reported; for
        // example, an item checked true on a switch showing false fires onSwitchChanged, which is
        // ignored.
        mBinding = true;
        itemSwitch.setChecked(mItem.isChecked());
        mBinding = false;
        // Enabled is set after the guard ends; a disabled switch still shows the item's checked
        // state.
        itemSwitch.setEnabled(mItem.isCheckable());
        getRoot().setAlpha(mItem.getAlpha());
    }
}
