package com.bravora.modulemain.pojo;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * The result of a command sent for a device, as the screens receive it: the command type (17:
 * the IP-device password sync) and its result (1 success).
 */
public class ViewCommand {
    public DeviceWrapper device;
    public int type;
    public int result;
    public int channel;

    public ViewCommand() {
    }

    public ViewCommand(int type, int result) {
        this.type = type;
        this.result = result;
    }
}
