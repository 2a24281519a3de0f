package com.bravora.commonutils.base;

/**
 * Receives the result of loading a thumbnail: success and the loaded item (null on failure).
 */
public interface ThumbCallback<T> {
    void onResult(boolean success, T result);
}
