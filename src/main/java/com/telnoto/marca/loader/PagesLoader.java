/*
 * Loads the database cursor behind one main tab, choosing the DBManager query from the tab type
 * given at construction and options read from the extras bundle. The constructor captures every
 * option once, loadInBackground only reads them, and onReset clears most of them. A caller-set id
 * can stand in for the loader's own id through getPossiblyFakedId.
 */
package com.telnoto.marca.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.ui.MarcaActivity.MainTab;

public final class PagesLoader extends GenericLoader<Cursor> {
	private Integer fakeId;
	private final DBManager db;
	private final MainTab type;
	private String mSectionId;
	private boolean mLoadFrontPage;
	private boolean mDontLoadChildren;
	private MainTab from;
	private String mTeamSection;
	private boolean mAvoidWebViews;
	private String mTeamId;
	private boolean mFromMenuLives;
	private boolean mFromMenu;

	public PagesLoader(Context context, MainTab type, Bundle extras) {
		super(context);
		db = DBManager.getInstance(context);
		this.type = type;
		// Without extras every option keeps its default of null or false, and mTeamId is not read
		// from preferences either, so MYTEAM then queries with a null team id.
		if (extras != null) {
			mSectionId = extras.getString("section_id");
			mLoadFrontPage = extras.getBoolean("tofrontpage", false);
			mDontLoadChildren = extras.getBoolean("load_parent_rss",
					false);
			from = (MainTab) extras.getSerializable("from_maintab");
			mTeamSection = extras.getString("key_team_section");
			mAvoidWebViews = extras.getBoolean("KEY_AVOID_WEBVIEWS", false);
			mTeamId = MarcaApplication.getSharedPreferences(false).getValueForKey("my_selected_team_id");
			mFromMenuLives = extras.getBoolean("from_menu_lives");
			mFromMenu = extras.getBoolean("from_menu_for_database");
		}
	}

	@Override
	public Cursor loadInBackground() {
		Cursor c = null;
		// Tabs without a case here produce a null cursor.
		switch (type) {
		case SETTINGS_MYTEAM_SELECTION:
		case MYTEAM_SELECTION:
			c = db.getTeamList(mTeamSection);
			break;
		case MYTEAM:
			c = db.getMyTeamPages(mTeamId);
			break;
		case SCOREBOARD:
			// The flags are checked in order: front page first, then the single section page, then
			// the section's children.
			if (mLoadFrontPage) {
				c = db.getFirstScoreboardSection();
			} else if (mDontLoadChildren) {
				c = db.getScoreboardPage(mSectionId);
			} else {
				c = db.getScoreboards(mSectionId);
			}
			break;
		case OPINION:
			c = db.getOpinionPages(null);
			break;
		case MARCA:
			c = db.getFavorites(mAvoidWebViews);
			break;
		case LIVES:
			// Outside the menu the tab gets a placeholder cursor rather than the sports list.
			if(mFromMenuLives)
				c = db.getLivesSports();
			else
				c = db.getFakeCursor();
			break;
		case NEWS:
			if (mLoadFrontPage) {
				c = db.getFrontpages();
			} else if (mDontLoadChildren) {
				c = db.getNewsPage(mSectionId);
			} else {
				c = db.getSectionsFromPager(mSectionId, mFromMenu);
			}
			break;
		case MARCATV:
			c = db.getMarcaTvChannels();
		default:
			break;
		}
		return c;
	}

	@Override
	protected void onReset() {
		super.onReset();
		// mAvoidWebViews, mFromMenu, type and fakeId are not cleared, and nothing sets the cleared
		// options again, so a load after reset runs with nulls and false.
		mTeamSection = null;
		mSectionId = null;
		mLoadFrontPage = false;
		mDontLoadChildren = false;
		from = null;
		mTeamId = null;
		mFromMenuLives = false;
	}

	@Override
	protected boolean verifyLoad() {
		return true;
	}

	public void setFakeId(int fakeId) {
		this.fakeId = fakeId;
	}

	public int getPossiblyFakedId() {
		// Returns the loader's own id until setFakeId is called; nothing clears the fake id
		// afterwards.
		return fakeId == null ? getId() : fakeId;
	}

}
