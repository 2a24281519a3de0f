// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: the overlay of a guide page.
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

/**
 * The dimmed overlay of one guide page: each highlighted view is cut out of the dim (a rounded
 * rectangle, with its padding and corner round), then its options draw over the cut-out.
 */
class GuideLayout extends FrameLayout {

    private static final int DIM_COLOR = 0xB2000000;

    private final GuidePage page;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuideLayout(Context context, GuidePage page) {
        super(context);
        this.page = page;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(DIM_COLOR);
        int[] own = new int[2];
        getLocationInWindow(own);
        for (GuidePage.Highlight highlight : page.getHighlights()) {
            int[] location = new int[2];
            highlight.view.getLocationInWindow(location);
            float left = location[0] - own[0] - highlight.padding;
            float top = location[1] - own[1] - highlight.padding;
            RectF rect = new RectF(left, top, left + highlight.view.getWidth() + 2 * highlight.padding,
                    top + highlight.view.getHeight() + 2 * highlight.padding);
            canvas.drawRoundRect(rect, highlight.round, highlight.round, clearPaint);
            if (highlight.options != null && highlight.options.onHighlightDrewListener != null) {
                highlight.options.onHighlightDrewListener.onHighlightDrew(canvas, rect);
            }
        }
    }
}
