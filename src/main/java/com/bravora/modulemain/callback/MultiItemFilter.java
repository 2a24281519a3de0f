/*
 * A predicate over MultiItemData: accept returns true or false for an item given its index and a
 * type int.
 */
package com.bravora.modulemain.callback;

import com.bravora.modulemain.pojo.MultiItemData;

public interface MultiItemFilter {

    boolean accept(int index, MultiItemData item, int type);

}
