package com.telnoto.marca.ui.lives;

import android.os.Binder;

import java.lang.ref.WeakReference;

/**
 * Binder of the LivesCheckService: gives bound clients the service, held weakly so that getService returns null
 * once the service is gone.
 */
public class LivesCheckServiceBinder<S> extends Binder {

    private final WeakReference<S> mService;

    public LivesCheckServiceBinder(S service) {
        mService = new WeakReference<>(service);
    }

    public S getService() {
        return mService.get();
    }
}
