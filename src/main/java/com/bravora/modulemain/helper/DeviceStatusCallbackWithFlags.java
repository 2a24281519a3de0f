/*
 * Like DeviceStatusCallback, but it also carries notifyOnly and forceReconnect. These pass
 * unchanged, with the device and the result, to owner.onFlaggedCommandResult, so the owner decides
 * what the flags do; connect status goes to CommandResultCallbackDefaults.
 */
package com.bravora.modulemain.helper;

import com.dalvafen.bussiness.callback.CommandResultCallback;
import com.dalvafen.bussiness.callback.CommandResultCallbackDefaults;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

public final class DeviceStatusCallbackWithFlags implements CommandResultCallback {
    public final CommandSender owner;

    public final DeviceWrapper device;

    public final boolean notifyOnly;

    public final boolean forceReconnect;

    public DeviceStatusCallbackWithFlags(CommandSender owner, DeviceWrapper device, boolean notifyOnly, boolean forceReconnect) {
        this.owner = owner;
        this.device = device;
        this.notifyOnly = notifyOnly;
        this.forceReconnect = forceReconnect;
    }

    /**
     * The int parameter device hides the field of the same name within this method.
     */
    @Override
    public boolean handleConnectStatus(String extra, int status, int device) {
        return CommandResultCallbackDefaults.handleConnectStatus(this,extra,status,device);
    }

    @Override
    public final void onCommandResult(String command, int channel, int result) {
        this.owner.onFlaggedCommandResult(device,notifyOnly,forceReconnect,command,channel,result);
    }
}
