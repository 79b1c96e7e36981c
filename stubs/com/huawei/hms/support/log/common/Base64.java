// Stand-in for Huawei HMS support Base64 (com.huawei.hms.support.log.common.Base64, old code, not served).
package com.huawei.hms.support.log.common;

public class Base64 {
    public static byte[] decode(String data) { return java.util.Base64.getDecoder().decode(data); }
}
