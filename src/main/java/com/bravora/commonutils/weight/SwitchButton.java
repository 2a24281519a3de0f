package com.bravora.commonutils.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch of the settings rows; it reports each change to its OnSwitchChangeListener.
 */
public class SwitchButton extends View {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Told each time the switch changes: its new state and whether the user made the change.
     */
    public interface OnSwitchChangeListener {
        void onCheckedChanged(SwitchButton button, boolean checked, boolean fromUser);
    }
}
