// Stand-in for the Melsadex in-read ad SDK (tv.melsadex.sdk), service side: MelsadexSDK creates in-read placements.
package tv.melsadex.sdk;

import android.content.Context;

public class MelsadexSDK {
    public static InReadAdPlacement createInReadPlacement(Context context, int pid, boolean validationMode) {
        return new InReadAdPlacement(pid);
    }
}
