// Stand-in for Piano Cxense (io.piano.android.cxense, not served): ConsentSettings.
package io.piano.android.cxense;

public class ConsentSettings {
    private boolean required, pv, recs, segment, device;
    private int version;

    public ConsentSettings consentRequired(boolean value) { required = value; return this; }
    public ConsentSettings pvAllowed(boolean value) { pv = value; return this; }
    public ConsentSettings recsAllowed(boolean value) { recs = value; return this; }
    public ConsentSettings segmentAllowed(boolean value) { segment = value; return this; }
    public ConsentSettings deviceAllowed(boolean value) { device = value; return this; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
}
