package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Handler;
import android.os.Looper;

import com.app.jagles.video.GLVideoRender;
import com.bravora.commonutils.prefs.CacheFileHelper;
import com.dalvafen.bussiness.core.record.CloudRecordItem;
import com.dalvafen.bussiness.device.record.RecordSegment;
import com.dalvafen.http.http.callback.ResultCallback;

import java.io.IOException;

/**
 * The alarm page's source of the cloud records: the clips the device stored in the cloud, kept
 * in the channel's record query under "cloud". It plays only while the cloud is open on the
 * channel of a device the account owns; otherwise the page falls back to the card records.
 */
public class RecordPresenter extends CloudPresenter {

    /** Key of the cloud records in the channel's record query. */
    static final String CLOUD_RECORDS = "cloud";

    @Override
    protected String getRecordKey() {
        return CLOUD_RECORDS;
    }

    /**
     * The cloud server is asked first whether the service is open on the channel (the device's
     * cloud state is kept from its answer); the records are read once it answered.
     */
    @Override
    public void load(long timestamp, boolean reset) {
        if (device == null) {
            super.load(timestamp, reset);
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        device.getCloud().checkSubscription(new ResultCallback<Integer, Object>() {
            @Override
            public void onResultBack(Integer result, Object subscribed, IOException e) {
                main.post(() -> {
                    if (getView() != null) {
                        RecordPresenter.super.load(timestamp, reset);
                    }
                });
            }
        });
    }

    @Override
    public boolean isEnabled() {
        return device != null && !device.isFromShare() && device.getCloud().isOpened(channel);
    }

    /** The player plays a cloud record from its cache file, the one a download of the record saves. */
    @Override
    public void play(int seconds) {
        RecordSegment record = findSegment(seconds);
        if (record instanceof CloudRecordItem) {
            CloudRecordItem cloud = (CloudRecordItem) record;
            GLVideoRender.NativeMediaPlayerPlayCloud(cloud.getPath(), CacheFileHelper.getCacheFile("ts", 12,
                    device.getUID(), channel + cloud.getPath(), cloud.getDate(), "cloud_video_ts").getAbsolutePath());
        }
        super.play(seconds);
    }

    /** The cloud record that starts where the given segment starts, or null. */
    public RecordSegment resolveSegment(RecordSegment segment) {
        for (RecordSegment record : getRecords()) {
            if (record.getStartTime() == segment.getStartTime()) {
                return record;
            }
        }
        return null;
    }
}
