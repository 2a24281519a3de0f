package com.bravora.commonutils.mvpbase;

/**
 * Marks a view that a presenter can be attached to.
 */
public interface IBaseView {
}
