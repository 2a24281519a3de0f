package com.bravora.commonutils.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A sheet that slides up from the bottom. Its content is the given view, or the view a subclass
 * makes in createContentView, which the constructor calls.
 */
public class X35BottomSheetDialog extends BottomSheetDialog {

    protected View rootView;

    public X35BottomSheetDialog(@NonNull Context context) {
        super(context);
        View content = createContentView(context);
        if (content != null) {
            rootView = content;
            setContentView(content);
        }
    }

    public X35BottomSheetDialog(@NonNull Context context, View contentView) {
        super(context);
        rootView = contentView;
        setContentView(contentView);
    }

    /** The sheet's content; null leaves it empty. */
    protected View createContentView(Context context) {
        return null;
    }
}
