package com.bumptech.glide.request.l;

import com.bumptech.glide.load.DataSource;

/**
 * Builds the transition for one loaded resource, from where it came from and whether it is the
 * first resource of the request.
 *
 * @param <R> The type of resource that will be animated.
 */
public interface c_2<R> {

    /** Returns the transition for a resource loaded from the given source. */
    b_2<R> a(DataSource dataSource, boolean isFirstResource);
}
