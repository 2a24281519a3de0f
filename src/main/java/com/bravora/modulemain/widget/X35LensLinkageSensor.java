package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The marker a dual-lens (linkage) device shows where its second lens points.
 */
public class X35LensLinkageSensor extends View {

    public X35LensLinkageSensor(Context context) {
        super(context);
    }

    public X35LensLinkageSensor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
