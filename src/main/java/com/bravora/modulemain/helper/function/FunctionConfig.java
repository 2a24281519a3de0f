package com.bravora.modulemain.helper.function;

/**
 * Timing of the live view's function bar.
 */
public final class FunctionConfig {

    /** How long after a play success the 4G flow use is checked, in milliseconds. */
    public static final long FLOW_CHECK_DELAY = 60 * 1000L;

    private FunctionConfig() {
    }
}
