// Stand-in for the Didomi consent SDK 2.x user status (io.didomi.sdk.UserStatus): enabled/disabled purpose and vendor ids.
package io.didomi.sdk;

import java.util.Set;

public class UserStatus {
    private final Ids purposes, vendors;

    UserStatus(Ids purposes, Ids vendors) { this.purposes = purposes; this.vendors = vendors; }

    public Status getPurposes() { return new Status(purposes); }
    public Status getVendors() { return new Status(vendors); }

    /**
     * Consent ids only; Didomi's user status also gives legitimate-interest ids.
     */
    public static class Status {
        private final Ids consent;
        Status(Ids consent) { this.consent = consent; }
        public Ids getConsent() { return consent; }
    }

    public static class Ids {
        private final Set<String> enabled, disabled;
        Ids(Set<String> enabled, Set<String> disabled) { this.enabled = enabled; this.disabled = disabled; }
        public Set<String> getEnabled() { return enabled; }
        public Set<String> getDisabled() { return disabled; }
    }
}
