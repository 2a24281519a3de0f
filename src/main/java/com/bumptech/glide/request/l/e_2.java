package com.bumptech.glide.request.l;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/**
 * Animates a view by applying an animation to the view itself, regardless of its state or
 * visibility.
 *
 * @param <R> The type of resource that will be animated.
 */
public class e_2<R> implements b_2<R> {

  private final e_2.a a;

  /** Builds Animation objects for a given Context. */
  interface a {
    Animation a(Context context);
  }

  e_2(e_2.a animationFactory) {
    this.a = animationFactory;
  }

  @SuppressWarnings("unused")
  @Override
  public boolean a(R current, b_2.a adapter) {
    View view = adapter.getView();
    // The adapter may return null. Then nothing animates, and the caller still sets the resource.
    if (view != null) {
      // Stops any animation still running on the view so the new one starts cleanly instead of
      // stacking.
      view.clearAnimation();
      view.startAnimation(a.a(view.getContext()));
    }
    // Always false: this only animates the view, so the caller must still put the resource on the
    // target.
    return false;
  }
}
