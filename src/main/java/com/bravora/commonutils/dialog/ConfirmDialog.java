package com.bravora.commonutils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.bravora.modulemain.R;

/**
 * A CommonDialog with a check box under the message ("don't ask again"); a tap on it toggles it
 * and tells the listener onCheckedChanged.
 */
public class ConfirmDialog extends CommonDialog {

    public final TextView checkTv;

    private boolean checked;
    private int normalIcon;
    private int checkedIcon;

    public ConfirmDialog(Context context) {
        super(context);
        checkTv = findViewById(R.id.dialog_check_tv);
        checkTv.setVisibility(View.VISIBLE);
        checkTv.setOnClickListener(v -> {
            checked = !checked;
            applyIcon();
            if (getListener() != null) {
                getListener().onCheckedChanged(checked);
            }
        });
    }

    /** Sets the check state and the icons for unchecked and checked. */
    public void setCheckStyle(boolean checked, @DrawableRes int normalIcon, @DrawableRes int checkedIcon) {
        this.checked = checked;
        this.normalIcon = normalIcon;
        this.checkedIcon = checkedIcon;
        applyIcon();
    }

    public boolean isChecked() {
        return checked;
    }

    private void applyIcon() {
        int icon = checked ? checkedIcon : normalIcon;
        checkTv.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }
}
