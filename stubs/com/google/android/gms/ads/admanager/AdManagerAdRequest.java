// Stand-in for Google Mobile Ads (play-services-ads 20+, not served): AdManagerAdRequest and its Builder (targeting is accepted and not sent anywhere).
package com.google.android.gms.ads.admanager;

import android.os.Bundle;
import com.google.android.gms.ads.mediation.MediationExtrasReceiver;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;
import java.util.List;

/**
 * Every builder call here drops its argument, unlike Google Mobile Ads, whose built request
 * carries keywords, extras, URLs and targeting.
 */
public class AdManagerAdRequest {
    private AdManagerAdRequest() { }

    public static class Builder {
        public Builder addKeyword(String keyword) { return this; }
        public Builder addNetworkExtrasBundle(Class<? extends MediationExtrasReceiver> adapterClass, Bundle extras) { return this; }
        public Builder addCustomEventExtrasBundle(Class<? extends CustomEvent> adapterClass, Bundle extras) { return this; }
        public Builder setContentUrl(String contentUrl) { return this; }
        public Builder setNeighboringContentUrls(List<String> urls) { return this; }
        public Builder setRequestAgent(String requestAgent) { return this; }
        public Builder setHttpTimeoutMillis(int millis) { return this; }
        public Builder setPublisherProvidedId(String id) { return this; }
        public Builder addCustomTargeting(String key, String value) { return this; }
        public Builder addCustomTargeting(String key, List<String> values) { return this; }
        public Builder addCategoryExclusion(String categoryExclusion) { return this; }
        public AdManagerAdRequest build() { return new AdManagerAdRequest(); }
    }
}
