package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravora.modulesrc.StringResourceIds;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * The 4G trial timer of a player page: a tip under the player that counts down the trial seconds
 * left, with a buy button. Once the count reaches 0 the time is up and the trial of this viewing
 * has ended until it is restarted.
 */
public class TrialTimeDialog {

    private final Activity activity;
    private final View anchor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PopupWindow popup;
    private final TextView tipTv;
    private final TextView buyTv;
    private DeviceWrapper device;
    private String tip = "";
    private int offsetY;
    private int secondsLeft;
    private boolean timeUp;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {
                secondsLeft--;
            }
            refresh();
            if (secondsLeft <= 0) {
                timeUp = true;
            } else {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public TrialTimeDialog(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(0x99000000);
        tipTv = new TextView(activity);
        tipTv.setTextColor(Color.WHITE);
        buyTv = new TextView(activity);
        buyTv.setTextColor(Color.YELLOW);
        buyTv.setText(StringResourceIds.buy_now);
        layout.addView(tipTv);
        layout.addView(buyTv);
        popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnBuyClickListener(View.OnClickListener listener) {
        buyTv.setOnClickListener(listener);
    }

    public void setDevice(DeviceWrapper device) {
        this.device = device;
    }

    public void setTip(String tip) {
        this.tip = tip == null ? "" : tip;
        refresh();
    }

    /** Shows the tip offsetY pixels below the top of the window and counts down seconds. */
    public void showAtOffset(int offsetY, int seconds) {
        this.offsetY = offsetY;
        if (!activity.isFinishing() && anchor.getWindowToken() != null) {
            popup.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offsetY);
        }
        restart(seconds);
    }

    /** Moves the shown tip to offsetY pixels below the top of the window. */
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        if (popup.isShowing()) {
            popup.update(0, offsetY, -1, -1);
        }
    }

    /** Shows the tip with the seconds left. */
    public void refresh() {
        tipTv.setText(tip + " " + secondsLeft + "s");
    }

    public boolean isTipShowing() {
        return popup.isShowing();
    }

    public void dismissTip() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    /** Starts the count again from seconds; 0 or less means no trial time is left. */
    public void restart(int seconds) {
        cancelTimer();
        secondsLeft = Math.max(seconds, 0);
        timeUp = secondsLeft == 0;
        refresh();
        if (!timeUp) {
            handler.postDelayed(tick, 1000L);
        }
    }

    public void cancelTimer() {
        handler.removeCallbacks(tick);
    }

    /** The count reached 0. */
    public boolean isTimeUp() {
        return timeUp;
    }

    /** The trial of this viewing ended (its time is up). */
    public boolean isTrialEnded() {
        return timeUp;
    }

    private boolean attached;

    /** Makes the tip ready to be shown over its anchor (the live view's panel). */
    public void attach() {
        attached = true;
    }

    /** Shows the tip text alone (no countdown) at the set offset. */
    public void showTips(String tips) {
        this.tip = tips == null ? "" : tips;
        tipTv.setText(this.tip);
        if (attached && !popup.isShowing() && !activity.isFinishing() && anchor.getWindowToken() != null) {
            popup.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offsetY);
        }
    }
}
