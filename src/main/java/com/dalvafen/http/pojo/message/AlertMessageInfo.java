package com.dalvafen.http.pojo.message;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * One alarm message a device reported: the device (eseeid) and channel, the alarm type, when it
 * happened (time, seconds, in the device's time zone), its picture in the object store, and what
 * the app did with it (read, play state).
 */
public class AlertMessageInfo implements Serializable {

    private long id;
    private String eseeid;
    private int channel;
    private String type;
    private long time;
    private String timezone;
    private String oss_image_url;
    private extraParam extra_param;
    private boolean read;
    private int playStatus;

    public String getEseeid() {
        return eseeid;
    }

    public int getChannel() {
        return channel;
    }

    public String getType() {
        return type;
    }

    /** Seconds since the epoch. */
    public long getTime() {
        return time;
    }

    public String getOssImageUrl() {
        return oss_image_url;
    }

    public extraParam getExtraParam() {
        return extra_param;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    /** The alarm time in milliseconds, with the time zone its date is shown in. */
    public HandledTime getHandledTime() {
        return new HandledTime(time * 1000L,
                timezone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timezone));
    }

    /** A message's time in milliseconds and the device's time zone. */
    public static class HandledTime implements Serializable {
        private final long time;
        private final TimeZone timeZone;

        HandledTime(long time, TimeZone timeZone) {
            this.time = time;
            this.timeZone = timeZone;
        }

        public long time() {
            return time;
        }

        public TimeZone getFormatTimezone() {
            return timeZone;
        }
    }

    /** Extra values of some alarm types (bckey: the battery level of a low-power alarm). */
    public static class extraParam implements Serializable {
        private String bckey;

        public String getBckey() {
            return bckey;
        }
    }
}
