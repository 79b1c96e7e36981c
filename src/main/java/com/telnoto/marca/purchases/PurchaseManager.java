package com.telnoto.marca.purchases;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Fachada para gestionar las compras. Lee de las prefs si el usuario está suscrito
 * a MARCA PRO, Premium o Premium SWG.
 */
public class PurchaseManager extends MainPurchaseManager {

    /**
     * Replaces any existing instance outright, so state held by the previous one is dropped.
     */
    public static void newInstance(Context context) {
        INSTANCE = new PurchaseManager(context);
    }

    /**
     * Builds a new instance when none exists or activeSubsMarcaPro is null. The three subscription
     * flags are reread from the default prefs on every call, so a pref change shows on the next
     * get; a missing key reads as false.
     */
    public static MainPurchaseManager get(Context context) {
        if (INSTANCE == null || INSTANCE.activeSubsMarcaPro == null)
            newInstance(context);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        INSTANCE.isSubscribeMarcaPro = preferences.getBoolean("MARCAPro", false);
        INSTANCE.isSubscribePremium = preferences.getBoolean("Premium", false);
        INSTANCE.isSubscribePremiumSwg = preferences.getBoolean("PREMIUM_SWG", false);
        return INSTANCE;
    }


    public PurchaseManager(Context context) {
        super(context);
    }

}
