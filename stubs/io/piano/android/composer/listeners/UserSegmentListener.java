// Stand-in for Piano Composer (io.piano.android.composer, not served): listeners.UserSegmentListener.
package io.piano.android.composer.listeners;

import io.piano.android.composer.model.events.UserSegment;

public interface UserSegmentListener extends EventTypeListener<UserSegment> {
}
