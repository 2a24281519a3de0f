/*
 * Wraps SwitchCompat so its listener learns where each real state change came from: performClick
 * raises a flag around the inherited click, which toggles through setChecked, and setChecked
 * reports to the listener only when the value changed.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * An on/off switch that tells its listener whether a change came from the user's tap or from
 * code.
 */
public class SwitchButton extends SwitchCompat {

    private OnSwitchChangeListener listener;
    private boolean byUser;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        byUser = true;
        try {
            return super.performClick();
        } finally {
            // Cleared in finally so a click that throws cannot mark later code-driven changes as
            // the user's.
            byUser = false;
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Read before super, so setting the current value again notifies nothing.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && listener != null) {
            listener.onCheckedChanged(this, checked, byUser);
        }
    }

    /** Called after the switch changed state. */
    public interface OnSwitchChangeListener {
        void onCheckedChanged(SwitchButton button, boolean checked, boolean fromUser);
    }
}
