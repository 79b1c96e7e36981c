package com.telnoto.marca.datatypes.inAppPurchases;

import com.android.billingclient.api.SkuDetails;
import com.huawei.hms.iap.entity.ProductInfo;

/**
 * A subscription product of the older billing flow, from Google Play (SkuDetails) or Huawei
 * (ProductInfo).
 */
public class SkuItem {

    private final SkuDetails skuDetails;
    private final ProductInfo productInfo;

    public SkuItem(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
        this.productInfo = null;
    }

    public SkuItem(ProductInfo productInfo) {
        this.skuDetails = null;
        this.productInfo = productInfo;
    }

}
