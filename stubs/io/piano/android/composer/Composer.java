// Stand-in for Piano Composer (io.piano.android.composer, not served): Composer. There is no Piano service: every experience request ends in the exception listener.
package io.piano.android.composer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import io.piano.android.composer.listeners.EventTypeListener;
import io.piano.android.composer.model.ExperienceRequest;
import java.util.Collection;

public class Composer {
    public enum Endpoint { PRODUCTION, SANDBOX }

    public interface ExceptionListener {
        void onException(ComposerException exception);
    }

    private static final Composer INSTANCE = new Composer();
    private String userToken;

    /**
     * Ignores its arguments; Piano's init configures the SDK.
     */
    public static void init(Context context, String aid, Endpoint endpoint) { }

    public static Composer getInstance() { return INSTANCE; }

    public Composer userToken(String token) { userToken = token; return this; }

    /**
     * Listeners never run; the failure arrives posted to the main thread.
     */
    public void getExperience(ExperienceRequest request, Collection<? extends EventTypeListener<?>> listeners, ExceptionListener exceptionListener) {
        new Handler(Looper.getMainLooper()).post(() -> exceptionListener.onException(new ComposerException("Piano service not available")));
    }
}
