/*
 * Receives the server's answer to a reported Alipay result and posts it to PayResultRunnable on
 * the activity handler. The held AlipayPayRunnable supplies both the activity and the trade number
 * for that step.
 */
package com.bradelor.moduleperson.activity.cloud;

import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.cloud.CloudResultStatusInfo;

import java.io.IOException;

class PayResultCallback extends ResultCallback<Integer, CloudResultStatusInfo> {

    final AlipayPayRunnable payTask;

    PayResultCallback(AlipayPayRunnable payTask) {
        this.payTask = payTask;
    }

    @Override
    public void onResultBack(Integer httpResultState, CloudResultStatusInfo resultInfo,
                             IOException e) {
        payTask.activity.handler.post(new PayResultRunnable(this, httpResultState, resultInfo));
    }
}
