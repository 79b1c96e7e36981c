// Stand-in for Huawei HMS IAP (com.huawei.hms.iap, old code, not served): entity.OwnedPurchasesResult.
package com.huawei.hms.iap.entity;

import java.util.List;

public class OwnedPurchasesResult {
    private final List<String> inAppPurchaseDataList;

    public OwnedPurchasesResult(List<String> list) { inAppPurchaseDataList = list; }
    public List<String> getInAppPurchaseDataList() { return inAppPurchaseDataList; }
}
