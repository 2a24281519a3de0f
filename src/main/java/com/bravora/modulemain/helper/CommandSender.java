package com.bravora.modulemain.helper;

import com.bravora.commonutils.prefs.UserSession;
import com.bravora.modulemain.callback.ViewCommandListener;
import com.bravora.modulemain.pojo.ViewCommand;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import app.base.account.cache.UserCache;

/**
 * Sends commands for a device and hands their results to the screen as ViewCommands.
 */
public class CommandSender {

    /**
     * After an IP device's password changed: reads the account's private store, and
     * IpPasswordSyncCallback writes the new password into it (retryCount 0 allows one retry).
     */
    public void syncIpDevicePassword(DeviceWrapper device, String password, int retryCount, ViewCommandListener callback) {
        UserCache.getInstance().getApi().getPrivateStore(UserSession.getInstance().getToken(), PrivateStoreInfo.class,
                new IpPasswordSyncCallback(this, retryCount, device, password, callback));
    }

    public static ViewCommand buildCommandResult(DeviceWrapper device, int result, int type, int channel) {
        ViewCommand command = new ViewCommand();
        command.device = device;
        command.result = result;
        command.type = type;
        command.channel = channel;
        return command;
    }
}
