// Stand-in for the Melsadex in-read ad SDK (tv.melsadex.sdk), service side: InReadAdPlacement. No ad is ever served: requestAd reports onFailToReceiveAd.
package tv.melsadex.sdk;

import android.os.Handler;
import android.os.Looper;

public class InReadAdPlacement {
    private final int pid;

    InReadAdPlacement(int pid) { this.pid = pid; }

    public void requestAd(String pageSlotUrl, InReadAdViewListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailToReceiveAd("No ad for placement " + pid));
    }
}
