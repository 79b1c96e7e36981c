// Stand-in for Huawei HMS hmf tasks OnSuccessListener (old code, not served).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
