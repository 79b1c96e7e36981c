/*
 * Wraps MenuParser.getMenuFromJSON in an AsyncTask. Each run calls the listener in a fixed order:
 * onMenuTaskPreExecute and, at the end, onMenuTaskPostExecute on the main thread, while
 * onMenuTaskDoInBackgroundStart is called from the worker thread just before parsing, so its
 * implementation must not touch views.
 */
package com.ue.projects.framework.uemenu.tasks;

import android.os.AsyncTask;

import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration;
import com.ue.projects.framework.uemenu.parser.MenuParser;

import java.util.List;

/**
 * Parses a menu JSON in the background and hands the configuration to the listener.
 */
public class GetMenuFromJSONAsyncTask extends AsyncTask<Void, Void, MenuConfiguration> {

    public interface GetMenuAsyncTaskListener {
        void onMenuTaskDoInBackgroundStart();

        void onMenuTaskPreExecute();

        void onMenuTaskPostExecute(MenuConfiguration menu);
    }

    /**
     * Inputs are kept as given and passed unchanged to the parser when the task runs.
     */
    private final String mJson;
    private final List<String> mWhiteList;
    private final List<String> mNoCheckableList;
    private final String[] mAttrWidgets;
    private final GetMenuAsyncTaskListener mListener;

    public GetMenuFromJSONAsyncTask(String json, List<String> whiteList, List<String> noCheckableList, String[] attrWidgets,
                                    GetMenuAsyncTaskListener listener) {
        mJson = json;
        mWhiteList = whiteList;
        mNoCheckableList = noCheckableList;
        mAttrWidgets = attrWidgets;
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        mListener.onMenuTaskPreExecute();
    }

    @Override
    protected MenuConfiguration doInBackground(Void... voids) {
        // Runs on the worker thread, before the parse starts.
        mListener.onMenuTaskDoInBackgroundStart();
        // Whatever the parser returns, null included, is handed unchanged to
        // onMenuTaskPostExecute.
        return MenuParser.getMenuFromJSON(mJson, mWhiteList, mNoCheckableList, mAttrWidgets);
    }

    @Override
    protected void onPostExecute(MenuConfiguration menu) {
        mListener.onMenuTaskPostExecute(menu);
    }
}
