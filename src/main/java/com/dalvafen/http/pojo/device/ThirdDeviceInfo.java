package com.dalvafen.http.pojo.device;

/**
 * A device's link to a third-party platform: its id there, the channel ("2" LinkVisual, "3"
 * another), the platform's parameters and whether the binding is done (bind 1).
 */
public class ThirdDeviceInfo {

    private String thirdDeviceId;
    private String thirdChannel;
    private String thirdParam;
    private int bind;

    public String getThirdDeviceId() {
        return thirdDeviceId;
    }

    public void setThirdDeviceId(String thirdDeviceId) {
        this.thirdDeviceId = thirdDeviceId;
    }

    public String getThirdChannel() {
        return thirdChannel;
    }

    public void setThirdChannel(String thirdChannel) {
        this.thirdChannel = thirdChannel;
    }

    public String getThirdParam() {
        return thirdParam;
    }

    public int getBind() {
        return bind;
    }
}
