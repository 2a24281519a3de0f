package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Bundle;

import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.alarm.SoundView;
import com.dalvafen.bussiness.device.camera.Camera;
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
}
