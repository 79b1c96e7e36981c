/*
 * Feeds a two-level ExpandableListView menu for the current main tab: top-level sections become
 * groups and their subsections become children. setCurrentTab must run before any binding, because
 * it picks which cursor columns hold the id, title, parent and content for that tab. Data arrives
 * without a LoaderManager: fakeLoaderRestart runs a PagesLoader in an AsyncTask and passes the
 * cursor to mMenuDataLoader, which uses the loader's id to set it either as the group cursor or as
 * one group's children. Binding paints selection, arrows, icons and favorite checkboxes from
 * shared selection state, and favorite clicks start an AsyncQuery whose response reloads the
 * affected sections.
 */
package com.telnoto.marca.widget.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorTreeAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.db.AsyncQuery;
import com.telnoto.marca.loader.PagesLoader;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables.Favorite;
import com.telnoto.marca.model.Tables.LivesSports;
import com.telnoto.marca.model.Tables.MarcaTV;
import com.telnoto.marca.model.Tables.MyTeam;
import com.telnoto.marca.model.Tables.NewsSection;
import com.telnoto.marca.model.Tables.Opinion;
import com.telnoto.marca.model.Tables.Scoreboard;
import com.telnoto.marca.model.Tables.Team;
import com.telnoto.marca.ui.MarcaActivity;
import com.telnoto.marca.ui.MarcaActivity.MainTab;
import com.telnoto.marca.utils.AsyncTask;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;

import java.io.Serializable;

public class MenuCursorAdapter extends CursorTreeAdapter {

	/**
	 * The group whose id column equals this value gets isSuscribete set to true in bindGroupView.
	 */
	private static final String SUSCRIBETE_MENU_ID = "1.25";
	final FragmentActivity mContext;
	private final LayoutInflater mInflater;
	/**
	 * Column names used to read rows; all but colname_fav and colname_iswebview depend on the tab
	 * and stay null until setCurrentTab is called.
	 */
	private String colname_fav;
	public String colname_id;
	public String colname_title;
	private String colname_parent;
	private String colname_content;
	private String colname_iswebview;
	/**
	 * Expanded flag per group position, recorded during group binding so the next group can pick
	 * its top arrow; it is resized whenever a non-null group cursor is set.
	 */
	boolean[] mIsExpandedList;
	/**
	 * Ids of the highlighted group and child; a null child id means the group itself is selected.
	 */
	private String mCurrentGroupIdSelected = null;
	private String mCurrentChildIdSelected = null;
	/**
	 * Handed in through setmExpandableList and dropped after one automatic expandGroup, so the
	 * selected group is opened once rather than on every bind.
	 */
	private ExpandableListView mExpandableList;
	/**
	 * One-shot flag that suppresses the next automatic expansion; bindGroupView clears it when it
	 * takes effect.
	 */
	private boolean mAvoidExpand;
	MainTab mTab;
	/**
	 * Fake loader id reserved for the top-level list; any other id reaching onLoadFinished is
	 * treated as a group position.
	 */
	static final int TOPLEVELSECTIONS_LOADER = 0xFF;

