package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Bundle;

import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.alarm.SoundView;
import com.dalvafen.bussiness.device.camera.Camera;
import com.dalvafen.bussiness.device.config.DeviceConfigBuilder;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * The PTZ of one channel of a live view: whether the device can turn its lens and whether the
 * PTZ panel is open. Its view (the "more" sheet) is told when the panel opens or closes.
 */
public class PtzPresenter extends BasePresenter<SoundView> {

    private DeviceWrapper device;
    private int channel;

    /** Takes the device from "uid_key" and the channel from "channel" (0 when absent). */
    public void parseArguments(Bundle bundle) {
        device = DeviceListManager.getInstance().findDevice(bundle.getString("uid_key"));
        channel = bundle.getInt("channel", 0);
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /** Whether the channel's lens can turn: the device reports PTZ and the lens allows it. */
    public boolean isPtzEnabled() {
        if (device == null) {
            return false;
        }
        Camera camera = device.getDevice().getCamera(channel);
        Boolean supported = device.getDevice().getConfig().isPtzSupported();
        return supported != null && supported && camera != null && camera.getLensController().isPtzEnabled();
    }

    /** Whether the PTZ panel of the channel is open. */
    public boolean isPtzActive() {
        return device != null && device.getDisplay().getDisplayManager().isPtzOpen(channel);
    }

    /** The user confirmed the sheet's PTZ action: the panel closes and the view is told. */
    public void onMoreActionConfirmed() {
        if (device == null) {
            return;
        }
        device.getDisplay().getDisplayManager().setPtzOpen(false, channel);
        if (getView() != null) {
            getView().setEnabled(false);
        }
    }

    /** PTZ speed sent with the direction and lens commands. */
    private static final int PTZ_SPEED = 5;

    /** Presets up to this number are the device's own unless it reports its presets (extended). */
    private static final int MAX_PRESET = 255;

    /** Sends a PTZ command to the channel; false when there is no device or it did not go out. */
    private boolean sendPtz(String action, int value) {
        if (device == null) {
            return false;
        }
        DeviceConfigBuilder builder = device.getDevice().getConfig().newConfigBuilder();
        builder.beginEdit();
        builder.defaults();
        builder.setChannel(channel);
        builder.ptz(action, value);
        return builder.commit() == 0;
    }

    public void turnLeft() {
        sendPtz("left", PTZ_SPEED);
    }

    public void turnRight() {
        sendPtz("right", PTZ_SPEED);
    }

    public void turnUp() {
        sendPtz("up", PTZ_SPEED);
    }

    public void turnDown() {
        sendPtz("down", PTZ_SPEED);
    }

    /** Stops the lens turning. */
    public void stop() {
        sendPtz("stop", 0);
    }

    /** Stops any PTZ movement when the panel goes away. */
    public void stopPtz() {
        stop();
    }

    /** Turns the lens back to its home position. */
    public void resetPtz() {
        sendPtz("reset", 0);
    }

    public void zoomIn() {
        sendPtz("zoom_in", PTZ_SPEED);
    }

    public void zoomOut() {
        sendPtz("zoom_out", PTZ_SPEED);
    }

    public void focusIn() {
        sendPtz("focus_in", PTZ_SPEED);
    }

    public void focusOut() {
        sendPtz("focus_out", PTZ_SPEED);
    }

    /** Turns the lens to the 0-based preset. */
    public void callPreset(int preset) {
        sendPtz("preset_call", preset);
    }

    /** Stores the lens position as the 0-based preset. */
    public void setPreset(int preset) {
        sendPtz("preset_set", preset);
    }

    /** The device lists its presets itself, so every preset from 1 is the user's. */
    public boolean isExtendedPreset() {
        return device != null && device.getDevice().getConfig().getPresetIds(false, channel) != null;
    }

    /** The highest preset number: the device's highest listed preset, else 255. */
    public int getMaxPreset() {
        if (!isExtendedPreset()) {
            return MAX_PRESET;
        }
        int max = 0;
        for (Integer id : device.getDevice().getConfig().getPresetIds(false, channel)) {
            max = Math.max(max, id);
        }
        return max;
    }

    public boolean supportZoom() {
        return device != null && device.getDevice().getConfig().isZoomSupported();
    }

    public boolean supportCruise() {
        return device != null && device.getDevice().getConfig().getCruiseMode(false) != null;
    }

    public boolean isCruising() {
        if (device == null) {
            return false;
        }
        Integer mode = device.getDevice().getConfig().getCruiseMode(false);
        return mode != null && mode != 0;
    }

    /** The device can lock its PTZ (it reports whether the PTZ is available). */
    public boolean supportLock() {
        return device != null && device.getDevice().getConfig().isPtzAvailable() != null;
    }

    public boolean supportReset() {
        return isPtzEnabled();
    }

    /** Whether the PTZ can be used now; show: the caller shows the pad when it can. */
    public boolean checkEnable(boolean show) {
        return isPtzEnabled();
    }

    /** Stops the lens and lets go of the device. */
    public void release() {
        stop();
        device = null;
    }
}
