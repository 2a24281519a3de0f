package com.bravora.modulemain.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bravora.modulesrc.StringResourceIds;

/**
 * Texts the settings rows show for a device's values.
 */
public class SettingTextFormatter {

    /** The name of a device language code (the string resource of that name), else the code itself. */
    public static String getLanguageName(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        String name = LocaleUtils.getString(context, code);
        return TextUtils.isEmpty(name) ? code : name;
    }

    /** The on/off text of a switch; "" while the device has not reported it. */
    public static String getSwitchText(Context context, Boolean on) {
        if (on == null) {
            return "";
        }
        return context.getString(on ? StringResourceIds.switchOn : StringResourceIds.switchOff);
    }

    /** Copies the firmware version and network type the device reports to its display state. */
    public static void update(com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper device,
                              com.dalvafen.bussiness.device.camera.CameraListener camera) {
        device.getDisplay().getDisplayManager().setFirmwareVersion(camera.getConfig().getFirmwareVersion());
        device.getDisplay().getDisplayManager().setNetType(camera.getConfig().getNetworkMode());
    }
}
