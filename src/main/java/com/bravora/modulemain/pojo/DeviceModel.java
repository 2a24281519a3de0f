package com.bravora.modulemain.pojo;

import java.util.Objects;

/**
 * A device model and its firmware version, as uploaded to the server once. Two are equal when
 * both parts are.
 */
public class DeviceModel {

    private String model;
    private String version;

    public DeviceModel(String model, String version) {
        this.model = model;
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeviceModel)) {
            return false;
        }
        DeviceModel other = (DeviceModel) o;
        return Objects.equals(model, other.model) && Objects.equals(version, other.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(model, version);
    }
}
