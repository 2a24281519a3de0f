package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical or horizontal layout for screens that look their views up by a literal id number
 * (ButterKnife's {@code @BindView(7244)}): a view inside it tagged {@code id:<number>} gets that
 * number as its id once the layout is inflated.
 */
public class TagIdLinearLayout extends LinearLayout {

    private static final String PREFIX = "id:";

    public TagIdLinearLayout(Context context) {
        super(context);
    }

    public TagIdLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyIds(this);
    }

    private static void applyIds(View view) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith(PREFIX)) {
            int id = Integer.parseInt(((String) tag).substring(PREFIX.length()));
            if (id != 0) {
                view.setId(id);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyIds(group.getChildAt(i));
            }
        }
    }
}
