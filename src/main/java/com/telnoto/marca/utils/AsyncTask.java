package com.telnoto.marca.utils;

/**
 * The app's AsyncTask: the platform one under the name the older screens import.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
