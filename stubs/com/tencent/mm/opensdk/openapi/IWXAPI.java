// Stands in for the WeChat OpenSDK's IWXAPI (not served by any registry).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

/** Sends requests to the WeChat app. */
public interface IWXAPI {
    boolean sendReq(PayReq req);
}
