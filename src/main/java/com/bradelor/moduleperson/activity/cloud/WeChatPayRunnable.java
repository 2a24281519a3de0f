/*
 * Handles the reply carrying payment parameters on the activity handler. For pay type 1 it fills
 * the reply's own fields from its JSON "data" object and launches WeChat Pay with it. For other
 * types the "data" value is used as an order sign and passed to startPay with the trade number and
 * mode. Server errors become a toast, while a missing reply or unparsable body calls showError(6)
 * unless the activity is finishing.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.text.TextUtils;
import android.widget.Toast;

import com.dalvafen.http.pojo.cloud.CloudWeChatInfo;
import com.bravora.commonutils.utils.ErrorCodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

class WeChatPayRunnable implements Runnable {

    final WeChatPayCallback callback;
    final Integer status;
    final CloudWeChatInfo info;

    WeChatPayRunnable(WeChatPayCallback callback, Integer status, CloudWeChatInfo info) {
        this.callback = callback;
        this.status = status;
        this.info = info;
    }

    @Override
    public void run() {
        // pendingTime is cleared on every reply before any branch runs.
        callback.activity.pendingTime = 0;
        if (status == 1 && info != null && TextUtils.isEmpty(info.getError_description())) {
            try {
                if (callback.payType == 1) {
                    // Each getString throws JSONException when its key is absent. One missing
                    // field therefore stops the copy before wechatInfo is replaced and before
                    // launch.
                    JSONObject object2 = new JSONObject(info.toString());
                    JSONObject object = object2.getJSONObject("data");
                    info.setAppid(object.getString("appid"));
                    info.setPrepayid(object.getString("prepayid"));
                    info.setPartnerid(object.getString("partnerid"));
                    info.setPackge(object.getString("package"));
                    info.setNonce_str(object.getString("noncestr"));
                    info.setTimestamp(object.getString("timestamp"));
                    info.setSign(object.getString("sign"));
                    // The reply object itself becomes the activity's wechatInfo, replacing any
                    // earlier one, and launchWeChatPay runs only after it is set.
                    callback.activity.wechatInfo = info;
                    callback.activity.launchWeChatPay();
                } else {
                    JSONObject object2 = new JSONObject(info.toString());
                    // The "data" value is read as a string and used directly as the order sign.
                    String orderSign = object2.getString("data");
                    callback.activity.startPay(orderSign, callback.tradeNo, callback.mode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (!callback.activity.isFinishing()) {
                    callback.activity.showError(6);
                }
            }
        } else {
            // A reply with an error shows its code's message as a toast; no reply calls
            // showError(6) unless the activity is finishing.
            if (info != null) {
                Toast.makeText(callback.activity, ErrorCodeUtil.getErrorMessage(callback.activity, info.getError()), Toast.LENGTH_SHORT).show();
            } else {
                if (!callback.activity.isFinishing()) {
                    callback.activity.showError(6);
                }
            }
        }
    }
}
