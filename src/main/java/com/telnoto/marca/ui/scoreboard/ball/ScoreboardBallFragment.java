/*
 * Drives a scoreboard screen for ball-sport competitions with up to four tabs: match results,
 * standings, a calendar of phases and days, and a trophy list. Each tab loads its data through a
 * loader whose id is the tab's ordinal. BallLoader supplies cursors for the first three tabs, and
 * TrophyLoader supplies a Trophy object for the last. Tapping a calendar cell stores the chosen
 * phase, day and URLs, marks loaders pending and switches to results, where onScoreboardTabChanged
 * starts or restarts the loader with the bundle from createLoaderParams. While a loaded match is
 * in a playing status, a timer reloads results and standings every 60 seconds, and destroyThings
 * tears down loaders, timer and adapters.
 */
package com.telnoto.marca.ui.scoreboard.ball;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.adapter.scoreboard.ClassificationAdapter;
import com.telnoto.marca.adapter.scoreboard.ResultsAdapter;
import com.telnoto.marca.loader.scoreboard.BallLoader;
import com.telnoto.marca.loader.trophy.TrophyLoader;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.model.scoreboard.CompetitionType;
import com.telnoto.marca.model.scoreboard.ScoreboardItem;
import com.telnoto.marca.model.trophy.Trophy;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.ui.scoreboard.BaseScoreboardFragment;
import com.telnoto.marca.ui.scoreboard.ScoreboardDetailActivity;
import com.telnoto.marca.widget.AutoResizeTextView;
import com.telnoto.marca.widget.adapter.TrophiesAdapter;
import com.telnoto.marca.widget.lives.PinnedHeaderListView;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class ScoreboardBallFragment extends BaseScoreboardFragment<ScoreboardBallFragment.Tab> implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * URLs picked from the calendar; createLoaderParams puts one of them under "_url" according to
	 * the current tab.
	 */
	String mCurrUrlEvents;
	String mCurrUrlClasif;
	String mCurrUrlTrophy;
	/**
	 * Used as the trophy tab title whenever it is non-empty.
	 */
	String mTrophyName;
	
	String mPhaseId;
	private String mSeasonId;
	private String mCompetitionId;
	/**
	 * One bundle reused for every loader request. It starts as the fragment arguments or the
	 * restored copy, and createLoaderParams edits it in place.
	 */
	private Bundle mCurrentArgs;
	/**
	 * When true, the next createLoaderParams call copies competition, season, phase and day into
	 * the shared bundle and then clears this flag.
	 */
	private boolean mRefreshArguments;

	/**
	 * One flag per tab ordinal; true means that tab's loader must be started or restarted the next
	 * time the tab is shown.
	 */
	boolean mPendingLoaders[];

	LoaderManager mLoaderManager;

	/**
	 * Set by newInstance; when true, onCreate ignores saved state once and clears the flag.
	 */
	private boolean mCleanArgs = false;
	/**
	 * A value of -1 means not yet known. The first finished load fills these, and the calendar
	 * compares against them to colour cells as past, current or coming.
	 */
	private int mLastDay = -1;
	private int mLastPhaseOrder = -1;
	/**
	 * Competition day of the data last loaded; -1 means none.
	 */
	int mDay = -1;

	private ListView mClassListView;
	private ListView mScoresListView;

	/**
	 * Detail URL given to ResultsAdapter and to the detail screen; row clicks do nothing while it
	 * is empty.
	 */
	String mEventUrl;

	private ScrollView mCalendarScrollContainerView;
	private ViewGroup mCalendarContainerView;

	private PinnedHeaderListView mTrophiesListView;
	
	ResultsAdapter mScoresAdapter;
	private ClassificationAdapter mClassificationAdapter;
	private TrophiesAdapter mTrophiesAdapter;

	private SwipeRefreshLayout mEventsSwipeRefreshLayout;
	private SwipeRefreshLayout mClassificationSwipeRefreshLayout;
	private SwipeRefreshLayout mTrophiesSwipeRefreshLayout;

	/**
	 * The tab and section name are set directly on the new instance, so they exist before any
	 * lifecycle callback runs.
	 */
	public static ScoreboardBallFragment newInstance(boolean cleanArgs, String sectionName) {
		ScoreboardBallFragment frag = new ScoreboardBallFragment();
		frag.mCleanArgs = cleanArgs;
		frag.mCurrentScoreboardTab = Tab.EVENTS;
		frag.mCurrentSectionName = sectionName;
		return frag;
	}

	@Override
	public Tab initialTab() {
		return Tab.EVENTS;
	}

	@Override
	protected Tab[] getAvailableTabs() {
		// Competitions without standings get only results and calendar.
		if (getFragmentCompetitionType() == CompetitionType.FOOTBALL_ES_NOCLASIF) {
			return new Tab[]{Tab.EVENTS, Tab.CALENDAR};
		}

		// With a trophy URL all four tabs show; otherwise values(3) yields EVENTS, CLASSIFICATION
		// and CALENDAR, leaving TROPHY out.
		if (mCurrUrlTrophy != null) {
			return Tab.values();
		}
		
		return Tab.values(3);
	}

	/**
	 * Builds the loader bundle for the current tab. Example: with the refresh flag set,
	 * competition "c", phase "p" and day 4, the bundle receives those three keys, then "_datatype"
	 * is set to the tab and "_url" to the tab's URL.
	 */
	final Bundle createLoaderParams() {

		if (mCurrentArgs == null) {
			mCurrentArgs = new Bundle();
		}

		// Null season or phase and a day of -1 are skipped, so any older values already in the
		// bundle stay.
		if (mRefreshArguments) {
			mRefreshArguments = false;
			mCurrentArgs.putString("_comp", mCompetitionId);
			if (mSeasonId != null) {
				mCurrentArgs.putString("_season", mSeasonId);
			}
			if (mPhaseId != null) {
				mCurrentArgs.putString("_phase", mPhaseId);
			}
			if (mDay != -1) {
				mCurrentArgs.putInt("_day", mDay);
			}
		}

		// "_datatype" and "_url" are rewritten on every call so the one bundle can serve whichever
		// tab is current; for CALENDAR the "_url" entry is left as it was.
		Tab tab = getCurrentTab();
		mCurrentArgs.putSerializable("_datatype", tab);

		if (tab == Tab.EVENTS) {
			mCurrentArgs.putString("_url", mCurrUrlEvents);
		} else if (tab == Tab.CLASSIFICATION) {
			// Standings fall back to the results URL when the calendar gave no standings URL.
			if (mCurrUrlClasif != null) {
				mCurrentArgs.putString("_url", mCurrUrlClasif);
			} else {
				mCurrentArgs.putString("_url", mCurrUrlEvents);
			}
			
		} else if (tab == Tab.TROPHY) {
			mCurrentArgs.putString("_url", mCurrUrlTrophy);
		}

		return mCurrentArgs;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Cleared so the auto-refresh runnable is allowed to restart loaders again after the view
		// is recreated.
		mDestroyed = false;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if (getArguments().containsKey("section_name")) {
			mCurrentSectionName = getArguments().getString("section_name");
		}
		
		// On first creation the arguments bundle itself becomes the shared params. After a restore
		// the saved bundle is kept and the latest season, phase and day are written back into it.
		if (mCurrentArgs == null) {
			mRefreshArguments = true;
			mCurrentArgs = getArguments();
		} else {
			mCompetitionId = mCurrentArgs.getString("_comp");
			if (mSeasonId != null) {
				mCurrentArgs.putString("_season", mSeasonId);
			}
			if (mPhaseId != null) {
				mCurrentArgs.putString("_phase", mPhaseId);
			}
			if (mDay != -1) {
				mCurrentArgs.putInt("_day", mDay);
			}
		}
		// These keys come from Tables field names; a key missing from the bundle leaves the field
		// null.
		mCompetitionId = mCurrentArgs.getString(Tables.Scoreboard.ID.fieldName);
		mEventUrl = mCurrentArgs.getString(Tables.ScoreboardUrl.EVENT.fieldName);
		mCurrUrlTrophy = mCurrentArgs.getString(Tables.ScoreboardUrl.TROPHY_URL.fieldName);
		mTrophyName = mCurrentArgs.getString(Tables.ScoreboardUrl.TROPHY_NAME.fieldName);
		
		// Every tab starts pending, so each loads the first time it is shown.
		mPendingLoaders = new boolean[Tab.values().length];
		Arrays.fill(mPendingLoaders, true);
		mLoaderManager = getLoaderManager();

	}

	@Override
	public void onDestroyView() {
		// Set under the same lock mRefreshFun holds, so a refresh already posted sees the flag and
		// skips restarting loaders.
		synchronized (mRestartLock) {
			mDestroyed = true;
		}
		destroyThings();
		mIsRefreshing = false;
		super.onDestroyView();
	}

	/**
	 * Destroys each tab's loader, cancels the timer, detaches cursors from both adapters and drops
	 * views, day and event URL so the next load starts fresh.
	 */
	private void destroyThings() {
		for (Tab tab : Tab.values()) {
			if (mLoaderManager != null) {
				Loader<Object> loader = mLoaderManager.getLoader(tab.ordinal());
				if (loader != null) {
					mLoaderManager.destroyLoader(tab.ordinal());
				}
			}
		}
		// With the manager gone, mRefreshFun no longer restarts anything.
		mLoaderManager = null;
		Timer timer = mTimer;
		if (timer != null) {
			timer.cancel();
		}
		mTimer = null;
		mIsRefreshing = false;
		if (mScoresAdapter != null) {
			// The cursor is swapped while holding the adapter's monitor, the same lock the adapter
			// getters do not share but callers can use on the adapter instance.
			synchronized (mScoresAdapter) {
				mScoresAdapter.changeCursor(null);
			}
			mScoresAdapter = null;
		}
		if (mClassificationAdapter != null) {
			synchronized (mClassificationAdapter) {
				mClassificationAdapter.changeCursor(null);
			}
			mClassificationAdapter = null;
		}
		mScoresListView = null;
		mClassListView = null;
		// Reset so the next finished load takes day and event URL from the loader again.
		mDay = -1;
		mEventUrl = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// When mCleanArgs is set, the saved state is ignored once and the flag is cleared.
			if (mCleanArgs || savedInstanceState == null) {
				mCleanArgs = false;
			} else {

				mCurrentArgs = savedInstanceState.getBundle("mCurrentArgs");
				mCurrentScoreboardTab = (Tab) savedInstanceState.getSerializable("mCurrentScoreboardTab");


				mPhaseId = savedInstanceState.getString("mPhaseId");
				mLastPhaseOrder = savedInstanceState.getInt("mLastPhaseOrder");
				// Defaults to -1 when missing, which the calendar treats as unknown.
				mLastDay = savedInstanceState.getInt("mLastDay", -1);
				mCurrUrlEvents = savedInstanceState.getString("mCurrUrlEvents");
				mCurrUrlClasif = savedInstanceState.getString("mCurrUrlClasif");
				// True only when the trophy tab was showing at save time; the trophy loader then
				// receives it under KEY_CHARGE_OFFLINE.
				mLoadTrophiesOffline = savedInstanceState.getBoolean(KEY_CHARGE_OFFLINE);

				// Creates the results adapter early so it exists before the tab views attach to
				// it.
				getScoresAdapter();

			}

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle("mCurrentArgs", mCurrentArgs);
		outState.putSerializable("mCurrentScoreboardTab", mCurrentScoreboardTab);
		outState.putString("mPhaseId", mPhaseId);
		outState.putInt("mLastDay", mLastDay);
		outState.putInt("mLastPhaseOrder", mLastPhaseOrder);
		outState.putString("mCurrUrlEvents", mCurrUrlEvents);
		outState.putString("mCurrUrlClasif", mCurrUrlClasif);
		// Stores whether the trophy tab was current, not the field's value.
		outState.putBoolean(KEY_CHARGE_OFFLINE, getCurrentTab() == Tab.TROPHY);

	}

	@Override
	public Loader<Cursor> onCreateLoader(int loader, Bundle params) {

		if (loader == Tab.EVENTS.ordinal() && mScoresListView != null) {
			mEventsSwipeRefreshLayout.setRefreshing(true);
		}
		if (loader == Tab.CLASSIFICATION.ordinal() && mClassListView != null) {
			mClassificationSwipeRefreshLayout.setRefreshing(true);
		}


		return new BallLoader(getActivity(), params);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		// Stop the refresh indicator.
		if (mEventsSwipeRefreshLayout != null && mEventsSwipeRefreshLayout.isRefreshing()) {
			mEventsSwipeRefreshLayout.post(new Runnable() {

				@Override
				public void run() {
					mEventsSwipeRefreshLayout.setRefreshing(false);
				}
			});
		} else if (mClassificationSwipeRefreshLayout != null && mClassificationSwipeRefreshLayout.isRefreshing()) {
			mClassificationSwipeRefreshLayout.post(new Runnable() {

				@Override
				public void run() {
					mClassificationSwipeRefreshLayout.setRefreshing(false);
				}
			});
		}

		if (loader instanceof BallLoader) {
			// Loader ids equal tab ordinals, so the id maps straight back to the tab.
			Tab datatype = Tab.values()[loader.getId()];

			if (datatype != Tab.CALENDAR) {
				if (data != null && data.getCount() > 0) {
					setNoDataAvailable(null);
					if (datatype == Tab.EVENTS) {
						// Scans the rows after the current position, then puts the cursor back so
						// the adapter sees it unchanged. Any row whose status is in STATUS_PLAYING
						// schedules a refresh; binarySearch needs that array sorted.
						int prevpos = data.getPosition();
						boolean currentlyPlaying = false;
						while (data.moveToNext()) {
							if (Arrays.binarySearch(Tables.ScoreboardBallEvent.STATUS_PLAYING, DBManager.getIntWithNull(data, Tables.ScoreboardBallEvent.STATUS).intValue()) >= 0) {
								currentlyPlaying = true;
							}
						}
						data.moveToPosition(prevpos);
						if (currentlyPlaying) {
							scheduleRefresh();
						}
					}
				}

				// Kept once set; only a load after destroyThings cleared it can replace it.
				if (mEventUrl == null) mEventUrl = ((BallLoader) loader).getEventUrl();
				if (mScoresAdapter != null) {
					mScoresAdapter.setEventUrl(mEventUrl);
				}
				// Day, phase and season from the loader become the values used when refreshed
				// arguments are next built.
				mDay = ((BallLoader) loader).getDay();
				mPhaseId = ((BallLoader) loader).getPhaseId();
				mSeasonId = ((BallLoader) loader).getSeason();
				// If first initialisation...
				if (mLastDay == -1) mLastDay = ((BallLoader) loader).getDay();
				if (mLastPhaseOrder == -1) mLastPhaseOrder = ((BallLoader) loader).getPhaseOrder();

				String phaseName = ((BallLoader) loader).getPhaseName();
				String subphaseName = ((BallLoader) loader).getSubphaseName();
				// A subphase name wins. Otherwise the phase name is used alone when the day is
				// below 1, and with the day otherwise; for example, day 5 gives
				// setPageTitle(phaseName, 5).
				if (mOnPageTitleChanged != null) {
					if (subphaseName != null) {
						setPageTitle(subphaseName);
					} else {
						if (phaseName != null && mDay < 1) {
							setPageTitle(phaseName);
						} else {
							setPageTitle(phaseName, mDay);
						}
					}
				}
			}

			switch (datatype) {
				case CLASSIFICATION:
					if (mClassListView != null) {
						// Results are only bound when the matching list view exists, so loads
						// finishing after the view is gone change nothing on screen.
						getClassificationAdapter().changeCursor(data);
						getScoresAdapter().notifyDataSetChanged();
						if (data == null || data.getCount() == 0) {
							setNoDataAvailable(R.string.nodata_scoreboard);
							// Tapping the no-data text reloads the current tab with refreshed
							// arguments.
							mNoDataText.setOnClickListener(mNodataClickListener);
						}
					}
					break;
				case EVENTS:
					if (mScoresListView != null) {
						getScoresAdapter().changeCursor(data);
						getScoresAdapter().notifyDataSetChanged();
						if (data == null || data.getCount() == 0) {
							setNoDataAvailable(R.string.nodata_scoreboard);
							mNoDataText.setOnClickListener(mNodataClickListener);
						} else {
							setData();
						}
					}
					break;
				case CALENDAR:
					// A null cursor only clears the calendar.
					createCalendarFromCursor(data);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Makes only the next trophy load offline; onLoadFinished clears it.
	 */
	private boolean mLoadTrophiesOffline = false;
	private static final String KEY_CHARGE_OFFLINE = "KEY_CHARGE_OFFLINE";
	/**
	 * Separate callbacks because the trophy loader yields a Trophy, not a Cursor; it still uses
	 * the TROPHY ordinal as its loader id.
	 */
	private LoaderManager.LoaderCallbacks<Trophy> mTrophyLoader = new LoaderManager.LoaderCallbacks<Trophy>() {

		@Override
		public Loader<Trophy> onCreateLoader(int id, Bundle args) {
			// The args are the shared bundle from createLoaderParams, so this flag stays in it for
			// later requests.
			args.putBoolean(KEY_CHARGE_OFFLINE, mLoadTrophiesOffline);
			return new TrophyLoader(getActivity(), args);
		}

		@Override
		public void onLoadFinished(Loader<Trophy> loader, Trophy data) {
			mLoadTrophiesOffline = false;
			if (mTrophiesSwipeRefreshLayout != null) {
				mTrophiesSwipeRefreshLayout.setRefreshing(false);
			}
			
			if (data != null) {
				// A new adapter is built for each result and replaces the empty one from
				// getTrophiesAdapter.
				TrophiesAdapter adapter = new TrophiesAdapter(getActivity(), data);
				if (mTrophiesListView != null) {
					mTrophiesListView.setAdapter(adapter);
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<Trophy> loader) {
			
		}
	};

	private final View.OnClickListener mNodataClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Forces season, phase and day back into the bundle before the retry.
			mRefreshArguments = true;
			getLoaderManager().restartLoader(getCurrentTab().ordinal(), createLoaderParams(), ScoreboardBallFragment.this);
		}
	};

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
	}

	@Override
	public View onCreateTabContent(Tab tag, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());

		View view;
		// A null tab gets the splash layout.
		if (tag == null) {
			view = inflater.inflate(R.layout.splash, parent, false);
		} else {
			switch (tag) {
				case CLASSIFICATION:
					view = inflater.inflate(R.layout.scoreboard_ball_classification, parent, false);
					// On basket competitions, hide the drawn and points columns and
					// label the scored and conceded columns as PF and PC
					switch (getFragmentCompetitionType()) {
						case BASKET_ACB:
						case BASKET_NBA:
						case BASKET_NOFLAGS:
							view.findViewById(R.id.scoreboard_ball_clasif_header_drawn).setVisibility(View.GONE);
							view.findViewById(R.id.scoreboard_ball_clasif_header_points).setVisibility(View.GONE);
							((TextView) view.findViewById(R.id.scoreboard_ball_clasif_header_scored)).setText("PF"); //$NON-NLS-1$
							((TextView) view.findViewById(R.id.scoreboard_ball_clasif_header_conceded)).setText("PC"); //$NON-NLS-1$
							break;
						default:
					}
					// The classification and events tab views both use the id swipe_container, so
					// each is looked up inside its own inflated view.
					mClassListView = ((ListView) view.findViewById(R.id.scoreboard_football_classification_list));
					mClassificationSwipeRefreshLayout = ((SwipeRefreshLayout) view.findViewById(R.id.swipe_container));
					// Four colours alternate in the spinner animation.
					mClassificationSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red), getResources().getColor(R.color.white), getResources().getColor(R.color.red), getResources().getColor(R.color.white));
					mClassificationSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);

					// The adapter is created lazily and shared, so a rebuilt tab view shows the
					// cursor already loaded.
					mClassListView.setAdapter(getClassificationAdapter());
					break;
				case EVENTS:
					view = inflater.inflate(R.layout.scoreboard_ball_results, parent, false);
					mScoresListView = (ListView) view.findViewById(R.id.scoreboard_football_result_list);
					mEventsSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
					mEventsSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red), getResources().getColor(R.color.white), getResources().getColor(R.color.red), getResources().getColor(R.color.white));
					mEventsSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
					mScoresListView.setAdapter(getScoresAdapter());
					mScoresListView.setOnItemClickListener(onItemClickListener);
					break;
				case CALENDAR:
					view = inflater.inflate(R.layout.scoreboard_calendar_layout, parent, false);
					mCalendarContainerView = (ViewGroup) view.findViewById(R.id.scoreboard_calendar_container);
					mCalendarScrollContainerView = (ScrollView) view.findViewById(R.id.scoreboard_calendar_scroll_container);
					break;
				case TROPHY:
					view = inflater.inflate(R.layout.scoreboard_ball_trophy, parent, false);
					mTrophiesSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
					mTrophiesSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red), getResources().getColor(R.color.white), getResources().getColor(R.color.red), getResources().getColor(R.color.white));
					mTrophiesSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
					mTrophiesListView = (PinnedHeaderListView) view.findViewById(R.id.trophy_fragment_list);
					mTrophiesListView.setAdapter(getTrophiesAdapter());
					break;
				default:
					view = null;
			}
		}
		return view;
	}

	private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
			// The adapter's item at that position is its cursor moved to the row.
			Cursor c = (Cursor) mScoresAdapter.getItem(pos);
			// Without a detail URL the click is ignored.
			if (!TextUtils.isEmpty(mEventUrl)) {
				ScoreboardItem item = ScoreboardItem.getItemFromCursor(c);
				item.setEventUrl(mEventUrl);
				item.setCompetitionType(getFragmentCompetitionType());
				Intent i = new Intent(getActivity(), ScoreboardDetailActivity.class);

				// Passes section, item, competition type and the fragment's own title and name
				// arguments to the detail screen.
				i.putExtra("_key_scoreboard_section_id", sectionId);
				
				i.putExtra("_key_detailItem", item);
				i.putExtra("_key_comptype", getFragmentCompetitionType());
				i.putExtra("section_name", mCurrentSectionName);
				i.putExtra("title", getArguments().getString("title"));
				i.putExtra("name", getArguments().getString("name"));
				startActivity(i);
			}
		}
	};


	/**
	 * Getters are synchronized on the fragment so only one adapter of each kind is created.
	 */
	private synchronized ClassificationAdapter getClassificationAdapter() {
		if (mClassificationAdapter == null) {
			mClassificationAdapter = new ClassificationAdapter(getActivity(), null, getFragmentCompetitionType());
		}
		return mClassificationAdapter;
	}
	
	private synchronized TrophiesAdapter getTrophiesAdapter() {
		if (mTrophiesAdapter == null) {
			mTrophiesAdapter = new TrophiesAdapter(getActivity(), null);
		}
		return mTrophiesAdapter;
	}

	private synchronized ResultsAdapter getScoresAdapter() {
		if (mScoresAdapter == null) {
			mScoresAdapter = new ResultsAdapter(getActivity(), null, mEventUrl, getFragmentCompetitionType());
		}
		return mScoresAdapter;
	}

	/**
	 * Rebuilds the calendar: one block per phase, holding either a row of subphase cells, a single
	 * tappable phase title, or a grid of day cells seven per row.
	 */
	final void createCalendarFromCursor(Cursor cur) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Base size in pixels; for example, with a scaled density of 2, sq_size is 60, giving side
		// margins of 30 and vertical row margins of 6.
		int sq_size = (int) (30 * dm.scaledDensity);
		LayoutInflater inflater = LayoutInflater.from(getActivity());

		// Old cells are removed first, so each call replaces the calendar.
		mCalendarContainerView.removeAllViews();

		if (cur != null) {
			int padding = (int) (3 * dm.scaledDensity);

			if (cur.moveToFirst()) {

				do {
					String p_name = DBManager.getStringWithNull(cur, Tables.ScoreboardCalendarPhase.NAME);
					String p_id = DBManager.getStringWithNull(cur, Tables.ScoreboardCalendarPhase.ID);
					int p_order = DBManager.getIntWithNull(cur, Tables.ScoreboardCalendarPhase.ORDER);
					int start = DBManager.getIntWithNull(cur, Tables.ScoreboardCalendarPhase.DAY_START);
					int end = DBManager.getIntWithNull(cur, Tables.ScoreboardCalendarPhase.DAY_END);
					String sc_url = DBManager.getStringWithNull(cur, Tables.ScoreboardCalendarPhase.URL_SCORES);
					String sc_token = DBManager.getStringWithNull(cur, Tables.ScoreboardCalendarPhase.TOKEN_SCORES_DAY);
					String cl_url = DBManager.getStringWithNull(cur, Tables.ScoreboardCalendarPhase.URL_CLASSIFICATION);
					String cl_token = DBManager.getStringWithNull(cur, Tables.ScoreboardCalendarPhase.TOKEN_CLASSIFICATION_DAY);

					String sp_name = DBManager.getStringWithNull(cur, Tables.ScoreboardCalendarSubphase.NAME);

					View phase = inflater.inflate(R.layout.scoreboard_calendar_row, mCalendarContainerView, false);
					ViewGroup rowcontainer = (ViewGroup) phase.findViewById(R.id.scoreboard_calendar_phase_container);

					TextView phaseTitle = ((TextView) phase.findViewById(R.id.scoreboard_calendar_row_phasetitle));
					phaseTitle.setText(p_name);

					// SubphasesCreation
					if (sp_name != null) {

						// Consecutive cursor rows sharing a phase order become equal cells in one
						// horizontal row. When the order changes, the loop steps the cursor back
						// one row, so the outer moveToNext lands on the next phase's first row.
						LinearLayout row = new LinearLayout(getActivity());
						row.setOrientation(LinearLayout.HORIZONTAL);
						boolean stop = false;
						while (!stop) {
							TextView spView = new TextView(getActivity());
							row.addView(spView);
							// addView with no params gives the child default LinearLayout params,
							// so this cast holds and they can be edited in place.
							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) spView.getLayoutParams();

							// Colour by phase only: an earlier phase is past, the last loaded
							// phase is current, and later phases are coming.
							if (mLastPhaseOrder > p_order) {
								spView.setBackgroundResource(R.drawable.scoreboard_calendar_event_past);
							} else if (mLastPhaseOrder == p_order) {
								spView.setBackgroundResource(R.drawable.scoreboard_calendar_event_current);
							} else {
								spView.setBackgroundResource(R.drawable.scoreboard_calendar_event_coming);
							}
							// Width 0 with weight 1 splits the row evenly among subphases.
							lp.weight = 1;
							lp.width = 0;
							lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
							lp.rightMargin = sq_size / 2;
							lp.leftMargin = sq_size / 2;
							// Subphase cells carry a fixed URL and day -1, so a click loads that
							// URL with no day.
							CalendarViewHolder holder = new CalendarViewHolder(p_id, -1);
							holder.setUrl(DBManager.getStringWithNull(cur, Tables.ScoreboardCalendarSubphase.URL));

							spView.setTag(holder);

							spView.setOnClickListener(mCalendarClickListener);
							String sp_name2 = DBManager.getStringWithNull(cur, Tables.ScoreboardCalendarSubphase.NAME);
							spView.setTextColor(0x00FFFFFF);
							spView.setTextAppearance(getActivity(), R.style.scoreboard_calendar);
							spView.setPadding(padding, padding, padding, padding);
							spView.setText(sp_name2);
							spView.setGravity(Gravity.CENTER);

							if (!cur.moveToNext()) stop = true;
							if (!stop && p_order != DBManager.getIntWithNull(cur, Tables.ScoreboardCalendarPhase.ORDER)) {
								cur.moveToPrevious();
								stop = true;
							}
						}
						row.invalidate();
						rowcontainer.addView(row);
						row.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) row.getLayoutParams();
						lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
						lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
						row.requestLayout();

					} else {

						short col_count = 0;
						LinearLayout gridRow = null;

						// Solo la fase
						if (start == -1) {
							// A start of -1 means the phase has no days, so the title itself
							// becomes the tappable cell, opening the phase's results URL.
							phaseTitle.setTextAppearance(getActivity(), R.style.scoreboard_calendar);
							if (mLastPhaseOrder > p_order) {
								phaseTitle.setBackgroundResource(R.drawable.scoreboard_calendar_event_past);
							} else if (p_order == mLastPhaseOrder) {
								phaseTitle.setBackgroundResource(R.drawable.scoreboard_calendar_event_current);
							} else {
								phaseTitle.setBackgroundResource(R.drawable.scoreboard_calendar_event_coming);
							}
							// Double padding, e.g. 12 px at a scaled density of 2.
							phaseTitle.setPadding(padding << 1, padding << 1, padding << 1, padding << 1);

							CalendarViewHolder holder = new CalendarViewHolder(p_id, -1);
							holder.setUrl(sc_url);

							phaseTitle.setTag(holder);

							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) phaseTitle.getLayoutParams();
							lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
							lp.topMargin = sq_size;

							phaseTitle.setOnClickListener(mCalendarClickListener);

							phaseTitle.invalidate();
						}
						// Runs from start to end + 1; the extra pass only flushes the last row.
						// For start 1 and end 10, rows hold days 1–7 and 8–10, and day 11 adds the
						// second row and breaks. A start of 0 or less draws no grid.
						for (int day = start; day > 0 && day <= end + 1; day++) {

							// A new row begins every seven days; a filled row is attached only
							// when the next one starts or the days run out.
							if (col_count == 0 || day > end) {

								if (gridRow != null) {
									gridRow.invalidate();
									rowcontainer.addView(gridRow);
									LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridRow.getLayoutParams();
									lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
									lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
									lp.topMargin = sq_size / 10;
									lp.bottomMargin = sq_size / 10;
									lp.leftMargin = sq_size / 2;
									lp.rightMargin = sq_size / 2;

									gridRow.requestLayout();

								}

								if (day > end) break;

								gridRow = new LinearLayout(getActivity());
								gridRow.setOrientation(LinearLayout.HORIZONTAL);
								// Weight sum 7 keeps each day at one seventh of the width even in
								// a short last row.
								gridRow.setWeightSum(7);
							}

							View dayView = inflater.inflate(R.layout.scoreboard_calendar_element, gridRow, false);

							AutoResizeTextView innderText = ((AutoResizeTextView) dayView.findViewById(R.id.scoreboard_calendar_element_text));
							innderText.setText(String.valueOf(day));
							// The text may shrink to 60% of its initial size to fit the cell.
							innderText.setMinTextSize((float) (innderText.getTextSize() * 0.6));

							RelativeLayout.LayoutParams rl_lp = (RelativeLayout.LayoutParams) innderText.getLayoutParams();
							rl_lp.addRule(RelativeLayout.CENTER_IN_PARENT);

							gridRow.addView(dayView);

							CalendarViewHolder holder = new CalendarViewHolder(p_id, day);
							dayView.setTag(holder);
							// Day cells keep URL templates and tokens; the day is put into the URL
							// only when clicked.
							holder.setUrl(sc_url, cl_url, sc_token, cl_token);

							int bg;

							// Example: last phase order 2 and last day 5. Phase 2 day 3 is past,
							// day 5 is current and day 7 is coming; every day of phase 1 is past.
							if (mLastPhaseOrder > p_order || (mLastPhaseOrder == p_order && mLastDay > day)) {
								bg = R.drawable.scoreboard_calendar_event_past;
							} else {
								if (mLastPhaseOrder == p_order && day == mLastDay) {
									bg = R.drawable.scoreboard_calendar_event_current;
								} else {
									bg = R.drawable.scoreboard_calendar_event_coming;
								}
							}
							innderText.setBackgroundResource(bg);

							dayView.setOnClickListener(mCalendarClickListener);

							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dayView.getLayoutParams();
							lp.weight = 1;
							// Cycles 0 to 6, and 0 triggers a new row on the next day.
							col_count = (short) ((col_count + 1) % 7);

						}
					}
					mCalendarContainerView.addView(phase);

				} while (cur.moveToNext());

			}

			// Forces a relayout because cells were added after their params were edited.
			mCalendarScrollContainerView.forceLayout();
			mCalendarContainerView.invalidate();
		}
	}

	private final View.OnClickListener mCalendarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CalendarViewHolder holder = (CalendarViewHolder) v.getTag();
			if (holder != null) {
				// A cell whose results URL resolves to null does nothing.
				String url = holder.getUrl(Tab.EVENTS);
				if (url != null) {
					// Subphase and phase-only cells set the day to -1, which createLoaderParams
					// then leaves out of the bundle.
					mDay = holder.day;
					if (holder.phase != null) {
						mPhaseId = holder.phase;
					}
					mCurrUrlEvents = url;
					mCurrUrlClasif = holder.getUrl(Tab.CLASSIFICATION);
					// Results, standings and calendar reload with the new selection; the trophy
					// tab is unaffected.
					mPendingLoaders[Tab.EVENTS.ordinal()] = true;
					mPendingLoaders[Tab.CLASSIFICATION.ordinal()] = true;
					mPendingLoaders[Tab.CALENDAR.ordinal()] = true;
					mRefreshArguments = true;
					swap(Tab.EVENTS);
				}
			}
		}
	};


	/**
	 * Order matters: ordinals are loader ids and indexes into mPendingLoaders, and values(3) drops
	 * only the last constant, so TROPHY must stay last.
	 */
	public enum Tab {
		EVENTS(R.string.scoreboard_pelota_partidos),
		CLASSIFICATION(R.string.scoreboard_pelota_clasif),
		CALENDAR(R.string.scoreboard_pelota_calendar),
		TROPHY(R.string.scoreboard_pelota_trofeo);

		final int title;

		Tab(int title) {
			this.title = title;
		}

		/**
		 * Returns the first size constants; size must not exceed the number of constants.
		 */
		static Tab[] values(int size) {
			if (size == values().length) {
				return Tab.values();
			}

			Tab[] newTabs = new Tab[size];
			for (int i = 0; i < size; i++) {
				newTabs[i] = Tab.values()[i];
			}

			return newTabs;
		}
	}

	@Override
	public void onScoreboardTabChanged(Tab from, Tab to) {
		// Reports the new tab to stats before any loading starts.
		onStatsLoaded();

		switch (to) {
			case CALENDAR:
				break;
			case CLASSIFICATION:

				if (mClassificationSwipeRefreshLayout != null) {
					mClassificationSwipeRefreshLayout.post(new Runnable() {

						@Override
						public void run() {
							mClassificationSwipeRefreshLayout.setRefreshing(false);
						}
					});
					mClassificationSwipeRefreshLayout.destroyDrawingCache();
					mClassificationSwipeRefreshLayout.clearAnimation();
				}

				mLoadTrophiesOffline = false;

				// An empty adapter marks the tab pending with refreshed arguments so it reloads.
				if (mClassificationAdapter != null && mClassificationAdapter.isEmpty) {
					mPendingLoaders[to.ordinal()] = true;
					mRefreshArguments = true;
				}
				if (mClassificationSwipeRefreshLayout != null && mPendingLoaders[to.ordinal()]) {
					mClassificationSwipeRefreshLayout.setRefreshing(true);
				}
				break;
			case EVENTS:
				if (mEventsSwipeRefreshLayout != null) {
					mEventsSwipeRefreshLayout.post(new Runnable() {

						@Override
						public void run() {
							mEventsSwipeRefreshLayout.setRefreshing(false);
						}
					});
					mEventsSwipeRefreshLayout.destroyDrawingCache();
					mEventsSwipeRefreshLayout.clearAnimation();
				}
				mLoadTrophiesOffline = false;
				if (mScoresAdapter != null) {
					if (mScoresAdapter.isEmpty) {
						mPendingLoaders[to.ordinal()] = true;
						mRefreshArguments = true;
					} else {
						mScoresAdapter.notifyDataSetChanged();
					}
				}

				if (mEventsSwipeRefreshLayout != null && mPendingLoaders[to.ordinal()]) {
					mEventsSwipeRefreshLayout.setRefreshing(true);
				}
				break;
			case TROPHY:
				if (mTrophiesSwipeRefreshLayout != null) {
					mTrophiesSwipeRefreshLayout.post(new Runnable() {

						@Override
						public void run() {
							mTrophiesSwipeRefreshLayout.setRefreshing(false);
						}
					});
					mTrophiesSwipeRefreshLayout.destroyDrawingCache();
					mTrophiesSwipeRefreshLayout.clearAnimation();
				}
				
				// The trophy tab always reloads, whatever the pending flags say, and returns
				// before the shared pending logic.
				Loader<Object> l = getLoaderManager().getLoader(to.ordinal());
				if (l != null) {
					getLoaderManager().restartLoader(to.ordinal(), createLoaderParams(), mTrophyLoader);
				} else {
					getLoaderManager().initLoader(to.ordinal(), createLoaderParams(), mTrophyLoader);
				}
				return;
		}

		// Restarts the loader if one exists, otherwise creates it, then clears the flag so showing
		// the tab again reuses the data.
		if (mPendingLoaders[to.ordinal()]) {
			Loader<?> l = mLoaderManager.getLoader(to.ordinal());
			if (l != null) {
				mLoaderManager.restartLoader(to.ordinal(), createLoaderParams(), this);
			} else {
				mLoaderManager.initLoader(to.ordinal(), createLoaderParams(), this);
			}
			mPendingLoaders[to.ordinal()] = false;
		} else {
			// Nothing to load, so a spinner is stopped: the results one if it exists, otherwise
			// the standings one.
			if (mEventsSwipeRefreshLayout != null) {
				mEventsSwipeRefreshLayout.post(new Runnable() {

					@Override
					public void run() {
						mEventsSwipeRefreshLayout.setRefreshing(false);
					}
				});
			} else if (mClassificationSwipeRefreshLayout != null) {
				mClassificationSwipeRefreshLayout.post(new Runnable() {

					@Override
					public void run() {
						mClassificationSwipeRefreshLayout.setRefreshing(false);
					}
				});
			}
		}
	}



	@Override
	public void onPagerDatasetChanged() {
		// A changed pager drops all loaders and adapters so the tabs load from scratch.
		destroyThings();
	}


	/**
	 * Tag on each calendar cell holding its phase id, day and either one fixed URL or URL
	 * templates with day tokens.
	 */
	static final class CalendarViewHolder {
		final String phase;
		final int day;

		CalendarViewHolder(String phaseId, int compDay) {
			phase = phaseId;
			day = compDay;
		}

		private String sc_url;
		private String cl_url;
		private String sc_token;
		private String cl_token;
		/**
		 * Fixed URL for phase-only and subphase cells; when set it is returned for every tab.
		 */
		private String url;

		void setUrl(String sco_url, String clasif_url, String sco_token, String clasif_token) {
			this.sc_url = sco_url;
			this.cl_url = clasif_url;
			this.sc_token = sco_token;
			this.cl_token = clasif_token;
		}

		void setUrl(String url) {
			this.url = url;
		}

		/**
		 * Replaces every occurrence of the day token in the tab's template. Example: token "J0"
		 * and day 7 gives "07", while day 12 gives "12"; a token without '0' and day 7 gives "7".
		 * Tabs other than results and standings get null.
		 */
		String getUrl(Tab tab) {
			if (url != null) {
				return url;
			}
			String base_url, token;
			switch (tab) {
				case CLASSIFICATION:
					base_url = cl_url;
					token = cl_token;
					break;
				case EVENTS:
					base_url = sc_url;
					token = sc_token;
					break;
				default:
					base_url = null;
					token = null;
			}
			// Replace the day token, zero-padded when the token asks for it
			if (!TextUtils.isEmpty(token)) {
				if (token.contains("0") && day < 10) {
					base_url = base_url.replace(token, "0" + day);
				} else {
					base_url = base_url.replace(token, String.valueOf(day));
				}
			}

			return base_url;
		}
	}

	@Override
	protected String getTabTitle(Tab tab) {
		// The trophy tab shows the trophy name when one is present; other tabs use their string
		// resource.
		return tab == Tab.TROPHY && !TextUtils.isEmpty(mTrophyName) ? mTrophyName : getActivity().getString(tab.title);
	}

	@Override
	protected TabStatus getTabStatus(Tab tab) {
		// Every tab is reported as enabled.
		return TabStatus.ENABLED;
	}
	
	
	/**
	 * Last tab reported to stats; a report is sent only when the current tab differs from this.
	 */
	private Tab mTrackedTab;
	@Override
	public void onStatsLoaded() {
		if (mTrackedTab == null || (getCurrentTab() != null && mTrackedTab != getCurrentTab())) {
			final String section = mCurrentSectionName;
			final String subSection = getArguments().getString("title");
			final String subSection2 = getArguments().getString("name");
			StatsTracker.track(section, subSection, subSection2, getCurrentTab() != null ? getString(getCurrentTab().title) : null, null, null, null, false);
			mTrackedTab = getCurrentTab();
		}
	}

	@Override
	public void onAdsDataLoaded() {
		// The list banner loads only when the section defines that ad unit.
		loadInterstitial(sectionId);
		if (getAdUnit(sectionId, "banner_list") != null) {
			loadBanner(sectionId, "banner_list", 0);
		}
	}
	
	
	/**
	 * Created lazily by scheduleRefresh and cancelled and cleared in destroyThings.
	 */
	private volatile Timer mTimer;
	

	boolean mDestroyed;
	/**
	 * Guards mDestroyed between onDestroyView and the posted refresh.
	 */
	final Object mRestartLock = new Object();
	/**
	 * Runs on the UI thread through View.post and restarts both results and standings, whichever
	 * tab is shown.
	 */
	final Runnable mRefreshFun = new Runnable() {
		@Override
		public void run() {
			synchronized (mRestartLock) {
				if (mLoaderManager != null && !mDestroyed) {
					Log.d("scoreboard_auto_refresh", "calling loaders...");
					// Copies are needed because createLoaderParams returns the shared bundle;
					// without them, the standings entries would overwrite the results ones.
					Bundle eventsParams = new Bundle(createLoaderParams());
					eventsParams.putSerializable("_datatype", Tab.EVENTS);
					eventsParams.putString("_url", mCurrUrlEvents);
					mLoaderManager.restartLoader(Tab.EVENTS.ordinal(), eventsParams, ScoreboardBallFragment.this);
					Bundle clasifParams = new Bundle(createLoaderParams());
					clasifParams.putSerializable("_datatype", Tab.CLASSIFICATION);
					// Same fallback as createLoaderParams: the results URL stands in when no
					// standings URL is set.
					clasifParams.putString("_url", mCurrUrlClasif != null ? mCurrUrlClasif : mCurrUrlEvents);
					mLoaderManager.restartLoader(Tab.CLASSIFICATION.ordinal(), clasifParams, ScoreboardBallFragment.this);					
				}
			}
		}
	};

	/**
	 * True while a timer task is waiting, so at most one refresh is queued at a time.
	 */
	volatile boolean mIsRefreshing;
	private void scheduleRefresh() {
		if (!mIsRefreshing) {
			mIsRefreshing = true;
			if (mTimer == null) {
				mTimer = new Timer();
			}
			Log.i("scoreboard_auto_refresh", "scheduling new refresh in 60000 milliseconds");
			mTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					// If the view is gone, nothing is posted and the flag stays true until
					// destroyThings or onDestroyView clears it.
					View fragView = getView();
					if (fragView != null) {
						fragView.post(mRefreshFun);
						// Cleared only after posting, so the next load that finds a live match can
						// queue another refresh.
						mIsRefreshing = false;
					}
				}
			}, 60000);
		}
	}
	
	private final SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Keeps the bundle's current season, phase and day and reloads only the current tab.
			mRefreshArguments = false;
			if (getCurrentTab() != Tab.TROPHY) {
				getLoaderManager().restartLoader(getCurrentTab().ordinal(), createLoaderParams(), ScoreboardBallFragment.this);
			} else {
				if (mTrophiesSwipeRefreshLayout != null) {
					mTrophiesSwipeRefreshLayout.setRefreshing(true);
				}
				getLoaderManager().restartLoader(getCurrentTab().ordinal(), createLoaderParams(), mTrophyLoader);
			}
		}
	};
	
}
