// Stand-in for the Didomi consent SDK 2.x initialize parameters (io.didomi.sdk.DidomiInitializeParameters).
package io.didomi.sdk;

public class DidomiInitializeParameters {
    public final String apiKey, noticeId, languageCode;

    /**
     * Drops four of the seven arguments; Didomi's class keeps all.
     */
    public DidomiInitializeParameters(String apiKey, String localConfigurationPath, String remoteConfigurationUrl,
                                      String providerId, boolean disableDidomiRemoteConfig, String languageCode,
                                      String noticeId) {
        this.apiKey = apiKey;
        this.languageCode = languageCode;
        this.noticeId = noticeId;
    }
}
