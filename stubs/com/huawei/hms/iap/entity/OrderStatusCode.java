// Stand-in for HMS Core's OrderStatusCode (com.huawei.hms.iap.entity): the codes used here.
package com.huawei.hms.iap.entity;

public class OrderStatusCode {
    public static final int ORDER_STATE_SUCCESS = 0;
    public static final int ORDER_STATE_CANCEL = 60000;
}
