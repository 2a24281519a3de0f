/*
 * Receives the signing reply for a payment and posts it, with the pay type and trade number, to
 * SignInfoRunnable on the activity handler. The handler then processes it on its own thread.
 */
package com.bradelor.moduleperson.activity.cloud;

import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.cloud.CloudSignInfo;

import java.io.IOException;

class SignInfoCallback extends ResultCallback<Integer, CloudSignInfo> {

    final CloudStoreActivity02 activity;
    final int payType;
    final String tradeNo;

    SignInfoCallback(CloudStoreActivity02 activity, int payType, String tradeNo) {
        this.activity = activity;
        this.payType = payType;
        this.tradeNo = tradeNo;
    }

    @Override
    public void onResultBack(Integer httpResultState, CloudSignInfo resultInfo, IOException e) {
        activity.handler.post(new SignInfoRunnable(this, httpResultState, resultInfo));
    }

}
