package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The second lens's picture of a lens-linkage device, shown beside the main video; a container only so far.
 */
public class X35LensLinkageView extends FrameLayout {

    public X35LensLinkageView(Context context) {
        super(context);
    }

    public X35LensLinkageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
