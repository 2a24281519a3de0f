package com.dalvafen.bussiness.device.camera;

import android.content.Context;

import com.dalvafen.bussiness.device.config.DeviceConfig;
import com.dalvafen.bussiness.device.lens.LensController;
import com.dalvafen.bussiness.device.option.base.BaseDeviceOption;
import com.dalvafen.bussiness.device.record.DeviceRecordQuery;
import com.dalvafen.bussiness.device.record.RecordQuery;

/**
 * One channel (camera) of a device: its number, its own options and its record query. Its
 * device is getParent().
 */
public class Camera {
    private final CameraListener parent;
    private final int channel;
    private final BaseDeviceOption options;
    private final RecordQuery recordQuery;
    private AudioPlayer audioPlayer;
    private final LensController lensController = new LensController();

    Camera(CameraListener parent, int channel, BaseDeviceOption options) {
        this.parent = parent;
        this.channel = channel;
        this.options = options;
        this.recordQuery = new DeviceRecordQuery(this);
    }

    public CameraListener getParent() {
        return parent;
    }

    public int getChannel() {
        return channel;
    }

    /** The options of the whole device, which hold the record schedule of every channel. */
    public DeviceConfig getDeviceConfig() {
        return parent.getConfig();
    }

    /** The options of this channel; on a one-channel device the device's own. */
    public DeviceConfig getConfig() {
        return options;
    }

    /** The player of audio on this camera's speaker. */
    public synchronized AudioPlayer getAudioPlayer(Context context) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this);
        }
        return audioPlayer;
    }

    public LensController getLensController() {
        return lensController;
    }

    public RecordQuery getRecordQuery() {
        return recordQuery;
    }

    /** The channel's name as the device reports it, else "CH" and its number. */
    public String getName() {
        String name = parent.getConfig().getChannelName(channel);
        return name != null ? name : "CH" + (channel + 1);
    }
}
