// Stand-in for the GfK S2S agent (com.gfk.s2s.s2sagent.S2SAgent, not served): measurement calls are accepted and
// sent nowhere (there is no GfK service).
package com.gfk.s2s.s2sagent;

import android.content.Context;
import java.util.Map;

public class S2SAgent {
    public interface StreamPositionCallback {
        int getStreamPosition();
    }

    public S2SAgent(String configUrl, String mediaId, boolean optIn, Context context) { }

    public S2SAgent(String configUrl, String mediaId, boolean optIn, StreamPositionCallback callback, Context context) { }

    public void impression(String contentId, Map<String, String> customParams) { }
    public void playStreamOnDemand(String contentId, String streamId, Map<String, String> options, Map<String, String> customParams) { }
    public void playStreamLive(String contentId, String streamStart, int streamOffset, String streamId, Map<String, String> options, Map<String, String> customParams) { }
    public void volume(String volume) { }
    public void stop() { }
    public void flushEventStorage() { }
}
