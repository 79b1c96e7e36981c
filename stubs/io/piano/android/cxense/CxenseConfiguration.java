// Stand-in for Piano Cxense (io.piano.android.cxense, not served): CxenseConfiguration.
package io.piano.android.cxense;

public class CxenseConfiguration {
    private final ConsentSettings consentSettings = new ConsentSettings();

    public ConsentSettings getConsentSettings() { return consentSettings; }
}
