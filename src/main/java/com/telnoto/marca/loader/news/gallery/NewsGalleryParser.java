/*
 * Loads a news gallery by deserializing a JSON raw resource bundled with the app through Gson, and
 * returns null if reading or parsing fails. The constructor reads its settings from the optional
 * Bundle: a URL, a section id and an offline flag. The offline flag stays false when the Bundle or
 * the key is absent.
 */
package com.telnoto.marca.loader.news.gallery;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telnoto.marca.R;
import com.telnoto.marca.db.SQLiteTransaction;
import com.telnoto.marca.loader.GenericLoader;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.news.gallery.NewsGallery;

import java.io.InputStream;
import java.io.InputStreamReader;

public class NewsGalleryParser extends GenericLoader<NewsGallery> {

	private String mUrl;

	private final SQLiteTransaction mQueryGroup;

	private String mSectionId;

	private boolean mIsOffline = false;

	public NewsGalleryParser(Context context, Bundle params) {
		super(context);

		mQueryGroup = DBManager.getInstance(context).newSQLiteTransaction();

		if (params != null) {
			mUrl = params.getString("_url");
			mSectionId = params.getString("_comp");
			// TextUtils.isEmpty is true for null and for "", so {"_comp": "", "_id": "7"} gives a
			// section id of "7".
			if (mSectionId == null || TextUtils.isEmpty(mSectionId)) {
				mSectionId = params.getString("_id");
			}
			
			// Bundle.getBoolean returns false when the key is missing.
			mIsOffline = params.getBoolean("KEY_CHARGE_OFFLINE");
		}
	}

	@Override
	protected boolean verifyLoad() {
		// No precondition: loading is always allowed.
		return true;
	}

	@Override
	public NewsGallery loadInBackground() {
		NewsGallery coleccionComunicados = null;

		try {

			// The content comes from the raw resource packaged in the APK rather than from a
			// download.
			InputStream is = getContext().getResources().openRawResource(R.raw.album_fotogaleria);
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			Gson gson = new GsonBuilder().create();

			coleccionComunicados =  gson.fromJson(isr, NewsGallery.class);
			isr.close();
			is.close();

		} catch (Exception e) {
			// Any failure, whether I/O, charset or JSON syntax, is only logged, and null is
			// returned.
			e.printStackTrace();
		}

		return coleccionComunicados;
	}
}
