// Stand-in for Huawei HMS IAP (com.huawei.hms.iap, old code, not served): entity.OwnedPurchasesReq.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    public int priceType;

    public void setPriceType(int type) { priceType = type; }
}
