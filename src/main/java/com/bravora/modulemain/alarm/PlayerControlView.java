/*
 * View contract that DevicePresenter2 is typed on. It sizes and enables the player area; sets
 * channel, speed, recording and mode; and toggles full screen, loading and visibility. It also
 * shows tips and a title and hands out its GLSurfaceViewOrg.
 */
package com.bravora.modulemain.alarm;

import com.bravora.commonutils.mvpbase.BaseView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;

public interface PlayerControlView extends BaseView {
    void setSize(int width, int height);

    void setEnabled(boolean enabled);

    void setChannel(int selected);

    void setRecording(boolean isRecording);

    GLSurfaceViewOrg getSurfaceView();

    void setSpeed(float speed);

    boolean isTalking();

    void setMode(boolean content, int count);

    void showFullScreen();

    void hideLoading();

    void setProgress(int position);

    void hideFullScreen();

    void setVisible(boolean visible);

    void showLoading();

    void showTip(int type, String tip);

    void showTitle(String title);
}
