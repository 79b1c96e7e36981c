// Stand-in for the recommendations SDK (com.fentario.OBSDK), service side: FetchRecommendations.RecommendationsListener.
package com.fentario.OBSDK.FetchRecommendations;

import com.fentario.OBSDK.Entities.OBRecommendationsResponse;

public interface RecommendationsListener {
    void onOutbrainRecommendationsSuccess(OBRecommendationsResponse response);
    void onOutbrainRecommendationsFailure(Exception e);
}
