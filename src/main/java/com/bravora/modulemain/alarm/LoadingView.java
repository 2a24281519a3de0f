/*
 * View contract whose only own call is showRetry; PlaybackPresenter2 is typed on it.
 */
package com.bravora.modulemain.alarm;

import com.bravora.commonutils.mvpbase.BaseView;

public interface LoadingView extends BaseView {
    void showRetry();
}
