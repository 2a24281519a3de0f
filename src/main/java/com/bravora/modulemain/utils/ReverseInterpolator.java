package com.bravora.modulemain.utils;

import android.view.animation.Interpolator;

/** Runs an animation backwards: a show animation played with it hides the view again. */
public class ReverseInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return 1.0F - input;
    }
}
