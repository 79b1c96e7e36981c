// Stand-in for the recommendations SDK (com.fentario.OBSDK), service side: Entities.OBRecommendationsResponse (never delivered by the stand-in).
package com.fentario.OBSDK.Entities;

import com.fentario.OBSDK.FetchRecommendations.OBRequest;
import java.util.ArrayList;

public abstract class OBRecommendationsResponse {
    public abstract ArrayList<OBRecommendation> getAll();
    public abstract OBRequest getRequest();
}
