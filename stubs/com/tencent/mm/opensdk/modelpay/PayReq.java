// Stands in for the WeChat OpenSDK's PayReq (not served by any registry): the request that opens
// WeChat's payment of a prepaid order.
package com.tencent.mm.opensdk.modelpay;

/** The WeChat pay parameters of one order. */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
