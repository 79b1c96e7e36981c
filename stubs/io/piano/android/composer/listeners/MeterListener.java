// Stand-in for Piano Composer (io.piano.android.composer, not served): listeners.MeterListener.
package io.piano.android.composer.listeners;

import io.piano.android.composer.model.events.Meter;

public interface MeterListener extends EventTypeListener<Meter> {
}
