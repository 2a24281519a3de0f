package com.bumptech.glide.util.k;

/** Tracks whether a pooled object is recycled, so that use after release can be caught. */
public abstract class c_2 {

    /** Records that the object has been put back in its pool (true) or taken out of it (false). */
    abstract void b(boolean isRecycled);
}
