/*
 * Passes the upload's result code unchanged to the original request's callback through outer, with
 * the same device and the fixed 17 and 0 arguments that the failure paths use.
 */
package com.bravora.modulemain.helper;

import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

/**
 * 同步IP设备预存信息到服务器回调(修改云端密码)
 */
class IpSyncUploadCallback extends ResultCallback<Integer, BaseInfo> {

    final IpPasswordSyncCallback outer;

    IpSyncUploadCallback(IpPasswordSyncCallback ipPasswordSyncCallback) {
        this.outer = ipPasswordSyncCallback;
    }

    @Override
    public void onResultBack(Integer o, BaseInfo baseInfo, IOException e) {
        this.outer.callback.dispatch(CommandSender.buildCommandResult(this.outer.device, o, 17, 0));
    }
}
