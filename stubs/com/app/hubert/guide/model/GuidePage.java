// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: one page of a guide.
package com.app.hubert.guide.model;

import android.view.View;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a guide: its layout, the views it highlights (shape, corner round, padding) and
 * whether a tap anywhere closes it.
 */
public class GuidePage {

    /** One highlighted view. */
    public static class Highlight {
        public final View view;
        public final HighLight.Shape shape;
        public final int round;
        public final int padding;
        public final HighlightOptions options;

        Highlight(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
            this.view = view;
            this.shape = shape;
            this.round = round;
            this.padding = padding;
            this.options = options;
        }
    }

    private final List<Highlight> highlights = new ArrayList<>();
    private boolean everywhereCancelable = true;
    private int layoutRes;
    private OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        this.everywhereCancelable = cancelable;
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.onLayoutInflatedListener = listener;
        return this;
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, int padding,
                                             HighlightOptions options) {
        highlights.add(new Highlight(view, shape, round, padding, options));
        return this;
    }

    public List<Highlight> getHighlights() {
        return highlights;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public OnLayoutInflatedListener getOnLayoutInflatedListener() {
        return onLayoutInflatedListener;
    }
}
