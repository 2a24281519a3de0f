/*
 * Presenter contract typed on LoadingView with two calls: initData with a non-null Bundle, and
 * release.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.IBasePresenter;

public interface PlaybackPresenter2 extends IBasePresenter<LoadingView> {
    void initData(@NonNull Bundle savedInstanceState);

    void release();
}
