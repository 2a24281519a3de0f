package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.BasePresenter;

/**
 * Bound to LoadingView. initData requires a non-null Bundle.
 */
public interface PlaybackPresenter2 extends BasePresenter<LoadingView> {
    void initData(@NonNull Bundle savedInstanceState);

    void release();
}
