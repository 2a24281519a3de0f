package com.dalvafen.bussiness.player.listener;

/**
 * What a GestureListener does by default where a listener has nothing of its own to do.
 */
public final class GestureListenerDefaults {

    private GestureListenerDefaults() {
    }

    /** By default a page selection changes nothing. */
    public static void onPageSelected(GestureListener listener, int page) {
    }
}
