/*
 * Shows a team's matches in a pull-to-refresh list: past results first, then upcoming matches. The
 * rows come from a BallLoader cursor. onCreate reads the competition id from the arguments,
 * onCreateView starts the loader with createLoaderParams, and onLoadFinished hands the cursor to
 * ResultsAdapter. The adapter finds the first upcoming row, then binds each row either as a
 * result, which opens the detail screen when tapped, or as an upcoming match with an
 * add-to-calendar button. After a calendar insert the event id is saved in the database and the
 * loader is restarted so the row is bound again from fresh data.
 */
package com.telnoto.marca.ui.myteam;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnoto.marca.R;
import com.telnoto.marca.loader.scoreboard.BallLoader;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.model.scoreboard.CompetitionType;
import com.telnoto.marca.model.scoreboard.ScoreboardItem;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.ui.fragment.AddToCalendarDialogFragment;
import com.telnoto.marca.ui.fragment.PageFragment;
import com.telnoto.marca.ui.scoreboard.ScoreboardDetailActivity;
import com.telnoto.marca.ui.scoreboard.ball.ScoreboardBallFragment;
import com.telnoto.marca.utils.CalendarHelper;
import com.telnoto.marca.widget.FlagImageView;
import com.ue.projects.framework.dfplibrary.dfp.BannerDFPFragment;

