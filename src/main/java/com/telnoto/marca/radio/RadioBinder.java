/*
 * Binder that gives bound clients their service, held weakly so that it can be collected.
 */
package com.telnoto.marca.radio;

import android.os.Binder;

import java.lang.ref.WeakReference;

public class RadioBinder<S> extends Binder {

    private final WeakReference<S> mService;

    public RadioBinder(S serv) {
        mService = new WeakReference<>(serv);
    }

    /**
     * Returns null once the service has been garbage collected.
     */
    public S getService() {
        return mService.get();
    }
}
