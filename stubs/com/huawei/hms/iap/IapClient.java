// Stand-in for Huawei HMS IAP (com.huawei.hms.iap, old code, not served): IapClient. There is no HMS store: products can't be read, nothing is owned (unpaid), nothing can be consumed.
package com.huawei.hms.iap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.*;
import java.util.Collections;

public class IapClient {
    public interface PriceType {
        int IN_APP_SUBSCRIPTION = 2;
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) { return new Task<>(null, new IapApiException(-1)); }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return new Task<>(new OwnedPurchasesResult(Collections.emptyList()), null);
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) { return new Task<>(null, new IapApiException(-1)); }
}
