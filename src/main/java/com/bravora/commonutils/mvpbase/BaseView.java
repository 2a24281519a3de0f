package com.bravora.commonutils.mvpbase;

import androidx.annotation.StringRes;

/**
 * A presenter's view: shows and hides its loading state and shows a short message.
 */
public interface BaseView extends IBaseView {

    void showLoading();

    void hideLoading();

    void showToast(@StringRes int resId);
}
