/*
 * View callbacks a player reports to: loading dialog show and hide, connection stages, play start
 * and stop, retry, errors and timeouts.
 */
package com.bravora.modulemain.alarm;

import com.bravora.commonutils.mvpbase.IBaseView;

public interface PlayerStatusListener extends IBaseView {
    void showLoadingDialog();

    void onRetry();

    void onPlayStopped();

    void onConnecting();

    void onConnected();

    void onDisconnected();

    void onError();

    void onTimeout();

    void hideLoadingDialog();

    void onPlayStarted();
}
