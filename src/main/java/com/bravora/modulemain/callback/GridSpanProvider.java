/*
 * A one-method callback that returns an int span for an item, given two type ints and a header
 * flag.
 */
package com.bravora.modulemain.callback;

public interface GridSpanProvider {

    int spanFor(int itemType, int itemViewType, boolean header);

}
