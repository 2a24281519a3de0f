/*
 * Turns the server's verdict on a reported Alipay result into a success or failure call on the
 * activity, using the trade number held by the original AlipayPayRunnable.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.util.Log;

import com.dalvafen.http.pojo.cloud.CloudResultStatusInfo;

class PayResultRunnable implements Runnable {

    final PayResultCallback callback;
    final Integer status;
    final CloudResultStatusInfo info;

    PayResultRunnable(PayResultCallback callback, Integer status, CloudResultStatusInfo info) {
        this.callback = callback;
        this.status = status;
        this.info = info;
    }

    @Override
    public void run() {
        // Any status other than 1, or no reply, counts as a failure.
        if (status == 1 && info != null) {
            // A non-null error description takes precedence over msg, even when status is 1.
            if (info.getError_description() != null) {
                Log.d("CloudStoreActivity02", "onResultBack: 支付出错。原因：" + info.getError_description());
                callback.payTask.activity.onPayFailed(callback.payTask.tradeNo);
            } else {
                // msg 1 resets payState to 0 and reports success, and msg 0 reports failure. Any
                // other msg value calls neither handler and leaves payState as AlipayPayRunnable
                // left it.
                if (info.getMsg() == 1) {
                    callback.payTask.activity.payState = 0;
                    callback.payTask.activity.onPaySucceeded(callback.payTask.tradeNo);
                } else if (info.getMsg() == 0) {
                    callback.payTask.activity.onPayFailed(callback.payTask.tradeNo);
                }
            }
        } else {
            callback.payTask.activity.onPayFailed(callback.payTask.tradeNo);
        }

    }
}
