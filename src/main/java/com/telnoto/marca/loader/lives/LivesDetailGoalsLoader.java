/*
 * Loads live-match goal details straight from the local database, returning the cursor from
 * DBManager.getDetailLivesGoals open, with no network access or filtering.
 */
package com.telnoto.marca.loader.lives;

import android.content.Context;
import android.database.Cursor;

import com.telnoto.marca.loader.GenericLoader;
import com.telnoto.marca.model.DBManager;

public class LivesDetailGoalsLoader extends GenericLoader<Cursor> {


	public LivesDetailGoalsLoader(Context context) {
		super(context);
	}

	@Override
	protected boolean verifyLoad(){
		return true;
	}


	@Override
	public Cursor loadInBackground() {
		return DBManager.getInstance(getContext()).getDetailLivesGoals();
	}

}
