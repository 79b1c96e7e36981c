// Stand-in for Huawei HMS IAP (com.huawei.hms.iap, old code, not served): IapClient. The store's catalogue lists the
// edition's subscriptions; nothing is owned (unpaid), a purchase can't be paid (it fails), nothing can be consumed.
package com.huawei.hms.iap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.*;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class IapClient {
    public interface PriceType {
        int IN_APP_SUBSCRIPTION = 2;
    }

    /** The store's subscriptions: id, name, price in micros of EUR, period. */
    private static final List<ProductInfo> CATALOGUE = Arrays.asList(
            new ProductInfo("premium_monthly", "Premium mensual", 4990000L, "P1M"),
            new ProductInfo("premium_yearly", "Premium anual", 49990000L, "P1Y"),
            new ProductInfo("marca_ad_free_monthly_199", "Sin anuncios", 1990000L, "P1M"));

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> found = new ArrayList<>();
        for (ProductInfo info : CATALOGUE) {
            if (req.productIds != null && req.productIds.contains(info.getProductId()) && req.priceType == info.getPriceType()) found.add(info);
        }
        return new Task<>(new ProductInfoResult(found), null);
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return new Task<>(new OwnedPurchasesResult(Collections.emptyList()), null);
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) { return new Task<>(null, new IapApiException(-1)); }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) { return new Task<>(null, new IapApiException(-1)); }
}
