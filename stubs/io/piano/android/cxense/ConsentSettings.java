// Stand-in for Piano Cxense (io.piano.android.cxense, not served): ConsentSettings.
package io.piano.android.cxense;

public class ConsentSettings {
    private int version;

    /**
     * These setters drop their value; Cxense's record it.
     */
    public ConsentSettings consentRequired(boolean value) { return this; }
    public ConsentSettings pvAllowed(boolean value) { return this; }
    public ConsentSettings recsAllowed(boolean value) { return this; }
    public ConsentSettings segmentAllowed(boolean value) { return this; }
    public ConsentSettings deviceAllowed(boolean value) { return this; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
}
