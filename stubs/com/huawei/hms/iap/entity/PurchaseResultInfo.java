// Stand-in for HMS Core's PurchaseResultInfo (com.huawei.hms.iap.entity): how checkout ended.
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {
    private final int returnCode;

    public PurchaseResultInfo(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