	public MenuCursorAdapter(FragmentActivity context) {
		// Starts with no cursor and no auto-requery; groups arrive later through setGroupCursor
		// from mMenuDataLoader.
		super(null, context, false);
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public void setGroupCursor(Cursor cursor) {		
		super.setGroupCursor(cursor);
		
		// A fresh array drops expanded flags from the previous cursor, whose row count may differ;
		// for 5 rows all 5 flags start false.
		if (cursor != null)
			mIsExpandedList = new boolean[cursor.getCount()];
	}

	@Override
	public void changeCursor(Cursor cursor) {		
		super.changeCursor(cursor);
	}

	/**
	 * Returning null is allowed by CursorTreeAdapter: the children are loaded asynchronously and
	 * attached later by setChildrenCursor, with the group position as the fake loader id.
	 */
	@Override
	protected Cursor getChildrenCursor(Cursor groupCursor) {		
		Bundle params = createParams();
		params.putString("section_id", groupCursor.getString(groupCursor
		                    .getColumnIndex(colname_id)));
		params.putBoolean("from_menu_for_database", true);
		fakeLoaderRestart(groupCursor.getPosition(), params);
		return null;

	}

	@Override
	public View newChildView(Context context, Cursor cursor,
			boolean isLastChild, ViewGroup parent) {
		View v = mInflater.inflate(R.layout.menu_subrow, null);
		ViewHolder holder = new ViewHolder();
		holder.title = (TextView) v.findViewById(R.id.menu_subrow_title);
		holder.fav = (CheckBox) v.findViewById(R.id.menu_subrow_fav);
		holder.icon = (ImageView) v.findViewById(R.id.menu_subrow_icon);
		
		if(mTab == MainTab.LIVES){
			holder.fav.setVisibility(View.INVISIBLE);
			v.findViewById(R.id.menu_dd_icon).setVisibility(View.INVISIBLE);
		}else{
			holder.fav.setOnClickListener(favListener);
			// Platforms below API 17 get the checkbox's right padding reduced by 10 pixels.
			if(android.os.Build.VERSION.SDK_INT < 17){
				holder.fav.setPadding(holder.fav.getPaddingLeft(), holder.fav.getPaddingTop(), holder.fav.getPaddingRight() - 10, holder.fav.getPaddingBottom());
			}
		}

		// Only the top arrow is looked up for child rows, so bottomarrow stays null in child
		// holders.
		holder.toparrow = v.findViewById(R.id.menu_row_toparrow);
		holder.isSelected = false;
		holder.rowContainer = v.findViewById(R.id.menu_subrow_content);
		v.setTag(holder);

		return v;
	}

	@Override
	public View newGroupView(Context context, Cursor cursor,
			boolean isExpanded, ViewGroup parent) {
		View v = mInflater.inflate(R.layout.menu_row, null);
		ViewHolder holder = new ViewHolder();
		holder.title = (TextView) v.findViewById(R.id.menu_row_title);
		holder.fav = (CheckBox) v.findViewById(R.id.menu_row_fav);
		holder.icon = (ImageView) v.findViewById(R.id.menu_row_icon);
		holder.fav.setOnClickListener(favListener);
		holder.toparrow = v.findViewById(R.id.menu_row_toparrow);
		holder.bottomarrow = v.findViewById(R.id.menu_row_bottomarrow);
		holder.isSelected = false;
		holder.rowContainer = v.findViewById(R.id.menu_row_content);
		v.setTag(holder);

		return v;
	}

	@Override
	protected void bindChildView(View view, Context context, Cursor cursor,
			boolean isLastChild) {
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.isSuscribete = false;

		// Child holders store both their own id and their parent id, which selection checks and
		// favListener both need.
		if (holder.title != null)
			holder.title.setText(cursor.getString(cursor
					.getColumnIndex(colname_title)));
		holder.childId = cursor.getString(cursor
				.getColumnIndex(colname_id));
		holder.groupId = cursor.getString(cursor
				.getColumnIndex(colname_parent));
		holder.content = DBManager.getStringWithNull(cursor, colname_content);
		holder.childPosition = cursor.getPosition();		

		// isWebView is read only when the column exists, the row has content and the value is not
		// null; in every other case it is 0, so an empty content row never counts as a web view.
		if (cursor.getColumnIndex(colname_iswebview) >= 0
				&& !TextUtils.isEmpty(holder.content)
				&& DBManager.getIntWithNull(cursor, colname_iswebview) != null) {
			holder.isWebView = DBManager
					.getIntWithNull(cursor, colname_iswebview);
		} else {
			holder.isWebView = 0;
		}

		if (holder.fav != null) {
			// Ocultar el checkbox en caso de ser una web view
			if (holder.isWebView == 1) {
				holder.fav.setVisibility(View.INVISIBLE);
			} else {
				// In the MARCA tab every listed row is already a favorite, so the box is always
				// checked; elsewhere a non-null fav column means checked.
				holder.fav.setChecked(mTab == MainTab.MARCA || !cursor.isNull(cursor.getColumnIndex(colname_fav)));

				// Obtener la direccion del icono.

				String urlIcon = DBManager.getStringWithNull(cursor, NewsSection.ICON.fieldName);
				// A row with its own icon shows the downloaded image in place of the favorite box;
				// without one the icon view is cleared and collapsed and the box comes back.
				if (!TextUtils.isEmpty(urlIcon)) {
					if (holder.icon != null)
						Connections.loadDrawableFromUrlConnection(urlIcon,
								holder.icon, CacheManager.CacheType.VOLATILE);
					holder.fav.setVisibility(View.INVISIBLE);
				}else{
				
					if (holder.icon != null) {
						holder.icon.setImageDrawable(null);
						holder.icon.setVisibility(View.GONE);
					}
					holder.fav.setVisibility(View.VISIBLE);
				}
			}
		}

		if (holder.toparrow != null) {
			// Only the first child of a group shows the top arrow.
			if (cursor.getPosition() == 0) {
				holder.toparrow.setVisibility(View.VISIBLE);
			} else {
				holder.toparrow.setVisibility(View.GONE);
			}
		}

		// A stale isSelected is cleared here because holders are reused across rows.
		if (isHolderSelected(holder))
			holder.isSelected = true;
		else if (holder.isSelected)
			holder.isSelected = false;

		if (holder.isSelected) {
			if (holder.title != null)
				holder.title.setTextColor(mContext.getResources().getColor(
						R.color.red_logo));
		} else {
			if (holder.title != null) {
				// When the parent group is selected with no child, the first child (position 0) is
				// painted as selected too.
				if (mCurrentGroupIdSelected != null
						&& mCurrentGroupIdSelected.equals(holder.groupId)
						&& mCurrentChildIdSelected == null
						&& cursor.getPosition() == 0)
					// Comprobar si se selecciono el padre
					holder.title.setTextColor(mContext.getResources().getColor(
							R.color.red_logo));
				else
					holder.title.setTextColor(mContext.getResources().getColor(
							R.color.menu_subrow_title_text_color));
			}

		}

		// Views are forced visible in case a reused view was hidden.
		view.setVisibility(View.VISIBLE);

	}

	/**
	 * A child counts as selected only when both the group id and the child id match the stored
	 * selection.
	 */
	private boolean isHolderSelected(ViewHolder holder) {
		return (mCurrentGroupIdSelected != null
				&& mCurrentGroupIdSelected.equals(holder.groupId)
				&& mCurrentChildIdSelected != null && mCurrentChildIdSelected
				.equals(holder.childId));
	}

	private boolean isHolderSelectedInGroup(ViewHolder holder) {
		return (mCurrentGroupIdSelected != null && mCurrentGroupIdSelected
				.equals(holder.groupId));
	}

	@Override
	protected void bindGroupView(View view, Context context, Cursor cursor,
			boolean isExpanded) {
		// Group and child rows share the ViewHolder type, but only group holders get bottomarrow
		// set.
		ViewHolder holder = (ViewHolder) view.getTag();
		String id = DBManager.getStringWithNull(cursor, colname_id);
		holder.isSuscribete = (id != null) && id.equals(SUSCRIBETE_MENU_ID);
		if (holder.fav != null) {
			holder.fav.setChecked(mTab == MainTab.MARCA
			|| ((cursor.getColumnIndex(colname_fav) >= 0) && !cursor
					.isNull(cursor.getColumnIndex(colname_fav))));
		}
		// Obtener la direccion del icono.
		
		String urlIcon = DBManager.getStringWithNull(cursor, NewsSection.ICON.fieldName);
		// Icon rows hide the favorite box, but the tab and web-view checks below run afterwards
		// and set the final visibility.
		if (!TextUtils.isEmpty(urlIcon)) {
			Connections.loadDrawableFromUrlConnection(urlIcon,
					holder.icon, CacheManager.CacheType.VOLATILE);
			holder.fav.setVisibility(View.INVISIBLE);
		}else{

			holder.icon.setImageDrawable(null);
			holder.icon.setVisibility(View.GONE);
			holder.fav.setVisibility(View.VISIBLE);
		}

		holder.content = DBManager.getStringWithNull(cursor, colname_content);

		// groupPosition is kept so favListener can report which group was toggled.
		holder.groupPosition = cursor.getPosition();

		if (cursor.getColumnIndex(colname_iswebview) >= 0
				&& !TextUtils.isEmpty(holder.content)
				&& DBManager.getIntWithNull(cursor, colname_iswebview) != null) {
			holder.isWebView = DBManager
					.getIntWithNull(cursor, colname_iswebview);
		} else {
			holder.isWebView = 0;
		}

		// Ocultar el checkbox en caso de ser un Left Nav Link, pantalla tuyos o
		// una web view
		if (holder.fav != null) {
			// Opinion and my-team rows, MARCA favorites of type 3, and web-view rows get no
			// working checkbox; the listener is removed as well, so a hidden box cannot fire.
			if (mTab == MainTab.OPINION
					|| mTab == MainTab.MYTEAM
					|| (mTab == MainTab.MARCA && DBManager.getIntWithNull(
							cursor, Favorite.TYPE) == 3)
					|| holder.isWebView == 1) {
				holder.fav.setVisibility(View.INVISIBLE);
				holder.fav.setOnClickListener(null);
			} else {
				holder.fav.setVisibility(View.VISIBLE);
				holder.fav.setOnClickListener(favListener);
			}
			
			if(mTab == MainTab.LIVES){
				holder.fav.setVisibility(View.INVISIBLE);
				view.findViewById(R.id.menu_dd_icon).setVisibility(View.INVISIBLE);
			}			
		}

		if (holder.title != null) {
			String title = DBManager.getStringWithNull(cursor, colname_title);

			// Cambiar el formato en caso de ser secciones/opiniones tuyas
			if (mTab == MainTab.MARCA) {
				holder.title.setTextAppearance(mContext,
						R.style.menu_row_favorites_text);

				// In the MARCA tab the Favorite.TYPE column picks a prefix: type 1 gives the news
				// string, then ": " and the name, 2 scoreboard, 4 the MarcaTV title; type 3 and
				// any other value keep the bare name.
				switch (DBManager.getIntWithNull(cursor, Favorite.TYPE)
						.intValue()) {
				case 1:
					title = mContext.getString(R.string.news) + ": " + title;
					break;
				case 2:
					title = mContext.getString(R.string.scoreboard) + ": "
							+ title;
					break;
				case 4:
					title = mContext.getString(R.string.marcatv_title) + ": "
							+ title;
					break;
				}
			} else {
				holder.title.setTextAppearance(mContext,
						R.style.menu_row_text);
			}

			holder.title.setText(title);
		}
		int pos = cursor.getPosition();
		// Recorded before the arrow checks so that later groups can read this group's state.
		mIsExpandedList[pos] = isExpanded;
		if (pos != 0) {
			if (holder.toparrow != null) {
				// getGroup moves the shared group cursor to the previous row; getGroup(pos) moves
				// it back so the reads below use this row again.
				String content_last = DBManager.getStringWithNull(
						getGroup(pos - 1), colname_content);
				getGroup(pos);
				// The top arrow shows only when the previous group has no content and is
				// collapsed; for example, group 2 shows it when group 1 is an empty-content header
				// that is closed.
				if (TextUtils.isEmpty(content_last)) {
					if (mIsExpandedList[pos - 1]) {
						holder.toparrow.setVisibility(View.GONE);
					} else {
						holder.toparrow.setVisibility(View.VISIBLE);
					}
				} else
					holder.toparrow.setVisibility(View.GONE);
			}
		}
		if (holder.bottomarrow != null) {
			// The bottom arrow shows only on the last group, and only when it has no content and
			// is collapsed.
			if ((pos == getGroupCount() - 1)
					&& TextUtils.isEmpty(holder.content) && !mIsExpandedList[pos]) {
				holder.bottomarrow.setVisibility(View.VISIBLE);
			} else {
				holder.bottomarrow.setVisibility(View.GONE);
			}
		}

		holder.groupId = cursor.getString(cursor
				.getColumnIndex(colname_id));

		// Paints the selected group red and may expand it once so the selected child becomes
		// visible; mAvoidExpand skips that one expansion and is then reset.
		if (isHolderSelectedInGroup(holder)) {
			if (holder.childId == null) {
				if (holder.title != null)
					holder.title.setTextColor(mContext.getResources().getColor(
							R.color.red_logo));

				if (mCurrentChildIdSelected != null
						&& mExpandableList != null
						&& !mExpandableList
								.isGroupExpanded(holder.groupPosition)
						&& !mAvoidExpand) {
					mExpandableList.expandGroup(holder.groupPosition);
					mExpandableList = null;
				} else if (mAvoidExpand)
					mAvoidExpand = false;
			} else {
				if (mExpandableList != null
						&& !mExpandableList
								.isGroupExpanded(holder.groupPosition)) {
					mExpandableList.expandGroup(holder.groupPosition);
					mExpandableList = null;
				} else if (holder.title != null)
					holder.title.setTextColor(mContext.getResources().getColor(
							android.R.color.black));
			}
		} else {
			// With nothing selected yet, binding group 0 makes it the default selection as a side
			// effect, so the first group is highlighted on first display.
			if (mCurrentChildIdSelected == null
					&& mCurrentGroupIdSelected == null) {
				// Comprobar si se selecciono el padre
				if (pos == 0) {
					mCurrentGroupIdSelected = holder.groupId;
					if (holder.title != null)
						holder.title.setTextColor(mContext.getResources()
								.getColor(R.color.red_logo));
				} else if (holder.title != null)
					holder.title.setTextColor(mContext.getResources().getColor(
							android.R.color.black));
			} else if (holder.title != null)
				holder.title.setTextColor(mContext.getResources().getColor(
						android.R.color.black));
		}		

		view.setVisibility(View.VISIBLE);
	}

	/**
	 * bindChildView has no group position, so it is copied into the holder after the super call;
	 * favListener reads it when a child's box is clicked.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v = super.getChildView(groupPosition, childPosition, isLastChild,
				convertView, parent);
		ViewHolder holder = (ViewHolder) v.getTag();
		holder.groupPosition = groupPosition;
		return v;
	}

	/**
	 * Per-row cache of views and the ids of the bound row, stored as the view tag and handed back
	 * to setCurrentViewSelected.
	 */
	public static final class ViewHolder implements Serializable {

		public TextView title;

		public CheckBox fav;

		public View bottomarrow;

		public View toparrow;

		public String groupId;

		public String childId;

		public String content;

		public ImageView icon;

		public int childPosition;

		public int groupPosition;

		public boolean isSelected;

		public View rowContainer;

		public int isWebView;

		boolean isExpanded;

		public boolean isSuscribete;

	}

	/**
	 * Only the ids are kept; the colors update on the next bind of each row.
	 */
	public void setCurrentViewSelected(ViewHolder currentViewSelected) {
		mCurrentGroupIdSelected = currentViewSelected.groupId;
		mCurrentChildIdSelected = currentViewSelected.childId;
	}

	/**
	 * With avoidExpand true, the next group bind that would auto-expand the selected group does
	 * not.
	 */
	public void setCurrentViewSelected(ViewHolder h, boolean avoidExpand) {
		mAvoidExpand = avoidExpand;
		setCurrentViewSelected(h);
	}

	public String getCurrentGroupIdSelected() {
		return mCurrentGroupIdSelected;
	}

	public String getCurrentChildIdSelected() {
		return mCurrentChildIdSelected;
	}

	public void setmExpandableList(ExpandableListView mExpandableList) {
		this.mExpandableList = mExpandableList;
	}
	
	/**
	 * Receives cursors both from a real LoaderManager through onCreateLoader and from
	 * fakeLoaderRestart, which calls onLoadFinished directly.
	 */
	final LoaderManager.LoaderCallbacks<Cursor> mMenuDataLoader = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			if (loader instanceof PagesLoader) {				
				int id = ((PagesLoader) loader).getPossiblyFakedId();

				// A null cursor changes nothing. A child cursor is closed when its group position
				// has no group (getGroup returns null or throws), so it is not left open.
				if (data != null) {
					if (id == TOPLEVELSECTIONS_LOADER) {
						setGroupCursor(data);
					} else {
						try {
							if (getGroup(id) != null)
								setChildrenCursor(id, data);
							else
								data.close();
						} catch (NullPointerException e) {
							data.close();
						}
					}					
				}
			}
		}

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle params) {
			return new PagesLoader(mContext, mTab, params);
		}
	};

	private final View.OnClickListener favListener = new View.OnClickListener() {

		@Override
		public synchronized void onClick(View v) {
			// The checkbox sits two levels below the row root that carries the ViewHolder tag.
			ViewHolder holder = (ViewHolder) ((View) v
					.getParent().getParent()).getTag();
			if (holder == null || holder.title == null)
				return;

			Bundle params = new Bundle();
			boolean isFav = ((CompoundButton) v).isChecked();
			final int action;

			params.putString("group_id", holder.groupId);
			params.putInt("key_group_position", holder.groupPosition);
			params.putBoolean("favorite", isFav);

			// These codes match the Favorite.TYPE values the MARCA tab uses for its title
			// prefixes: 1 news, 2 scoreboard, 4 MarcaTV; other tabs send -1.
			if (mTab == MainTab.SCOREBOARD)
				params.putInt("favorite_type", 2);
			else if (mTab == MainTab.NEWS)
				params.putInt("favorite_type", 1);
			else if (mTab == MainTab.MARCATV)
				params.putInt("favorite_type", 4);
			else
				params.putInt("favorite_type", -1);
		

			// A holder with a child id is a subsection and uses action 3; a group uses action 4.
			if (!TextUtils.isEmpty(holder.childId)) {
				action = 3;
				params.putString("child_id", holder.childId);
			} else {
				action = 4;
			}

			new AsyncQuery(mContext, mAsyncQueryResponse, action, params).execute();

		}
	};

	final AsyncQuery.AsyncQueryResponse mAsyncQueryResponse = new AsyncQuery.AsyncQueryResponse() {

		@Override
		public void onQueryResult(int action, boolean result, Bundle params) {
			// Reads the position and group id put into the params bundle by favListener.
			int group_position = params.getInt("key_group_position");
			String group_id = params.getString("group_id");
			switch (action) {
			case 4:
				// Toggling a group reloads its children only when the group is expanded; toggling
				// a child always reloads its group's children. Both cases reload the top level as
				// well, and in the MARCA tab forceReload gets true for a group and false for a
				// child.
				if (mIsExpandedList[group_position])
					reloadChildSections(group_position, group_id);
				reloadTopLevelSections();
				if(mTab == MainTab.MARCA){
					((MarcaActivity)mContext).forceReload(true, group_id);
				}
				

				break;
			case 3:
				reloadChildSections(group_position, group_id);
				reloadTopLevelSections();			
				if(mTab == MainTab.MARCA){
					((MarcaActivity)mContext).forceReload(false, group_id);
				}				
				break;
			}
		}
	};

	/**
	 * Base request for PagesLoader: the tab, the stored team id in the my-team tab and a flag in
	 * the lives tab; callers add section_id for child loads.
	 */
	final Bundle createParams(){
		Bundle params = new Bundle();
		
		params.putSerializable("from_maintab", mTab);
		if (mTab == MainTab.MYTEAM)
			params.putString("my_selected_team_id",
					MarcaApplication.getSharedPreferences(false)
							.getValueForKey("my_selected_team_id"));
		if (mTab == MainTab.LIVES)
			params.putBoolean("from_menu_lives", true);
		
		params.putBoolean("from_menu_for_database", true);
		return params;
	}
	/**
	 * Children are reloaded under the group position as the fake id, which is how onLoadFinished
	 * knows which group receives them.
	 */
	public void reloadChildSections(int groupPosition, String groupId) {
		Bundle params = createParams();
		params.putString("section_id", groupId);
		params.putBoolean("from_menu_for_database", true);
		fakeLoaderRestart(groupPosition, params);

	}

	/**
	 * Maps each tab to its table's columns. The OPINION, MYTEAM and MARCATV tabs read the same URL
	 * column for parent and content, and LIVES uses "null_column" for both.
	 */
	public void setCurrentTab(MainTab mTab) {
		this.mTab = mTab;
		colname_fav = "fav";
		colname_iswebview = NewsSection.IS_WEBVIEW.fieldName;
		switch (mTab) {
		case MARCA:
			colname_id = Favorite.ID.fieldName;
			colname_title = Favorite.NAME.fieldName;
			colname_parent = Favorite.PARENT.fieldName;
			colname_content = Favorite.CONTENT.fieldName;
			break;
		case NEWS:
			colname_id = NewsSection.ID.fieldName;
			colname_title = NewsSection.NAME.fieldName;
			colname_parent = NewsSection.PARENT.fieldName;
			colname_content = NewsSection.RSS_URL.fieldName;
			break;
		case SCOREBOARD:
			colname_id = Scoreboard.ID.fieldName;
			colname_title = Scoreboard.NAME.fieldName;
			colname_parent = Scoreboard.PARENT.fieldName;
			colname_content = Scoreboard.TYPE.fieldName;
			break;
		case OPINION:
			colname_id = Opinion.ID.fieldName;
			colname_title = Opinion.NAME.fieldName;
			colname_parent = Opinion.URL.fieldName;
			colname_content = Opinion.URL.fieldName;
			break;
		case MYTEAM:
			colname_id = MyTeam.ID.fieldName;
			colname_title = MyTeam.TITLE.fieldName;
			colname_parent = Team.RSS.fieldName;
			colname_content = Team.RSS.fieldName;
			break;
		case LIVES:
			colname_id = LivesSports.ID.fieldName;
			colname_title = LivesSports.DEPORTE_NOMBRE.fieldName;
			colname_parent = "null_column";
			colname_content = "null_column";
			break;
		case MARCATV:
			colname_id = MarcaTV.ID.fieldName;
			colname_title = MarcaTV.NAME.fieldName;
			colname_parent = MarcaTV.URL.fieldName;
			colname_content = MarcaTV.URL.fieldName;
			break;
		}

	}

	/**
	 * Uses 0xFF (255) as the id so that onLoadFinished installs the result as the group cursor.
	 */
	public void reloadTopLevelSections() {
		fakeLoaderRestart(TOPLEVELSECTIONS_LOADER, createParams());
	}

	/**
	 * Builds a PagesLoader, tags it with the id, runs loadInBackground in an AsyncTask and passes
	 * the result to mMenuDataLoader in onPostExecute, so routing depends only on that id.
	 */
	private void fakeLoaderRestart(int id, Bundle params){
		final PagesLoader loader = new PagesLoader(mContext, mTab, params);
		loader.setFakeId(id);
		AsyncTask<Void, Void, Cursor> fakeLoaderManager = new AsyncTask<Void, Void, Cursor>() {
			@Override
			protected Cursor doInBackground(Void... params) {
				return loader.loadInBackground();				
			}

			@Override
			protected void onPostExecute(Cursor result) {				
				mMenuDataLoader.onLoadFinished(loader, result);
			}
		};		 
		fakeLoaderManager.execute();		
	}

}
