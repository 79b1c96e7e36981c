/*
 * Lazily creates one shared instance that holds the application context and reads the live count
 * saved through SharedHelper.
 */
package com.telnoto.marca.model.lives;

import android.content.Context;

import com.telnoto.marca.utils.SharedHelper;

public class LivesHelper {
	
	public static final String NUM_LIVES = "num_lives";
	public static final String DATE_LAST_UPDATE = "date_last_update";
	
	final Context mContext;
	
	private LivesHelper(Context context) {
		// Holding the application context instead of the one passed in keeps the long-lived
		// singleton from holding on to a shorter-lived context.
		mContext = context.getApplicationContext();
	}
	
	private static LivesHelper INSTANCE = null;
	
	private static synchronized void createInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new LivesHelper(context);
		}
	}
	
	/**
	 * The context matters only on the first call; later calls return the existing instance and
	 * ignore it.
	 */
	public static LivesHelper getInstance(Context context) {
		createInstance(context);
		return INSTANCE;
	}
	
	public String getmNumLives() {
		// Returns the stored value as a string, or "0" when the key has no value.
		return SharedHelper.getInstance(mContext, true).getValueForKey(NUM_LIVES, "0");
	}

}
