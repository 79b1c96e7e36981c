// Stand-in for Piano Composer (io.piano.android.composer, not served): listeners.ShowTemplateListener.
package io.piano.android.composer.listeners;

import io.piano.android.composer.model.events.ShowTemplate;

public interface ShowTemplateListener extends EventTypeListener<ShowTemplate> {
}
