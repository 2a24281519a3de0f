/*
 * Runs an Alipay payment for an order string and routes the outcome back to CloudStoreActivity02.
 * An empty "result" entry counts as a failure: the memo is stored, payState becomes 2, and only
 * result status 6001 posts PayRetryRunnable to the activity handler. A non-empty result is stored
 * as the message. It is then checked through the activity's queryPayResult when the first pay type
 * is 2. Otherwise it is reported to the cloud server, whose reply goes through PayResultCallback
 * and PayResultRunnable.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.text.TextUtils;
import android.util.Log;

import sdk.api.http.client.OpenApiClient;
import sdk.api.http.client.ServerConfig;

import com.alipay.sdk.app.PayTask;
import com.dalvafen.http.pojo.cloud.CloudResultStatusInfo;
import com.bravora.commonutils.prefs.UserSession;

import java.util.Map;

class AlipayPayRunnable implements Runnable {

    final CloudStoreActivity02 activity;
    final String payInfo;
    final String tradeNo;
    final int[] payTypes;

    AlipayPayRunnable(CloudStoreActivity02 activity, String payInfo, String tradeNo, int[] payTypes) {
        this.activity = activity;
        this.payInfo = payInfo;
        this.tradeNo = tradeNo;
        this.payTypes = payTypes;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        // payV2 blocks until the Alipay flow ends. Every later step reaches the activity either
        // through direct field writes, a handler post or the network callback.
        Map<String, String> result = alipay.payV2(payInfo, true);
        Log.d("CloudStoreActivity02", "run: result--->" + result);
        if (TextUtils.isEmpty(result.get("result"))) {
            Log.d("CloudStoreActivity02", "run: 支付失败，原因---->" + result.get("memo"));
            activity.payResultMessage = result.get("memo");
            activity.payState = 2;
            // Failure statuses other than 6001 only set payResultMessage and payState here and
            // call no activity handler method.
            int intStatus = Integer.parseInt(result.get("resultStatus"));
            if (intStatus == 6001) {
                activity.handler.post(new PayRetryRunnable(this));
            }
        } else {
            activity.payResultMessage = result.get("result");
            // An empty payTypes array skips the index check and takes the reporting branch.
            if (payTypes.length > 0 && payTypes[0] == 2) {
                activity.queryPayResult(tradeNo, 2);
            } else {
                // The raw result string and the parsed status go to the server together with the
                // trade number; the reply is handled later by PayResultCallback.
                OpenApiClient.getInstance().getCloudApi().reportAlipayResult(ServerConfig.CLOUD_SERVER,
                        UserSession.getInstance().getAccessToken(), tradeNo, result.get("result"),
                        Integer.parseInt(result.get("resultStatus")), CloudResultStatusInfo.class,
                        new PayResultCallback(this));
            }
        }
    }
}
