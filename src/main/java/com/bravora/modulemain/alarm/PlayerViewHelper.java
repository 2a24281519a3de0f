/*
 * Static helpers that each take a PlaybackView2 and have empty bodies, so calling any of them
 * leaves the view unchanged.
 */
package com.bravora.modulemain.alarm;

/**
 * Default (no-op) method bodies for {@link PlaybackView2}.
 */
public final class PlayerViewHelper {
    public static void applyIndex(PlaybackView2 view, int position) {
    }

    public static void applyDefault(PlaybackView2 view) {
    }

    public static void applyDetail(PlaybackView2 view, boolean select, int position, int time, String date) {
    }

    public static void applyEnabled(PlaybackView2 view, boolean select) {
    }
}
