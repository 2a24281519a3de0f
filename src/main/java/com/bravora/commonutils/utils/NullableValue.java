package com.bravora.commonutils.utils;

/**
 * A value that may be null, with a fallback: ofNullable(x).orElse(y) is x, or y when x is null.
 */
public final class NullableValue<T> {
    private final T value;

    private NullableValue(T value) {
        this.value = value;
    }

    public static <T> NullableValue<T> ofNullable(T value) {
        return new NullableValue<>(value);
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }

    /** Runs the action with the value when there is one. */
    public void ifPresent(Consumer<? super T> action) {
        if (value != null) {
            action.accept(value);
        }
    }

    /** Receives the value of ifPresent. */
    public interface Consumer<T> {
        void accept(T value);
    }
}
