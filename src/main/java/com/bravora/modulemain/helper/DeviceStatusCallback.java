/*
 * Binds a DeviceWrapper to a CommandSender, so each command result reaches
 * owner.onDeviceCommandResult with that device attached, while connect status goes to
 * CommandResultCallbackDefaults.
 */
package com.bravora.modulemain.helper;

import com.dalvafen.bussiness.callback.CommandResultCallback;
import com.dalvafen.bussiness.callback.CommandResultCallbackDefaults;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

public final class DeviceStatusCallback implements CommandResultCallback {
    public final CommandSender owner;

    public final DeviceWrapper device;

    public DeviceStatusCallback(CommandSender owner, DeviceWrapper device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public final void onCommandResult(String command, int channel, int result) {
        this.owner.onDeviceCommandResult(device,command,channel,result);
    }

    /**
     * Inside this method device is the int parameter, which hides the field of the same name.
     */
    @Override
    public boolean handleConnectStatus(String extra, int status, int device) {
        return CommandResultCallbackDefaults.handleConnectStatus(this,extra,status,device);
    }
}
