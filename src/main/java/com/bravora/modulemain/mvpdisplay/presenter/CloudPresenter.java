/*
 * Finds, selects and plays back the device's card records for the alarm page, keeping its state in
 * fields. setArguments picks the device and channel. load works out the UTC day of the alarm time
 * and queries the device for that day when no record overlaps it; showRecords then fills the
 * segment list and selects the one that holds or follows the time. play starts a one-second tick
 * that advances the position and reports it. pause, stop, setState, setFinished and stopTask
 * cancel the tick, while play and startTask post it again; reset returns the playback and
 * selection fields to their start values before a new load.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.app.jagles.video.VideoDisplay;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.utils.TimeUtils;
import com.bravora.modulemain.alarm.SettingsPanelPresenter;
import com.bravora.modulemain.alarm.SettingsPanelView;
import com.dalvafen.bussiness.device.camera.Camera;
import com.dalvafen.bussiness.device.record.RecordQuery;
import com.dalvafen.bussiness.device.record.RecordSegment;
import com.dalvafen.bussiness.player.VideoPlayer;
import com.dalvafen.bussiness.pojo.RecordInfo;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm page's source of the device's own records (its storage card): it finds the card
 * records of the alarm's channel around the alarm time and plays a clip of them. The player
 * reports one tick a second while it plays; the page counts the seconds and ends the clip.
 * RecordPresenter is the same source over the cloud records.
 */
public class CloudPresenter extends BasePresenter<SettingsPanelView> implements SettingsPanelPresenter {

    /** Key of the card records in the channel's record query. */
    static final String CARD_RECORDS = "tf";
    /** Seconds a sleeping device needs to wake before it plays. */
    private static final int WAKE_SECONDS = 15;

    /**
     * Ticks and record results are posted to the main looper, so both reach the fields on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held in a field so removeCallbacks can cancel the same Runnable that postDelayed queued.
     */
    private final Runnable tick = this::onTick;

    protected DeviceWrapper device;
    protected int channel;
    private Bundle arguments;
    private boolean active;
    private boolean loading;
    private boolean loaded;
    private boolean playing;
    private boolean paused;
    private boolean finished;
    private boolean audioEnabled = true;
    private boolean audioLocked;
    private boolean recording;
    private long recordStart;
    private int position;
    /**
     * Position of the selected segment in segments; -1 means none.
     */
    private int index = -1;
    private int rangeStart;
    /**
     * With these defaults isVisible accepts every segment whose end is not negative, until
     * setRange narrows it.
     */
    private int rangeEnd = Integer.MAX_VALUE;
    private int displayMode;
    private boolean started;
    private List<RecordSegment> segments = new ArrayList<>();

    /** The key of this source's records in the channel's record query. */
    protected String getRecordKey() {
        return CARD_RECORDS;
    }

    @Override
    protected void onViewAttached() {
        if (device == null) {
            return;
        }
        getView().onPlayerCreated(new VideoPlayer(getView().getGlView()));
        if (device.isDualCameraDevice()) {
            getView().onFloatDisplayCreated(new VideoDisplay());
        }
    }

    @Override
    public void detachView() {
        handler.removeCallbacks(tick);
        super.detachView();
    }

