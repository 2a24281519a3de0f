/*
 * View contract for a video player screen. It covers video callback registration, live stream
 * start and stop, channel selection, display mode and toolbar handling, and messages. It also has
 * getters for the GL rendering views, the alert tracker, and the lens-linkage sensor and view.
 */
package com.bravora.modulemain.mvp.base;

import android.view.View;

import com.app.jagles.video.VideoCallback;
import com.app.jagles.view.GLTextureView;
import com.dalvafen.bussiness.player.PlayStateHelper;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.helper.alert.AlertTracker;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;

public interface PlayerView extends IBaseView {

    void setVideoCallback(VideoCallback callback);

    public void setDisplayMode(int mode);

    void hideToolbar();

    void releasePlayer();

    void showChannelDialog(View anchor);

    void setChannelIndex(int index);

    void showToolbar();

    void startLiveStream();

    boolean isFullScreen();

    int getChannelIndex();

    void refreshPlayer();

    void resetPlayer();

    Size getViewSize();

    boolean isPlayerReady();

    void bindDeviceInfo(PlayStateHelper helper);

    /**
     * The two booleans sit on either side of the text, so swapping them compiles silently; check
     * argument order at call sites.
     */
    void showMessage(boolean show, String text, boolean enabled);

    void showDisplayModeWindow(View anchor);

    void stopLiveStream();

    public boolean isMuted();

    public void setChannelState(int id, boolean online);

    AlertTracker getAlertsView();

    GLTextureView getPlayerTextureView();

    GLSurfaceViewOrg getGlView();

    X35LensLinkageSensor getSensorView();

    /**
     * These getters return the same widget types that PlayerViewHelper's static methods take a
     * PlayerView for.
     */
    X35LensLinkageView getLinkageView();
}
