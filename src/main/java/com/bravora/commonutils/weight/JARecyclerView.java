/*
 * Subclasses RecyclerView without adding behavior; both constructors only pass through to the
 * superclass.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's RecyclerView, used in layouts under this name.
 */
public class JARecyclerView extends RecyclerView {

    public JARecyclerView(Context context) {
        super(context);
    }

    /**
     * The attribute constructor is what lets layout XML inflate this view.
     */
    public JARecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
