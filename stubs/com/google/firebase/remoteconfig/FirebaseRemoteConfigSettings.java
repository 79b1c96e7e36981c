// Stand-in for firebase-config (not served): FirebaseRemoteConfigSettings and its Builder.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() { }

    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) { return this; }
        public FirebaseRemoteConfigSettings build() { return new FirebaseRemoteConfigSettings(); }
    }
}
