// Stand-in for Huawei HMS hmf tasks OnFailureListener (old code, not served).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
