/*
 * An abstract class of four abstract callbacks, so an implementer must subclass it and cannot
 * extend any other class.
 */
package com.bravora.modulemain.callback;

import android.view.View;

public abstract class ItemViewCallback {

    public abstract void onViewState(View content, int state, boolean selected);

    public abstract void onViewShown(View view);

    public abstract void onViewHidden(View view);

    public abstract void onProgress(int progress, float progressX);

}
