// Stand-in for Huawei HMS IAP (com.huawei.hms.iap, old code, not served): entity.PurchaseIntentReq. The stand-in store
// takes no payment, so it reads nothing of the request.
package com.huawei.hms.iap.entity;

public class PurchaseIntentReq {
    public void setProductId(String id) {}
    public void setPriceType(int type) {}
}
