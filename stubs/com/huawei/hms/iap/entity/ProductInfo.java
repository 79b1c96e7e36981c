// Stand-in for Huawei HMS IAP (com.huawei.hms.iap, old code, not served): entity.ProductInfo, a subscription of the store.
package com.huawei.hms.iap.entity;

import java.util.Locale;

public class ProductInfo {
    private final String productId;
    private final String productName;
    private final long microsPrice;
    private final String subPeriod;

    public ProductInfo(String productId, String productName, long microsPrice, String subPeriod) {
        this.productId = productId;
        this.productName = productName;
        this.microsPrice = microsPrice;
        this.subPeriod = subPeriod;
    }

    public String getProductId() { return productId; }
    /**
     * Type 2 and the empty description are fixed here; the store reports both per product.
     */
    public int getPriceType() { return 2; }
    public String getProductName() { return productName; }
    public String getProductDesc() { return ""; }
    public long getMicrosPrice() { return microsPrice; }
    public String getCurrency() { return "EUR"; }
    public String getPrice() { return String.format(new Locale("es", "ES"), "%.2f €", microsPrice / 1000000.0); }
    public String getSubPeriod() { return subPeriod; }
}
