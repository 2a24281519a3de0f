// Stands in for the WeChat OpenSDK's WXAPIFactory (not served by any registry). Billing is not
// rebuilt: the WeChat app is not there, so a pay request is taken and no payment is ever made.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

/** Makes the API object for an app id. */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(PayReq req) {
                return true;
            }
        };
    }
}
