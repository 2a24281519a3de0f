package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * The cloud server's reply to an order or a payment report: the order's sign string to pay with,
 * and msg (1 paid, 0 not paid).
 */
public class CloudResultStatusInfo extends BaseInfo {

    private String order_sign;
    private int msg;

    public String getOrder_sign() {
        return order_sign;
    }

    public int getMsg() {
        return msg;
    }
}
