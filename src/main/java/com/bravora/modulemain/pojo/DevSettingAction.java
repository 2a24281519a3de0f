package com.bravora.modulemain.pojo;

/**
 * A settings change of one device, posted on the bus: the device's id and the new value.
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
