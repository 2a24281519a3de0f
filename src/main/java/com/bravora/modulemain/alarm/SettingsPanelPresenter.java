package com.bravora.modulemain.alarm;

import android.os.Bundle;

import com.dalvafen.bussiness.device.record.RecordSegment;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.mvp.base.ExtendedPlayerPresenter;

import java.util.List;

/**
 * Presenter bound to SettingsPanelView through ExtendedPlayerPresenter.
 */
public interface SettingsPanelPresenter extends ExtendedPlayerPresenter<SettingsPanelView> {
    boolean isEnabledAt(int position);

    boolean isEnabled2();

    boolean isTimeValid(long timestamp);

    boolean setEnabled(boolean enabled);

    int getCount();

    boolean isOpen();

    boolean isRunning();

    boolean isReady2();

    void reload();

    boolean isPlaying();

    void setIndex(int index);

    RecordSegment getItem(int index);

    boolean isVisible(int position);

    boolean isSelected(int position);

    boolean isMuted();

    /**
     * start comes before end, the same order as queryRange.
     */
    void setRange(int start, int end);

    /**
     * fromStart comes before a long timestamp. seekTo takes the timestamp alone.
     */
    void seekFrom(boolean fromStart, long timestamp);

    void setSelected(int position, boolean selected);

    DeviceWrapper getDevice();

    Bundle getArgs();

    boolean isNameValid(String name);

    void setTime(long time, boolean showPosition);

    void setPage(int page);

    /**
     * Varargs: a call with no ids passes an empty array.
     */
    List<RecordSegment> queryItems(String... deviceIds);

    void startTask();

    void stopTask();

    Bundle getBundle();

    List<RecordSegment> queryRange(int start, int end);

    void onResume();

    boolean isPaused();

    void seekTo(long timestamp);

    /**
     * Returns a boolean, like setEnabled, unlike the other setters here.
     */
    boolean setFlag(int index, boolean flag);

    /**
     * Takes a long, while setIndex and setPage take ints.
     */
    void setPosition(long position);

    boolean isLoaded();

    void onPause();
}
