/*
 * Binds a text or arrow setting row. setItem registers the item in slot 0 and requests a rebind;
 * executeBindings fills the title, description, right text and arrow from it and fades the row by
 * its alpha. Row clicks pass through a ClickAdapter to onClickAt, which reports the position last
 * given to setPosition to the listener's onItemClick.
 */
package com.bravora.modulemain.databinding;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.R;
import com.bravora.modulemain.generated.callback.ClickAdapter;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.view.X35DevSettingDetectionAlarmActivity;

/**
 * Binding of layout x35_main_item_device_setting: a text or arrow row (title, description, right
 * text); a click on the row goes to the listener with the row's position.
 */
public class X35MainItemDeviceSettingBindingImpl extends ViewDataBinding implements ClickAdapter.ClickCallback {
    public final TextView itemTitle;
    public final TextView itemDesc;
    public final TextView itemRightText;
    public final View itemArrow;
    private X35SettingItem mItem;
    private int mPosition;
    private X35DevSettingDetectionAlarmActivity.ItemListener mListener;

    public X35MainItemDeviceSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        itemTitle = root.findViewById(R.id.itemTitle);
        itemDesc = root.findViewById(R.id.itemDesc);
        itemRightText = root.findViewById(R.id.itemRightText);
        itemArrow = root.findViewById(R.id.itemArrow);
        // The title may hold clickable spans (the time range's help and icon).
        itemTitle.setMovementMethod(LinkMovementMethod.getInstance());
        // Source id 1 marks the row click; onClickAt does not check it.
        root.setOnClickListener(new ClickAdapter(this, 1));
    }

    public void setItem(X35SettingItem item) {
        mItem = item;
        updateRegistration(0, item);
        requestRebind();
    }

    public void setPosition(int position) {
        // Only this setter changes the position, so a reused row must get it again or clicks
        // report the old index.
        mPosition = position;
    }

    public void setListener(X35DevSettingDetectionAlarmActivity.ItemListener listener) {
        mListener = listener;
    }

    @Override
    public void onClickAt(int sourceId, View view) {
        // Clicks that arrive before setListener are dropped.
        if (mListener != null) {
            mListener.onItemClick(mPosition);
        }
    }

    @Override
    protected void executeBindings() {
        if (mItem == null) {
            return;
        }
        itemTitle.setText(mItem.getTitle());
        itemDesc.setText(mItem.getDesc());
        // Only a null description hides it, with GONE; an empty string still shows an empty line.
        itemDesc.setVisibility(mItem.getDesc() == null ? View.GONE : View.VISIBLE);
        itemRightText.setText(mItem.getRightText());
        // Item type 3 shows the arrow; every other type hides it with GONE.
        itemArrow.setVisibility(mItem.getItemType() == 3 ? View.VISIBLE : View.GONE);
        // Alpha on the root fades the whole row, children included.
        getRoot().setAlpha(mItem.getAlpha());
    }
}
