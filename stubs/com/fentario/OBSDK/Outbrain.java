// Stand-in for the recommendations SDK (com.fentario.OBSDK), service side: Outbrain. There is no recommendations service: every fetch fails.
package com.fentario.OBSDK;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.fentario.OBSDK.Entities.OBRecommendation;
import com.fentario.OBSDK.FetchRecommendations.OBRequest;
import com.fentario.OBSDK.FetchRecommendations.RecommendationsListener;

public class Outbrain {
    public static void register(Context context) { }

    public static void fetchRecommendations(OBRequest request, RecommendationsListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onOutbrainRecommendationsFailure(new Exception("Recommendations service not available")));
    }

    public static String getOriginalContentURLAndRegisterClick(OBRecommendation recommendation) { return recommendation.getUrl(); }
}
