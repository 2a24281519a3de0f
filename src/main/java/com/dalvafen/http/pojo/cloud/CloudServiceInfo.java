package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * A device's cloud service as the cloud server answers it: whether the device supports it, the
 * channels it is opened on, the first of them and its days left.
 */
public class CloudServiceInfo extends BaseInfo {

    private int support;
    private int channel;
    private List<Integer> channels;
    private int remain_days;

    public boolean isSupport() {
        return support == 1;
    }

    public int getChannel() {
        return channel;
    }

    public List<Integer> getChannels() {
        return channels;
    }

    public int getRemain_days() {
        return remain_days;
    }
}
