// Stand-in for Huawei HMS IAP (com.huawei.hms.iap, old code, not served): entity.ProductInfoResult.
package com.huawei.hms.iap.entity;

import java.util.List;

public class ProductInfoResult {
    private final List<ProductInfo> productInfoList;

    public ProductInfoResult(List<ProductInfo> list) { productInfoList = list; }
    public List<ProductInfo> getProductInfoList() { return productInfoList; }
}
