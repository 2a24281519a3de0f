package com.dalvafen.device.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalvafen.device.callback.DeviceTaskCallback;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import static com.dalvafen.device.dev.DeviceSetupTag.*;

/**
 * Runs the steps of a device setup one at a time, in the order of its setup type. The owner asks
 * for the next tag, then skips it or starts it; the step's executor answers on the main thread to
 * the callback: a result, an event, or a timeout after {@link #TIMEOUT_MS} (again every period
 * while the callback keeps waiting).
 */
public class DeviceTask {
    private static final long TIMEOUT_MS = 10 * 1000;

    private static final Map<DeviceSetupType, List<DeviceSetupTag>> ADD_SEQUENCES = new EnumMap<>(DeviceSetupType.class);
    private static final List<DeviceSetupTag> CONNECT_SEQUENCE = Arrays.asList(
            GET_DEVICE_LIST, CONNECT_DEVICE_2, SET_PWD_TO_DEVICE, CHECK_NICK_EXIST);

    static {
        ADD_SEQUENCES.put(DeviceSetupType.GEN_NICK, Arrays.asList(GET_DEVICE_LIST, GET_PRIVATE_INFO, CHECK_NICK_EXIST));
        ADD_SEQUENCES.put(DeviceSetupType.IP, Arrays.asList(CHECK_IP_FORMAT, CHECK_IP_EXIST, GET_DEVICE_LIST,
                CHECK_NICK_EXIST, ADD_TO_SERVER, MODIFY_ON_SERVER));
        ADD_SEQUENCES.put(DeviceSetupType.ID, Arrays.asList(CHECK_ID_FORMAT, GET_DEVICE_LIST, CHECK_NICK_EXIST,
                CONNECT_DEVICE_2, SET_PWD_TO_DEVICE, REMOVE_SHARE_DEVICE, ADD_TO_SERVER, MODIFY_ON_SERVER));
        List<DeviceSetupTag> monopoly = Arrays.asList(GET_DEVICE_LIST, CHECK_NICK_EXIST, REMOVE_SHARE_DEVICE,
                ADD_TO_SERVER, MODIFY_ON_SERVER);
        ADD_SEQUENCES.put(DeviceSetupType.MONOPOLY, monopoly);
        ADD_SEQUENCES.put(DeviceSetupType.MONOPOLY_SESSION_P2P, monopoly);
    }

    private final boolean connectMode;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<DeviceSetupTag, Long> startTimes = new EnumMap<>(DeviceSetupTag.class);
    private final Map<DeviceSetupTag, Long> durations = new EnumMap<>(DeviceSetupTag.class);
    private final Map<DeviceSetupTag, TaskStateHelper.VCON> states = new EnumMap<>(DeviceSetupTag.class);
    private final List<DeviceSetupTag> ran = new ArrayList<>();
    private List<DeviceSetupTag> tags = new ArrayList<>();
    private DeviceTaskCallback callback;
    private int index = -1;
    /** Bumped by each start, stop and reset, so answers of an older run are dropped. */
    private int run;
    private boolean running;

    public DeviceTask(Context context) {
        this(context, false);
    }

    /**
     * @param connectMode true for the steps that connect and configure a new device
     */
    public DeviceTask(Context context, boolean connectMode) {
        this.connectMode = connectMode;
    }

    public void setSetupType(DeviceSetupType type) {
        List<DeviceSetupTag> sequence = connectMode ? CONNECT_SEQUENCE : ADD_SEQUENCES.get(type);
        tags = sequence != null ? sequence : new ArrayList<>();
        reset();
    }

    /**
     * The device turned out to be of this type. Nothing changes: the connect steps are one list
     * for every type, and an add's steps were fixed by setSetupType.
     */
    public void setDeviceType(DeviceSetupType type) {
    }

    public void setCallback(DeviceTaskCallback callback) {
        this.callback = callback;
    }

    /** Moves to the next step; null when none is left. */
    public DeviceSetupTag nextTag() {
        if (index + 1 >= tags.size()) {
            index = tags.size();
            return null;
        }
        index++;
        return tags.get(index);
    }

    /** Moves to the step with this tag, so it runs next; false when the setup has no such step. */
    public boolean moveTo(DeviceSetupTag tag) {
        int at = tags.indexOf(tag);
        if (at < 0) {
            return false;
        }
        index = at;
        return true;
    }

