// Stand-in for the recommendations SDK (com.cyratra.android), service side: global_components.configuration.TBLConfigManager. No remote configuration: nothing to wait for, an empty one.
package com.cyratra.android.global_components.configuration;

import com.cyratra.android.global_components.TBLOnReadyListener;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class TBLConfigManager {
    private final List<TBLOnReadyListener> listeners = new ArrayList<>();
    private final JSONObject configuration = new JSONObject();

    public void subscribeToConfigurationChanges(TBLOnReadyListener listener) { listeners.add(listener); }
    public void unsubscribeFromConfigurationChanges(TBLOnReadyListener listener) { listeners.remove(listener); }
    public boolean shouldWaitForConfiguration() { return false; }
    public JSONObject getConfiguration() { return configuration; }
}
