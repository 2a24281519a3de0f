package com.app.jagles.connect;

import com.bravora.commonutils.utils.JsonUtils;
import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.device.DeviceListManager;

/**
 * Test-only cameras of the camera stand-in: a one-channel camera known to it (password "pw") with
 * the options it starts with, listed, connected on channel 0 and with its options read.
 */
public final class TestCameras {

    private TestCameras() {
    }

    public static CameraListener connected(String uid, String options) {
        return connected(uid, options, "");
    }

    /** share: the share fields of the device's record ("" for an own device). */
    public static CameraListener connected(String uid, String options, String share) {
        System.setProperty("camera.devices", uid + ":pw");
        System.setProperty("camera.options." + uid, options);
        DeviceInfo info = JsonUtils.getGson().fromJson("{\"device_id\":2,\"eseeid\":\"" + uid
                + "\",\"device_user\":\"admin\",\"device_password\":\"pw\",\"channel_count\":1" + share + "}", DeviceInfo.class);
        CameraListener device = DeviceListManager.getInstance().add(info).getDevice();
        device.connect(0);
        device.getConfig().newSettingBuilder().beginEdit().requestOptions().commit();
        return device;
    }
}
