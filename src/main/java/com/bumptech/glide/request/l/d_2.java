package com.bumptech.glide.request.l;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.load.DataSource;

/**
 * Produces an animating transition for resources that are not loaded from the memory cache.
 *
 * @param <R> The type of resource that will be animated.
 */
public class d_2<R> implements c_2<R> {
  private b_2<R> b;
  private final e_2.a a_4;

  public d_2(int animationId) {
    this(new a(animationId));
  }

  @Override
  public b_2<R> a(DataSource dataSource, boolean isFirstResource) {
    // Memory cache hits and any resource after the first (such as a full image after a thumbnail)
    // get no animation, so only a fresh first load animates.
    if (dataSource == DataSource.MEMORY_CACHE || !isFirstResource) {
      return com.bumptech.glide.request.l.a.b();
    } else {
      // Built on first need and reused for every later animated load.
      if (b == null) {
        b = new e_2<>(a_4);
      }
      return b;
    }
  }

  /**
   * The animation factory is passed in here, so callers can supply how each Animation is built
   * instead of using a resource id.
   */
  d_2(e_2.a animationFactory) {
    this.a_4 = animationFactory;
  }

  private static class a implements e_2.a {
    private final int a;

    a(int animationId) {
      this.a = animationId;
    }

    @Override
    public Animation a(Context context) {
      // Loads a new Animation on each call, so transitions never share one Animation object.
      return AnimationUtils.loadAnimation(context, a);
    }
  }
}
