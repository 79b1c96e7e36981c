// Stand-in for Fabric (io.fabric.sdk.android.Fabric, old code, not served): records that it was started, sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static boolean initialized;

    public static boolean isInitialized() { return initialized; }

    public static void with(Context context, Object... kits) { initialized = true; }
}
