/*
 * Shows two lists of teams from which the user picks a team, each filled from a cursor that its
 * own PagesLoader delivers. onCreateView binds the two LinearLayouts and then starts both loaders.
 * onCreateLoader turns each loader id into a section id under KEY_TEAM_SECTION, and onLoadFinished
 * hands the cursor to generateTeamList for the matching layout. Tapping a shield stores the chosen
 * team id in shared preferences and, when the choice changed, empties the EVENT_BALL_TEAM table.
 * It then refreshes the activity's team image and switches to the MYTEAM tab. The layout fields
 * are assigned before initLoader is called, so they are set even if a cached result is delivered
 * at once.
 */
package com.telnoto.marca.ui.myteam;

import android.database.Cursor;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.db.SQLiteTransaction;
import com.telnoto.marca.loader.PagesLoader;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.model.scoreboard.CompetitionType;
import com.telnoto.marca.ui.MarcaActivity;
import com.telnoto.marca.ui.fragment.ITabbedFragment;
import com.telnoto.marca.widget.FlagImageView;

public class MyTeamSelectionFragment extends ITabbedFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	public static final MarcaActivity.MainTab TAB = MarcaActivity.MainTab.MYTEAM_SELECTION;

	/**
	 * Creates the fragment and attaches params unchanged as its arguments.
	 */
	public static MyTeamSelectionFragment newInstance(final Bundle params) {
		final MyTeamSelectionFragment myTeamSelectionFragment = new MyTeamSelectionFragment();
		myTeamSelectionFragment.setArguments(params);
		return myTeamSelectionFragment;
	}

	/**
	 * Each loader id is a switch key in both onCreateLoader and onLoadFinished and is paired with
	 * a section id. The ids must differ, or one cursor would fill both lists.
	 */
	private static final int LIGA_ADELANTE_LOADER = 7101107;
	private static final String LIGA_ADELANTE_ID = "2.1.2";
	private static final int LIGA_BBVA_LOADER = 28072767;
	private static final String LIGA_BBVA_ID = "2.1.1";
	public static final String KEY_TEAM_SECTION = "key_team_section";
	
	
	/**
	 * Assigned in onCreateView and replaced whenever the view is recreated, so onLoadFinished
	 * writes into the current view hierarchy.
	 */
	private LinearLayout mBBVAList;
	private LinearLayout mAdelanteList;
	
	
	@Override
	public MarcaActivity.MainTab getTab() {
		return TAB;
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.myteam_section_selection, container, false);
		
		final TextView label = (TextView) view.findViewById(R.id.page_section);
		label.setText(R.string.my_team);
		
		mBBVAList = (LinearLayout) view.findViewById(R.id.myteam_selection_bbva_list);
		mAdelanteList = (LinearLayout) view.findViewById(R.id.myteam_selection_adelante_list);
		
		// initLoader reuses a loader that already exists for the id and redelivers its last
		// cursor, so a recreated view is refilled without a new query. A first call starts loading
		// instead.
		getLoaderManager().initLoader(LIGA_BBVA_LOADER, null, this);
		getLoaderManager().initLoader(LIGA_ADELANTE_LOADER, null, this);
		
		return view;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Loaders are dropped only when the fragment itself is destroyed, not with its view, so a
		// later onCreateView can pick up their cached results.
		getLoaderManager().destroyLoader(LIGA_ADELANTE_LOADER);
		getLoaderManager().destroyLoader(LIGA_BBVA_LOADER);
	}

	/**
	 * Lays out four teams per row: each pass of the outer loop consumes up to four cursor rows
	 * through the nested moveToNext calls. For example, 10 teams give rows holding 4, 4 and 2
	 * teams, and slots 3 and 4 of the last row keep their inflated defaults. Rows are appended
	 * without clearing the container first.
	 */
	private void generateTeamList(final Cursor cur, final LinearLayout container) {
		final LayoutInflater inflater = this.getActivity().getLayoutInflater();
		// One listener serves every shield in this list. It reads the team from the clicked view's
		// tag because the cursor has moved on by the time a click arrives.
		final View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final String team_id = (String)v.getTag();
				// Comprobamos si el equipo seleccionado es distinto a uno guargado anteriormente
				final String oldTeamId = MarcaApplication.getSharedPreferences(false).getValueForKey("my_selected_team_id");
				// Stays null when the same team is tapped again, so MYTEAM is shown without the
				// page_number reset.
				Bundle args = null;
				
				if (!team_id.equals(oldTeamId)) {
					// Guardamos el nuevo id del equipo como preferencia
					MarcaApplication.getSharedPreferences(true).saveValueForKey("my_selected_team_id",team_id);
					// Si cambia el id del equipo borrar los datos de equipo guardados en la base de datos
					final SQLiteTransaction transaction = DBManager.getInstance(getActivity()).newSQLiteTransaction();
					// A null where clause deletes every row, dropping all data stored for the
					// previous team.
					transaction.appendDelete("EVENT_BALL_TEAM", null);
					transaction.commit(6);
					// Para recargar el tab de mi equipo
					args = new Bundle();
					args.putInt("page_number", -1);
				}
				// The image is refreshed even when the selection did not change.
				if (getActivity() instanceof MarcaActivity) {
					((MarcaActivity) getActivity()).setMyTeamImage();
				}
				swapFragments(MarcaActivity.MainTab.MYTEAM, args);
			}
		};
		final TextView title = (TextView) container.findViewById(R.id.myteam_selection_title);
		
		// Rewinds to before the first row, so the whole cursor is walked even if it was read
		// before, for example when a loader redelivers the same cursor.
		cur.moveToPosition(-1);
		while (cur.moveToNext()) {
			// Takes comp_name from the first row that yields a non-empty value; once set, this
			// check skips every later row.
			if(TextUtils.isEmpty(title.getText()))
				title.setText(DBManager.getStringWithNull(cur,"comp_name"));
			final View row = inflater.inflate(R.layout.myteam_item, null);
			final TextView t1 = (TextView)row.findViewById(R.id.myteam_item_name_1);
			t1.setText(DBManager.getStringWithNull(cur,Tables.Team.NAME));
			final FlagImageView i1 = (FlagImageView)row.findViewById(R.id.myteam_item_shield_1);
			// The team id is both the tag the click listener reads and the key loadImage uses to
			// fetch the shield.
			i1.setTag(DBManager.getStringWithNull(cur,Tables.Team.ID));
			i1.setOnClickListener(listener);
			i1.loadImage(DBManager.getStringWithNull(cur,Tables.Team.ID),CompetitionType.FOOTBALL_ES);
			// Each further moveToNext fills the next slot of the same row. Once it returns false,
			// the outer loop's moveToNext also returns false, which ends the walk.
			if(cur.moveToNext()){
				final TextView t2 = (TextView)row.findViewById(R.id.myteam_item_name_2);
				t2.setText(DBManager.getStringWithNull(cur,Tables.Team.NAME));
				final FlagImageView i2 = (FlagImageView)row.findViewById(R.id.myteam_item_shield_2);
				i2.setTag(DBManager.getStringWithNull(cur,Tables.Team.ID));
				i2.setOnClickListener(listener);
				i2.loadImage(DBManager.getStringWithNull(cur,Tables.Team.ID),CompetitionType.FOOTBALL_ES);
				if(cur.moveToNext()){
					final TextView t3 = (TextView)row.findViewById(R.id.myteam_item_name_3);
					t3.setText(DBManager.getStringWithNull(cur,Tables.Team.NAME));
					final FlagImageView i3 = (FlagImageView)row.findViewById(R.id.myteam_item_shield_3);
					i3.setTag(DBManager.getStringWithNull(cur,Tables.Team.ID));
					i3.setOnClickListener(listener);
					i3.loadImage(DBManager.getStringWithNull(cur,Tables.Team.ID),CompetitionType.FOOTBALL_ES);
					if(cur.moveToNext()){
						final TextView t4 = (TextView)row.findViewById(R.id.myteam_item_name_4);
						t4.setText(DBManager.getStringWithNull(cur,Tables.Team.NAME));
						final FlagImageView i4 = (FlagImageView)row.findViewById(R.id.myteam_item_shield_4);
						i4.setTag(DBManager.getStringWithNull(cur,Tables.Team.ID));
						i4.setOnClickListener(listener);
						i4.loadImage(DBManager.getStringWithNull(cur,Tables.Team.ID),CompetitionType.FOOTBALL_ES);
					}
				}	
			}
			container.addView(row);
		}
	}
	
	@Override
	public void reloadArguments(final Bundle arguments) {
		
	}

	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle argl) {
		// An unknown id falls through with an empty bundle, so a loader is still built for TAB but
		// with no section id.
		final Bundle params = new Bundle();
		switch (id) {
		case LIGA_ADELANTE_LOADER :
			params.putString(KEY_TEAM_SECTION, LIGA_ADELANTE_ID);
			break;
		case LIGA_BBVA_LOADER:
			params.putString(KEY_TEAM_SECTION, LIGA_BBVA_ID);
			break;
		default :
			break;
		}
		return new PagesLoader(getActivity(), TAB, params);
	}

	@Override
	public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
		// A null cursor, or an id other than the two known loaders, leaves the lists unchanged.
		if (data != null) {
			switch (loader.getId()) {
			case LIGA_ADELANTE_LOADER:
				generateTeamList(data, mAdelanteList);
				break;
			case LIGA_BBVA_LOADER:
				generateTeamList(data, mBBVAList);
			break;
			}
		}

	}

	/**
	 * Nothing to release: generateTeamList copies values into views and keeps no reference to the
	 * cursor.
	 */
	@Override
	public void onLoaderReset(final Loader<Cursor> loader) {

	}

}
