/*
 * Reports the Alipay task's trade as failed through onPayFailed; AlipayPayRunnable posts it to the
 * activity handler only on result status 6001.
 */
package com.bradelor.moduleperson.activity.cloud;

class PayRetryRunnable implements Runnable {

    final AlipayPayRunnable payTask;

    PayRetryRunnable(AlipayPayRunnable payTask) {
        this.payTask = payTask;
    }

    @Override
    public void run() {
        payTask.activity.onPayFailed(payTask.tradeNo);
    }
}
