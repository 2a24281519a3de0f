package com.bumptech.glide.request.l;

import com.bumptech.glide.load.DataSource;

/** Does nothing with the given data and does not animate removal of the placeholder. */
public class a<R> implements b_2<R> {
  /**
   * One shared instance serves every resource type through the unchecked casts below, because it
   * holds no state and never reads the resource.
   */
  static final com.bumptech.glide.request.l.a<?> a_4 = new com.bumptech.glide.request.l.a<>();

  private static final c_2<?> b = new a_2<>();

  /** Returns a transition that does nothing. */
  @SuppressWarnings("unchecked")
  public static <R> b_2<R> b() {
    return (b_2<R>) a_4;
  }

  /** Returns a factory that always builds the transition that does nothing. */
  @SuppressWarnings("unchecked")
  public static <R> c_2<R> c() {
    return (c_2<R>) b;
  }

  @Override
  public boolean a(Object current, b_2.a adapter) {
    // Returning false leaves the caller to set the resource on the target itself.
    return false;
  }

  public static class a_2<R> implements c_2<R> {

    @SuppressWarnings("unchecked")
    @Override
    public b_2<R> a(DataSource dataSource, boolean isFirstResource) {
      // Ignores both arguments, so every load gets the same shared transition that does nothing.
      return (b_2<R>) com.bumptech.glide.request.l.a.a_4;
    }
  }
}
