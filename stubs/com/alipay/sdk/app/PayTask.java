// Stands in for the Alipay SDK's PayTask (not served by any registry). Billing is not rebuilt: no
// payment is made, and every payment answers as cancelled by the user (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Pays an order string through Alipay; answers with resultStatus, result and memo. */
public class PayTask {

    /** Pays an order string; only tests install one (the field is reachable from this package only). */
    interface Payer {
        Map<String, String> pay(String orderInfo);
    }

    static volatile Payer payer;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Payer installed = payer;
        if (installed != null) {
            return installed.pay(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Payment cancelled");
        return result;
    }
}
