/*
 * Builds a custom toast view from the toast_icon layout, fills its icon and text from resource
 * ids, and shows it briefly at the screen centre.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.bravora.modulemain.R;

/**
 * A short toast in the middle of the screen with an icon above its text.
 */
public class IconToast {

    public static void showIconToast(Context context, @DrawableRes int iconRes, @StringRes int textRes) {
        // Inflated with no parent, so the layout root's own layout params are not applied; the
        // toast wraps the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_icon, null);
        ((ImageView) view.findViewById(R.id.toast_icon_iv)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.toast_text_tv)).setText(textRes);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
