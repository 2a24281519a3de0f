package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravora.commonutils.utils.DisplayUtils;
import com.bravora.modulemain.R;

/**
 * The note under the time-zone icon of the alarm list: the times listed are the device's, whose
 * time zone differs from the phone's.
 */
public class MessageSortPopup extends PopupWindow {

    public MessageSortPopup(Activity activity) {
        super(activity);
        TextView tip = new TextView(activity);
        tip.setText(R.string.alert_timezone_tip);
        tip.setTextColor(0xFFFFFFFF);
        tip.setBackgroundColor(0xCC000000);
        int padding = (int) DisplayUtils.dp2px(activity, 8);
        tip.setPadding(padding, padding, padding, padding);
        setContentView(tip);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
