package com.iab.omid.library.teadstv.adsession;

import com.iab.omid.library.teadstv.publisher.AdSessionStatePublisher;

/**
 * An ad session: its id and the publisher that sends view states to the ad's measurement script.
 */
public class a {
    private final String adSessionId;
    private final AdSessionStatePublisher adSessionStatePublisher;

    public a(String adSessionId, AdSessionStatePublisher adSessionStatePublisher) {
        this.adSessionId = adSessionId;
        this.adSessionStatePublisher = adSessionStatePublisher;
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return adSessionStatePublisher;
    }
}
