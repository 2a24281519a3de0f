package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose children are drawn in reverse order while order changing is on, so the last
 * child (the small floating display) can be put under the first one.
 */
public class OrderFrameLayout extends FrameLayout {

    private boolean shouldChangeOrder;

    public OrderFrameLayout(Context context) {
        super(context);
    }

    public OrderFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldChangeOrder(boolean shouldChangeOrder) {
        this.shouldChangeOrder = shouldChangeOrder;
        setChildrenDrawingOrderEnabled(shouldChangeOrder);
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        return shouldChangeOrder ? childCount - 1 - drawingPosition : drawingPosition;
    }
}
