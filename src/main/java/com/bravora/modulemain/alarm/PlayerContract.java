package com.bravora.modulemain.alarm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.bussiness.player.PlayStateHelper;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.modulelist.function.DeviceFunctionManager;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.BaseView;
import com.bravora.modulemain.helper.alert.AlertTracker;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.List;
import java.util.Map;

/**
 * Groups the player presenter and view contracts. The presenter binds to PlayerView through
 * BasePresenter.
 */
public class PlayerContract {

    /**
     * Mode codes: single is 1 and multi is 2. They are static but not final, so they are not
     * compile-time constants and cannot label a switch case.
     */
    public static int PREVIEW_MODE_SINGLE = 1;
    public static int PREVIEW_MODE_MULTI = 2;

    /**
     * Presenter half of the contract, typed to PlayerView.
     */
    public interface PlayerPresenter extends IBasePresenter<PlayerView> {

        float getZoom();

        void startPreview();

        void stopPreview();

        boolean isReady();

        boolean isPaused();

        boolean isSingleMode();

        void clearChannel();

        void showTimeline();

        void bindState(PlayStateHelper helper, boolean isSupportPlayback, boolean isSnapshotEnable);

        void setChannel(int channelNum);

        void stop();

        void setZoom(float zoom);

        void setMode(int mode);

        void reset();

        void setEnabled(boolean enabled);

        boolean isActive();

        void setPosition(int index);

        boolean isVisible();

        void onRefresh();

        boolean isMultiMode();

        int getMode();

        void pause();

        void setSpeed(int speed);

        void clearSelection();

        Bundle buildArgs(ADInfo.DataBean dataBean, int page, boolean ad);

        boolean isHotShot(@NonNull APHotShotInfo hotShot);

        boolean isEnabled();

        boolean isLocked();

        List<MultiItemData> getDevices();

        void restoreState(@NonNull Bundle args);

        String getDeviceId();

        /**
         * Layout is given as x, y, width and height in one call, all ints.
         */
        void setLayout(int x, int y, int width, int height);

        void setIndex(int index);

        @NonNull
        Intent createIntent();

        boolean isMuted();

        void setMuted(boolean isMuted);

        void refresh();

        void resumePlayback();

        boolean isEmpty();

        void selectAll();

        void resume();

        boolean isLoading();

        int getCount();

        boolean isFullscreen();

        @Nullable
        Bundle getExtras();

        boolean isChecked();

        void onRetry();

        void onPause();

        void onResume();

        boolean isRemote();

        void setFilter(boolean isAll, boolean isOfflineFirst);

        boolean isRecordingEnabled();

        boolean hasDevices();

        boolean isRecording();

        boolean isPlaying();

        boolean canSwitch(boolean isFullscreen);

        /**
         * Unlike getExtras, getArguments carries no nullability annotation.
         */
        Bundle getArguments();

        boolean isSelectable();

        void onReplay();

        void release();

        boolean isConnected();
    }

    /**
     * View half of the contract. Many calls mirror presenter setters, such as setZoom and
     * setMuted.
     */
    public interface PlayerView extends BaseView {

        void setDevice(DeviceWrapper deviceWrapper, int index, boolean isPlaying);

        void showHelp();

        void showLoading();

        void setAd(ADInfo.DataBean data, int position, boolean isPlaying);

        void reset();

        void pausePlay();

        void showError(String errDes, int errCode, boolean canReplay);

        void onExit();

        void resumePlay();

        void setPaused(boolean isPaused);

        /**
         * attachViews and detachViews take the same audio and record view pair.
         */
        void attachViews(View audioView, View recordView);

        /**
         * Boxed Integer map, so get on an absent key returns null, not zero.
         */
        void updateCounts(Map<Integer, Integer> allCount);

        void bindFunctions(@NonNull DeviceFunctionManager result, Bundle arguments);

        void setFlags(boolean hasChannel, boolean enabled, boolean recordEnabled);

        void showControls();

        void setSound(boolean isMute);

        void hideControls();

        void refreshView();

        void setLoop(boolean isLoop);

        void onRetry();

        void setPlaying(boolean isPlaying, boolean isReconnect);

        void onFinish();

        void showHotShots(@NonNull List<APHotShotInfo> hotShots);

        void releaseView();

        void setSnapshot(boolean isSnapshotEnable);

        void onPlay();

        void setSpeed(float speed);

        void setPlaybackUri(@NonNull Uri uri, boolean isPlaying);

        AlertTracker getTracker();

        void setMode(int mode);

        void clearChannel();

        void toggleRecord();

        void setStatus(boolean playing, boolean recording, int id);

        void onRecordStart();

        void setZoom(float zoom);

        void setControlState(boolean enabled, boolean playing, boolean recording);

        void hideSettings();

        void setDeviceInfo(DeviceWrapper deviceWrapper, int index, String key);

        void setMuted(boolean isMute);

        boolean isChannelEnabled(int index);

        void onBack();

        void setChannel(int channelNum);

        void showSettings();

        void detachViews(View audioView, View recordView);

        void showMenu();

        void setProgress(int progress, float progressX, boolean isManual);

        void onSwitch();

        void setRecording(boolean isRecording);

        /**
         * Takes doubles here, while the presenter's setPosition takes an int.
         */
        void setPosition(double index, double count);

        void showPlaceholder();

        void dismissView();

        void onReplay();

        void setEnabled(boolean enabled);

        void onPreview();

        void setLocked(boolean locked);

        void onSnapshot();

        void hidePlaceholder();

        void openUri(@NonNull Uri uri);

        void setFullscreen(boolean fullscreen);

        void selectChannel(int index);

        void showTimeline();

        void hideTimeline();

        void setAudio(boolean isOpen);
    }
}
