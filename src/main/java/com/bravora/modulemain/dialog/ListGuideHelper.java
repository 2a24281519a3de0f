/*
 * Holds a wrap-content PopupWindow with a tappable tip and places it over the top of a
 * RecyclerView. showGuide does nothing while the activity is finishing or the list is not
 * attached. A tap on the tip closes it through release and then calls the click listener. release
 * can be called at any time, since it only dismisses a showing popup.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.utils.DisplayUtils;
import com.bravora.modulemain.R;

/**
 * The guide shown over the alarm list once: it points at the complete recording in the cloud;
 * tapping it tells the listener and closes it.
 */
public class ListGuideHelper {

    private final Activity activity;
    private final RecyclerView recyclerView;
    private final PopupWindow popup;
    private View.OnClickListener guideClickListener;

    public ListGuideHelper(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        TextView guide = new TextView(activity);
        guide.setText(R.string.alert_guide_tip);
        guide.setTextColor(0xFFFFFFFF);
        guide.setBackgroundColor(0xCC1E88E5);
        int padding = (int) DisplayUtils.dp2px(activity, 12);
        guide.setPadding(padding, padding, padding, padding);
        guide.setOnClickListener(v -> {
            release();
            if (guideClickListener != null) {
                guideClickListener.onClick(v);
            }
        });
        popup = new PopupWindow(guide, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnGuideClickListener(View.OnClickListener listener) {
        this.guideClickListener = listener;
    }

    /** Shows the guide over the top of the list. */
    public void showGuide() {
        // A null window token means the list is not attached, and the popup needs the list's
        // window to attach to.
        if (!activity.isFinishing() && recyclerView.getWindowToken() != null) {
            // A drop-down normally sits below its anchor. Shifting it up by the list's height
            // moves it to the list's top edge, centred horizontally.
            popup.showAsDropDown(recyclerView, 0, -recyclerView.getHeight(), Gravity.CENTER_HORIZONTAL);
        }
    }

    public boolean isGuideShowing() {
        return popup.isShowing();
    }

    public void release() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