    public int getCurrentTaskIndex() {
        return index;
    }

    public DeviceSetupTag getCurrentTag() {
        return index >= 0 && index < tags.size() ? tags.get(index) : null;
    }

    /** The current step is not run. */
    public void skip() {
        DeviceSetupTag tag = getCurrentTag();
        if (tag != null) {
            states.put(tag, TaskStateHelper.VCON.SKIPPED);
        }
    }

    /** Starts the current step after delay ms with these args. */
    public void start(long delay, Object[] args) {
        final DeviceSetupTag tag = getCurrentTag();
        if (tag == null) {
            return;
        }
        final int thisRun = ++run;
        running = true;
        states.put(tag, TaskStateHelper.VCON.RUNNING);
        handler.postDelayed(() -> {
            if (thisRun != run) {
                return;
            }
            final long started = System.currentTimeMillis();
            startTimes.put(tag, started);
            ran.add(tag);
            armTimeout(tag, thisRun, started);
            TaskExecutors.get(tag).execute(args != null ? args : new Object[0], new TaskExecutor.Reporter() {
                @Override
                public void result(Object result) {
                    post(thisRun, () -> {
                        finishStep(tag, TaskStateHelper.VCON.GOT);
                        if (callback != null) {
                            callback.onTaskResult(tag, result, true);
                        }
                    });
                }

                @Override
                public void event(Object content) {
                    post(thisRun, () -> {
                        finishStep(tag, TaskStateHelper.VCON.FAILED);
                        if (callback != null) {
                            callback.onTaskEvent(tag, content);
                        }
                    });
                }
            });
        }, delay);
    }

    private void armTimeout(DeviceSetupTag tag, int thisRun, long started) {
        handler.postDelayed(() -> {
            if (thisRun != run || !running) {
                return;
            }
            long cost = System.currentTimeMillis() - started;
            if (callback == null || callback.onTaskFailed(tag, null, cost)) {
                finishStep(tag, TaskStateHelper.VCON.TIMEOUT);
                run++;
            } else {
                armTimeout(tag, thisRun, started);
            }
        }, TIMEOUT_MS);
    }

    private void post(int thisRun, Runnable answer) {
        handler.post(() -> {
            if (thisRun == run) {
                answer.run();
            }
        });
    }

    private void finishStep(DeviceSetupTag tag, TaskStateHelper.VCON state) {
        running = false;
        states.put(tag, state);
        Long started = startTimes.get(tag);
        if (started != null) {
            durations.put(tag, System.currentTimeMillis() - started);
        }
    }

    /** Back to before the first step; a running step's answer is dropped. */
    public void reset() {
        run++;
        running = false;
        index = -1;
    }

    public boolean isRunning() {
        return running;
    }

    /** Drops the running step's answer (the user gave up). */
    public void cancel() {
        stop();
    }

    /** Stops at the current step; its answer is dropped. */
    public void stop() {
        run++;
        running = false;
    }

    /** How long a retry of the current step may take. */
    public long getRetryTimeout() {
        return TIMEOUT_MS;
    }

    /** A code for where the setup ended: the step's number, negative when it failed there. */
    public int getSetupCode(DeviceSetupTag tag, boolean errno) {
        int code = tag == null ? 0 : tag.ordinal() + 1;
        return errno ? -code : code;
    }

    public String getTaskReport(DeviceSetupTag tag, boolean errno) {
        return "tag = " + tag + ", errno = " + errno + ", state = " + getTaskState(tag)
                + ", duration = " + getTaskDuration(tag) + "\n";
    }

    /** The steps run so far, in order. */
    public String getTaskSequence() {
        StringBuilder builder = new StringBuilder();
        for (DeviceSetupTag tag : ran) {
            builder.append(tag).append(": ").append(getTaskState(tag)).append("\n");
        }
        return builder.toString();
    }

    /** How long the step took (ms), 0 when it did not end. */
    public long getTaskDuration(DeviceSetupTag tag) {
        Long duration = durations.get(tag);
        return duration == null ? 0 : duration;
    }

    public Enum getTaskState(DeviceSetupTag tag) {
        TaskStateHelper.VCON state = tag == null ? null : states.get(tag);
        return state == null ? TaskStateHelper.VCON.NONE : state;
    }
}
