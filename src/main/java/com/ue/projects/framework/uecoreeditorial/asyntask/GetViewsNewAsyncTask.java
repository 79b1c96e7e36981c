/*
 * Passes the adapters given to execute to the listener twice: first on Dispatchers.Default through
 * onGetNewsViewsDoInBackground, then unchanged on the main thread through
 * onGetNewsViewsPostExecute. Both hooks call the listener directly, so it must not be null.
 */
package com.ue.projects.framework.uecoreeditorial.asyntask;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands the adapters to the listener in the background, then on the main thread.
 */
public class GetViewsNewAsyncTask extends CoroutinesTask<RecyclerView.Adapter, Void, RecyclerView.Adapter[]> {

    public interface OnGetNewsListener {
        void onGetNewsViewsDoInBackground(RecyclerView.Adapter... param);

        void onGetNewsViewsPostExecute(RecyclerView.Adapter... param);
    }

    private final OnGetNewsListener mListener;

    public GetViewsNewAsyncTask(OnGetNewsListener listener) {
        super("GetViewsNewAsyncTask");
        mListener = listener;
    }

    @Override
    public RecyclerView.Adapter[] doInBackground(RecyclerView.Adapter... params) {
        mListener.onGetNewsViewsDoInBackground(params);
        // Returning the same array hands it on to onPostExecute; after a cancel it goes to
        // onCancelled, which this class does not override.
        return params;
    }

    @Override
    public void onPostExecute(RecyclerView.Adapter[] result) {
        mListener.onGetNewsViewsPostExecute(result);
    }
}
