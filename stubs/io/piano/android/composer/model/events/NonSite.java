// Stand-in for Piano Composer (io.piano.android.composer, not served): model.events.NonSite.
package io.piano.android.composer.model.events;

public class NonSite {
}
