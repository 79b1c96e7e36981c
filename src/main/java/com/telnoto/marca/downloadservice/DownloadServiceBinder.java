/*
 * Binder that hands a bound client its service through a weak reference, so getService returns
 * null once the service is collected.
 */
package com.telnoto.marca.downloadservice;

import android.os.Binder;

import java.lang.ref.WeakReference;

public class DownloadServiceBinder<S> extends Binder {

    private final WeakReference<S> mService;

    public DownloadServiceBinder(S serv) {
        mService = new WeakReference<>(serv);
    }

    public S getService() {
        return mService.get();
    }
}
