package com.bravora.modulemain.alarm;

import android.view.View;

import androidx.annotation.NonNull;

import com.app.jagles.video.VideoCallback;
import com.app.jagles.view.GLTextureView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.helper.alert.AlertTracker;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;
import com.dalvafen.bussiness.player.PlayStateHelper;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.mvp.base.ExtendedPlayerView;

/**
 * Extends ExtendedPlayerView. TalkView drives it through PlayerControlView<ModeView>.
 */
public interface ModeView extends ExtendedPlayerView {

    void setRecording(boolean flag);

    void bindDevice(@NonNull DeviceWrapper device, boolean multi);

    void refresh();

    /**
     * 是否准备就绪
     */
    default boolean isReady() {
        return false;
    }

    /** The channel plays (type: the stream type). */
    void onPlaySuccess(int channel, int type);

    /** The channel could not be played; errorCode is negative. */
    void onPlayFailed(int errorCode, int channel);

    /** The call started (success) or failed; sendInstruction: the device was told. */
    void onCallStateChanged(boolean success, boolean sendInstruction);

    void onCallEnded(boolean sendInstruction);

    /** Seconds recorded so far. */
    void onRecordDuration(int duration);

    /** The device sounds the siren: the panel counts its time down and stops it at the end. */
    void startAlarmSound();

    /** The device lit the alarm light (the landscape panels show no light countdown). */
    default void startAlarmLight() {
    }

    // The landscape panels have no view for these (this contract's and its parents'): the portrait
    // panel overrides them.
    default void setState(boolean enabled, boolean playing) {
    }

    default void setLocked(boolean flag) {
    }

    default void reset() {
    }

    default void pausePlay() {
    }

    default void setFullscreen(boolean flag) {
    }

    default void setMuted(boolean flag) {
    }

    default void resumePlay() {
    }

    default void setMode(int mode) {
    }

    default void hide() {
    }

    default void show() {
    }

    default void setVisible(boolean visible) {
    }

    default void clear() {
    }

    default void showSettings() {
    }

    @Override
    default void setLayoutSize(int width, int height) {
    }

    @Override
    default void setPosition(int x, int y) {
    }

    @Override
    default void seekPlayback(boolean enabled, long duration) {
    }

    @Override
    default void setVideoCallback(VideoCallback callback) {
    }

    @Override
    default void hideToolbar() {
    }

    @Override
    default void releasePlayer() {
    }

    @Override
    default void showChannelDialog(View anchor) {
    }

    @Override
    default void setChannelIndex(int index) {
    }

    @Override
    default void showToolbar() {
    }

    @Override
    default void startLiveStream() {
    }

    @Override
    default boolean isFullScreen() {
        return false;
    }

    @Override
    default int getChannelIndex() {
        return 0;
    }

    @Override
    default void resetPlayer() {
    }

    @Override
    default boolean isPlayerReady() {
        return false;
    }

    @Override
    default void bindDeviceInfo(PlayStateHelper helper) {
    }

    @Override
    default void showMessage(boolean show, String text, boolean enabled) {
    }

    @Override
    default void showDisplayModeWindow(View anchor) {
    }

    @Override
    default void stopLiveStream() {
    }

    @Override
    default boolean isMuted() {
        return false;
    }

    @Override
    default void setChannelState(int id, boolean online) {
    }

    @Override
    default AlertTracker getAlertsView() {
        return null;
    }

    @Override
    default GLTextureView getPlayerTextureView() {
        return null;
    }

    @Override
    default GLSurfaceViewOrg getGlView() {
        return null;
    }

    @Override
    default X35LensLinkageSensor getSensorView() {
        return null;
    }

    @Override
    default X35LensLinkageView getLinkageView() {
        return null;
    }
}
