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

    /** Takes the page's extras: uid_key, channel and message_display_tag. */
    void setArguments(Bundle arguments);

    /** Whether the source has records it may play for the device. */
    boolean isEnabled();

    /** Makes the source the one in use (true) or idle; connect also opens the device's channel. */
    void setActive(boolean active, boolean connect);

    void setChannel(int channel);

    /** Finds the records around the time (milliseconds) and tells the view what it may play. */
    void load(long timestamp, boolean reset);

    /** The record holding the second, else the next one of that day; null when none. */
    RecordSegment findSegment(int seconds);

    /** Plays from the second on; the view hears when the clip started and each second played. */
    void play(int seconds);

    void pause();

    void stop(boolean release);

    /** Forgets the played state: the next load starts at position. */
    void reset(int position);

    void seekTo(int seconds);

    void setFinished(boolean finished);

    void setState(boolean playing, boolean paused);

    /** A load or the device itself keeps the source from playing now. */
    boolean isBusy();

    /** The device has to be woken first (getWaitTime seconds). */
    boolean isWaiting();

    int getWaitTime();

    /** Sound on or off; locked keeps it so until set again. */
    void setAudio(boolean enabled, boolean locked, boolean... userChoice);

    void setAudioEnabled(boolean enabled);

    boolean isAudioLocked(Object target);

    /** Saves the picture shown; the view hears the result. */
    void capture();

    void startRecord();

    void stopRecord(boolean notify);

    boolean isRecordIdle(Object target);

    boolean isRecordingChannel(int channel);

    /** The device has a second lens linked to the first. */
    boolean isLinkage();

    int getDisplayMode();

    void setDisplayMode(boolean main, int mode);
}
