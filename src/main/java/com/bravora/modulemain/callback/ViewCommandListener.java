/*
 * A single-method listener that receives a ViewCommand through dispatch and returns nothing.
 */
package com.bravora.modulemain.callback;

import com.bravora.modulemain.pojo.ViewCommand;

public interface ViewCommandListener {

    void dispatch(ViewCommand command);

}
