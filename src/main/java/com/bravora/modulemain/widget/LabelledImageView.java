package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that draws its content description over the bottom of its shape, on a light
 * chip, so the word goes wherever the code places, sizes or hides the button.
 */
public class LabelledImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelledImageView(Context context) {
        super(context);
    }

    public LabelledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word == null || word.length() == 0) {
            return;
        }
        String text = word.toString();
        // 12sp, smaller where the word would not fit the button's width.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        float pad = paint.getTextSize() / 6;
        paint.setTextSize(Math.min(paint.getTextSize(), paint.getTextSize() * (getWidth() - 2 * pad) / paint.measureText(text)));
        float width = paint.measureText(text);
        float left = (getWidth() - width) / 2;
        float bottom = getHeight();
        float top = bottom - paint.getTextSize() - 2 * pad;
        paint.setColor(0xCCFFFFFF);
        canvas.drawRect(left - pad, top, left + width + pad, bottom, paint);
        paint.setColor(0xFF212121);
        canvas.drawText(text, left, bottom - pad - paint.descent(), paint);
    }
}
