/*
 * Receives the reply carrying payment parameters and posts it to WeChatPayRunnable on the activity
 * handler. It holds the pay type, trade number and mode that the runnable needs to pick and start
 * the payment.
 */
package com.bradelor.moduleperson.activity.cloud;

import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.cloud.CloudWeChatInfo;

import java.io.IOException;

class WeChatPayCallback extends ResultCallback<Integer, CloudWeChatInfo> {

    final CloudStoreActivity02 activity;
    final int payType;
    final String tradeNo;
    /**
     * Passed unchanged to startPay when the pay type is not 1.
     */
    final int mode;

    WeChatPayCallback(CloudStoreActivity02 activity, int payType, String tradeNo, int mode) {
        this.activity = activity;
        this.payType = payType;
        this.tradeNo = tradeNo;
        this.mode = mode;
    }

    @Override
    public void onResultBack(Integer httpResultState, CloudWeChatInfo resultInfo, IOException e) {
        activity.handler.post(new WeChatPayRunnable(this, httpResultState, resultInfo));
    }
}
