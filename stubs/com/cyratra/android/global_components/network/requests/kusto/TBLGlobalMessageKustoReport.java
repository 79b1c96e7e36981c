// Stand-in for the recommendations SDK (com.cyratra.android), service side: global_components.network.requests.kusto.TBLGlobalMessageKustoReport.
package com.cyratra.android.global_components.network.requests.kusto;

public class TBLGlobalMessageKustoReport {
    public final String message;

    public TBLGlobalMessageKustoReport(String message) { this.message = message; }
}
