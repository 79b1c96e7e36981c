package com.telnoto.marca.widget.adapter.cache;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class to create a simple cache of views by position.
 * 
 */
public class AdHelperCache {

    /**
     * Singleton instance to use in every place of code
     */
    public static AdHelperCache INSTANCE = getInstance();

    /**
     * Cached views keyed by their position
     */
    private final Map<Integer, View> huecosPositions = new LinkedHashMap<Integer, View>();

    /**
     * 
     * @return single instance of class for cache views with position
     */
    public static AdHelperCache getInstance() {
        // While the static initializer runs, INSTANCE is still null, so the one instance is
        // created there and later calls return it.
        if (INSTANCE == null) {
            INSTANCE = new AdHelperCache();
        }
        return INSTANCE;
    }

}
