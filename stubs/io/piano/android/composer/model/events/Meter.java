// Stand-in for Piano Composer (io.piano.android.composer, not served): model.events.Meter.
package io.piano.android.composer.model.events;

public class Meter {
    public enum MeterState { ACTIVE, EXPIRED }

    private final MeterState state;

    public Meter(MeterState state) { this.state = state; }
    public MeterState getState() { return state; }
}
