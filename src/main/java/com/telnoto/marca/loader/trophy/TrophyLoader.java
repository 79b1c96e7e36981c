/*
 * Builds a Trophy for one section, holding the Pichichi list (sorted by goals, highest first) and
 * the Zamora list (sorted by coefficient, lowest first). Both lists are read from the local
 * database first. Unless told to stay offline, the loader then downloads JSON from the given URL,
 * stores it under the section id and re-reads both lists, so the result carries the database's
 * ordering. A network or parse failure leaves the cached lists as the result.
 */
package com.telnoto.marca.loader.trophy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telnoto.marca.db.SQLiteTransaction;
import com.telnoto.marca.loader.GenericLoader;
import com.telnoto.marca.model.Constants;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.model.trophy.Pichichi;
import com.telnoto.marca.model.trophy.Trophy;
import com.telnoto.marca.model.trophy.Zamora;
import com.telnoto.marca.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TrophyLoader extends GenericLoader<Trophy> {
	
	private String mUrl;
	private boolean mIsOffline = false;
	private final SQLiteTransaction mQueryGroup;
	private String mSectionId;

	/**
	 * The section id comes from "_comp" and falls back to "_id" when that is null or empty. With
	 * null args, the URL and section stay null and the loader runs online.
	 */
	public TrophyLoader(Context context, Bundle args) {
		super(context);
		mQueryGroup = DBManager.getInstance(context).newSQLiteTransaction();
		if (args != null) {
			mUrl = args.getString("_url");
			mSectionId = args.getString("_comp");
			if (mSectionId == null || TextUtils.isEmpty(mSectionId)) {
				mSectionId = args.getString("_id");
			}
			// A missing key reads as false, so the network path runs by default.
			mIsOffline = args.getBoolean(Constants.KEY_CHARGE_OFFLINE);
		}
	}

	@Override
	protected boolean verifyLoad() {
		return true;
	}

	@Override
	public Trophy loadInBackground() {
		DBManager dbManager = DBManager.getInstance(getContext());
		Trophy trophy = new Trophy();
		// The cached lists are loaded first, so a result exists even when the download below is
		// skipped or fails.
		trophy.setPichichiLeague((Pichichi) dbManager.getTrophies(mSectionId, Constants.TYPE_PICHICHI, Tables.Trophies.GOALS.fieldName, "DESC"));
		trophy.setZamoraLeague((Zamora) dbManager.getTrophies(mSectionId, Constants.TYPE_ZAMORA, Tables.Trophies.COEFFICIENT.fieldName, "ASC"));
		if (!mIsOffline) {
			InputStream stream = null;
			try {
				stream = Utils.fetchUrl(mUrl);
				InputStreamReader reader = new InputStreamReader(stream, Constants.Encoding.UTF8);
				Gson gson = new GsonBuilder().create();
				Trophy parsed = gson.fromJson(reader, Trophy.class);
				// A null parse, such as from an empty body, keeps the cached lists.
				if (parsed != null) {
					trophy = parsed;
					// After saving, both lists are read back so their order follows the database
					// sort, not the JSON order. If saving throws, the parsed object is returned
					// with its lists as parsed.
					DBManager.insertTrophies(dbManager.getReadableDatabase(), trophy, mSectionId);
					trophy.setPichichiLeague((Pichichi) dbManager.getTrophies(mSectionId, Constants.TYPE_PICHICHI, Tables.Trophies.GOALS.fieldName, "DESC"));
					trophy.setZamoraLeague((Zamora) dbManager.getTrophies(mSectionId, Constants.TYPE_ZAMORA, Tables.Trophies.COEFFICIENT.fieldName, "ASC"));
				}
				reader.close();
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes the stream again on the failure path, where the close calls above were
				// skipped.
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException ignored) {
					}
				}
			}
		}

		return trophy;
	}

}
