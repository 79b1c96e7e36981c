/*
 * Keeps an in-memory copy of one private preferences file of string values, serving reads from
 * shared_map and writing changes back on AsyncTasks. The single instance fills the map from the
 * file when it is created, either on a background task or synchronously on the calling thread.
 * saveValueForKey and removeValue change the map at once and persist afterwards. saveObjectForKey
 * serializes the object, Base64-encodes it and updates the map only after the write;
 * getObjectForKey reads that text back and deserializes it.
 */
package com.telnoto.marca.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SharedHelper {

    private enum Action {LOAD_ALL,SAVE_VALUE,SAVE_OBJECT,DELETE};

    public static final String FRONTPAGE_ID = "marca_portada";
    private static SharedHelper INSTANCE = null;
    private static final String SHARED_NAME = "marca_shared_prefs";
    final SharedPreferences settings;
    final Map<String, String> shared_map;

    /**
     * When async is true, the file may not be loaded yet when the constructor returns, so early
     * reads can return null.
     */
    private SharedHelper(Context context, boolean async) {
        this.settings = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        this.shared_map = Collections.synchronizedMap(new HashMap<String, String>());

        AsyncTaskManager atm = new AsyncTaskManager(Action.LOAD_ALL);
        if (async)
            atm.execute();
        else {
            // Calls the task's methods directly on the calling thread instead of executing the
            // task, so the map is full before the constructor returns.
            atm.onPreExecute();
            atm.doInBackground();
            atm.onPostExecute(null);
        }
    }

    /**
     * Synchronized so that only one instance is built. The context and async flag of the first
     * call decide how it loads; arguments passed by later calls are ignored.
     */
    private synchronized static void createInstance(Context context, boolean async) {
        if (INSTANCE == null) {
            INSTANCE = new SharedHelper(context,async);
        }
    }

    public static SharedHelper getInstance(Context context, boolean async) {
        createInstance(context,async);
        return INSTANCE;
    }

    public void removeValue(String key) {
        shared_map.remove(key);
        new AsyncTaskManager(Action.DELETE).execute(key);
    }

    public void saveValueForKey(String key, String value) {
        shared_map.put(key, value);
        new AsyncTaskManager(Action.SAVE_VALUE).execute(key,value);
    }

    public String getValueForKey(String key) {
        return this.shared_map.get(key);
    }


    public String getValueForKey(String key, String default_value) {
        String ret = shared_map.get(key);
        if (ret == null) ret = default_value;
        return ret;
    }

    /**
     * The map is not updated until the background write completes, so a getObjectForKey call made
     * right after this can still see the previous value or null.
     */
    public void saveObjectForKey(String key, Object object) {
        new AsyncTaskManager(Action.SAVE_OBJECT).execute(key, object);
    }

    public Object getObjectForKey(String key) {
        ObjectInputStream ois;
        Object o;
        try {
            String sObject = shared_map.get(key);
            // Any failure while decoding or deserializing is caught and logged, and the method
            // returns null.
            byte[] rawObject = Utils.decodeBase64(sObject);
            ois = new ObjectInputStream(new ByteArrayInputStream(rawObject));
            o = ois.readObject();
            ois.close();
        } catch (Exception e) {
            o = null;
            Log.e("SharedHelper", "getObjectForKey: " + e);
        }
        return o;
    }

    /**
     * Clears the file synchronously on the calling thread; entries already in shared_map are left
     * as they are.
     */
    public void removeAll() {
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    private class AsyncTaskManager extends AsyncTask<Object, Integer, Void> {

        final Action action;

        public AsyncTaskManager(Action action) {
            this.action = action;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Object... params) {
            // Writes use commit on the background thread. With AsyncTask's default serial
            // executor, the tasks run in the order they were started.
            switch (this.action) {
                case LOAD_ALL:
                    reloadSharedValues();
                    break;
                case SAVE_VALUE:
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString((String)params[0], (String)params[1]);
                    editor.commit();
                    break;
                case SAVE_OBJECT:
                    try {
                        editor = settings.edit();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        ObjectOutputStream oos = new ObjectOutputStream(baos);
                        oos.writeObject(params[1]);
                        oos.close();
                        String sObject = Utils.encodeBase64(baos.toByteArray(),false);
                        editor.putString((String)params[0],sObject);
                        editor.commit();
                        shared_map.put((String) params[0],sObject);
                    } catch (IOException e) {
                        Log.e("SharedHelper","saveObjectForKey: "+e);
                    }
                    break;
                case DELETE:
                    editor = settings.edit();
                    editor.remove((String)params[0]);
                    editor.commit();
                    break;
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        private void reloadSharedValues() {
            Map<String,?> all = settings.getAll();
            synchronized (shared_map) {
                for (Map.Entry<String,?> entry : all.entrySet())
                {
                    // Keys already in the map are skipped, so a value saved while an async load
                    // was running is not replaced by the older stored one. Each stored value is
                    // cast to String, which is the type every write in this class stores.
                    if (!shared_map.containsKey(entry.getKey()))
                        shared_map.put(entry.getKey(),(String)entry.getValue());
                }
            }
        }
    }
}
