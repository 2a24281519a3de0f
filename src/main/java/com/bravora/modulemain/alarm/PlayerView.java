/*
 * View contract that PlayerPresenter is typed on. It shows and hides controls and loading, and
 * receives play start and stop, video size, VideoData, channel, progress, speed, mute and record
 * state. It also shows device and frame info and error tips, and exposes both a GLSurfaceViewOrg
 * and a GLTextureView.
 */
package com.bravora.modulemain.alarm;

import com.app.jagles.video.VideoData;
import com.app.jagles.view.GLTextureView;
import com.dalvafen.bussiness.player.PlayStateHelper;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BaseView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;

public interface PlayerView extends BaseView {
    void hideControls();

    void onPlayStart();

    void onPlayStop();

    void setVideoSize(int videoWidth, int videoHeight);

    void showDevice(DeviceWrapper wrapper, int position, boolean isSelected);

    void showControls();

    GLSurfaceViewOrg getSurfaceView();

    void setPlayState(boolean startState, boolean recordState);

    void setVideoData(VideoData videoData);

    /**
     * recordState is an int here, while setPlayState takes its states as booleans.
     */
    void setRecordState(int recordState, int channels);

    void setChannel(int channel);

    void setProgress(int positionProgress);

    void setTimeInfo(boolean recordPlay, long playbackTime);

    void setSpeed(int speed);

    void setMute(boolean muted);

    void showFrameInfo(PlayStateHelper state);

    GLTextureView getTextureView();

    void showDeviceName(DeviceWrapper wrapper, String name);

    void showErrorTip(boolean playback, String tip, boolean autoRetry);

    void hideLoading();

    void showLoading();
}
