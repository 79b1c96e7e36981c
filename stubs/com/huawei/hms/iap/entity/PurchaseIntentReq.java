// Stand-in for Huawei HMS IAP (com.huawei.hms.iap, old code, not served): entity.PurchaseIntentReq.
package com.huawei.hms.iap.entity;

public class PurchaseIntentReq {
    public String productId;
    public int priceType;

    public void setProductId(String id) { productId = id; }
    public void setPriceType(int type) { priceType = type; }
}
