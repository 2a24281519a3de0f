/*
 * Decides from a payment-result reply whether the trade succeeded, setting payResultMessage and
 * calling onPaySucceeded or onPayFailed on the activity. Each path ends in exactly one of these
 * two calls.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.util.Log;

import com.dalvafen.http.pojo.base.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class PaySuccessRunnable implements Runnable {

    final PaySuccessCallback callback;
    final Integer status;
    final BaseInfo info;

    PaySuccessRunnable(PaySuccessCallback callback, Integer status, BaseInfo info) {
        this.callback = callback;
        this.status = status;
        this.info = info;
    }

    @Override
    public void run() {
        if (status == 1) {
            try {
                if (info != null) {
                    // The reply is re-parsed from info.toString(), so this needs that string to be
                    // JSON with a "data" object holding an integer "success"; otherwise
                    // JSONException jumps to the catch.
                    JSONObject object2 = new JSONObject(info.toString());
                    JSONObject object = object2.getJSONObject("data");
                    int payState = object.getInt("success");
                    // success 1 resets payState to 0 and stores "pay success". Any other value,
                    // for example 0, stores the error description, or "pay fail" when it is null.
                    // Every branch returns, so the code after the catch never runs for them.
                    if (payState == 1) {
                        callback.activity.payState = 0;
                        callback.activity.payResultMessage = "pay success";
                        callback.activity.onPaySucceeded(callback.tradeNo);
                        return;
                    } else {
                        callback.activity.payResultMessage = info.getError_description() != null
                                ? info.getError_description() : "pay fail";
                        callback.activity.onPayFailed(callback.tradeNo);
                        return;
                    }
                } else {
                    // Status 1 with no reply body counts as a failure.
                    callback.activity.payResultMessage = "pay fail";
                    callback.activity.onPayFailed(callback.tradeNo);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // This fallback message may be replaced just below by the reply's error
                // description.
                callback.activity.payResultMessage = "pay fail";
            }
            // Reached only when data.success could not be read from the reply.
            if (info.getError_description() != null) {
                Log.d("CloudStoreActivity02", "onResultBack: 支付出错。原因：" + info.getError_description());
                callback.activity.payResultMessage = info.getError_description();
            }
            callback.activity.onPayFailed(callback.tradeNo);
        } else {
            // A status other than 1 reports failure without changing payResultMessage, so whatever
            // message was set earlier stays.
            callback.activity.onPayFailed(callback.tradeNo);
        }
    }
}
