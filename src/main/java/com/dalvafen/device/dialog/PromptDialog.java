package com.dalvafen.device.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravora.modulemain.R;

/**
 * A notice with one button: an optional picture (hidden until made visible), a title, a message
 * and confirm, which tells the listener; an optional close button dismisses it.
 */
public class PromptDialog extends Dialog {

    public final ImageView iconIv;
    public final TextView titleTv;
    public final TextView contentTv;
    public final TextView confirmTv;
    private final View closeIv;

    private PromptDialogListener listener;

    public PromptDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_prompt);
        iconIv = findViewById(R.id.dialog_icon_iv);
        titleTv = findViewById(R.id.dialog_title_tv);
        contentTv = findViewById(R.id.dialog_content_tv);
        confirmTv = findViewById(R.id.dialog_button_confirm);
        closeIv = findViewById(R.id.dialog_close_iv);
        closeIv.setOnClickListener(v -> dismiss());
        confirmTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.confirm(v);
            }
        });
    }

    public void setDialogListener(PromptDialogListener listener) {
        this.listener = listener;
    }

    /** Receives the confirm tap. */
    public interface PromptDialogListener {
        void confirm(View view);
    }

    /** Shows or hides the close button (hidden until shown), which dismisses the dialog. */
    public void setCloseVisible(boolean visible) {
        closeIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows the picture. */
    public void setImage(int resId) {
        iconIv.setImageResource(resId);
        iconIv.setVisibility(View.VISIBLE);
    }
}
