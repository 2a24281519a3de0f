/*
 * Copies the INTENT_ORDER_ID extra into the activity's orderId when the router injects parameters,
 * keeping the current orderId when the extra is absent.
 */
package com.bradelor.moduleperson.activity.cloud;

import com.chenenyu.router.m.a;

public class CloudStoreActivity02$$Router$$ParamInjector implements a {
    @Override
    public void a(Object o) {
        CloudStoreActivity02 $object = (CloudStoreActivity02) o;
        $object.orderId = $object.getIntent().getExtras().getInt("INTENT_ORDER_ID", $object.orderId);
    }
}
