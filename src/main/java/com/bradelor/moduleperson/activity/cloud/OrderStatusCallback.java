/*
 * Receives the order-status reply and hands it, with the stored pay types and trade number, to
 * OrderStatusRunnable on the activity handler. The activity is therefore updated on the handler's
 * thread rather than the network thread. The IOException argument is not passed on.
 */
package com.bradelor.moduleperson.activity.cloud;

import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.cloud.CloudResultStatusInfo;

import java.io.IOException;

class OrderStatusCallback extends ResultCallback<Integer, CloudResultStatusInfo> {

    final CloudStoreActivity02 activity;
    final int[] payTypes;
    final String tradeNo;

    OrderStatusCallback(CloudStoreActivity02 activity, int[] payTypes, String tradeNo) {
        this.activity = activity;
        this.payTypes = payTypes;
        this.tradeNo = tradeNo;
    }

    @Override
    public void onResultBack(Integer httpResultState, CloudResultStatusInfo resultInfo, IOException e) {
        activity.handler.post(new OrderStatusRunnable(this, httpResultState, resultInfo));
    }
}
