package com.bravora.modulemain.contract.alarm;

/**
 * How a trial or expiry tip is laid out on a player page: over a single player.
 */
public final class PreviewMode {

    public static final int PREVIEW_MODE_SINGLE = 0;

    private PreviewMode() {
    }
}
