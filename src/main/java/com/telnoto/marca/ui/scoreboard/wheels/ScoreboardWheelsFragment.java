/*
 * Shows a scoreboard for WHEELS, RALLIES and CYCLING competitions in up to three tabs: session or
 * stage results, the overall classification and an event calendar. Each tab maps to a loader id
 * taken from a Datatype ordinal. Switching tabs or swiping to refresh restarts that loader with
 * the Bundle built by createLoaderParams. onLoadFinished copies race data from the loader into
 * fields and gives the cursor to the adapter that matches the Datatype. Tapping a calendar row
 * stores that event's race number, plus the URLs and stage range for cycling, then switches to the
 * GP tab; tapping a top-three row opens ScoreboardDetailActivity with these fields. For cycling,
 * the GP tab loads one stage per loader run and restarts until the last stage is reached.
 */
package com.telnoto.marca.ui.scoreboard.wheels;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.loader.GenericLoader;
import com.telnoto.marca.loader.scoreboard.CyclingLoader;
import com.telnoto.marca.loader.scoreboard.WheelsLoader;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.model.Tables.ScoreboardCalendarCyclingEvent;
import com.telnoto.marca.model.Tables.ScoreboardCalendarWheelsEvent;
import com.telnoto.marca.model.Tables.ScoreboardUrl;
import com.telnoto.marca.model.Tables.ScoreboardWheelsClassification;
import com.telnoto.marca.model.scoreboard.CompetitionType;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.ui.scoreboard.BaseScoreboardFragment;
import com.telnoto.marca.ui.scoreboard.ScoreboardDetailActivity;
import com.telnoto.marca.widget.AutoResizeTextView;
import com.telnoto.marca.widget.FlagImageView;
import com.telnoto.marca.widget.adapter.WheelsTopThreeAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import static com.telnoto.marca.model.DBManager.getIntWithNull;
import static com.telnoto.marca.model.DBManager.getStringWithNull;

/**
 * Also acts as the loader callbacks for every loader it starts, so each loader result comes back
 * through onLoadFinished here.
 */
