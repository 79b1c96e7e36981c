// Stand-in for Huawei HMS IAP (com.huawei.hms.iap, old code, not served): entity.PurchaseIntentResult, the store's payment screen to open.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {
    public Status getStatus() { return new Status(); }
}