    @Override
    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
        // The device is null when no device has this uid; isEnabled then reports false and loads
        // show an empty list.
        device = DeviceListManager.getInstance().findDevice(arguments.getString("uid_key"));
        channel = arguments.getInt("channel");
    }

    @Override
    public boolean isEnabled() {
        return device != null;
    }

    @Override
    public void setActive(boolean active, boolean connect) {
        this.active = active;
        if (!active) {
            // Going inactive stops the tick and any recording but keeps the device connected.
            stop(false);
        } else if (connect && device != null) {
            device.getDevice().connect(channel);
        }
    }

    @Override
    public void setChannel(int channel) {
        this.channel = channel;
    }

    private RecordQuery getQuery() {
        // Null when there is no device or it has no camera for this channel, in which case
        // getRecords returns an empty list.
        Camera camera = device == null ? null : device.getDevice().getCamera(channel);
        return camera == null ? null : camera.getRecordQuery();
    }

    /** This source's records of the channel, sorted by start time; positions are set on them. */
    protected List<RecordSegment> getRecords() {
        RecordQuery query = getQuery();
        List<RecordSegment> records = query == null ? null : query.getRecords(getRecordKey());
        List<RecordSegment> list = records == null ? new ArrayList<>() : records;
        // Sorted by start time so that findSegment's second pass meets the next later segment
        // first; each RecordInfo's index is then its place in this order, which showRecords reads
        // back as the selection.
        list.sort((a, b) -> Integer.compare(a.getStartTime(), b.getStartTime()));
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof RecordInfo) {
                ((RecordInfo) list.get(i)).setIndex(i);
            }
        }
        return list;
    }

    @Override
    public void load(long timestamp, boolean reset) {
        if (reset) {
            // A reset load clears the old list, selection and position before the new query.
            reset(0);
        }
        loading = true;
        getView().showLoadingView();
        int seconds = (int) (timestamp / 1000L);
        // With none of this source's records on the alarm's day, they are asked of the device first.
        int day = seconds - Math.floorMod(seconds, 86400);
        RecordQuery query = getQuery();
        // A record counts for the day when it overlaps the range at all; with none, the device is
        // queried and its reply triggers showRecords, otherwise the known records are shown at
        // once.
        if (isEnabled() && query != null && getRecords().stream()
                .noneMatch(r -> r.getEndTime() >= day && r.getStartTime() <= day + 86399)) {
            query.queryRecords(getRecordKey(), day, day + 86399, (camera, result) -> showRecords(seconds));
        } else {
            showRecords(seconds);
        }
    }

    private void showRecords(int seconds) {
        handler.post(() -> {
            // Cleared before the view check, so isBusy stops reporting loading even when the page
            // has gone.
            loading = false;
            if (getView() == null) {
                return;
            }
            // Read again from the query, so records the device just returned are included.
            segments = isEnabled() ? getRecords() : new ArrayList<>();
            loaded = true;
            RecordSegment found = findSegment(seconds);
            // -1 when neither a holding segment nor a same-day later one exists; the view then
            // shows the list with nothing selected.
            index = found == null ? -1 : found.getIndex();
            getView().showSelection(isEnabled(), segments, index);
        });
    }

    @Override
    public RecordSegment findSegment(int seconds) {
        // Before the first showRecords the segment list is empty, so the query's records are
        // searched instead.
        List<RecordSegment> records = segments.isEmpty() ? getRecords() : segments;
        for (RecordSegment segment : records) {
            // First pass: a segment whose range holds the time, ends included.
            if (segment.getStartTime() <= seconds && seconds <= segment.getEndTime()) {
                return segment;
            }
        }
        // Second pass: the first segment starting later, but only when it falls on the same GMT
        // day. With segments 100–200 and 500–600, time 300 gives the 500 segment and time 700
        // gives null.
        for (RecordSegment segment : records) {
            if (segment.getStartTime() > seconds) {
                return TimeUtils.isSameDay(segment.getStartTime() * 1000L, seconds * 1000L, "GMT") ? segment : null;
            }
        }
        return null;
    }

    @Override
    public void play(int seconds) {
        // The position comes from the caller every time, so a resume continues where the view
        // says, not where the tick stopped.
        position = seconds;
        playing = true;
        paused = false;
        // Removing first keeps a second play from leaving two ticks queued.
        handler.removeCallbacks(tick);
        // A first play and a replay after the end start the clip; a resume after a pause does not.
        if (!started || finished) {
            started = true;
            getView().hidePlayEnd();
            getView().onPlayError(1, 0);
        }
        finished = false;
        // The first tick comes one second after play.
        handler.postDelayed(tick, 1000L);
    }

    private void onTick() {
        // A tick still queued after a pause, stop or end returns here without advancing.
        if (getView() == null || !playing || paused || finished) {
            return;
        }
        position++;
        getView().setDuration(position);
        if (recording) {
            // While recording, the milliseconds since startRecord are passed through
            // setDisplayMode.
            getView().setDisplayMode((int) (System.currentTimeMillis() - recordStart));
        }
        // Checked again after the view calls, so a view that pauses or ends the clip from
        // setDuration also ends the loop.
        if (playing && !paused && !finished) {
            handler.postDelayed(tick, 1000L);
        }
    }

    @Override
    public void pause() {
        paused = true;
        // The position is kept; play must be given the second to go on from.
        handler.removeCallbacks(tick);
    }

    @Override
    public void stop(boolean release) {
        playing = false;
        handler.removeCallbacks(tick);
        if (recording) {
            // Ends recording without a seekPlayback.
            stopRecord(false);
        }
        // Only release drops the connection; stop(false) from setActive and reset keeps it.
        if (release && device != null) {
            device.getDevice().disconnect();
        }
    }

    @Override
    public void reset(int position) {
        // Active, audio, range and display mode survive a reset; only playback and the loaded list
        // start over.
        stop(false);
        this.position = position;
        started = false;
        finished = false;
        paused = false;
        loaded = false;
        index = -1;
        segments = new ArrayList<>();
    }

    @Override
    public void seekTo(int seconds) {
        position = seconds;
    }

    @Override
    public void setFinished(boolean finished) {
        this.finished = finished;
        if (finished) {
            // Ending cancels the tick; setFinished(false) does not restart it, but play does.
            handler.removeCallbacks(tick);
        }
    }

    @Override
    public void setState(boolean playing, boolean paused) {
        this.playing = playing;
        this.paused = paused;
        // Cancels the tick when playback stops or pauses; nothing here restarts it.
        if (!playing || paused) {
            handler.removeCallbacks(tick);
        }
    }

    @Override
    public boolean isBusy() {
        // Busy while a load waits for its records, or while the device reports its battery busy.
        return loading || (device != null && device.isBatteryBusy());
    }

    @Override
    public boolean isWaiting() {
        return device != null && device.getDevice().isConnecting(channel);
    }

    @Override
    public int getWaitTime() {
        // Always 15, for any device and channel.
        return WAKE_SECONDS;
    }

    @Override
    public void setAudio(boolean enabled, boolean locked, boolean... userChoice) {
        audioEnabled = enabled;
        audioLocked = locked;
    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    @Override
    public boolean isAudioLocked(Object target) {
        return audioLocked;
    }

    /** No picture has been drawn by the player, so there is nothing to save. */
    @Override
    public void capture() {
        getView().onScreenshotResult(false, null, true);
    }

    @Override
    public void startRecord() {
        recording = true;
        // This start time gives both the tick's elapsed value and the length handed to
        // seekPlayback.
        recordStart = System.currentTimeMillis();
    }

    @Override
    public void stopRecord(boolean notify) {
        // A second stop does nothing, so the view hears onRecordStopped once per recording.
        if (!recording) {
            return;
        }
        recording = false;
        getView().onRecordStopped();
        if (notify) {
            // With notify, the view gets the recorded length in milliseconds.
            getView().seekPlayback(true, System.currentTimeMillis() - recordStart);
        }
    }

    @Override
    public boolean isRecordIdle(Object target) {
        return !recording;
    }

    @Override
    public boolean isRecordingChannel(int channel) {
        return recording && this.channel == channel;
    }

    @Override
    public boolean isLinkage() {
        return device != null && device.isLensSupportLinkageDevice();
    }

    @Override
    public int getDisplayMode() {
        return displayMode;
    }

    @Override
    public void setDisplayMode(boolean main, int mode) {
        displayMode = mode;
    }

    //---------------------------------------------------------------- the record list

    @Override
    public boolean isEnabledAt(int position) {
        // Bounds check used by getItem and isVisible: 0 up to the count minus one.
        return position >= 0 && position < segments.size();
    }

    @Override
    public boolean isEnabled2() {
        // Needs both an active page and a known device.
        return active && isEnabled();
    }

    @Override
    public boolean isTimeValid(long timestamp) {
        // The timestamp is in milliseconds and is cut to whole seconds before the search.
        return findSegment((int) (timestamp / 1000L)) != null;
    }

    @Override
    public boolean setEnabled(boolean enabled) {
        setActive(enabled, false);
        // Returns the new active flag, which always equals enabled.
        return active;
    }

    @Override
    public int getCount() {
        return segments.size();
    }

    @Override
    public boolean isOpen() {
        return active;
    }

    @Override
    public boolean isRunning() {
        return playing && !paused && !finished;
    }

    @Override
    public boolean isReady2() {
        // Ready once a load has finished with at least one segment.
        return loaded && !segments.isEmpty();
    }

    @Override
    public void reload() {
        // Reloads around the selected segment's start, clearing everything first; without a valid
        // selection nothing happens.
        if (index >= 0 && index < segments.size()) {
            load(segments.get(index).getStartTime() * 1000L, true);
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public RecordSegment getItem(int index) {
        return isEnabledAt(index) ? segments.get(index) : null;
    }

    @Override
    public boolean isVisible(int position) {
        RecordSegment segment = getItem(position);
        // True when the segment overlaps the range set by setRange, ends included.
        return segment != null && segment.getEndTime() >= rangeStart && segment.getStartTime() <= rangeEnd;
    }

    @Override
    public boolean isSelected(int position) {
        return position == index;
    }

    @Override
    public boolean isMuted() {
        return !audioEnabled;
    }

    @Override
    public void setRange(int start, int end) {
        rangeStart = start;
        rangeEnd = end;
    }

    @Override
    public void seekFrom(boolean fromStart, long timestamp) {
        // Seeks only when the time falls in a segment or before a same-day one; fromStart jumps to
        // that segment's start, otherwise to the time itself.
        RecordSegment segment = findSegment((int) (timestamp / 1000L));
        if (segment != null) {
            seekTo(fromStart ? segment.getStartTime() : (int) (timestamp / 1000L));
        }
    }

    @Override
    public void setSelected(int position, boolean selected) {
        if (selected) {
            index = position;
        } else if (index == position) {
            index = -1;
        }
    }

    @Override
    public DeviceWrapper getDevice() {
        return device;
    }

    @Override
    public Bundle getArgs() {
        return arguments;
    }

    @Override
    public boolean isNameValid(String name) {
        return device != null && device.getUID().equals(name);
    }

    @Override
    public void setTime(long time, boolean showPosition) {
        seekTo((int) (time / 1000L));
    }

    @Override
    public void setPage(int page) {
        setIndex(page);
    }

    @Override
    public List<RecordSegment> queryItems(String... deviceIds) {
        // A copy of the loaded segments; the same list is returned for any ids.
        return new ArrayList<>(segments);
    }

    @Override
    public void startTask() {
        // Only while playing: the queued tick is replaced by one a second from now, and onTick's
        // own checks skip it while paused.
        if (playing) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000L);
        }
    }

    @Override
    public void stopTask() {
        handler.removeCallbacks(tick);
    }

    @Override
    public Bundle getBundle() {
        return arguments;
    }

    @Override
    public List<RecordSegment> queryRange(int start, int end) {
        List<RecordSegment> list = new ArrayList<>();
        for (RecordSegment segment : segments) {
            // Overlap test, ends included: with segments 100–200 and 500–600, the range 150 to 499
            // returns only the first.
            if (segment.getEndTime() >= start && segment.getStartTime() <= end) {
                list.add(segment);
            }
        }
        return list;
    }

    @Override
    public void onResume() {
        // Resuming the page restarts the tick through startTask; onPause cancels it through
        // stopTask.
        startTask();
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void seekTo(long timestamp) {
        seekTo((int) (timestamp / 1000L));
    }

    @Override
    public boolean setFlag(int index, boolean flag) {
        setSelected(index, flag);
        // Returns the resulting selection: true only when index is now the selected one.
        return isSelected(index);
    }

    @Override
    public void setPosition(long position) {
        // Narrowed to int, like every position here.
        this.position = (int) position;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onPause() {
        stopTask();
    }
}
