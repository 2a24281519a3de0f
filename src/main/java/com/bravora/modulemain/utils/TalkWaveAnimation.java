package com.bravora.modulemain.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * The wave around the talk button while a call runs: the talk's sound level (onWaveChanged, from
 * the talk listener) becomes a wave that grows from one scale to another and fades; with no sound
 * the button breathes slowly (the idle wave). A subclass starts the animations on its view and is
 * told when one ends.
 */
public abstract class TalkWaveAnimation {

    private static final long IDLE_DURATION = 1500L;
    private static final long WAVE_DURATION = 300L;

    /** The tag the talk's log lines carry. */
    public abstract String getLogTag();

    /** Told of the sound level (0 and up) and the wave's start and end scale. */
    public abstract void onWaveChanged(int level, float first, float second);

    /** Told when a wave or the idle animation has ended. */
    protected void onAnimationFinished(Animation animation) {
    }

    /** The slow breathing shown while no one speaks. */
    public AnimationSet getIdleAnimation() {
        return build(1.0F, 1.15F, 0.6F, IDLE_DURATION);
    }

    /** A wave from scale first to scale second; a higher level fades less. */
    public AnimationSet getWaveAnimation(float first, float second, int level) {
        float alpha = Math.min(1.0F, 0.4F + level * 0.1F);
        return build(first, second, alpha, WAVE_DURATION);
    }

    private AnimationSet build(float from, float to, float alpha, long duration) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
        set.addAnimation(new AlphaAnimation(alpha, 0.0F));
        set.setDuration(duration);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onAnimationFinished(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return set;
    }
}
