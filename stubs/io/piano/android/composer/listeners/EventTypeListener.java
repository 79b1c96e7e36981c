// Stand-in for Piano Composer (io.piano.android.composer, not served): listeners.EventTypeListener.
package io.piano.android.composer.listeners;

import io.piano.android.composer.model.Event;

public interface EventTypeListener<T> {
    void onExecuted(Event<T> event);
}
