package com.dalvafen.device.callback;

import com.dalvafen.device.dev.DeviceSetupTag;

/**
 * What a DeviceTask reports about its running step: a result, an event (an error or a value to
 * act on) or a timeout.
 */
public interface DeviceTaskCallback {

    /**
     * The step ran past its timeout, cost ms after it started.
     *
     * @return true when the step is given up, false to keep waiting for another timeout
     */
    boolean onTaskFailed(DeviceSetupTag tag, Object content, long cost);

    void onTaskEvent(DeviceSetupTag tag, Object content);

    /**
     * @param hasNext true when the step succeeded and the setup may go on
     */
    void onTaskResult(DeviceSetupTag tag, Object params, boolean hasNext);
}