public class ScoreboardWheelsFragment extends BaseScoreboardFragment<ScoreboardWheelsFragment.Tab> implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Each constant's ordinal doubles as a loader id, and onLoadFinished maps ids back with
     * Datatype.values()[id], so reordering the constants changes every loader id.
     */
    public static enum Datatype {
        SESSIONS_TOPTHREE,
        GENERAL,
        SESSION_ALL,
        CALENDAR,
        COMMENTS
    }

    /**
     * Ordinals index mEnabledTabs and mRestartTabLoader, so both arrays are sized by
     * Tab.values().length.
     */
    public static enum Tab {
        GP,
        CLASSIFICATION,
        CALENDAR
    }

    /**
     * Per-tab enabled flag read by initialTab and getTabStatus; onCreate sets every entry to true
     * and the shown code only ever writes true afterwards.
     */
    boolean[] mEnabledTabs;
    String mCompetitionId;
    String mSeasonId;
    /**
     * Cycling route data comes from the fragment arguments in onCreate or from the tapped calendar
     * row, and is saved and restored across recreation.
     */
    String mCyclingUrlMaster;
    String mCyclingUrlDay;
    /**
     * Inclusive stage range, so start 3 and end 5 covers three stages: 3, 4 and 5.
     */
    int mCyclingStageStart;
    int mCyclingStageEnd;
    String mCyclingUrlToken;
    String mRaceName;
    boolean mIsRaceLive;
    /**
     * Group labels taken from the PARTNAME column by ClassificationAdapter.updateClasifInfo and
     * shown by the classification scroll listener.
     */
    String mPilotsHeader;
    String mTeamsHeader;
    /**
     * Gates the floating header switching in classificationScrollListener; it is false on the
     * rally GP tab and true for the other GP layouts and the classification tab.
     */
    boolean mShowClasifTitles;
    /**
     * Copied from the tapped cycling calendar row.
     */
    String mCyclingClasifStatsUri;
    String mCyclingScoresStatsUri;

    /**
     * One flag per session or stage that has data; it is filled by the loader and turned into part
     * numbers when a top-three row is tapped.
     */
    boolean[] mPresentTopThreeParts;

    /**
     * The Bundle passed to every WheelsLoader. It is restored from saved state or, on first
     * creation, is the fragment's own arguments object, so createLoaderParams writes into those
     * arguments.
     */
    private Bundle mCurrentArgs;
    /**
     * When true, onCreate ignores saved state once and then clears the flag.
     */
    private boolean mCleanArgs = false;

    /**
     * Swipe-to-refresh on any tab sets mRefreshArguments first, so the restarted loader gets a
     * Bundle that holds the latest competition, season and race.
     */
    private final SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mRefreshArguments = true;
            getLoaderManager().restartLoader(getLoaderId(getCurrentTab()), createLoaderParams(), ScoreboardWheelsFragment.this);
        }
    };

    /**
     * Both values are set as fields, not in the arguments Bundle, so a fragment the system
     * recreates with its empty constructor starts with their defaults.
     */
    public static ScoreboardWheelsFragment newInstance(boolean cleanArgs, String sectionName) {
        ScoreboardWheelsFragment frag = new ScoreboardWheelsFragment();
        frag.mCleanArgs = cleanArgs;
        frag.mCurrentSectionName = sectionName;
        return frag;
    }

    /**
     * True for a tab means the next switch to that tab restarts its loader; onScoreboardTabChanged
     * clears the flag after restarting.
     */
    boolean[] mRestartTabLoader;
    /**
     * Adapter for the top-three list used on the GP tab for types other than RALLIES.
     */
    WheelsTopThreeAdapter mTopThreeAdapter;

    private ListView mGpClassificationListView;
    /**
     * Adapter for the rally GP tab, which reuses the classification row layout.
     */
    private ClassificationAdapter mGpClassificationAdapter;

    private ListView mTopThreeListView;
    /**
     * Adapter for the CLASSIFICATION tab; the scroll listener reads its contentChangePos.
     */
    ClassificationAdapter mClassificationAdapter;

    private ListView mClassificationListView;
    /**
     * Floating header above the classification list whose text switches between mPilotsHeader and
     * mTeamsHeader while the list scrolls.
     */
    TextView mClassificationHeader;
    private CalendarAdapter mCalendarAdapter;

    private SwipeRefreshLayout mRalliesSwipeRefreshLayout;
    private SwipeRefreshLayout mGPSwipeRefreshLayout;
    private SwipeRefreshLayout mClassificationSwipeRefreshLayout;

    /**
     * Last tab reported to StatsTracker; onStatsLoaded uses it to avoid reporting the same tab
     * twice in a row.
     */
    private Tab mTrackedTab;

    /**
     * Points-column header text: TIME is used on the rally GP tab and POINTS on the classification
     * tab.
     */
    private static final String CLASIF_HEADER_TIME = "TIEMPO";
    private static final String CLASIF_HEADER_POINTS = "PUNTOS";

    /**
     * Binds RANK and RESULT straight to their views. A cursor can hold rows with a PILOT followed
     * by rows without one, and this adapter finds where that switch happens so it can draw a group
     * header at each group's first row.
     */
    private final class ClassificationAdapter extends SimpleCursorAdapter {
        ClassificationAdapter(Context context, Cursor cursor) {
            super(context,
                R.layout.scoreboard_wheels_classification_element,
                cursor,
                new String[] {
                    ScoreboardWheelsClassification.RANK.fieldName,
                    ScoreboardWheelsClassification.RESULT.fieldName
            },
                new int[] {
                    R.id.scoreboard_wheels_classification_rank,
                    R.id.scoreboard_wheels_classification_points
            },
                0);

        }

        /**
         * -1 when the cursor has a single group; otherwise it is the row index of the first row of
         * the second group.
         */
        int contentChangePos = -1;

        /**
         * Classification rows ignore taps.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        /**
         * The group boundary is worked out before super swaps in the cursor, so the first bindView
         * on the new data already sees the right contentChangePos. A null cursor leaves
         * contentChangePos as it was.
         */
        @Override
        public void changeCursor(Cursor cur) {
            if (cur != null) {
                updateClasifInfo(cur);
            }

            super.changeCursor(cur);
        }

        /**
         * Compares whether the first and last rows have a PILOT. Example: rows 0 to 19 with pilots
         * and rows 20 to 29 without gives true XOR false; the scan stops at row 20, reads the
         * teams label from row 20 and the pilots label from row 19 (or from row 0 if that is
         * null), and sets contentChangePos to 20. If the scan finds no row without a PILOT, pos
         * ends at count minus 1.
         */
        private void updateClasifInfo(Cursor cur) {
            if ((cur == null) || (cur.getCount() <= 0)) {
                contentChangePos = -1;
                return;
            }

            // The position is restored at the end because the scan moves the same cursor the
            // adapter binds from.
            final int prevPos = cur.getPosition();

            cur.moveToFirst();
            // moveToFirst is safe here because the early return above rules out an empty cursor.
            final boolean firstIsPilot = !DBManager.isNull(cur, ScoreboardWheelsClassification.PILOT);
            cur.moveToLast();
            final boolean lastIsPilot = !DBManager.isNull(cur, ScoreboardWheelsClassification.PILOT);

            if (firstIsPilot ^ lastIsPilot) {
                int pos = 0;
                cur.moveToFirst();
                // The scan starts after row 0 and stops at the first later row whose PILOT is
                // null.
                while (cur.moveToNext()) {
                    pos++;
                    if (DBManager.isNull(cur, ScoreboardWheelsClassification.PILOT)) {
                        mTeamsHeader = DBManager.getStringWithNull(cur, ScoreboardWheelsClassification.PARTNAME);
                        cur.moveToPrevious();
                        mPilotsHeader = DBManager.getStringWithNull(cur, ScoreboardWheelsClassification.PARTNAME);
                        if (mPilotsHeader == null) {
                            cur.moveToFirst();
                            mPilotsHeader = DBManager.getStringWithNull(cur, ScoreboardWheelsClassification.PARTNAME);
                        }
                        break;
                    }
                }
                contentChangePos = pos;
            } else {
                contentChangePos = -1;
            }

            cur.moveToPosition(prevPos);
        }

        /**
         * Finds the row's subviews once and stores them in the view tag, so bindView on a recycled
         * row does no findViewById lookups.
         */
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            final View view = super.newView(context, cursor, parent);

            final ClassificationItemViewHolder holder = new ClassificationItemViewHolder();

            holder.groupName = (TextView) view.findViewById(R.id.scoreboard_wheels_clasif_groupname);
            holder.pilot = (TextView) view.findViewById(R.id.scoreboard_wheels_classification_item);
            holder.team = (TextView) view.findViewById(R.id.scoreboard_wheels_classification_itemdetails);
            holder.groupHeader = view.findViewById(R.id.scoreboard_wheels_clasif_group_header);

            view.setTag(holder);
            return view;
        }

        /**
         * super binds rank and result first, then the group header and the pilot or team text are
         * set by hand.
         */
        @Override
        public void bindView(View view, Context context, Cursor cur) {
            super.bindView(view, context, cur);

            final ClassificationItemViewHolder holder = (ClassificationItemViewHolder) view.getTag();

            // With a single group the header's visibility is not touched here.
            if (contentChangePos != -1) {
                final int pos = cur.getPosition();
                // With contentChangePos 20, only rows 0 and 20 show a header, each with its own
                // PARTNAME.
                if ((pos == 0) || (pos == contentChangePos)) {
                    holder.groupHeader.setVisibility(View.VISIBLE);
                    holder.groupName.setText(DBManager.getStringWithNull(cur, ScoreboardWheelsClassification.PARTNAME));
                } else {
                    holder.groupHeader.setVisibility(View.GONE);
                }
            }

            final String team = DBManager.getStringWithNull(cur, ScoreboardWheelsClassification.TEAM);

            // A row without a PILOT is a team row: the team name becomes the main text and the
            // detail line is hidden.
            if (DBManager.isNull(cur, ScoreboardWheelsClassification.PILOT)) {
                holder.pilot.setText(team);
                holder.team.setText(" ");
                holder.team.setVisibility(View.GONE);
            } else {
                holder.pilot.setText(DBManager.getStringWithNull(cur, ScoreboardWheelsClassification.PILOT));
                final String country = DBManager.getStringWithNull(cur, ScoreboardWheelsClassification.COUNTRY);
                // A null country leaves just the team name; otherwise the detail reads country, a
                // slash, then the team.
                holder.team.setText((country != null)? country + " / " + team : team);
                holder.team.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Switches the floating header text by comparing the group boundary with the first visible
     * row. Example with the boundary at 20: first visible row 5 shows the pilots label, and
     * scrolling so that row 21 is first shows the teams label.
     */
    private final AbsListView.OnScrollListener classificationScrollListener = new AbsListView.OnScrollListener() {
        // True means the next switch sets the pilots label; it turns false once that label is
        // showing, so each label is set only once per crossing.
        boolean onPilots = true;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) { }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Does nothing until a classification with two groups has been bound and titles are
            // enabled.
            if (mShowClasifTitles &&
                mClassificationHeader != null &&
                mClassificationAdapter != null &&
                mClassificationAdapter.contentChangePos != -1) {
                if (onPilots && (mClassificationAdapter.contentChangePos >= firstVisibleItem)) {
                    mClassificationHeader.setText(mPilotsHeader);
                    onPilots = false;
                } else if (!onPilots && (mClassificationAdapter.contentChangePos < firstVisibleItem)) {
                    mClassificationHeader.setText(mTeamsHeader);
                    onPilots = true;
                }
                // The floating header is hidden when row 0 or the boundary row is at the top,
                // because those rows show their own inline group header.
                if ((firstVisibleItem == 0) || (firstVisibleItem == mClassificationAdapter.contentChangePos)) {
                    mClassificationHeader.setVisibility(View.GONE);
                } else {
                    mClassificationHeader.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Caches the subviews that ClassificationAdapter.bindView writes each time it binds a row.
     */
    static final class ClassificationItemViewHolder {
        View groupHeader;
        TextView groupName;
        TextView pilot;
        TextView team;
    }

    /**
     * Binds the FLAG column to the flag image; everything else is set by hand in bindView.
     * isCycling is fixed when the adapter is built, from the fragment's competition type at that
     * moment.
     */
    private final class CalendarAdapter extends SimpleCursorAdapter {
        private final boolean isCycling = (getFragmentCompetitionType() == CompetitionType.CYCLING);
        CalendarAdapter() {
            super(getActivity(),
                R.layout.scoreboard_events_calendar_element,
                null,
                new String[] {ScoreboardCalendarWheelsEvent.FLAG.fieldName },
                new int[] {R.id.scoreboard_events_calendar_element_countryflag },
                0);
        }

        /**
         * The left number box is hidden for cycling; otherwise it may shrink to half its text
         * size, so 20px text can drop to 10px. The holder gets the detail view as gpDesc and the
         * left box as gpNumText.
         */
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            final View v = super.newView(context, cursor, parent);
            final AutoResizeTextView leftBox = (AutoResizeTextView) v.findViewById(R.id.scoreboard_events_calendar_element_leftbox);
            if (isCycling) {
                leftBox.setVisibility(View.GONE);
            } else {
                leftBox.setMinTextSize(leftBox.getTextSize() / 2f);
            }
            v.setTag(new CalendarElementHolder((TextView) v.findViewById(R.id.scoreboard_events_calendar_element_detail),
                                        leftBox,
                                        getFragmentCompetitionType()));
            return v;
        }

        /**
         * FlagImageView loads the flag from the value with the competition type; any other
         * ImageView falls back to SimpleCursorAdapter's own handling.
         */
        @Override
        public void setViewImage(ImageView imageView, String url) {
            if (imageView instanceof FlagImageView) {
                ((FlagImageView)imageView).loadImage(url, getFragmentCompetitionType());
            } else {
                super.setViewImage(imageView, url);
            }
        }

        /**
         * Item ids come from the cursor: ORDER for cycling and EVENT_ID otherwise. This moves the
         * adapter's shared cursor. With no cursor, or a closed one, it returns -1, which the click
         * listener ignores.
         */
        @Override
        public long getItemId(int position) {
            if ((getCursor() == null) || getCursor().isClosed()) {
                return -1;
            }
            getCursor().moveToPosition(position);
            return (isCycling
                        ? getIntWithNull(getCursor(), ScoreboardCalendarCyclingEvent.ORDER)
                        : getIntWithNull(getCursor(), ScoreboardCalendarWheelsEvent.EVENT_ID)
                   ).intValue();
        }

        /**
         * eventId is always read from the wheels EVENT_ID column name, cycling included, and the
         * click listener uses it as the race number.
         */
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            super.bindView(view, context, cursor);
            final CalendarElementHolder holder = (CalendarElementHolder) view.getTag();

            holder.eventId = getIntWithNull(cursor, ScoreboardCalendarWheelsEvent.EVENT_ID.fieldName).intValue();
            // The left number is the 1-based row position, so row 0 shows 1.
            holder.gpNumText.setText(String.valueOf(cursor.getPosition() + 1));

            String name, circuit = null, date;

            // Cycling rows store their route, stage range and stats ids in the holder so a tap can
            // copy them into the fragment. circuit stays null, which picks the shorter detail
            // layout.
            if (isCycling) {
                name = getStringWithNull(cursor, ScoreboardCalendarCyclingEvent.NAME);
                date = getStringWithNull(cursor, ScoreboardCalendarCyclingEvent.DATE);

                holder.cycling_urlmaster = getStringWithNull(cursor, ScoreboardCalendarCyclingEvent.URL_MASTER);
                holder.cycling_urlday = getStringWithNull(cursor, ScoreboardCalendarCyclingEvent.URL_PER_STAGE);
                holder.cycling_urltoken = getStringWithNull(cursor, ScoreboardCalendarCyclingEvent.URL_TOKEN);
                holder.cycling_stagestart = getIntWithNull(cursor, ScoreboardCalendarCyclingEvent.DAY_START);
                holder.cycling_stageend = getIntWithNull(cursor, ScoreboardCalendarCyclingEvent.DAY_END);
                holder.racetitle = getStringWithNull(cursor, ScoreboardCalendarCyclingEvent.NAME);
                holder.cycling_nielsenres = getStringWithNull(cursor, ScoreboardCalendarCyclingEvent.NIELSEN_CLASIF_ID);
                holder.cycling_nielsensco = getStringWithNull(cursor, ScoreboardCalendarCyclingEvent.NIELSEN_SCORE_ID);
                holder.cycling_yoc = getStringWithNull(cursor, ScoreboardCalendarCyclingEvent.YOC_ID);
            } else {
                // Colors the number box against mLastRace. With mLastRace at 5, event 3 is PAST, 5
                // is CURRENT and 7 is FUTURE.
                if (holder.eventId < mLastRace) {
                    holder.setGpNumBgCol(CalendarElementHolder.State.PAST);
                } else if (holder.eventId > mLastRace) {
                    holder.setGpNumBgCol(CalendarElementHolder.State.FUTURE);
                } else {
                    holder.setGpNumBgCol(CalendarElementHolder.State.CURRENT);
                }

                name = getStringWithNull(cursor, ScoreboardCalendarWheelsEvent.NAME);
                circuit = getStringWithNull(cursor, ScoreboardCalendarWheelsEvent.CIRCUIT);
                date = getStringWithNull(cursor, ScoreboardCalendarWheelsEvent.DATE);
            }

            holder.setGPDetails(name, circuit, date);
        }
    }

    /**
     * Race number in view; -1 means unset. It is set from WheelsLoader.getGPNumber, a calendar tap
     * or the saved _race argument.
     */
    int mRace = -1;
    /**
     * Latest race for wheels, set only while still -1, and the current stage for cycling. It
     * colors calendar rows and picks the stage for the cycling classification.
     */
    int mLastRace = -1;
    /**
     * When true, the next createLoaderParams writes the current ids into mCurrentArgs.
     */
    private boolean mRefreshArguments = false;

    /**
     * Returns the same Bundle instance every time. Ids are rewritten only when mRefreshArguments
     * is set, and the flag is then cleared, so later calls reuse the stored values. Season and
     * race are written only when known, so a race of -1 keeps any earlier _race value.
     */
    final Bundle createLoaderParams() {
        if (mRefreshArguments) {
            mRefreshArguments = false;
            if (mCurrentArgs == null) {
                mCurrentArgs = new Bundle();
            }
            mCurrentArgs.putString("_comp", mCompetitionId);
            if (mSeasonId != null) {
                mCurrentArgs.putString("_season", mSeasonId);
            }
            if (mRace != -1) {
                mCurrentArgs.putInt("_race", mRace);
            }
        }
        return mCurrentArgs;
    }

    /**
     * Per-stage flags handed to CyclingLoader, sized stage end minus start plus 1 (5 minus 3 plus
     * 1 gives 3). Null starts a new stage sequence.
     */
    private boolean[] mCyclingLoadedStages;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restoring from saved state; these keys match those written in onSaveInstanceState.
        if (!mCleanArgs && (savedInstanceState != null)) {

            mCurrentArgs = savedInstanceState.getBundle("mCurrentWheelsArgs");
            mCurrentScoreboardTab = (Tab) savedInstanceState.getSerializable("mCurrentScoreboardWheelsTab");
            mLastRace = savedInstanceState.getInt("mLastWheelsRace", -1);
            mCyclingUrlMaster = savedInstanceState.getString("mCyclingUrlMaster");
            mCyclingUrlDay = savedInstanceState.getString("mCyclingUrlDay");
            mCyclingUrlToken = savedInstanceState.getString("mCyclingUrlToken");
            // mRace is not saved on its own and comes back from the _race entry in the saved
            // loader Bundle; Bundle.getInt gives 0 when the key is missing.
            mRace = mCurrentArgs.getInt("_race");
            mCyclingStageStart = savedInstanceState.getInt("mCyclingStageStart");
            mCyclingStageEnd = savedInstanceState.getInt("mCyclingStageEnd");
        } else {
            mCleanArgs = false;
        }

        // On first creation the arguments become the loader Bundle, and mRefreshArguments makes
        // the first createLoaderParams fill in _comp and the other ids.
        if (mCurrentArgs == null) {
            mRefreshArguments = true;
            mCurrentArgs = getArguments();
        }

        mCompetitionId = mCurrentArgs.getString(Tables.Scoreboard.ID.fieldName);

        // Every tab starts enabled and with a pending loader restart, so the first visit to each
        // tab loads it.
        mRestartTabLoader = new boolean[Tab.values().length];
        Arrays.fill(mRestartTabLoader, true);
        mEnabledTabs = new boolean[Tab.values().length];
        Arrays.fill(mEnabledTabs, true);

        switch (getFragmentCompetitionType()) {
            case CYCLING:
                // A cycling fragment restored onto the GP or CLASSIFICATION tab only starts the
                // SESSION_ALL loader and keeps its restored stage data.
                if ((mCurrentScoreboardTab != null) &&
                    ((mCurrentScoreboardTab == Tab.GP) || (mCurrentScoreboardTab == Tab.CLASSIFICATION))) {
                    this.getLoaderManager().initLoader(Datatype.SESSION_ALL.ordinal(), createLoaderParams(), this);
                    break;
                }
                mRestartTabLoader[Tab.GP.ordinal()] = true;
                mRestartTabLoader[Tab.CLASSIFICATION.ordinal()] = true;

                switch (getFragmentCompetitionType()) {
                    case CYCLING: {
                        mRaceName = "";
                        // Stage bounds arrive as strings and default to "1", so missing values
                        // give the single stage 1..1; parseInt throws on text that is not a
                        // number.
                        mCyclingStageStart = Integer.parseInt(getArguments().getString(ScoreboardCalendarCyclingEvent.DAY_START.fieldName, "1"));
                        mCyclingStageEnd = Integer.parseInt(getArguments().getString(ScoreboardCalendarCyclingEvent.DAY_END.fieldName, "1"));
                        mCyclingUrlMaster = getArguments().getString(ScoreboardUrl.MASTER.fieldName);
                        mCyclingUrlDay = getArguments().getString(ScoreboardCalendarCyclingEvent.URL_PER_STAGE.fieldName);
                        mCyclingUrlToken = getArguments().getString(ScoreboardCalendarCyclingEvent.URL_TOKEN.fieldName);
                        mEnabledTabs[Tab.GP.ordinal()] = true;
                        mEnabledTabs[Tab.CLASSIFICATION.ordinal()] = true;
                        break;
                    }
                }

                // A fresh cycling screen always opens on GP with fresh loader ids.
                mRefreshArguments = true;
                mCurrentScoreboardTab = Tab.GP;
                break;
            default:
                break;
        }
    }

    /**
     * Writes the keys that onCreate reads back when mCleanArgs is false.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("mCurrentWheelsArgs", mCurrentArgs);
        outState.putSerializable("mCurrentScoreboardWheelsTab", mCurrentScoreboardTab);
        outState.putInt("mLastWheelsRace", mLastRace);
        outState.putString("mCyclingUrlMaster", mCyclingUrlMaster);
        outState.putString("mCyclingUrlDay", mCyclingUrlDay);
        outState.putString("mCyclingUrlToken", mCyclingUrlToken);
        outState.putInt("mCyclingStageStart", mCyclingStageStart);
        outState.putInt("mCyclingStageEnd", mCyclingStageEnd);
    }

    /**
     * A section_name argument overrides the name given to newInstance.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments().containsKey("section_name")) {
            mCurrentSectionName = getArguments().getString("section_name");
        }
    }

    /**
     * GP uses SESSION_ALL for rallies and SESSIONS_TOPTHREE for other types; every current Tab
     * value gets a non-null id.
     */
    final Integer getLoaderId(Tab tab) {
        Integer loaderId = null;
        switch (tab) {
            case GP:
                switch (getFragmentCompetitionType()) {
                    case RALLIES:
                        loaderId = Datatype.SESSION_ALL.ordinal();
                        break;
                    default:
                        loaderId = Datatype.SESSIONS_TOPTHREE.ordinal();
                }
                break;
            case CLASSIFICATION:
                loaderId = Datatype.GENERAL.ordinal();
                break;
            case CALENDAR:
                loaderId = Datatype.CALENDAR.ordinal();
                break;
        }

        return loaderId;
    }

    /**
     * Destroys each loader whose id matches a Datatype ordinal, detaches the cursors from the
     * adapters, drops views and adapters, and clears the competition id and the cycling URLs.
     */
    private void destroyThings() {
        for (Datatype loader : Datatype.values()) {
            if (getLoaderManager().getLoader(loader.ordinal()) != null) {
                getLoaderManager().destroyLoader(loader.ordinal());
            }
        }

        if (mTopThreeAdapter != null) {
            mTopThreeAdapter.changeCursor(null);
            mTopThreeAdapter = null;
        }

        mTopThreeListView = null;

        if (mClassificationAdapter != null) {
            mClassificationAdapter.changeCursor(null);
            mClassificationAdapter = null;
        }

        mClassificationHeader = null;
        mClassificationListView = null;

        if (mGpClassificationAdapter != null) {
            mGpClassificationAdapter.changeCursor(null);
        }

        if (mCalendarAdapter != null) {
            mCalendarAdapter.changeCursor(null);
            mCalendarAdapter = null;
        }

        mGpClassificationAdapter = null;

        if (mCalendarAdapter != null) {
            mCalendarAdapter.changeCursor(null);
            mCalendarAdapter = null;
        }

        mCompetitionId = null;
        mCyclingClasifStatsUri = null;
        mCyclingScoresStatsUri = null;
        mCyclingUrlDay = null;
        mCyclingUrlMaster = null;
        mCyclingUrlToken = null;
    }

    @Override
    public void onDestroy() {
        destroyThings();
        super.onDestroy();
    }

    /**
     * Stage counter for the cycling GP chain; resetCyclingLoaderData sets all three to -1 so the
     * next load starts again at mCyclingStageStart.
     */
    private int stage_start, stage_end, offset;

    /**
     * Cycling loaders are chosen by the current tab, not by id. Other types build a WheelsLoader
     * from the params Bundle.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle params) {
        GenericLoader<Cursor> loader;

        switch (getFragmentCompetitionType()) {
            case CYCLING:
                if (getCurrentTab() == Tab.CLASSIFICATION) {
                    // The classification loads the single stage mLastRace as both start and end;
                    // the last argument is 1 when mLastRace is 0 and 0 otherwise.
                    loader = new CyclingLoader(getActivity(),
                                               mCompetitionId,
                                               mRace,
                                               mCyclingUrlMaster,
                                               null,
                                               null,
                                               mLastRace,
                                               mLastRace,
                                               false,
                                               null,
                                               mLastRace != 0? 0 : 1);
                } else {
                    // A null stage array means a new sequence, so the array and offset are
                    // rebuilt; offset is 1 only when the range starts at stage 0.
                    if (mCyclingLoadedStages == null) {
                        mCyclingLoadedStages = new boolean[mCyclingStageEnd - mCyclingStageStart +1];
                        offset = mCyclingStageStart != 0 ? 0: 1;
                    }

                    // One stage per load; onLoadFinished restarts the loader until the last stage is reached
                    stage_start = stage_start != -1 && stage_start < mCyclingStageEnd ? stage_start + 1 : mCyclingStageStart;
                    // Trace for stages 3 to 5 after a reset: the first run loads 3..3, and each
                    // restart moves on to 4..4 and then 5..5, when onLoadFinished sees stage_end
                    // equal to 5 and stops.
                    stage_end =   stage_start      <= mCyclingStageEnd ? stage_start : mCyclingStageEnd;

                    loader = new CyclingLoader(getActivity(),
                                               mCompetitionId,
                                               mRace,
                                               mCyclingUrlMaster,
                                               mCyclingUrlDay,
                                               mCyclingUrlToken,
                                               stage_start,
                                               stage_end,
                                               false,
                                               mCyclingLoadedStages,
                                               offset);
                }
                break;
            case RALLIES:
                // Rally loads get this extra flag in the shared Bundle, then fall through to build
                // a normal WheelsLoader.
                params.putBoolean("_ignorePartInGetClassification", true);
            default:
                loader = new WheelsLoader(getActivity(), params);
                break;
        }

        return loader;
    }
    private void resetCyclingLoaderData() {
        mCyclingLoadedStages = null;
        stage_start = -1;
        stage_end = -1;
        offset = -1;
    }

    /**
     * Every refresh spinner is stopped first, even when the result is then ignored.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (mRalliesSwipeRefreshLayout != null) {
            mRalliesSwipeRefreshLayout.setRefreshing(false);
        }
        if (mGPSwipeRefreshLayout != null) {
            mGPSwipeRefreshLayout.setRefreshing(false);
        }
        if (mClassificationSwipeRefreshLayout != null) {
            mClassificationSwipeRefreshLayout.setRefreshing(false);
        }

        if (loader == null) {
            return;
        }
        final boolean isCycling = (loader instanceof CyclingLoader);

        // Turns the loader id back into its Datatype; the id must be a Datatype ordinal.
        Datatype datatype = Datatype.values()[loader.getId()];

        // Cycling loaders report no season, so "-1" is stored and later passed on to the detail
        // screen.
        mSeasonId = isCycling ? "-1" : ((WheelsLoader)loader).getSeason();

        if ( isCycling ) {
            if ( datatype == Datatype.CALENDAR ) {
                // For cycling, a calendar result updates the stage range and any other result
                // updates the current stage.
                this.mCyclingStageStart = ((CyclingLoader)loader).stage_start;
                this.mCyclingStageEnd = ((CyclingLoader)loader).stage_end;
            } else {
                mLastRace = ((CyclingLoader)loader).getCurrentStage();
            }
        } else {
            mRace = ((WheelsLoader)loader).getGPNumber();
            // mLastRace keeps the first race loaded, so later calendar picks do not move the
            // CURRENT highlight.
            if (mLastRace == -1) {
                mLastRace = mRace;
            }

            mRaceName = ((WheelsLoader)loader).getGPName();
            mIsRaceLive = ((WheelsLoader)loader).isRaceLive();
        }

        // The page title changes only when a name is known; cycling sets an empty name in onCreate
        // or the race title on a calendar tap.
        if (mRaceName != null) {
            setPageTitle(mRaceName);
        }

        switch (datatype) {
            case SESSIONS_TOPTHREE:
                // For cycling, the flags are the stages loaded so far; otherwise they are the
                // parts the GP has.
                mPresentTopThreeParts = isCycling ? ((CyclingLoader)loader).getLoadedStages() : ((WheelsLoader)loader).getGPPresentParts();
                if (mTopThreeAdapter != null) {
                    mTopThreeAdapter.setRaceLive(mIsRaceLive);
                    if ( isCycling ) {
                        mTopThreeAdapter.setCyclingStartingStage(mCyclingStageStart);
                        // Keeps the one-stage-per-load chain going until stage_end reaches the
                        // last stage; this runs only while the top-three adapter exists.
                        if ( stage_end != mCyclingStageEnd) {
                            getLoaderManager().restartLoader(loader.getId(), createLoaderParams(), this);
                        }
                    }
                    if ((data != null) && (mPresentTopThreeParts != null)) {
                        mTopThreeAdapter.setAvailableParts(mPresentTopThreeParts, false);

                        // An empty result does not replace the current rows.
                        if (data.getCount() > 0) {
                            mTopThreeAdapter.changeCursor(data);
                        }
                    }
                }
                break;

            case GENERAL:
                if (mClassificationAdapter != null) {
                    mClassificationAdapter.changeCursor(data);
                    // Redraws right after the swap so rows pick up the new group headers.
                    mClassificationAdapter.notifyDataSetChanged();
                }
                break;
            case SESSION_ALL:
                if (mGpClassificationAdapter != null) {
                    mGpClassificationAdapter.changeCursor(data);
                }
                break;
            case CALENDAR:
                if (mCalendarAdapter != null) {
                    mCalendarAdapter.changeCursor(data);
                }
                break;
        }
    }

    /**
     * Adapters keep their cursors until destroyThings or a new result replaces them.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) { }

    /**
     * destroyThings clears the competition id and the cycling URLs, so they are saved first and
     * put back so the next loads target the same competition.
     */
    @Override
    public void onPagerDatasetChanged() {
        final String competitionId = mCompetitionId;
        final String urlMaster = mCyclingUrlMaster;
        final String urlDay = mCyclingUrlDay;
        final String urlToken = mCyclingUrlToken;
        destroyThings();
        mCompetitionId = competitionId;
        mCyclingUrlMaster = urlMaster;
        mCyclingUrlDay = urlDay;
        mCyclingUrlToken = urlToken;
    }

    private final AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // Negative ids, such as the calendar's -1 with no cursor, are ignored.
            if (id >= 0) {
                switch (view.getId()) {
                    case R.id.scoreboard_wheels_empty_topthree_element:
                    case R.id.scoreboard_wheels_topthree_main_wrapper:
                        // Part numbers are 1-based: item id 0 opens part 1.
                        final int gpPart = (int)mTopThreeAdapter.getItemId(pos) +1;
                        final Intent intent = new Intent(getActivity(), ScoreboardDetailActivity.class);
                        intent.putExtra("_key_comptype", getFragmentCompetitionType());
                        final Bundle args = new Bundle();
                        args.putSerializable("_key_comptype", getFragmentCompetitionType());
                        args.putString("__wheels_comp", mCompetitionId);
                        args.putString("__cycling_url", mCyclingUrlDay);
                        args.putString("__cycling_urltoken", mCyclingUrlToken);
                        args.putInt("__wheels_gp_no", mRace);
                        args.putString("__wheels_gp_name", mRaceName);
                        args.putInt("__wheels_gp_part", gpPart);
                        args.putString("__wheels_season", mSeasonId);
                        args.putBoolean("_key_isracelive", mIsRaceLive);
                        intent.putExtra("_key_detailItem", args);

                        intent.putExtra("section_name", mCurrentSectionName);
                        intent.putExtra("title", getArguments().getString("title"));
                        intent.putExtra("name", getArguments().getString("name"));

                        // Each present part becomes a page number, starting from
                        // mCyclingStageStart for cycling and from 1 otherwise. The last part is
                        // always included while the race is live. Flags [true, false, true] give
                        // [1, 3], or [5, 7] for cycling with stage start 5.
                        if (mPresentTopThreeParts != null) {
                            final boolean bewareOfRandomNumbers = getFragmentCompetitionType() == CompetitionType.CYCLING;
                            final ArrayList<Integer> presentParts = new ArrayList<Integer>();
                            for (byte part = 0; part < mPresentTopThreeParts.length; part++) {
                                if (mPresentTopThreeParts[part] || (mIsRaceLive && (part == (mPresentTopThreeParts.length -1)))) {
                                    presentParts.add((bewareOfRandomNumbers? mCyclingStageStart : 1) + part);
                                }
                            }
                            final int[] parts = new int[presentParts.size()];
                            for (byte p=0; p < parts.length; p++) {
                                parts[p] = presentParts.get(p);
                            }
                            presentParts.clear();
                            intent.putExtra("_key_wheels_multipage", parts);
                        }

                        startActivity(intent);
                        break;
                    case R.id.scoreboard_events_calendar_element_root:
                        // The tapped row's holder carries the event data stored by
                        // CalendarAdapter.bindView.
                        final CalendarElementHolder holder = (CalendarElementHolder) view.getTag();
                        mRace = holder.eventId;

                        // Both result tabs must reload for the new event.
                        mRestartTabLoader[Tab.GP.ordinal()] = true;
                        mRestartTabLoader[Tab.CLASSIFICATION.ordinal()] = true;
                        if ( getFragmentCompetitionType() == CompetitionType.CYCLING ) {
                            mRaceName = holder.racetitle;
                            mCyclingStageStart = holder.cycling_stagestart;
                            mCyclingStageEnd = holder.cycling_stageend;
                            mCyclingUrlMaster = holder.cycling_urlmaster;
                            mCyclingUrlDay = holder.cycling_urlday;
                            mCyclingUrlToken = holder.cycling_urltoken;
                            mEnabledTabs[Tab.GP.ordinal()] = true;
                            mEnabledTabs[Tab.CLASSIFICATION.ordinal()] = true;
                            mCyclingClasifStatsUri = holder.cycling_nielsenres;
                            mCyclingScoresStatsUri = holder.cycling_nielsensco;
                        }
                        // Forces the new race number into the loader Bundle before the GP tab
                        // loads.
                        mRefreshArguments = true;
                        swap(Tab.GP);
                        break;
                }
            }
        }
    };

    /**
     * Builds a tab's view. Adapters are created once and reused, so a rebuilt view shows the data
     * already loaded.
     */
    @Override
    protected View onCreateTabContent(Tab tab, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());

        View tabView;

        switch (tab) {
            case CALENDAR:
                // The calendar title depends on the competition type.
                int title = -1;
                switch (getFragmentCompetitionType()) {
                    case RALLIES:
                        title = R.string.scoreboard_calendario_titulo_rally;
                        break;
                    case WHEELS:
                        title = R.string.scoreboard_calendario_titulo_f1;
                        break;
                    case CYCLING:
                        title = R.string.scoreboard_calendario_titulo_ciclismo;
                        break;
                }

                tabView = inflater.inflate(R.layout.scoreboard_events_calendar,
                                       parent,
                                       false);
                ((TextView)tabView.findViewById(R.id.scoreboard_events_title)).setText(title);

                if (mCalendarAdapter == null) {
                    mCalendarAdapter = new CalendarAdapter();
                }

                final AdapterView<Adapter> lst = (AdapterView<Adapter>) tabView.findViewById(R.id.scoreboard_events_list);
                lst.setAdapter(mCalendarAdapter);
                lst.setOnItemClickListener(listItemClickListener);

                break;
            case CLASSIFICATION:
                // The classification tab gets the points header, swipe refresh and the scroll
                // listener that drives the floating group header.
                tabView = inflater.inflate(R.layout.scoreboard_wheels_classification,
                                       parent,
                                       false);
                ((TextView)tabView.findViewById(R.id.scoreboard_wheels_classification_header_points)).setText(CLASIF_HEADER_POINTS);

                if (mClassificationAdapter == null) {
                    mClassificationAdapter = new ClassificationAdapter(getActivity(), null);
                }

                mClassificationListView = (ListView) tabView.findViewById(R.id.scoreboard_wheels_classification_list);
                mClassificationSwipeRefreshLayout = (SwipeRefreshLayout) tabView.findViewById(R.id.swipe_container);

                mClassificationSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red),
                        getResources().getColor(R.color.white), getResources()
                        .getColor(R.color.red), getResources().getColor(R.color.white));

                mClassificationSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);

                mClassificationListView.setAdapter(mClassificationAdapter);
                mClassificationListView.setOnScrollListener(classificationScrollListener);
                mClassificationHeader = (TextView) tabView.findViewById(R.id.scoreboard_wheels_classification_header_team);
                break;

            case GP:
                switch (getFragmentCompetitionType()) {
                    // Rallies reuse the classification layout with a time header and their own
                    // adapter; these rows have no click listener.
                    case RALLIES:
                        mShowClasifTitles = false;
                        tabView = inflater.inflate(R.layout.scoreboard_wheels_classification,
                                                             parent,
                                                             false);
                        if (mGpClassificationAdapter == null) {
                            mGpClassificationAdapter = new ClassificationAdapter(getActivity(), null);
                        }

                        mGpClassificationListView = (ListView) tabView.findViewById(R.id.scoreboard_wheels_classification_list);

                        mRalliesSwipeRefreshLayout = (SwipeRefreshLayout) tabView.findViewById(R.id.swipe_container);
                        mRalliesSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red),
                        getResources().getColor(R.color.white), getResources().getColor(R.color.red),
                        getResources().getColor(R.color.white));

                        mRalliesSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);

                        mGpClassificationListView.setAdapter(mGpClassificationAdapter);
                        ((TextView)tabView.findViewById(R.id.scoreboard_wheels_classification_header_points)).setText(CLASIF_HEADER_TIME);
                        break;
                    default:
                        // Other types get the top-three list, whose rows open the detail screen.
                        mShowClasifTitles = true;
                        tabView = inflater.inflate(R.layout.scoreboard_wheels_topthree_list_container,
                                                             parent,
                                                             false);
                        if (mTopThreeAdapter == null) {
                            mTopThreeAdapter = new WheelsTopThreeAdapter(getActivity(), null, inflater, getFragmentCompetitionType());
                        }
                        mTopThreeListView = (ListView) tabView.findViewById(R.id.scoreboard_wheels_topthree_list);
                        mGPSwipeRefreshLayout = (SwipeRefreshLayout) tabView.findViewById(R.id.swipe_container);

                        mGPSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red),
                        getResources().getColor(R.color.white), getResources().getColor(R.color.red),
                        getResources().getColor(R.color.white));


                        mGPSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);

                        mTopThreeListView.setOnItemClickListener(listItemClickListener);
                        mTopThreeListView.setAdapter(mTopThreeAdapter);
                }
                break;
            default:
                tabView = new View(getActivity());
        }

        return tabView;
    }

    /**
     * The cycling stage chain is reset first, so any GP load starts again from the first stage.
     * The loader id comes from the current tab, while the switch uses the target tab.
     */
    @Override
    protected void onScoreboardTabChanged(Tab from, Tab to) {
        resetCyclingLoaderData();

        final Integer loaderId = getLoaderId(getCurrentTab());
        if (loaderId != null) {
            switch (to) {
                case CALENDAR:
                    if (mCalendarAdapter != null) {
                        mCalendarAdapter.notifyDataSetChanged();
                    }
                    break;
                case CLASSIFICATION:
                    String uri = mCyclingClasifStatsUri;
                    // The classification always reloads when entered, so its spinner shows each
                    // time.
                    mShowClasifTitles = true;
                    mRestartTabLoader[to.ordinal()] = true;
                    if (mClassificationSwipeRefreshLayout != null && mRestartTabLoader[to.ordinal()]) {
                        mClassificationSwipeRefreshLayout.setRefreshing(true);
                    }
                    break;
                case GP:
                    uri = mCyclingScoresStatsUri;

                    switch (Datatype.values()[loaderId]) {
                        case SESSIONS_TOPTHREE:
                            if (mRalliesSwipeRefreshLayout != null && mRestartTabLoader[to.ordinal()]) {
                                mRalliesSwipeRefreshLayout.setRefreshing(true);
                            }

                            if (mGPSwipeRefreshLayout != null && mRestartTabLoader[to.ordinal()]) {
                                mGPSwipeRefreshLayout.setRefreshing(true);
                            }
                            break;
                        case SESSION_ALL:
                            mShowClasifTitles = false;
                            if (mRalliesSwipeRefreshLayout != null && mRestartTabLoader[to.ordinal()]) {
                                mRalliesSwipeRefreshLayout.setRefreshing(true);
                            }
                            if (mGPSwipeRefreshLayout != null && mRestartTabLoader[to.ordinal()]) {
                                mGPSwipeRefreshLayout.setRefreshing(true);
                            }
                            break;
                    }
                    break;
            }

            // Restarts only tabs flagged for reload and then clears the flag, so returning to a
            // loaded tab keeps its data.
            if (mRestartTabLoader[to.ordinal()]) {
                getLoaderManager().restartLoader(loaderId, createLoaderParams(), this);
                mRestartTabLoader[to.ordinal()] = false;
            }

        }
        // Reports the tab view to stats after each change; onStatsLoaded skips repeats.
        onStatsLoaded();
    }

    @Override
    protected Tab[] getAvailableTabs() {
        // Cycling has no calendar tab.
        switch (getFragmentCompetitionType()) {
            case CYCLING:
                return new Tab[] {
                    Tab.GP,
                    Tab.CLASSIFICATION,
            };
            default:
                return Tab.values();
        }

    }

    /**
     * Picks the first enabled tab in declaration order, which is GP while every flag stays true.
     */
    @Override
    protected Tab initialTab() {
        Tab initial = Tab.GP;
        for (Tab t : Tab.values()) {
            if (mEnabledTabs[t.ordinal()]) {
                initial = t;
                break;
            }
        }
        return initial;
    }

    /**
     * CYCLING comes after default in the switch, but Java matches the case label, so cycling still
     * gets its own results title.
     */
    @Override
    protected String getTabTitle(Tab tab) {
        Integer resId = null;
        switch (tab) {
            case CALENDAR:
                resId = R.string.scoreboard_ruedas_calendar;
                break;
            case GP:
                switch (getFragmentCompetitionType()) {
                    case RALLIES:
                        resId = R.string.scoreboard_rally_carrera;
                        break;
                    case WHEELS:
                    default:
                        resId = R.string.scoreboard_ruedas_carrera;
                        break;
                    case CYCLING:
                        resId = R.string.scoreboard_ciclismo_resultados;
                        break;
                }
                break;
            case CLASSIFICATION:
                resId = R.string.scoreboard_ruedas_clasif;
                break;

        }

        return resId == null? null : getActivity().getString(resId);
    }

    @Override
    protected TabStatus getTabStatus(Tab tab) {
        return mEnabledTabs[tab.ordinal()] ? TabStatus.ENABLED : TabStatus.DISABLED;
    }

    /**
     * Reports only when the tab differs from the last one tracked. With no title argument but a
     * name, the values shift: the name becomes the subsection, the tab title becomes the article
     * section and the action is null.
     */
    @Override
    public void onStatsLoaded() {
        if (mTrackedTab != null)
            if (getCurrentTab() == null || (mTrackedTab == getCurrentTab())) return;

        String section = mCurrentSectionName;
        String subSection = getArguments().getString("title");
        String artSection = getArguments().getString("name");
        String accion = null;

        if (getCurrentTab() != null) {
            accion = getTabTitle(getCurrentTab());
        }

        if (subSection == null && artSection != null) {
            subSection = artSection;
            artSection = accion;
            accion = null;
        }

        StatsTracker.track(section, subSection, artSection, accion, null, null, null, false);

        mTrackedTab = getCurrentTab();
    }

    /**
     * The interstitial is always requested; the list banner only when an ad unit is set for
     * banner_list.
     */
    @Override
    public void onAdsDataLoaded() {
        loadInterstitial(sectionId);
        if (getAdUnit(sectionId, "banner_list") != null) {
            loadBanner(sectionId, "banner_list", 0);
        }
    }

    /**
     * Holds one calendar row's views and the event data a tap copies into the fragment.
     */
    final static class CalendarElementHolder {
        private final String template;

        private final Drawable gpNumBg;
        private final TextView gpDesc;
        private final TextView gpNumText;

        int eventId;

        String racetitle;
        String cycling_urltoken;
        String cycling_urlday;
        String cycling_urlmaster;
        String cycling_nielsenres;
        String cycling_nielsensco;
        String cycling_yoc;
        int cycling_stagestart;
        int cycling_stageend;



        CalendarElementHolder(final TextView gpDesc, final TextView gpNumText, CompetitionType type) {
            // Rallies and cycling use one small detail line; other types use two. String.format
            // ignores extra arguments, so every template accepts three values.
            this.template = (type == CompetitionType.RALLIES || type == CompetitionType.CYCLING) ? "<b>%s</b><br/><small>%s</small>" : "<b>%s</b><br/><small>%s<br/>%s</small>";
            this.gpDesc = gpDesc;
            this.gpNumText = gpNumText;
            // The number box's background is kept so setGpNumBgCol can tint it.
            this.gpNumBg = gpNumText.getBackground();
            if (Build.VERSION.SDK_INT < 8) {
                this.gpNumBg.mutate();
            }
        }

        /**
         * Calendar number colors for events before, at and after mLastRace.
         */
        enum State {
            PAST(R.color.yellow),
            CURRENT(R.color.wheels_red),
            FUTURE(R.color.medium_gray);

            final int colorId;

            private State(final int color) {
                this.colorId = color;
            }
        }

        /**
         * The old filter is cleared, then the state color is multiplied over the background.
         */
        void setGpNumBgCol(State state) {
            gpNumBg.setColorFilter(null);
            gpNumBg.setColorFilter(gpDesc.getContext().getResources().getColor(state.colorId), PorterDuff.Mode.MULTIPLY);
        }

        /**
         * A null circuit puts the date in the first detail slot and leaves any further slot
         * empty; with a circuit, all three values are formatted.
         */
        void setGPDetails(String name, String circuit, String date) {
            // With the two-slot template, as for rallies, the circuit fills the small line and the
            // date is dropped.
            if (circuit != null) {
                gpDesc.setText(Html.fromHtml(String.format(template, name, circuit, date)));
            } else {
                gpDesc.setText(Html.fromHtml(String.format(template, name, date, "")));
            }
        }
    }

}
