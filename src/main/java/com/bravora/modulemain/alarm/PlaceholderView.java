package com.bravora.modulemain.alarm;

import com.bravora.commonutils.mvpbase.BasePresenter;

/**
 * Extends BasePresenter<Object> and adds no methods.
 */
public interface PlaceholderView extends BasePresenter<Object> {

}
