// Stand-in for Huawei HMS IAP (com.huawei.hms.iap, old code, not served): entity.ConsumeOwnedPurchaseReq.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
    public String purchaseToken;

    public void setPurchaseToken(String token) { purchaseToken = token; }
}
