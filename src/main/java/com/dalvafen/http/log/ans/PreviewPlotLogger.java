package com.dalvafen.http.log.ans;

/**
 * The analytics record of the live preview: the device, its network type and whether the video
 * loaded. One record is kept until clean().
 */
public class PreviewPlotLogger extends CommonANSLogger {

    private static PreviewPlotLogger instance;

    private PreviewPlotLogger() {
        super("preview");
    }

    public static synchronized PreviewPlotLogger get() {
        if (instance == null) {
            instance = new PreviewPlotLogger();
        }
        return instance;
    }

    /** Drops the current record. */
    public static synchronized void clean() {
        instance = null;
    }

    /** 0 multi-channel, 1 wired or Wi-Fi, 2 4G. */
    public void DeviceNetType(int netType) {
        fields.addProperty("DeviceNetType", netType);
    }

    public void LoadStatus(boolean loaded) {
        fields.addProperty("LoadStatus", loaded);
    }
}
