/*
 * Acts on an order-status reply on the activity's handler. A reply with status 1 and no error
 * description hides loading and starts payment with the returned order sign; otherwise the error
 * is reported.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.text.TextUtils;
import android.widget.Toast;

import com.dalvafen.http.pojo.cloud.CloudResultStatusInfo;
import com.bravora.commonutils.utils.ErrorCodeUtil;

class OrderStatusRunnable implements Runnable {

    final OrderStatusCallback owner;
    final Integer status;
    final CloudResultStatusInfo info;

    OrderStatusRunnable(OrderStatusCallback owner, Integer status, CloudResultStatusInfo info) {
        this.owner = owner;
        this.status = status;
        this.info = info;
    }

    @Override
    public void run() {
        // pendingTime is cleared on every reply, success or failure, before any branch runs.
        owner.activity.pendingTime = 0;
        if (status == 1 && info != null && TextUtils.isEmpty(info.getError_description())) {
            owner.activity.hideLoading();
            // A non-empty payTypes array selects the startPay overload that takes the pay types;
            // an empty one uses the two-argument form.
            if (owner.payTypes.length > 0) {
                owner.activity.startPay(info.getOrder_sign(), owner.tradeNo, owner.payTypes);
            } else {
                owner.activity.startPay(info.getOrder_sign(), owner.tradeNo);
            }
        } else {
            // A reply carrying an error shows its code's message as a toast. No reply at all calls
            // showError(6) unless the activity is finishing.
            if (info != null) {
                Toast.makeText(owner.activity, ErrorCodeUtil.getErrorMessage(owner.activity, info.getError()), Toast.LENGTH_SHORT).show();
            } else {
                if (!owner.activity.isFinishing()) {
                    owner.activity.showError(6);
                }
            }
        }
    }
}
