/*
 * Shows the classification for one race session (wheels or rallies) or one cycling stage as a
 * cursor-backed list with pull-to-refresh. onCreate reads the session from the fragment arguments.
 * onActivityCreated starts the loader reading stored data, and a refresh gesture restarts it so it
 * fetches again. A loader result may arrive before the view exists, so onLoadFinished and
 * onCreateView hand the cursor over through a lock-guarded pending field. Stats tracking needs the
 * part name read from the loaded data, so a page that becomes visible early defers tracking until
 * setHeader runs.
 */
package com.telnoto.marca.ui.scoreboard.wheels;

import android.database.Cursor;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.loader.GenericLoader;
import com.telnoto.marca.loader.scoreboard.CyclingLoader;
import com.telnoto.marca.loader.scoreboard.WheelsLoader;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Stats;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.model.scoreboard.CompetitionType;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.ui.fragment.PageFragment;
import com.telnoto.marca.widget.adapter.PilotClassificationAdapter;

public class ScoreboardWheelsDetailFragment extends PageFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String KEY_COMPETITION = "__wheels_comp";

    public static final String KEY_GP_NUMBER = "__wheels_gp_no";

    public static final String KEY_GP_NAME = "__wheels_gp_name";

    public static final String KEY_GP_PART = "__wheels_gp_part";

    public static final String KEY_CYCLING_URL = "__cycling_url";

    public static final String KEY_CYCLING_URLTOKEN = "__cycling_urltoken";

    public static final String KEY_SEASON = "__wheels_season";

    public static final String KEY_SHOW_GPNAME = "__wheels_showgpname";

    public static final String KEY_STATS_ITEM = "_key_stats_item";

    public static final CharSequence HEADER_PILOTS = "PILOTO (EQUIPO)";

    private static final CharSequence HEADER_PARTICIPANTS = "PARTICIPANTE (EQUIPO)";

    public static final CharSequence HEADER_TIME = "TIEMPO";

    private String mCompId;

    private int mGpNum;

    private int mGpPart;

    private String mGpName;

    private String mUrlDay;

    private String mUrlToken;

    private String mSeason;

    private boolean mHeaderShowGPName;

    private SimpleCursorAdapter mAdapter;


    // Requested ListView
    ListView plv;

    // Currently shown header
    private TextView mHeader;

    /**
     * Guards the handoff between onLoadFinished and onCreateView: mReceivedCursor and the adapter
     * are read and written only under this lock.
     */
    private final Object PENDING_CURSOR_LOCK = new Object();

    /**
     * A cursor delivered before the adapter existed; onCreateView consumes it and then clears it.
     */
    private Cursor mReceivedCursor;

    private String mUrl;

    private CompetitionType mCompType;

    /**
     * Set when the page became visible before mPartName was known, so setHeader tracks stats once
     * the data arrives.
     */
    private boolean mWaitForPartName;

    private String mPartName;

    private Stats stats;

    // Swipe UI
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            stats = (Stats) getArguments().getSerializable(KEY_STATS_ITEM);
        }
        mCompType = (CompetitionType) getArguments().getSerializable("_key_comptype");
        mCompId = getArguments().getString(KEY_COMPETITION);
        // sectionId is the section key later used to look up ad units in loadAds.
        sectionId = mCompId;
        mGpNum = getArguments().getInt(KEY_GP_NUMBER);
        mGpPart = getArguments().getInt(KEY_GP_PART);
        mGpName = getArguments().getString(KEY_GP_NAME);
        mUrlDay = getArguments().getString(KEY_CYCLING_URL);
        mUrlToken = getArguments().getString(KEY_CYCLING_URLTOKEN);
        mSeason = getArguments().getString(KEY_SEASON);
        // Defaults to true, so the header shows "GP name: part" unless the caller opts out.
        mHeaderShowGPName = getArguments().getBoolean(KEY_SHOW_GPNAME, true);
        mReceivedCursor = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader id is the ordinal of Datatype.SESSION_ALL, and the refresh listener reuses
        // the same id.
        Loader<?> loader = getLoaderManager().getLoader(ScoreboardWheelsFragment.Datatype.SESSION_ALL.ordinal());
        if (loader != null) {
            // If it already exists, restart so we can have new arguments delivered.
            getLoaderManager().restartLoader(ScoreboardWheelsFragment.Datatype.SESSION_ALL.ordinal(),
                    createWheelsLoaderArgs(true), this);
        } else {
            // The first load passes offline=true, so only stored data is read.
            getLoaderManager().initLoader(ScoreboardWheelsFragment.Datatype.SESSION_ALL.ordinal(),
                    createWheelsLoaderArgs(true), this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.scoreboard_wheels_classification, container, false);

        TextView points = (TextView) v.findViewById(R.id.scoreboard_wheels_classification_header_points);
        points.setText(HEADER_TIME);
        TextView team = (TextView) v.findViewById(R.id.scoreboard_wheels_classification_header_team);
        team.setText((mCompType == CompetitionType.CYCLING) ? HEADER_PARTICIPANTS : HEADER_PILOTS);
        team.setVisibility(View.VISIBLE);

        plv = (ListView) v.findViewById(R.id.scoreboard_wheels_classification_list);

        // Refresh UI
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red),
                getResources().getColor(R.color.white), getResources().getColor(R.color.red),
                getResources().getColor(R.color.white));
        mHeader = (TextView) v.findViewById(R.id.scoreboard_wheels_classification_gpname);
        mHeader.setText(mGpName);
        mHeader.setVisibility(View.VISIBLE);
        if (!mHeaderShowGPName) {
            // getTextSize returns pixels, so the size is set back in pixels to halve it exactly
            // (for example, 40px becomes 20px).
            mHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mHeader.getTextSize() * 0.5D));
            mHeader.invalidate();
        }

        // If the loader already delivered a cursor, the new adapter starts with it. Otherwise the
        // spinner shows until onLoadFinished delivers one.
        synchronized (PENDING_CURSOR_LOCK) {
            mAdapter = new PilotClassificationAdapter(getActivity(), mReceivedCursor, true);
            plv.setAdapter(mAdapter);
            if (mReceivedCursor == null) {
                mSwipeRefreshLayout.setRefreshing(true);
                // Expected to receive a cursor with onLoadFinished
            } else {
                // mPartName was already set by onLoadFinished when it stored this cursor.
                setHeader();
                // Discard it afterwards
                mReceivedCursor = null;
            }
        }
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        return v;
    }

    /**
     * Force restart the loader on refresh motion.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            // Force refetch from network
            getLoaderManager().restartLoader(ScoreboardWheelsFragment.Datatype.SESSION_ALL.ordinal(),
                    createWheelsLoaderArgs(false), ScoreboardWheelsDetailFragment.this);
        }
    };

    @Override
    public void onPagerDatasetChanged() {

    }

    @Override
    protected void onStatsLoaded() {

    }

    @Override
    protected void onAdsDataLoaded() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            trackStats();
            loadAds();
        }
    }

    /**
     * Load banners if necessary
     */
    public void loadAds() {
        // Loads one banner for each item of the section's banner_detail ad unit.
        if (getAdUnit(sectionId, "banner_detail") != null) {
            for (int i = 0; i < getAdUnit(sectionId, "banner_detail").getItems().length; i++) {
                loadBanner(sectionId, "banner_detail", i);
            }
        }
    }

    private void trackStats() {
        // Tracking is deferred rather than sent without the part name; setHeader calls back here
        // once mPartName is known.
        if (TextUtils.isEmpty(mPartName)) {
            // We haven't loaded the cursor yet. Wait for it, because we need partName to track stats.
            mWaitForPartName = true;
        } else {
            mWaitForPartName = false;
            final String sectionName = getArguments().getString("section_name");
            final String title = getArguments().getString("title");
            final String name = getArguments().getString("name");
            final String extra1 = mPartName;
            StatsTracker.track(sectionName,
                    title,
                    name,
                    extra1,
                    null,
                    null,
                    mGpName, false);
        }
    }

    /**
     * Creates the Bundle of arguments that will be forwarded to the Loader that loads rankings.
     * @param offline Whether the loader should only read stored data.
     * @return null if {@link #mCompType} is CYCLING and offline is true. Else, a Bundle.
     */
    final Bundle createWheelsLoaderArgs(boolean offline) {
        // For cycling, the Bundle carries no data: its presence alone signals an online load, and
        // null means offline. Other types get the full session key plus the offline flag.
        Bundle b = null;

        if (mCompType == CompetitionType.CYCLING) {
            if (!offline) {
                b = new Bundle();
            }
        } else {
            b = new Bundle();
            b.putString("_comp", mCompId);
            b.putInt("_race", mGpNum);
            b.putInt("_part", mGpPart);
            b.putBoolean("_loadonlyoffline", offline);
            b.putString("_season", mSeason);
        }
        return b;
    }

    @Override
    public void onDestroy() {
        if (mAdapter != null) {
            // changeCursor(null) closes the adapter's current cursor before the references are
            // dropped.
            mAdapter.changeCursor(null);
        }
        mReceivedCursor = null;
        mAdapter = null;
        mGpName = null;
        plv = null;
        mGpPart = -1;
        mGpNum = -1;
        mCompId = null;
        mUrlDay = null;
        mUrlToken = null;
        mUrl = null;
        super.onDestroy();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        GenericLoader<Cursor> loader;
        switch (mCompType) {
            case CYCLING:
                // The stage URL is built once: the token in the day URL is replaced by the part
                // number, zero-prefixed when the token contains "0". For example, part 5 becomes
                // "05" in that case and "5" otherwise. The token and day URL are then cleared, so
                // later loads reuse mUrl.
                if (mUrl == null) {
                    boolean requiresParsing = mUrlToken.contains("0");
                    mUrl = mUrlDay.replace(mUrlToken, (requiresParsing ? "0" : "") + mGpPart);
                    mUrlToken = null;
                    mUrlDay = null;
                }
                // args == null is true only for the offline first load, as explained at
                // createWheelsLoaderArgs.
                loader = new CyclingLoader(getActivity(), mCompId, mGpNum, mUrl, null, null, mGpPart, mGpPart, args == null,
                        null, mGpPart == 0 ? 1 : 0);
                break;
            case WHEELS:
            case RALLIES:
                loader = new WheelsLoader(getActivity(), args);
                break;
            default:
                // Any other competition type gets no loader.
                loader = null;
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        synchronized (PENDING_CURSOR_LOCK) {
            if (data != null) {
                // Cycling names the part after the stage number, for example "Etapa 3". Other
                // types read the PARTNAME column of the first row and then restore the cursor's
                // position before handing it to the adapter.
                if (mCompType == CompetitionType.CYCLING) {
                    mPartName = "Etapa " + mGpPart;
                } else {
                    int cursorPos = data.getPosition();
                    if (data.moveToFirst()) {
                        mPartName = DBManager.getStringWithNull(data, Tables.ScoreboardWheelsClassification.PARTNAME);
                    }
                    data.moveToPosition(cursorPos);
                }
            }
            // A null adapter means the view is not created yet, so the cursor waits in
            // mReceivedCursor for onCreateView.
            if (mAdapter == null) {
                mReceivedCursor = data;
            } else {
                // changeCursor closes the previous cursor, so repeated refreshes do not leak
                // cursors.
                mAdapter.changeCursor(data);
                setHeader();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Updates currently shown header.
     */
    private void setHeader() {
        // With the GP name shown, the header reads, for example, "Jerez: Carrera"; otherwise it
        // shows just the part name.
        if (mHeaderShowGPName) {
            mHeader.setText(mGpName + ": " + mPartName);
        } else {
            mHeader.setText(mPartName);
        }
        if (mWaitForPartName) {
            trackStats();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
		// Do nothing
	}
}
