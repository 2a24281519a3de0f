/*
 * Receives the payment-result query reply and posts it, with the trade number, to
 * PaySuccessRunnable on the activity handler. The IOException argument is dropped.
 */
package com.bradelor.moduleperson.activity.cloud;

import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

class PaySuccessCallback extends ResultCallback<Integer, BaseInfo> {

    final CloudStoreActivity02 activity;
    final String tradeNo;

    PaySuccessCallback(CloudStoreActivity02 activity, String tradeNo) {
        this.activity = activity;
        this.tradeNo = tradeNo;
    }

    @Override
    public void onResultBack(Integer httpResultState, BaseInfo resultInfo, IOException e) {
        activity.handler.post(new PaySuccessRunnable(this, httpResultState, resultInfo));
    }
}
