/*
 * Loads font assets by path and caches them in a static map shared by all callers, so each path is
 * read from the assets at most once after it succeeds.
 */
package com.ue.projects.framework.uecomponents.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;

/**
 * Clase de Tipografías
 */

public class UETypefaces {

    public final static String UE_BASIC_FONT = "fonts/ue_basic_font.ttf";
    public final static String UE_PRIMARY_FONT = "fonts/ue_primary_font.ttf";

    public static HashMap<String, Typeface> mTypefaces = new HashMap<>();

    /**
     * The basic font is always fetched first and then swapped when the code is 1. Any other code
     * returns the basic font.
     */
    public static Typeface getUETypeFace(Context context, int tipografia){

        Typeface fuenteBase = getTypeFace(context, UE_BASIC_FONT);

        switch (tipografia){
            case 1:
                fuenteBase = getTypeFace(context, UE_PRIMARY_FONT);
                break;
        }

        return fuenteBase;
    }

    /**
     * If loading fails, the error is logged, null is returned and nothing is cached, so the next
     * call tries again.
     */
    public static Typeface getTypeFace(Context context, String path)
    {
        Typeface tf = mTypefaces.get(path);

        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), path);
                mTypefaces.put(path, tf);
            } catch (Exception e) {
                Log.e("UECOMP", "No se ha podido cargar la tipografía: " + e.getMessage());
            }
        }
        return tf;
    }

}
