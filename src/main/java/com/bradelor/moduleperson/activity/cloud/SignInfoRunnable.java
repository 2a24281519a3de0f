/*
 * Uses a signing reply on the activity's handler. For pay type 1 it copies the signed WeChat Pay
 * parameters into the activity's wechatInfo and launches the payment. A rejected reply reports the
 * trade as failed, and a missing reply shows an error.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.util.Log;

import com.dalvafen.http.pojo.cloud.CloudSignInfo;
import com.dalvafen.http.pojo.cloud.CloudWeChatInfo;
import com.dalvafen.http.pojo.cloud.SignDataInfo;

class SignInfoRunnable implements Runnable {

    final SignInfoCallback callback;
    final Integer status;
    final CloudSignInfo info;

    SignInfoRunnable(SignInfoCallback callback, Integer status, CloudSignInfo info) {
        this.callback = callback;
        this.status = status;
        this.info = info;
    }

    @Override
    public void run() {
        // All five checks must pass: status 1, a reply, ack "200", a data block and a non-null
        // sign. Any single miss sends control to the else branch.
        if (status == 1 && info != null && "200".equals(info.getAck()) && info.getData() != null
                && info.getData().getSign() != null) {
            try {
                if (callback.payType == 1) {
                    // An existing wechatInfo is reused, and only the seven setters below overwrite
                    // it before launch.
                    if(callback.activity.wechatInfo == null)
                        callback.activity.wechatInfo = new CloudWeChatInfo();

                    SignDataInfo sign = info.getData();
                    callback.activity.wechatInfo.setAppid(sign.getAppid());
                    callback.activity.wechatInfo.setPrepayid(sign.getPrepayid());
                    callback.activity.wechatInfo.setPartnerid(sign.getPartnerid());
                    callback.activity.wechatInfo.setPackge(sign.getPackageName());
                    callback.activity.wechatInfo.setNonce_str(sign.getNoncestr());
                    // Concatenating with "" turns the timestamp into the string the setter takes,
                    // so 12345 becomes "12345".
                    callback.activity.wechatInfo.setTimestamp("" + sign.getTimestamp());
                    callback.activity.wechatInfo.setSign(sign.getSign());
                    callback.activity.launchWeChatPay();
                } else {
                    // Any other pay type only logs a line; it starts no payment and does not hide
                    // loading.
                    Log.i("sssppp", "platform=2");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A reply that failed the checks hides loading and reports the trade as failed. No
            // reply calls showError(6) unless the activity is finishing.
            if (info != null) {
                callback.activity.hideLoading();
                callback.activity.onPayFailed(callback.tradeNo);
            } else {
                if (!callback.activity.isFinishing()) {
                    callback.activity.showError(6);
                }
            }
        }
    }
}
