package com.dalvafen.device.pojo.task;

import java.io.Serializable;

/**
 * A scanned TUTK QR code: the device's DUID and channel count.
 */
public class TutkQRCodeInfo implements Serializable {
    private String DUID;
    private int chNum;

    public String getDUID() {
        return DUID;
    }

    public int getChNum() {
        return chNum;
    }
}
