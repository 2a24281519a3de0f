package com.bravora.commonutils.data;

/** What the app remembers of one added device: when it was added, how often the app started since, and whether it is shown. */
public class DeviceBelongInfo {
    private String eseeid;
    private long addTime;
    private int numberOfStart;
    private boolean show;

    public DeviceBelongInfo(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getEseeid() {
        return eseeid;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getNumberOfStart() {
        return numberOfStart;
    }

    public void setNumberOfStart(int numberOfStart) {
        this.numberOfStart = numberOfStart;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
