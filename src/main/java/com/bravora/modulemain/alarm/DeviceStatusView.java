/*
 * View contract with four display calls: a name, a message with two flags, a multi-field status,
 * and a result with a hint and two flags.
 */
package com.bravora.modulemain.alarm;

import com.bravora.commonutils.mvpbase.BaseView;

public interface DeviceStatusView extends BaseView {
    void showName(String message);

    void showMessage(String message, boolean configInfo, boolean configInfoo);

    void showStatus(int device, int status, String type, boolean mGoodsInfoPresenter, int tag);

    void showResult(String hint, boolean json, boolean success);
}
