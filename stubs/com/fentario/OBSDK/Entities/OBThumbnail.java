// Stand-in for the recommendations SDK (com.fentario.OBSDK), service side: Entities.OBThumbnail.
package com.fentario.OBSDK.Entities;

public abstract class OBThumbnail {
    public abstract String getUrl();
}
