package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The touch pad of a lens-linkage device that points its second lens; a plain view so far.
 */
public class X35LensLinkageSensor extends View {

    public X35LensLinkageSensor(Context context) {
        super(context);
    }

    public X35LensLinkageSensor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
