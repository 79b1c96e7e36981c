/*
 * Wraps a listener in an AsyncTask: the strings given to execute go to the listener's
 * doInBackground on a worker thread, and its result goes to onFinish on the main thread.
 */
package com.telnoto.marca.asyncs;

import android.os.AsyncTask;

public class GeneralAsyncTask<T> extends AsyncTask<String, Void, T> {

    public interface OnTaskListener<T> {
        T doInBackground(String... data);

        void onFinish(T result);
    }

    private final OnTaskListener<T> mListener;

    public GeneralAsyncTask(OnTaskListener<T> listener) {
        mListener = listener;
    }

    @Override
    protected T doInBackground(String... data) {
        return mListener.doInBackground(data);
    }

    @Override
    protected void onPostExecute(T result) {
        mListener.onFinish(result);
    }
}
