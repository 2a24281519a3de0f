package com.dalvafen.bussiness.player.listener;

/**
 * Told of the touch gestures on a video display: taps, presses, flings, zoom, scale and rotation,
 * and the page, split or channel they select.
 */
public interface GestureListener {

    void onSingleTap(int x, int y, int width, int height);

    void onZoomStateChanged(boolean zoomed, int x, int y);

    void onTouchPoints(int count, int[] ids, int[] xs, int[] ys);

    void onLongPress();

    void onDoubleTap(int x, int y, int width, int height);

    void onPageSelected(int page);

    void onScale(float scale, boolean finished);

    void onRotate(float x, float y, float z);

    int getGestureMode();

    void onFling(int startX, int startY, int endX, int endY);

    void onSplitChanged(int split);

    void onChannelSelected(int channel);
}
