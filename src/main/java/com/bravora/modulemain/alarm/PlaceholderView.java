/*
 * A presenter contract, not a view, despite the name: it extends IBasePresenter<Object> and adds
 * no members of its own.
 */
package com.bravora.modulemain.alarm;

import com.bravora.commonutils.mvpbase.IBasePresenter;

public interface PlaceholderView extends IBasePresenter<Object> {

}
