// Stand-in for the recommendations SDK (com.fentario.OBSDK), service side: Entities.OBRecommendation (never delivered by the stand-in).
package com.fentario.OBSDK.Entities;

public abstract class OBRecommendation {
    public abstract String getContent();
    public abstract String getSourceName();
    public abstract String getUrl();
    public abstract OBThumbnail getThumbnail();
}
