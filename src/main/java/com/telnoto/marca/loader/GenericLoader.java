package com.telnoto.marca.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Loader that keeps its last result, delivers it again on restart and loads only when verifyLoad
 * allows it.
 */
public abstract class GenericLoader<D> extends AsyncTaskLoader<D> {

    protected final Context mContext;

    private D mData;

    public GenericLoader(Context context) {
        super(context);
        mContext = getContext();
    }

    /** Whether the loader has what it needs to start loading. */
    protected abstract boolean verifyLoad();

    @Override
    public void deliverResult(D data) {
        if (isReset()) {
            onReleaseResources(data);
            return;
        }
        D old = mData;
        mData = data;
        if (isStarted()) super.deliverResult(data);
        if (old != null && old != data) onReleaseResources(old);
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) deliverResult(mData);
        if ((takeContentChanged() || mData == null) && verifyLoad()) forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(D data) {
        super.onCanceled(data);
        onReleaseResources(data);
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (mData != null) {
            onReleaseResources(mData);
            mData = null;
        }
    }

    /** Frees what a delivered result holds. */
    protected void onReleaseResources(D data) {
    }
}
