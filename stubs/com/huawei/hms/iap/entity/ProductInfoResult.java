// Stand-in for HMS Core's ProductInfoResult (com.huawei.hms.iap.entity).
package com.huawei.hms.iap.entity;

import java.util.List;

public class ProductInfoResult {
    private final List<ProductInfo> productInfoList;

    public ProductInfoResult(List<ProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }

    /** The stand-in makes results only for calls that succeeded. */
    public int getReturnCode() {
        return OrderStatusCode.ORDER_STATE_SUCCESS;
    }
}
