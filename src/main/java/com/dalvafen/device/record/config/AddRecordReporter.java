package com.dalvafen.device.record.config;

/**
 * Collects what one device add did (how it was added, the device, the result and messages on the
 * way) and uploads it. One reporter serves an add: the first made registers itself as the
 * instance until clean().
 */
public abstract class AddRecordReporter {
    private static AddRecordReporter instance;

    private int type;
    private String eseeId;
    private String deviceId;
    private int deviceType;
    private int channelCount;
    private String module;
    private int result;
    private final StringBuilder messages = new StringBuilder();

    protected AddRecordReporter() {
        synchronized (AddRecordReporter.class) {
            if (instance == null) {
                instance = this;
            }
        }
    }

    public static synchronized AddRecordReporter getInstance() {
        return instance;
    }

    /** Ends the current add's record. */
    public static synchronized void clean() {
        instance = null;
    }

    /** How the device is being added (2 IP, 4 cross, ...). */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAddMode(int mode) {
        setType(mode);
    }

    public void setEseeId(String eseeId) {
        this.eseeId = eseeId;
    }

    public String getEseeId() {
        return eseeId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void ChannelCnt(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModule() {
        return module;
    }

    /** 1 success, 0 or an error code otherwise. */
    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    /** A message met on the way. */
    public void msg(String msg) {
        synchronized (messages) {
            messages.append(msg).append('\n');
        }
    }

    public String getMessages() {
        synchronized (messages) {
            return messages.toString();
        }
    }

    /** Sends the record. */
    public abstract void upload();
}
