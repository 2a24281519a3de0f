package com.bravora.modulemain.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bravora.modulemain.contract.PlaybackView;
import com.bravora.modulemain.mvpdisplay.presenter.PtzPresenter;

/**
 * The PTZ presets of the live view: a preset number (1..max) to turn the lens to, or to store the
 * lens position under. The listener hears the zoom value a called preset brings.
 */
public class X35PresetDialog extends Dialog {

    /** The zoom value of the preset turned to. */
    public interface ValueListener {
        void onValueChanged(double value);
    }

    private PtzPresenter presenter;
    private final PlaybackView playbackView;
    private final EditText presetEt;
    private ValueListener valueListener;

    public X35PresetDialog(Context context, PtzPresenter presenter, PlaybackView playbackView) {
        super(context);
        this.presenter = presenter;
        this.playbackView = playbackView;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        presetEt = new EditText(context);
        presetEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button call = new Button(context);
        call.setText(com.bravora.modulemain.R.string.live_preset_call);
        call.setOnClickListener(v -> {
            int preset = readPreset();
            if (preset > 0 && this.presenter != null) {
                this.presenter.callPreset(preset - 1);
                if (valueListener != null) {
                    valueListener.onValueChanged(1.0);
                }
            }
        });
        Button set = new Button(context);
        set.setText(com.bravora.modulemain.R.string.live_preset_set);
        set.setOnClickListener(v -> {
            int preset = readPreset();
            if (preset > 0 && this.presenter != null) {
                this.presenter.setPreset(preset - 1);
            }
        });
        layout.addView(presetEt);
        layout.addView(call);
        layout.addView(set);
        setContentView(layout);
    }

    /** The preset number entered, 0 when none or out of 1..max. */
    private int readPreset() {
        String text = presetEt.getText().toString().trim();
        if (TextUtils.isEmpty(text) || presenter == null) {
            return 0;
        }
        int preset;
        try {
            preset = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
        return preset >= 1 && preset <= presenter.getMaxPreset() ? preset : 0;
    }

    public void setValueListener(ValueListener listener) {
        this.valueListener = listener;
    }

    /** Lets go of the presenter. */
    public void release() {
        presenter = null;
        valueListener = null;
    }
}
