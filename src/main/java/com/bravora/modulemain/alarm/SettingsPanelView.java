package com.bravora.modulemain.alarm;

import com.dalvafen.bussiness.device.record.RecordSegment;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.mvp.base.ExtendedPlayerView;

import java.util.List;

/**
 * Bound to SettingsPanelPresenter through ExtendedPlayerPresenter. AlertViewHelper also acts on
 * this type.
 */
public interface SettingsPanelView extends ExtendedPlayerView {
    void showRefresh();

    void setIndex(int position);

    void showEmpty();

    void showDialog();

    void setVisibility(boolean enabled, boolean device);

    void showContent();

    void setPage(int index);

    void setDuration(long duration);

    void disableActions();

    void hide();

    void showItems(List<RecordSegment> bean, int page);

    /**
     * The time is a long and is followed by an int.
     */
    void setTime(long time, int button);

    void showError();

    void hideDialog();

    void hideEmpty();

    void clearList();

    void hideProgress();

    void showAll();

    void setTitle(String title);

    void hideAll();

    void setCount(int count);

    /**
     * index comes after the list.
     */
    void showSelection(boolean selected, List<RecordSegment> items, int index);

    /**
     * Three booleans in a row, so swapped arguments compile silently.
     */
    void setFlags(boolean enabled, boolean preventChange, boolean autoChange);

    void enableActions();

    void setLoading(boolean loading);

    void showItem(String date, int index, boolean selected);

    void showProgress();

    /** The source made its player for the page's main display. */
    void onPlayerCreated(com.dalvafen.bussiness.player.VideoPlayer player);

    /** The source made the display of the second (float) view of a dual-lens device. */
    void onFloatDisplayCreated(com.app.jagles.video.VideoDisplay display);

    /** Whether the page's player has its picture size (it is ready to play). */
    boolean isDeviceReady();

    /** Playback event of the source: the clip started playing (eventType 1) or failed (errorCode). */
    void onPlayError(int eventType, int errorCode);

    void showLoadingView();

    void hideError();

    void showNoRecord();

    void hidePlayEnd();

    void updateEntry(String msg, int tag, boolean on);

    void onScreenshotResult(boolean success, String path, boolean notify);

    void stopPreview();

    void onRecordStopped();

    void setControlsVisible(boolean visible, boolean animate);

    void onDeviceStatusChanged(DeviceWrapper deviceWrapper, int oldStatus, boolean isFirst);

    void onCloudPermissionChecked(boolean allowed);
}
