// Stand-in for Huawei HMS IAP (com.huawei.hms.iap, old code, not served): IapApiException.
package com.huawei.hms.iap;

public class IapApiException extends Exception {
    private final int statusCode;

    public IapApiException(int statusCode) { super("HMS IAP not available"); this.statusCode = statusCode; }
    public int getStatus() { return statusCode; }
    public int getStatusCode() { return statusCode; }
}
