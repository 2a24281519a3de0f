package com.dalvafen.bussiness.device.record;

import com.bravora.commonutils.utils.Interval;
import com.dalvafen.bussiness.core.record.CloudRecordInfo;
import com.dalvafen.bussiness.device.camera.Camera;
import com.dalvafen.bussiness.device.config.RecordRequestBuilder;
import com.dalvafen.bussiness.device.option.base.BaseDeviceOption;
import com.dalvafen.bussiness.device.record.base.BaseRecordQuery;
import com.dalvafen.bussiness.pojo.RecordInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The record query of one camera: the lookups of BaseRecordQuery over the segments stored for it,
 * and its record days and records asked of the device.
 */
public class DeviceRecordQuery extends BaseRecordQuery {

    public DeviceRecordQuery(Camera camera) {
        setCamera(camera);
    }

    @Override
    public void setCamera(Camera camera) {
        super.setCamera(camera);
        queryChannel = camera == null ? 0 : camera.getChannel();
    }

    /** With no key, the lists of all keys merged and sorted by start time, as the lookups need. */
    @Override
    public List<RecordSegment> getRecords(String... url) {
        List<RecordSegment> records = super.getRecords(url);
        if (url.length == 0 && records != null) {
            records.sort(Comparator.comparingInt(RecordSegment::getStartTime));
        }
        return records;
    }

    /** Remembers when the record days were last asked for (see isQueryFresh). */
    @Override
    public void queryRecordDays(RecordResultCallback callback) {
        lastQueryTime = System.currentTimeMillis();
        super.queryRecordDays(callback);
    }

    /**
     * The device answers with its records of the channel and times in the device's options
     * ("TfRecords" or "CloudRecords": start, end and type, for the cloud also the object path and
     * day). A request that could not be sent is reported at once with its result.
     */
    @Override
    public void queryRecords(String key, int startTime, int endTime, RecordResultCallback callback) {
        boolean cloud = "cloud".equals(key);
        RecordRequestBuilder builder = camera.getDeviceConfig().recordRequest().begin();
        if (cloud) {
            builder.requestCloudRecords();
        } else {
            builder.fromDevice().requestTfCard(true, true);
        }
        int sent = builder.setRecordDayRange(camera.getChannel(), startTime, endTime)
                .setCallback((c, result, time, code) -> {
                    if (result == 0) {
                        JSONArray list = ((BaseDeviceOption) camera.getDeviceConfig()).exportOptions()
                                .optJSONArray(cloud ? "CloudRecords" : "TfRecords");
                        List<RecordSegment> records = new ArrayList<>();
                        for (int i = 0; list != null && i < list.length(); i++) {
                            JSONObject item = list.optJSONObject(i);
                            Interval interval = new Interval(item.optInt("start"), item.optInt("end"));
                            records.add(cloud ? new CloudRecordInfo(interval, item.optInt("type"),
                                    item.optString("path"), item.optLong("date"))
                                    : new RecordInfo(interval, item.optInt("type")));
                        }
                        records.sort(Comparator.comparingInt(RecordSegment::getStartTime));
                        initRecordMap();
                        getRecordMap().put(key, records);
                    }
                    callback.onResult(camera, result);
                }).commit();
        if (sent != 0) {
            callback.onResult(camera, sent);
        }
    }
}
