/*
 * Loads six bundled font files from the app's assets under fonts/ on first request and keeps each
 * resulting Typeface in a static field for the rest of the process. Every getter follows the same
 * pattern: an unlocked null check, then a second check under the class lock before the typeface is
 * created, so concurrent first calls load each file once.
 */
package com.telnoto.marca.utils;

import android.content.Context;
import android.graphics.Typeface;

public class MarcaTypeFaces {
	/**
	 * Each field stays null until its getter first runs. The Context passed in is used only for
	 * that first load, and later calls ignore it.
	 */
	private static Typeface mKreonBold;
	private static Typeface mKreonRegular;
	private static Typeface mLatoBlack;
	private static Typeface mLatoLight;
	private static Typeface mKreonLight;
	private static Typeface mYesyeryearRegular;

	/**
	 * Ponerlo en assets>fonts
	 */
	public static Typeface getKreonBold(Context context) {
		if (mKreonBold == null) {
			synchronized(MarcaTypeFaces.class){
				// Rechecked inside the lock because another thread may have loaded the face
				// between the outer check and taking the lock.
				if(mKreonBold==null)
					mKreonBold = Typeface.createFromAsset(context.getAssets(), "fonts/Kreon-Bold.ttf");
			}
		}
		return mKreonBold;
	}

	/**
	 * Ponerlo en assets>fonts
	 */
	public static Typeface getKreonRegular(Context context) {
		if (mKreonRegular == null) {
			synchronized(MarcaTypeFaces.class){
				if(mKreonRegular==null)
					mKreonRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Kreon-Regular.ttf");
			}
		}
		return mKreonRegular;
	}

	/**
	 * Ponerlo en assets>fonts
	 */
	public static Typeface getLatoBlack(Context context) {
		if (mLatoBlack == null) {
			synchronized(MarcaTypeFaces.class){
				if(mLatoBlack==null)
					mLatoBlack = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Black.ttf");
			}
		}
		return mLatoBlack;
	}

	/**
	 * Ponerlo en assets>fonts
	 */
	public static Typeface getLatoLight(Context context) {
		if (mLatoLight == null) {
			synchronized(MarcaTypeFaces.class){
				if(mLatoLight==null)
					mLatoLight = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Light.ttf");
			}
		}
		return mLatoLight;
	}

	/**
	 * Ponerlo en assets>fonts
	 */
	public static Typeface getKreonLight(Context context) {
		if (mKreonLight == null) {
			synchronized(MarcaTypeFaces.class){
				if(mKreonLight==null)
					mKreonLight = Typeface.createFromAsset(context.getAssets(), "fonts/Kreon-Light.ttf");
			}
		}
		return mKreonLight;
	}
	
	public static Typeface getYesyeryearRegular(Context context) {
		if (mYesyeryearRegular == null) {
			synchronized(MarcaTypeFaces.class){
				if(mYesyeryearRegular==null)
					mYesyeryearRegular = Typeface.createFromAsset(context.getAssets(), "fonts/yesteryear-regular.ttf");
			}
		}
		return mYesyeryearRegular;
	}
}
