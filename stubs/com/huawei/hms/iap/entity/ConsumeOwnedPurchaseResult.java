// Stand-in for Huawei HMS IAP (com.huawei.hms.iap, old code, not served): entity.ConsumeOwnedPurchaseResult.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {

}
