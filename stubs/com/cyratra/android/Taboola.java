// Stand-in for the recommendations SDK (com.cyratra.android), service side: Taboola.getTBLImpl. There is no network: the implementation has no network manager, so Kusto events are dropped.
package com.cyratra.android;

import com.cyratra.android.global_components.network.requests.kusto.TBLGlobalMessageKustoReport;

public class Taboola {
    private static final TBLImpl IMPL = new TBLImpl();

    public static TBLImpl getTBLImpl() { return IMPL; }

    public static class TBLImpl {
        public TBLNetworkManager getNetworkManager() { return null; }
    }

    public static class TBLNetworkManager {
        public TBLKustoHandler getKustoHandler() { return null; }
    }

    public static class TBLKustoHandler {
        public void sendEventToKusto(TBLGlobalMessageKustoReport report, Object callback) { }
    }
}
