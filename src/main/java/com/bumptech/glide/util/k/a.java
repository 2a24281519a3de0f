package com.bumptech.glide.util.k;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/** Utility methods for creating pools whose new instances come from a factory. */
public final class a {
  private static final String TAG = "FactoryPools";

  /** Objects whose recycled state is tracked while they move in and out of a pool. */
  public interface f {
    /** Returns the state verifier associated with this object. */
    @NonNull
    c_2 h();
  }

  /** Interface for creating instances for a pool. */
  public interface d_2<T> {
    T create();
  }

  /** Interface for resetting instances before they're re-added to a pool. */
  public interface g<T> {
    void a(@NonNull T object);
  }

  /**
   * A shared resetter that leaves objects unchanged; one instance serves every type through the
   * unchecked cast in c().
   */
  private static final g<Object> a = new g<Object>() {
    @Override
    public void a(@NonNull Object object) {
      // Do nothing.
    }
  };

  /** Wraps the pool for poolable items with the resetter that does nothing. */
  @NonNull
  private static <T extends f> Pools.Pool<T> a(@NonNull Pools.Pool<T> pool,
      @NonNull d_2<T> factory) {
    // Poolable objects are not reset field by field; their verifier is updated in acquire and
    // release instead.
    return b(pool, factory, c());
  }

  @NonNull
  private static <T> Pools.Pool<T> b(@NonNull Pools.Pool<T> pool, @NonNull d_2<T> factory,
      @NonNull g<T> resetter) {
    return new e_2<>(pool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  private static <T> g<T> c() {
    return (g<T>) a;
  }

  /** Returns a new pool backed by a synchronized pool for any poolable type. */
  @NonNull
  public static <T extends f> Pools.Pool<T> d(int size, @NonNull d_2<T> factory) {
    // The size is how many released objects the pool keeps; acquire still creates new ones without
    // limit when it is empty.
    return a(new Pools.SynchronizedPool<T>(size), factory);
  }

  /** Returns a new pool that generates new lists. */
  @NonNull
  public static <T> Pools.Pool<List<T>> e() {
    // Keeps up to 20 released lists.
    return f(20);
  }

  @NonNull
  public static <T> Pools.Pool<List<T>> f(int size) {
    return b(
        new Pools.SynchronizedPool<List<T>>(size),
        new d_2<List<T>>() {
          @NonNull
          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new g<List<T>>() {
          @Override
          public void a(@NonNull List<T> object) {
            // Lists are emptied on release, so a reused list starts out empty like a newly created
            // one.
            object.clear();
          }
        });
  }

  /**
   * Object pool that creates new instances with a factory when the wrapped pool is empty.
   *
   * @param <T> The type of objects.
   */
  private static final class e_2<T> implements Pools.Pool<T> {
    private final d_2<T> a;

    private final g<T> b;

    private final Pools.Pool<T> c;

    e_2(@NonNull Pools.Pool<T> pool, @NonNull d_2<T> factory, @NonNull g<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public T acquire() {
      // A null result means the wrapped pool is empty, so a new object comes from the factory.
      T result = c.acquire();
      if (result == null) {
        result = a.create();
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          Log.v(TAG, "Created new " + result.getClass());
        }
      }
      // Poolable objects get false on their verifier before they are handed out, whether reused or
      // new.
      if (result instanceof f) {
        ((f) result).h().b(false);
      }
      return result;
    }

    @Override
    public boolean release(@NonNull T instance) {
      // Poolable objects get true on their verifier, and the object is reset, before it goes back
      // into the wrapped pool, so no other acquire can get it half-reset. Both steps run even when
      // the pool is full and drops the object.
      if (instance instanceof f) {
        ((f) instance).h().b(true);
      }
      b.a(instance);
      // Returns false if the wrapped pool is full and does not keep the instance. For androidx
      // pools, releasing an instance that is already pooled throws IllegalStateException.
      return c.release(instance);
    }
  }
}
