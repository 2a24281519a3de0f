/*
 * Paints each section as a coloured line across the track, mapping its start and end from the
 * bar's 0 to max range onto the width between the paddings. The seek bar then draws its own track
 * and thumb over them.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.bravora.modulemain.pojo.SectionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A seek bar whose track is drawn in coloured sections (for example the free preview part and the
 * rest of an alarm clip).
 */
public class SubsectionSeekBar extends AppCompatSeekBar {

    private final List<SectionBean> sections = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SubsectionSeekBar(Context context) {
        super(context);
    }

    public SubsectionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Copies the given list, so later changes to the caller's list only show after another call; a
     * null list makes addAll throw.
     */
    public void setSectionBeans(List<SectionBean> sectionBeans) {
        sections.clear();
        sections.addAll(sectionBeans);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int max = getMax();
        // Skips the sections when max is 0, which would otherwise divide by zero below.
        if (max > 0) {
            int left = getPaddingLeft();
            int width = getWidth() - left - getPaddingRight();
            float centre = getHeight() / 2f;
            paint.setStrokeWidth(getHeight() / 6f);
            for (SectionBean section : sections) {
                paint.setColor(section.getColor());
                // With left padding 20, an inner width of 200 and max 100, a section from 25 to 50
                // runs from x 70 to x 120.
                canvas.drawLine(left + width * section.getStart() / (float) max, centre,
                        left + width * section.getEnd() / (float) max, centre, paint);
            }
        }
        // Called after the sections, so the thumb and progress are drawn on top of them.
        super.onDraw(canvas);
    }
}
