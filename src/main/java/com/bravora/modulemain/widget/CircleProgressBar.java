/*
 * Draws a white arc for a progress from 0 to 100; updateProgress stores the value and invalidate
 * makes onDraw redraw the arc.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with a progress from 0 to 100 (the clip download).
 */
public class CircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateProgress(int progress) {
        // Out-of-range values are clamped, so 150 shows as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, and the bounds are inset by it so the ring
        // stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xffffffff);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Starts at the top (-90 degrees) and sweeps clockwise, so progress 25 sweeps 90 degrees,
        // a quarter of the ring.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, paint);
    }
}
