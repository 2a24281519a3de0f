package com.bravora.commonutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravora.commonutils.utils.DisplayUtils;
import com.bravora.modulemain.R;

/**
 * The app's message dialog: a title (hidden until made visible), a message and a cancel and a
 * confirm button. A button tells the listener and then closes the dialog; closing it with back
 * tells the listener onDismiss(true). The views exist from construction on, so callers may fill
 * them before or after show(). An immersive dialog keeps a full-screen page's system bars hidden.
 */
public class CommonDialog extends Dialog {

    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    public final TextView titleTv;
    public final TextView contentTv;
    public final TextView confirmTv;
    public final TextView cancelTv;
    public final ViewGroup buttonLayout;

    private DialogListener listener;
    private boolean immersive;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        titleTv = findViewById(R.id.dialog_title_tv);
        contentTv = findViewById(R.id.dialog_content_tv);
        confirmTv = findViewById(R.id.dialog_button_confirm);
        cancelTv = findViewById(R.id.dialog_button_cancel);
        buttonLayout = findViewById(R.id.dialog_button_layout);
        confirmTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.confirm(v);
            }
            dismiss();
        });
        cancelTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.cancel(v);
            }
            dismiss();
        });
        setOnCancelListener(dialog -> {
            if (listener != null) {
                listener.onDismiss(true);
            }
        });
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    protected DialogListener getListener() {
        return listener;
    }

    /** Space above the title, in dp. */
    public void setTitleMarginTop(float dp) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleTv.getLayoutParams();
        params.topMargin = toPx(dp);
        titleTv.setLayoutParams(params);
    }

    /** Margins around the message, in dp; a negative value keeps that side as it is. */
    public void setContentMargins(float left, float top, float right, float bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentTv.getLayoutParams();
        if (left >= 0) params.leftMargin = toPx(left);
        if (top >= 0) params.topMargin = toPx(top);
        if (right >= 0) params.rightMargin = toPx(right);
        if (bottom >= 0) params.bottomMargin = toPx(bottom);
        contentTv.setLayoutParams(params);
    }

    /** Shows the cancel button beside confirm. */
    public void showCancel() {
        cancelTv.setVisibility(View.VISIBLE);
    }

    /** Leaves confirm as the only button. */
    public void hideCancel() {
        cancelTv.setVisibility(View.GONE);
    }

    /** Whether the dialog keeps the page's system bars hidden while it shows. */
    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (!immersive || window == null) {
            super.show();
            return;
        }
        // Not focusable while it is shown, so the system bars don't come back; then the dialog's
        // own window takes the full-screen flags.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        window.getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private int toPx(float dp) {
        return (int) DisplayUtils.dp2px(getContext(), dp);
    }

    /**
     * What the dialog tells its owner. Each method has an empty default, so an owner writes only
     * those it needs.
     */
    public interface DialogListener {
        default void confirm(View view) {
        }

        default void cancel(View view) {
        }

        /** The check box of a ConfirmDialog changed. */
        default void onCheckedChanged(boolean checked) {
        }

        /** The dialog was closed; byUser when closed with back or a touch outside. */
        default void onDismiss(boolean byUser) {
        }
    }
}
