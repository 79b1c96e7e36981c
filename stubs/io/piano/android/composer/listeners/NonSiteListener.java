// Stand-in for Piano Composer (io.piano.android.composer, not served): listeners.NonSiteListener.
package io.piano.android.composer.listeners;

import io.piano.android.composer.model.events.NonSite;

public interface NonSiteListener extends EventTypeListener<NonSite> {
}