public class MyTeamScoreboardFragment extends PageFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The same id is used for initLoader, restartLoader and destroyLoader, so a restart replaces
     * this fragment's single loader rather than adding a second one.
     */
    static final int EVENTS_LOADER = -444;
    static final String LOG_TAG = MyTeamScoreboardFragment.class.getSimpleName();
    public static final String KEY_IS_BALLEVENT_TEAM = "key_is_ball_event_team";
    /**
     * Assigned to the inherited sectionId in onCreateView and used there as the ad section key for
     * the interstitial and banner lookups.
     */
    public static final String TEAM_GAMES_ID = "Team Games";
    private static final String KEY_SECTION_NAME = "key_section_name";
    private BannerDFPFragment mBanner;

    /**
     * The section name is set on the field, not in the arguments, so after the system recreates
     * the fragment it comes back only through onSaveInstanceState. The caller must also attach an
     * arguments Bundle, because onCreate and onStatsLoaded read getArguments() directly.
     */
    public static MyTeamScoreboardFragment newInstance(String sectionName) {

        MyTeamScoreboardFragment myTeamScoreboardFragment = new MyTeamScoreboardFragment();
        myTeamScoreboardFragment.mCurrentSectionName = sectionName;
        return myTeamScoreboardFragment;
    }

    private ListView scoresListView;
    private ResultsAdapter scoresAdapter;
    private boolean onTeamChange;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String mCompetitionId;
    private String mCurrentSectionName;
    /**
     * On refresh listener
     */
    private final SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            getLoaderManager().restartLoader(EVENTS_LOADER, createLoaderParams(), MyTeamScoreboardFragment.this);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.scoreboard_ball_results, null, false);
        scoresListView = (ListView) v.findViewById(R.id.scoreboard_football_result_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        // The spinner cycles red, white, red, white.
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red),
                getResources().getColor(R.color.white), getResources().getColor(R.color.red),
                getResources().getColor(R.color.white));
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        // The adapter starts with a null cursor, so the list stays empty until the first
        // onLoadFinished.
        scoresListView.setAdapter(getScoresAdapter());

        sectionId = TEAM_GAMES_ID;

        // If a loader with this id already exists, for example when the view is recreated,
        // initLoader reuses it and delivers its last cursor; otherwise it calls onCreateLoader
        // with these params.
        getLoaderManager().initLoader(EVENTS_LOADER, createLoaderParams(), this);

        return v;
    }

    /**
     * Builds the args that onCreateLoader passes to BallLoader: the competition id, which is null
     * if the argument was absent, the EVENTS tab as data type, and the team-event flag set to
     * true.
     */
    Bundle createLoaderParams() {

        Bundle params = new Bundle();
        if (onTeamChange) {
            onTeamChange = false;
        }

        params.putString("_comp", mCompetitionId);
        params.putSerializable("_datatype", ScoreboardBallFragment.Tab.EVENTS);
        params.putSerializable(KEY_IS_BALLEVENT_TEAM, true);

        return params;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyThings();
    }

    /**
     * Destroys the loader, closes the adapter's cursor while holding the adapter's lock, and drops
     * the adapter so the next getScoresAdapter call builds a new, empty one.
     */
    private void destroyThings() {

        getLoaderManager().destroyLoader(EVENTS_LOADER);
        if (scoresAdapter != null) {
            synchronized (scoresAdapter) {
                if (scoresAdapter.getCursor() != null) {
                    scoresAdapter.getCursor().close();
                }
            }
            scoresAdapter = null;
        }
        if (scoresAdapter != null) {
            scoresListView = null;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The competition id is read from the arguments under the Team COMP column name; it feeds
        // createLoaderParams, so onCreate must run before the loader is started in onCreateView.
        mCompetitionId = getArguments().getString(Tables.Team.COMP.fieldName);
        // This restores the section name lost on recreation; when no saved state exists, the value
        // set by newInstance is kept.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SECTION_NAME)) {
            mCurrentSectionName = savedInstanceState.getString(KEY_SECTION_NAME);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_SECTION_NAME, mCurrentSectionName);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle args) {

        // This runs on the first initLoader and on every restartLoader, so each reload shows the
        // refresh spinner.
        mSwipeRefreshLayout.setRefreshing(true);
        return new BallLoader(getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

        // A null cursor leaves both the spinner and the current list unchanged.
        if (cursorLoader instanceof BallLoader && cursor != null) {

            mSwipeRefreshLayout.setRefreshing(false);
            // changeCursor closes the previously bound cursor and recomputes where upcoming
            // matches start.
            getScoresAdapter().changeCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    /**
     * Creates the adapter lazily, synchronized on the fragment, so onCreateView, onLoadFinished
     * and onPagerDatasetChanged all share one instance until destroyThings clears it.
     */
    synchronized ResultsAdapter getScoresAdapter() {

        if (scoresAdapter == null) {

            scoresAdapter = new ResultsAdapter(getActivity(), null);
        }
        return scoresAdapter;
    }

    @Override
    public void onPagerDatasetChanged() {

        // The loader is destroyed and not started again here, so the new empty adapter stays empty
        // until a pull-to-refresh restarts the loader.
        destroyThings();
        if (scoresListView != null) {
            scoresListView.setAdapter(getScoresAdapter());
        }
    }

    @Override
    public void onStatsLoaded() {

        String section = mCurrentSectionName;
        String subSection = getArguments().getString("title");
        String subSection2 = getArguments().getString("name");
        // Tracks the screen as the section name, then the "title" and "name" arguments as
        // sub-sections.
        StatsTracker.track(section, subSection, subSection2, null, null, null, null, false);
    }

    @Override
    public void onAdsDataLoaded() {

        // The interstitial is requested every time; the list banner is loaded only when an ad unit
        // named "banner_list" exists for this section.
        loadInterstitial(sectionId);
        if (getAdUnit(sectionId, "banner_list") != null) {
            loadBanner(sectionId, "banner_list", 0);
        }
    }

    /**
     * Binds six columns to views through SimpleCursorAdapter and adds per-row logic on top.
     * comingMatchesStartPos is the first row treated as an upcoming match, or -1 when there is
     * none, in which case every row is bound as a result.
     */
    private final class ResultsAdapter extends SimpleCursorAdapter {

        private int comingMatchesStartPos = -1;

        public ResultsAdapter(final Context context, final Cursor cur) {

            // The team id columns are mapped to image views, so setViewImage receives a team id
            // string for each flag.
            super(context, R.layout.scoreboard_myteam_results_element, cur, new String[]{

            Tables.ScoreboardMyTeamEvent.COMPETITION_NAME.fieldName, Tables.ScoreboardMyTeamEvent.LOCAL_ID.fieldName,
                    Tables.ScoreboardMyTeamEvent.VISITOR_ID.fieldName, Tables.ScoreboardMyTeamEvent.LOCAL_NAME.fieldName,
                    Tables.ScoreboardMyTeamEvent.VISITOR_NAME.fieldName, Tables.ScoreboardMyTeamEvent.DATE.fieldName
            }, new int[]{
            R.id.myteam_scoreboard_compname, R.id.myteam_scoreboard_item_teams_localimg,
                    R.id.myteam_scoreboard_item_teams_visitimg, R.id.myteam_scoreboard_item_teams_local,
                    R.id.myteam_scoreboard_item_teams_visitor, R.id.myteam_scoreboard_item_date
            }, 0);

            // With the null cursor passed in by getScoresAdapter, this does nothing and the start
            // position stays -1.
            updateComingMatchesPos(cur);

        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {

            View v = super.newView(context, cursor, viewGroup);

            ResultViewHolder h = new ResultViewHolder();
            h.header = (TextView) v.findViewById(R.id.myteam_scoreboard_item_header);
            h.day = (TextView) v.findViewById(R.id.myteam_scoreboard_item_day);
            h.info = (TextView) v.findViewById(R.id.myteam_scoreboard_item_bottom_info);
            h.selector = (ImageView) v.findViewById(R.id.myteam_scoreboard_item_action);
            h.resultViewContainer = v.findViewById(R.id.scoreboard_team_element_container);
            v.setTag(h);

            return v;
        }

        @Override
        public void changeCursor(Cursor cursor) {

            // The start position is reset before the new cursor is scanned, so an index from the
            // old data never survives when the new data has no upcoming match.
            comingMatchesStartPos = -1;
            super.changeCursor(cursor);
            updateComingMatchesPos(cursor);
        }

        @Override
        public Cursor swapCursor(Cursor c) {

            comingMatchesStartPos = -1;
            Cursor oldCur = super.swapCursor(c);
            updateComingMatchesPos(c);

            return oldCur;
        }

        /**
         * Scans the rows in order and stops at the first one whose visitor score is "-1", or whose
         * local score is "-1" on any row except the first. Example: scores (2,1), (0,0), (-1,-1)
         * give 2; a first row of (-1,3) does not count. An empty or null cursor leaves -1. The
         * scan leaves the cursor moved to another row, which is harmless because the adapter
         * positions it before each bind.
         */
        private void updateComingMatchesPos(Cursor cursor) {

            if (cursor != null && cursor.moveToFirst()) {

                for (int i = 0; i < cursor.getCount(); i++) {

                    cursor.moveToPosition(i);

                    if ((i != 0 && "-1".equals(DBManager.getStringWithNull(cursor,
                            Tables.ScoreboardMyTeamEvent.SCORE_LOCAL)))
                            || "-1".equals(DBManager.getStringWithNull(cursor,
                            Tables.ScoreboardMyTeamEvent.SCORE_VISITOR))) {

                        if (comingMatchesStartPos == -1) {
                            comingMatchesStartPos = i;
                            break;
                        }
                    }

                }
            }
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {

            super.bindView(view, context, cursor);

            // CursorAdapter moves the cursor to this row before calling bindView, so its position
            // is the list position.
            int position = cursor.getPosition();
            ResultViewHolder h = (ResultViewHolder) view.getTag();
            h.day.setText(getString(R.string.day) + " "
                    + DBManager.getStringWithNull(cursor, Tables.ScoreboardMyTeamEvent.DAY));

            String local_score = DBManager.getStringWithNull(cursor, Tables.ScoreboardMyTeamEvent.SCORE_LOCAL);
            String visitor_score = DBManager.getStringWithNull(cursor, Tables.ScoreboardMyTeamEvent.SCORE_VISITOR);

            // A row is upcoming when its position is at or after the first upcoming row; the -1
            // check stops every row from counting as upcoming when no such row exists.
            if (position >= comingMatchesStartPos && comingMatchesStartPos != -1) {

                // The add button is shown only for a match that has a start time and no stored
                // calendar event. After a successful insert the event id is saved and the loader
                // is restarted, so the row is bound again without the button.
                if (!DBManager.isNull(cursor, Tables.ScoreboardMyTeamEvent.DATE_MILLIS)
                        && DBManager.isNull(cursor, Tables.ScoreboardMyTeamEvent.EVENT_CALENDAR_EVENTID)) {

                    h.selector.setImageResource(R.drawable.button_add);
                    h.selector.setVisibility(View.VISIBLE);

                    if (h.calendarClickListener == null) {

                        h.calendarClickListener = new CalendarClickListener();
                    }

                    // Views are recycled, so the listener is kept on the holder and its position
                    // is updated on each bind so that a click resolves the row currently shown.
                    h.calendarClickListener.listPosition = position;

                    h.selector.setOnClickListener(h.calendarClickListener);
                } else {

                    h.selector.setVisibility(View.INVISIBLE);
                }

                // Upcoming rows keep the TV text in the hidden info view and are not clickable for
                // details.
                h.info.setVisibility(View.GONE);
                h.info.setText(DBManager.getStringWithNull(cursor, Tables.ScoreboardMyTeamEvent.TV));
                h.resultViewContainer.setEnabled(false);
                h.resultViewContainer.setOnClickListener(null);

            } else {

                // Result rows keep the selector visible with no image and show the score as "local
                // - visitor", for example "2 - 1".
                h.selector.setVisibility(View.VISIBLE);
                h.selector.setImageDrawable(null);
                h.info.setVisibility(View.VISIBLE);
                h.info.setText(local_score + " - " + visitor_score);

                if (h.detailsClickListener == null) {

                    h.detailsClickListener = new DetailsClickListener();
                }

                h.detailsClickListener.listPosition = position;
                h.resultViewContainer.setEnabled(true);
                h.resultViewContainer.setOnClickListener(h.detailsClickListener);
                // This removes any calendar listener left from when this recycled view showed an
                // upcoming row.
                h.selector.setOnClickListener(null);
            }

            // Section header on the first item and on the first coming match
            if (position == comingMatchesStartPos) {

                // The upcoming check comes first, so if the first upcoming match is row 0, that
                // row gets the next matches header and no last results header appears.
                h.header.setText(R.string.next_matches);
                h.header.setVisibility(View.VISIBLE);
            } else if (position == 0) {

                h.header.setText(R.string.last_results);
                h.header.setVisibility(View.VISIBLE);
            } else {

                h.header.setVisibility(View.GONE);
            }
        }

        @Override
        public void setViewImage(ImageView v, String value) {

            // Flag views have their previous image cleared, then load the image for the team id
            // with the FOOTBALL_ES competition type; other image views use the default
            // SimpleCursorAdapter handling.
            if (v instanceof FlagImageView) {

                v.setImageDrawable(null);
                ((FlagImageView) v).loadImage(value, CompetitionType.FOOTBALL_ES); // all images come with the same path
            } else {

                super.setViewImage(v, value);
            }
        }

        /**
         * Opens the detail screen for the row at listPosition, building the item from that row's
         * cursor data.
         */
        class DetailsClickListener implements View.OnClickListener {

            int listPosition;

            @Override
            public void onClick(View v) {

                // getItem returns the adapter's cursor moved to that position, so the values read
                // below come from the clicked row.
                Cursor cur = (Cursor) getItem(listPosition);
                ScoreboardItem item = ScoreboardItem.getItemFromCursor(cur);

                // Status is set to 2 only when both scores are non-empty.
                if (!TextUtils.isEmpty(item.getLocalTeamScore()) && !TextUtils.isEmpty(item.getVisitTeamScore())) {
                    item.setStatus(2);
                }

                item.setEventUrl(DBManager.getStringWithNull(cur, Tables.ScoreboardMyTeamEvent.DETAIL_URL));
                item.setCompetitionType(CompetitionType.FOOTBALL_ES);
                Intent i = new Intent(getActivity(), ScoreboardDetailActivity.class);
                i.putExtra("_key_comptype", CompetitionType.FOOTBALL_ES);
                i.putExtra("_key_scoreboard_section_id", "-8945");
                i.putExtra("_key_detailItem", item);
                startActivity(i);
            }
        }

        class CalendarClickListener implements View.OnClickListener {

            int listPosition;

            @Override
            public void onClick(final View v) {

                // The listener removes itself to block repeat taps while the dialog or insert is
                // pending. It is put back on cancel or on failure; on success it stays off,
                // because the loader restart rebinds the row.
                v.setOnClickListener(null);
                Cursor cur = (Cursor) getItem(listPosition);

                final CalendarHelper.EventParams event = new CalendarHelper.EventParams();
                String tv = DBManager.getStringWithNull(cur, Tables.ScoreboardMyTeamEvent.TV);
                // Binding shows this button only when DATE_MILLIS is not null, so a start time is
                // present here.
                event.startTime = DBManager.getLongWithNull(cur, Tables.ScoreboardMyTeamEvent.DATE_MILLIS);
                event.title = DBManager.getStringWithNull(cur, Tables.ScoreboardMyTeamEvent.LOCAL_NAME) + " - "
                        + DBManager.getStringWithNull(cur, Tables.ScoreboardMyTeamEvent.VISITOR_NAME);
                // Matches last two hours
                event.endTime = event.startTime + 7200000L;
                // The description is the title, with the TV channel on a second line when one is
                // set.
                event.desc = event.title + (tv == null ? "" : "\n" + tv);

                // The match id is read now, while the cursor is on the clicked row, and kept as a
                // final for the callbacks that run after the dialog.
                final long matchId = DBManager.getLongWithNull(cur, Tables.ScoreboardMyTeamEvent.ID);

                AddToCalendarDialogFragment.showDialog(getActivity(),
                        R.string.dialog_calendar_selection_title,
                        R.string.dialog_calendar_selection_text,
                        new AddToCalendarDialogFragment.DialogListener() {

                    @Override
                    public void onCancel() {

                        Log.d(LOG_TAG, "Insert in calendar rejected");
                        v.setOnClickListener(CalendarClickListener.this);
                    }

                    @Override
                    public void onAccept(long selectedCalendar) {

                        // The calendar picked in the dialog becomes the target calendar of the
                        // event.
                        event.calId = selectedCalendar;
                        final CalendarHelper.OnInsertListener onInsertListener = new CalendarHelper.OnInsertListener() {

                            // Carries a database failure from onInsertSuccessful to onPostInsert,
                            // which then takes the failure path and clears the flag for the next
                            // use.
                            private boolean wtf_happened;

                            @Override
                            public boolean checkBeforeInsert(final CalendarHelper.EventParams event) {

                                boolean eventPresent = false;
                                return !eventPresent;
                            }

                            @Override
                            public void onInsertFailed(CalendarHelper.EventParams event) {

                                Log.d(LOG_TAG, "Error adding event " + event.title + " to calendar + " + event.calId);
                            }

                            @Override
                            public void onPostInsertWhenFailed(CalendarHelper.EventParams event) {

                                // The failure toast is shown and the listener restored, so the
                                // user can try again.
                                Toast.makeText(
                                        getActivity(),
                                        "Error adding event " + event.title + " to calendar", Toast.LENGTH_SHORT)
                                        .show();
                                v.setOnClickListener(CalendarClickListener.this);
                            }

                            @Override
                            public void onInsertSuccessful(long eventId, CalendarHelper.EventParams event) {

                                Log.d(LOG_TAG, "Event " + eventId + " added: "
                                        + event.title + " (calendar=" + event.calId + ",id=" + eventId + ")");

                                // Links the match to the calendar and event ids so the next load
                                // sees EVENT_CALENDAR_EVENTID set; any exception is logged through
                                // onInsertFailed and flagged.
                                try {
                                    // Save eventId on database
                                    DBManager
                                            .getInstance(getActivity())
                                            .addEventToMatch(matchId, event.calId, eventId);
                                    Log.d(LOG_TAG, "Event added to database");
                                } catch (final Exception e) {

                                    wtf_happened = true;
                                    onInsertFailed(event);
                                }
                            }

                            @Override
                            public void onPostInsert(long eventId, CalendarHelper.EventParams event) {

                                if (wtf_happened) {
                                    onPostInsertWhenFailed(event);
                                    wtf_happened = false;
                                } else {
                                    Toast.makeText(getActivity(), "Added to calendar", Toast.LENGTH_SHORT).show();
                                    // The reload makes the newly stored event id visible to
                                    // bindView, which then hides the add button for this match.
                                    getLoaderManager().restartLoader(EVENTS_LOADER,
                                            createLoaderParams(), MyTeamScoreboardFragment.this);
                                }
                            }
                        };

                        CalendarHelper.addToCalendar(event, getActivity(), onInsertListener);
                    }
                });
            }
        }
    }

    /**
     * Caches the row's views and its two reusable click listeners; one holder is created per view
     * in newView and read back in bindView through the view's tag.
     */
    static final class ResultViewHolder {

        TextView header;
        TextView day;
        TextView info;
        ImageView selector;
        View resultViewContainer;
        ResultsAdapter.DetailsClickListener detailsClickListener;
        ResultsAdapter.CalendarClickListener calendarClickListener;
    }
}
