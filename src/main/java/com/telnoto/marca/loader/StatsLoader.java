/*
 * Loads the Stats for the section id passed in the creation bundle under "section_id", reading it
 * from the shared DBManager on the loader's background thread. verifyLoad allows loading only
 * while that id is non-empty. onReset clears the id, after which verifyLoad reports false.
 */
package com.telnoto.marca.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Stats;

public final class StatsLoader extends GenericLoader<Stats> {

	private String sectionId;

	private final DBManager db;

	public StatsLoader(Context context, Bundle bundle) {
		super(context);

		db = DBManager.getInstance(context);

		if (bundle != null) {
			this.sectionId = bundle.getString("section_id");
		}
	}

	@Override
	protected void onReset() {
		super.onReset();

		this.sectionId = null;
	}

	@Override
	protected boolean verifyLoad() {
		return !TextUtils.isEmpty(this.sectionId);
	}

	@Override
	public Stats loadInBackground() {

		Stats stats = null;
		Cursor c = null;
		
		if (this.sectionId != null) {
			c = this.db.getStats(this.sectionId);

			// A Stats is built only when the cursor has at least one row, so an empty result gives
			// null.
			if ((c != null) && (c.getCount() > 0)) {
				stats = new Stats(c);
			}
		}

		c.close();
		
		return stats;
	}
}
