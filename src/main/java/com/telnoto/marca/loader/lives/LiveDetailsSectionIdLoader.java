/*
 * Loader with no inputs that returns the cursor from DBManager.getLiveSectionIdAdsCursor on its
 * background thread, so verifyLoad always allows loading.
 */
package com.telnoto.marca.loader.lives;

import android.content.Context;
import android.database.Cursor;

import com.telnoto.marca.loader.GenericLoader;
import com.telnoto.marca.model.DBManager;

public class LiveDetailsSectionIdLoader extends GenericLoader<Cursor> {

	private final DBManager db;
	
	public LiveDetailsSectionIdLoader(Context context) {
		super(context);
		
		db = DBManager.getInstance(context);
	}

	@Override
	protected boolean verifyLoad() {
		return true;
	}
	
	@Override
	public Cursor loadInBackground() {
		return db.getLiveSectionIdAdsCursor();
	}
}
