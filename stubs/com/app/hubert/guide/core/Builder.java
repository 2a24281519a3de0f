// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: a guide's settings.
package com.app.hubert.guide.core;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * A guide's settings: its pages, its label (a guide not always shown shows once per label) and
 * who hears it show and go.
 */
public class Builder {

    final Fragment fragment;
    final List<GuidePage> pages = new ArrayList<>();
    boolean alwaysShow;
    String label;
    OnGuideChangedListener onGuideChangedListener;

    public Builder(Fragment fragment) {
        this.fragment = fragment;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.onGuideChangedListener = listener;
        return this;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Controller build() {
        return new Controller(this);
    }
}
