package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The picture-in-picture area of a dual-lens (linkage) device's second lens.
 */
public class X35LensLinkageView extends FrameLayout {

    public X35LensLinkageView(Context context) {
        super(context);
    }

    public X35LensLinkageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
