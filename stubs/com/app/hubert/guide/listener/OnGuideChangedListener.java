// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: told when a guide shows and when it goes.
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

/** Told when the guide is shown and when it is removed. */
public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
