package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The digital-zoom ruler: marks from 1.0 to the maximum zoom in steps of 0.1, the value under the
 * centre line being the current one. Dragging moves the ruler and reports the values it passes
 * (onValueChanging); lifting the finger selects the nearest mark (onValueSelected), as does
 * scrollToValue.
 */
public class RuleView extends View {

    private static final float MIN_VALUE = 1.0F;
    private static final float STEP = 0.1F;

    /** Told of the ruler's values. */
    public interface OnValueChangedListener {
        void onValueSelected(float value);

        void onValueChanging(float value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float markSpacing;
    private float maxValue = MIN_VALUE;
    private float currentValue = MIN_VALUE;
    private float lastX;
    private boolean dragging;
    private OnValueChangedListener listener;

    public RuleView(Context context) {
        this(context, null);
    }

    public RuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markSpacing = 10 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /** Sets the ruler's range (1.0 to maxValue) and shows currentValue. */
    public void setup(float maxValue, float currentValue) {
        this.maxValue = Math.max(MIN_VALUE, maxValue);
        setCurrentValue(currentValue);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    /** Shows the value without telling the listener. */
    public void setCurrentValue(float value) {
        currentValue = clamp(value);
        invalidate();
    }

    /** The value shown, to the nearest mark. */
    public float getRealCurrentValue() {
        return Math.round(currentValue / STEP) * STEP;
    }

    /** Moves to the value's mark and selects it. */
    public void scrollToValue(float value) {
        currentValue = clamp(Math.round(value / STEP) * STEP);
        invalidate();
        if (listener != null) {
            listener.onValueSelected(currentValue);
        }
    }

    /** Back to no zoom (1.0), without telling the listener. */
    public void resetValue() {
        setCurrentValue(MIN_VALUE);
    }

    /** Ends a drag in progress where it is. */
    public void stopScroll() {
        dragging = false;
    }

    /** Whether a drag is in progress. */
    public boolean isTouching() {
        return dragging;
    }

    private float clamp(float value) {
        return Math.max(MIN_VALUE, Math.min(maxValue, value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Dragging left brings higher marks under the centre line.
                    float value = clamp(currentValue + (lastX - event.getX()) / markSpacing * STEP);
                    lastX = event.getX();
                    if (value != currentValue) {
                        currentValue = value;
                        invalidate();
                        if (listener != null) {
                            listener.onValueChanging(currentValue);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    scrollToValue(currentValue);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centre = getWidth() / 2F;
        int height = getHeight();
        int marks = Math.round((maxValue - MIN_VALUE) / STEP);
        for (int i = 0; i <= marks; i++) {
            float x = centre + (MIN_VALUE + i * STEP - currentValue) / STEP * markSpacing;
            float top = i % 10 == 0 ? height * 0.3F : height * 0.55F;
            canvas.drawLine(x, top, x, height, paint);
        }
        canvas.drawLine(centre, 0, centre, height, paint);
    }
}
