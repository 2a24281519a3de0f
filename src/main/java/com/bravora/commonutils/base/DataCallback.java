package com.bravora.commonutils.base;

/**
 * Receives data of type T that a presenter saved or loaded (the first commit names the type
 * only; nothing calls a member of it yet).
 */
public interface DataCallback<T> {
}
