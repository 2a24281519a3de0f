package com.bravora.modulemain.pojo;

/**
 * A device setting changed on a settings screen, posted on the LiveDataBus for the live view:
 * the device's ID and the new value (a Boolean for the on/off settings).
 */
public class DevSettingAction {

    private final String eseeId;
    private final Object data;

    public DevSettingAction(String eseeId, Object data) {
        this.eseeId = eseeId;
        this.data = data;
    }

    public String getEseeId() {
        return eseeId;
    }

    public Object getData() {
        return data;
    }
}
