// Stand-in for Piano Composer (io.piano.android.composer, not served): listeners.ExperienceExecuteListener.
package io.piano.android.composer.listeners;

import io.piano.android.composer.model.events.ExperienceExecute;

public interface ExperienceExecuteListener extends EventTypeListener<ExperienceExecute> {
}
