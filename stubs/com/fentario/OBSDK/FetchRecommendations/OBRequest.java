// Stand-in for the recommendations SDK (com.fentario.OBSDK), service side: FetchRecommendations.OBRequest.
package com.fentario.OBSDK.FetchRecommendations;

public class OBRequest {
    private final String url, widgetJsId;

    public OBRequest(String url, String widgetJsId) { this.url = url; this.widgetJsId = widgetJsId; }
    public String getUrl() { return url; }
    public String getWidgetJsId() { return widgetJsId; }
}
