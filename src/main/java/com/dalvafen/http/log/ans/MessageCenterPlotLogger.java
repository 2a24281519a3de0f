package com.dalvafen.http.log.ans;

/**
 * The analytics record of the message center: the device's card and cloud state and how the
 * alert's video and picture loaded (and how long from recordStartTime). One record is kept until
 * clean().
 */
public class MessageCenterPlotLogger extends CommonANSLogger {

    private static MessageCenterPlotLogger instance;

    private long startTime;

    private MessageCenterPlotLogger() {
        super("message_center");
    }

    public static synchronized MessageCenterPlotLogger get() {
        if (instance == null) {
            instance = new MessageCenterPlotLogger();
        }
        return instance;
    }

    /** Drops the current record. */
    public static synchronized void clean() {
        instance = null;
    }

    public void TFStatus(boolean hasCard) {
        fields.addProperty("TFStatus", hasCard);
    }

    public void CloudStatus(boolean cloudOpened) {
        fields.addProperty("CloudStatus", cloudOpened);
    }

    public void recordStartTime() {
        startTime = System.currentTimeMillis();
    }

    public void cardLoadStatus(boolean loaded) {
        fields.addProperty("CardLoadStatus", loaded);
    }

    public void cloudLoadStatus(boolean loaded) {
        fields.addProperty("CloudLoadStatus", loaded);
    }

    /** The time from recordStartTime until the cloud video loaded. */
    public void CloudLD() {
        fields.addProperty("CloudLD", System.currentTimeMillis() - startTime);
    }

    /** The time from recordStartTime until the card video loaded. */
    public void TFLD() {
        fields.addProperty("TFLD", System.currentTimeMillis() - startTime);
    }
}
