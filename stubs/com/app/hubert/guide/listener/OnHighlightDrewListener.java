// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: draws over a highlight.
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

/** Draws on the guide's canvas after a highlight is cut out; rectF is the highlight's bounds. */
public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
