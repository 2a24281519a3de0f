package com.bumptech.glide.request.l;

import android.view.View;

/**
 * Animates a load completion on a target.
 *
 * @param <R> The type of resource that will be animated.
 */
public interface b_2<R> {

  /** Gives access to the view that the transition may animate. */
  interface a {
    /** Returns a view appropriate for an animation, or null. */
    View getView();
  }

  /**
   * Starts the transition for the given data.
   *
   * @param current The newly loaded resource.
   * @param adapter Gives access to the view to animate.
   * @return {@code true} if the caller needs to make no further updates to the target.
   */
  boolean a(R current, a adapter);
}
