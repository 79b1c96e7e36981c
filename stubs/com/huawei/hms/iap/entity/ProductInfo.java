// Stand-in for Huawei HMS IAP (com.huawei.hms.iap, old code, not served): entity.ProductInfo.
package com.huawei.hms.iap.entity;

public class ProductInfo {
    private final String productId;

    public ProductInfo(String productId) { this.productId = productId; }
    public String getProductId() { return productId; }
}
