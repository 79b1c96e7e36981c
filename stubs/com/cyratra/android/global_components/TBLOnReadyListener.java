// Stand-in for the recommendations SDK (com.cyratra.android), service side: global_components.TBLOnReadyListener.
package com.cyratra.android.global_components;

public interface TBLOnReadyListener {
    void onReady();
    void onError(String error);
}
