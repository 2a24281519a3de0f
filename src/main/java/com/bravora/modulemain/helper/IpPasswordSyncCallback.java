/*
 * Handles the reply to a private-store request made after an IP device password change. A -1 reply
 * on the first attempt triggers one retry through commandSender. Otherwise the device's entry is
 * found by device_id and given the new password, and the whole info is uploaded, with
 * IpSyncUploadCallback reporting the final result. A missing list or a missing entry ends with
 * result -1 through callback.
 */
package com.bravora.modulemain.helper;

import com.google.gson.GsonBuilder;
import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.IPDeviceInfo;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.prefs.UserSession;
import com.bravora.modulemain.callback.ViewCommandListener;

import java.io.IOException;
import java.lang.reflect.Modifier;

import app.base.account.cache.UserCache;

/**
 * IP设备修改密码操作后同步接口回调
 */
class IpPasswordSyncCallback extends ResultCallback<Integer, PrivateStoreInfo> {

    final CommandSender commandSender;
    final int retryCount;
    final DeviceWrapper device;
    final String password;
    final ViewCommandListener callback;

    IpPasswordSyncCallback(CommandSender executor, int retryCount, DeviceWrapper device, String password, ViewCommandListener executionCallback) {
        this.commandSender = executor;
        this.retryCount = retryCount;
        this.device = device;
        this.password = password;
        this.callback = executionCallback;
    }

    @Override
    public void onResultBack(Integer o, PrivateStoreInfo info, IOException e) {
        int errorIfAny = -1;
        // With retryCount 0 a -1 reply retries once; the retry carries retryCount 1, so a second
        // -1 falls through to the checks below.
        if (o == errorIfAny && retryCount == 0) {
            // 请求失败时重试一次
            commandSender.syncIpDevicePassword(this.device,this.password,this.retryCount + 1, this.callback);
            return;
        }

        if (null == info || null == info.getIpList() || info.getIpList().isEmpty()) {
            // OPERATION ERROR IF 1. Server didn't respond   2. IpList from server is empty
            callback.dispatch(CommandSender.buildCommandResult(this.device, -1, 17, 0));
            return;
        }

        // 服务端已有IP设备的预存数据
        String deviceId = String.valueOf(this.device.getInfo().getDevice_id());
        boolean foundIpDevice = false;

        for (IPDeviceInfo ipDeviceInfo : info.getIpList()) {
            if (null == ipDeviceInfo || null == ipDeviceInfo.getDevice_id() || !ipDeviceInfo.getDevice_id().equals(deviceId)) {
                // 确定不是本设备
                continue;
            }

            // The matching entry is changed in place, and the whole info, other devices included,
            // is uploaded.
            ipDeviceInfo.setPwd(this.password);
            foundIpDevice = true;
            break;
        }

        if (!foundIpDevice) {
            // OPERATION ERROR IF current IP device didn't match any of cloud saved IP devices
            callback.dispatch(CommandSender.buildCommandResult(this.device, -1, 17, 0));
            return;
        }

        // 更新云端的数据
        String ipDevices = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED, Modifier.STATIC)
                .create().toJson(info);
        UserCache.getInstance()
                .getApi()
                .updatePrivateStore(UserSession.getInstance().getToken(), ipDevices, BaseInfo.class, new IpSyncUploadCallback(this));

    }
}
