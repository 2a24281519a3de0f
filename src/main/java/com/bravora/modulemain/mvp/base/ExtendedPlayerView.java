/*
 * Extends PlayerView with layout size, position, and a seek that takes a flag and a duration.
 */
package com.bravora.modulemain.mvp.base;

public interface ExtendedPlayerView extends PlayerView {

    void setLayoutSize(int width, int height);

    public void setPosition(int x, int y);

    void seekPlayback(boolean enabled, long duration);
}
