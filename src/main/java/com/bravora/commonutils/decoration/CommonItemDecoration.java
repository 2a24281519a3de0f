/*
 * Reserves space below each row in getItemOffsets and paints a rectangle into that space in
 * onDraw. Both use isLast to skip the final adapter item, so the list ends without a trailing
 * line.
 */
package com.bravora.commonutils.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider line of the given colour and height (px) under every row but the last, inset by the
 * given left and right margins (px).
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private final int marginLeft;
    private final int marginRight;

    public CommonItemDecoration(Context context, int color, int height, int marginLeft, int marginRight) {
        paint.setColor(color);
        this.height = height;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    /**
     * Only bottom is set, so each row's other offsets stay zero. With 5 items, positions 0 to 3
     * get height px below them and position 4 gets none.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (!isLast(view, parent)) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The line spans the list's content width less both margins, the same for every row.
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            // child.getBottom() excludes the decoration offset, so the rectangle exactly fills the
            // gap reserved in getItemOffsets.
            int top = child.getBottom();
            canvas.drawRect(left, top, right, top + height, paint);
        }
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With no adapter set, no row counts as last, so every child gets a line.
        return adapter != null && parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1;
    }
}
