/*
 * Shows a tennis scoreboard as pager tabs: a tournament calendar, the matches and rounds of the
 * chosen tournament, and an optional ranking. Each tab's data comes from a TennisLoader whose
 * loader id is the tab's ordinal. On a tab change that loader restarts only while the tab's flag
 * in mRestartTabLoader is set. Picking a tournament or a round sets those flags, rewrites mUrl and
 * swaps to the matches tab. Finished non-ranking loads pass through LoadGenreAsync, which first
 * asks DBManager whether the tournament has a single genre and stores the answer in mCountGenres,
 * then hands the list to the tab's adapter. Ranking elements read by RankingAsync become selector
 * buttons whose URLs drive the ranking loader.
 */
package com.telnoto.marca.ui.scoreboard.tennis;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.loader.scoreboard.TennisLoader;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.MarcaBaseObject;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.model.scoreboard.CompetitionType;
import com.telnoto.marca.model.scoreboard.tennis.TennisEventObject;
import com.telnoto.marca.model.scoreboard.tennis.TennisMatchObject;
import com.telnoto.marca.model.scoreboard.tennis.TennisTournamentRoundObject;
import com.telnoto.marca.model.scoreboard.tennis.ranking.RankingElement;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.ui.scoreboard.BaseScoreboardFragment;
import com.telnoto.marca.ui.scoreboard.tennis.adapter.RankAdapter;
import com.telnoto.marca.utils.AsyncTask;
import com.telnoto.marca.widget.AutoResizeTextView;
import com.telnoto.marca.widget.DividerItemDecoration;
import com.telnoto.marca.widget.FlagImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class ScoreboardTennisFragment extends BaseScoreboardFragment<ScoreboardTennisFragment.Tab> implements LoaderManager.LoaderCallbacks<List<? extends MarcaBaseObject>> {

    /**
     * Genre order matters: RoundsAdapter uses a group position as an index into values(), so M is
     * group 0 and F is group 1. The token replaces the "[genero]" placeholder in setUrl, and text
     * is the string resource used in the title and the group header.
     */
    enum Genre {
        M(R.string.scoreboard_tenis_m, "masculino"),
        F(R.string.scoreboard_tenis_f, "femenino");
        final int text;
        final String token;

        Genre(int resId, String token) {
            this.text = resId;
            this.token = token;
        }
    }

    /**
     * Ordinals double as loader ids and as indices into mRestartTabLoader and mEnabledTabs, so
     * reordering or adding constants changes both.
     */
    public enum Tab {
        MATCHES,
        ROUNDS,
        TOURNAMENTS,
        RANKING
    }

    /**
     * With matches(), this accepts only a string made wholly of digits, or the empty string.
     * MatchesAdapter uses it to spot set scores that are not plain numbers.
     */
    static final Pattern REGEX_DECIMALNUMBER = Pattern.compile("\\d*");
    /**
     * Set while RankingAsync reads the ranking elements. While it is true, onCreateTabContent
     * builds no view for the ranking tab.
     */
    private boolean mBlockRankingList;
    private MatchesAdapter mMatchesAdapter;
    private RoundsAdapter mRoundsAdapter;
    private TournamentsAdapter mTournamentsAdapter;
    private ListView mMatchesList;
    private RecyclerView mRankList;
    private ExpandableListView mRoundsList;
    AdapterView<Adapter> mTournamentsList;
    private SwipeRefreshLayout mMatchesSwipeRefreshLayout;
    private SwipeRefreshLayout mRankingSwipeRefreshLayout;
    private Bundle mCurrentArgs;
    public static final int DEFAUL_RANKIKNG_ID = 1;
    /**
     * Genre of the current selection. It stays null until first needed, and then setUrl,
     * refreshTitle or the rounds tab default it to M.
     */
    Genre mCurrGenre;
    private Tab mTrackedTab;
    private String mUrl;
    private String mCompetitionId;
    /**
     * Number of the chosen tournament. It is set to -1 whenever the calendar tab view is built,
     * and onCreateLoader and LoadGenreAsync read it.
     */
    int mTournamentNum;
    String mTournamentName;
    String mRoundName;
    LoaderManager mLoaderManager;
    /**
     * One flag per tab ordinal: true means the next switch to that tab restarts its loader.
     * onCreate sets all of them, and onScoreboardTabChanged clears a flag after restarting that
     * loader.
     */
    boolean[] mRestartTabLoader;
    /**
     * Per-tab enabled state read by getTabStatus. Matches and rounds stay disabled until a
     * tournament is picked.
     */
    final boolean[] mEnabledTabs = new boolean[Tab.values().length];
    /**
     * Set by newInstance. When true, onCreate ignores saved state once and then clears the flag.
     */
    private boolean mCleanArgs = false;
    private RankAdapter mRankAdapter;
    private String mRankingName;
    private List<RankingElement> mRankingElements;
    /**
     * Ranking URL last requested. It survives recreation, so the same selector button is
     * highlighted and reloaded.
     */
    private String mCurrentRankingUrl;
    private boolean mIsOnlyOneGenre;
    private int mRankingPart = 1;

    /**
     * Pull-to-refresh on the matches or ranking list restarts the current tab's loader with no
     * bundle. For the ranking tab, onCreateLoader then falls back to mCurrentRankingUrl.
     */
    private final SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mLoaderManager.restartLoader(getCurrentTab().ordinal(), null, ScoreboardTennisFragment.this);
        }
    };
    private final TennisClickListener mListClickListenerer = new TennisClickListener();
    /**
     * Each ranking button holds its ranking URL as its tag. A click grays every sibling button,
     * marks this one green, records the URL and restarts the current tab's loader with the URL
     * under "__rank". onCreateLoader reads that key before any fallback.
     */
    private View.OnClickListener mOnRankingButtonsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String rankUrl = (String) v.getTag();
            cleanButtonsTextColor(v);
            ((TextView) (v)).setTextColor(getResources().getColor(R.color.tennis_green));
            Bundle args = new Bundle();
            args.putString("__rank", rankUrl);
            mCurrentRankingUrl = rankUrl;
            getLoaderManager().restartLoader(getCurrentTab().ordinal(), args, ScoreboardTennisFragment.this);
        }
    };

    /**
     * Passing cleanArgs as true makes onCreate skip the saved tab, URL, tournament number and
     * ranking URL on the next creation.
     */
    public static ScoreboardTennisFragment newInstance(boolean cleanArgs, String sectionName) {
        ScoreboardTennisFragment frag = new ScoreboardTennisFragment();
        frag.mCleanArgs = cleanArgs;
        frag.mCurrentSectionName = sectionName;
        return frag;
    }

    @Override
    protected Tab[] getAvailableTabs() {
        // The ranking tab is offered only when the arguments supplied a non-empty ranking name.
        // Otherwise the other three tabs are shown, in this order.
        return TextUtils.isEmpty(mRankingName) ? new Tab[]{Tab.MATCHES, Tab.ROUNDS, Tab.TOURNAMENTS} : Tab
                .values();
    }

    /**
     * Substitutes the current genre's token, defaulting the genre to M, for "[genero]" and stores
     * the result. Returns true when mUrl was null, or when the new URL is non-null and differs. A
     * null url with mUrl already set leaves mUrl as it is and returns false. Example: with genre
     * F, "x/[genero]" becomes "x/femenino"; a second identical call returns false, so callers skip
     * re-arming loaders and renaming.
     */
    boolean setUrl(String url) {
        if (url != null) {
            if (mCurrGenre == null) mCurrGenre = Genre.M;
            url = url.replace("[genero]", mCurrGenre.token);
        }
        boolean changed = mUrl == null || url != null && !mUrl.equals(url);
        if (changed) mUrl = url;
        return changed;
    }

    /**
     * Builds the page title as tournament name, then genre label, then round name. A null round,
     * or the literal text "null", is left out, so the title ends at the genre.
     */
    void refreshTitle() {
        if (mCurrGenre == null) mCurrGenre = Genre.M;
        String title = mTournamentName;
        title += " " + MarcaApplication.getResourceString(mCurrGenre.text);
        if (mRoundName != null && !"null".equals(mRoundName)) title += " " + mRoundName;
        setPageTitle(title);
    }

    @Override
    protected String getTabTitle(Tab tab) {
        // The ranking tab's title is the ranking name from the arguments. A tab without a string
        // resource gets an empty title.
        Integer strId = null;
        switch (tab) {
            case TOURNAMENTS: strId = R.string.scoreboard_tenis_torneos; break;
            case MATCHES: strId = R.string.scoreboard_tenis_partidos; break;
            case ROUNDS: strId = R.string.scoreboard_tenis_rondas; break;
            case RANKING:
                return mRankingName;
            default:
        }
        return strId != null ? MarcaApplication.getResourceString(strId) : "";
    }

    @Override
    protected TabStatus getTabStatus(Tab tab) {
        return mEnabledTabs[tab.ordinal()] ? TabStatus.ENABLED : TabStatus.DISABLED;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A "section_name" argument overrides the section name given to newInstance.
        if (getArguments().containsKey("section_name")) {
            mCurrentSectionName = getArguments().getString("section_name");
        }

        // A non-empty ranking name both enables the ranking tab through getAvailableTabs and
        // starts reading this competition's ranking elements.
        mRankingName = getArguments().getString(Tables.ScoreboardUrl.RANKING_NAME.fieldName);
        if (!TextUtils.isEmpty(mRankingName)) {
            new RankingAsync(getActivity()).execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is restored only when newInstance did not ask for a clean start. Otherwise
        // the flag is cleared, so a later recreation does restore.
        if (!mCleanArgs && savedInstanceState != null) {
            mCurrentArgs = savedInstanceState.getBundle("mCurrentTennisArgs");
            mCurrentScoreboardTab = (Tab) savedInstanceState.getSerializable("mCurrentScoreboardTennisTab");
            mUrl = savedInstanceState.getString("mUrlTennis");
            mTournamentNum = savedInstanceState.getInt("mTournamentNum");
            mCurrentRankingUrl = savedInstanceState.getString("mCurrentRankingUrl");
        } else {
            mCleanArgs = false;
        }

        mCompetitionId = getArguments().getString(Tables.Scoreboard.ID.fieldName);
        mLoaderManager = getLoaderManager();
        // Every loader is marked for restart, so each tab loads on its first visit.
        Arrays.fill(mRestartTabLoader = new boolean[Tab.values().length], true);
        // Matches and rounds stay disabled until onItemClick enables them for a chosen tournament.
        mEnabledTabs[Tab.MATCHES.ordinal()] = mEnabledTabs[Tab.ROUNDS.ordinal()] = false;
        mEnabledTabs[Tab.TOURNAMENTS.ordinal()] = true;
        mEnabledTabs[Tab.RANKING.ordinal()] = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("mCurrentTennisArgs", mCurrentArgs);
        // Saves the selected tab, URL, tournament number and ranking URL so onCreate can restore
        // them.
        outState.putSerializable("mCurrentScoreboardTennisTab", mCurrentScoreboardTab);
        outState.putString("mUrlTennis", mUrl);
        outState.putInt("mTournamentNum", mTournamentNum);
        outState.putString("mCurrentRankingUrl", mCurrentRankingUrl);
    }

    @Override
    public void onDestroy() {
        // Drops adapters and list references, and resets the tab flags to their onCreate values.
        if (mRoundsAdapter != null) {
            mRoundsAdapter = null;
        }
        if (mTournamentsAdapter != null) {
            mTournamentsAdapter = null;
        }
        mRoundsList = null;
        mTournamentsList = null;

        mEnabledTabs[Tab.TOURNAMENTS.ordinal()] = true;
        mEnabledTabs[Tab.MATCHES.ordinal()] = mEnabledTabs[Tab.ROUNDS.ordinal()] = false;
        Arrays.fill(mRestartTabLoader, true);
        for (Tab t : Tab.values()) {
            // Loader ids are tab ordinals, so this destroys every loader the fragment creates.
            mLoaderManager.destroyLoader(t.ordinal());
        }
        super.onDestroy();
    }

    @Override
    protected View onCreateTabContent(Tab tab, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        switch (tab) {
            case MATCHES: {
                // Adapters outlive the tab views. Each is created once and reattached when its tab
                // view is rebuilt, so loaded data is shown again without reloading.
                if (mMatchesAdapter == null) mMatchesAdapter = new MatchesAdapter(inflater, getActivity());
                View tabView = inflater.inflate(R.layout.scoreboard_tennis_matches, parent, false);
                mMatchesList = (ListView) tabView.findViewById(R.id.scoreboard_tennis_matches_list);
                mMatchesSwipeRefreshLayout = (SwipeRefreshLayout) tabView.findViewById(R.id.swipe_container);
                mMatchesSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red), getResources().getColor(R.color.white),
                        getResources().getColor(R.color.red), getResources().getColor(R.color.white));
                mMatchesList.setAdapter(mMatchesAdapter);
                mMatchesSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
                return tabView;
            }
            case ROUNDS: {
                if (mRoundsAdapter == null) mRoundsAdapter = new RoundsAdapter(inflater);
                View tabView = inflater.inflate(R.layout.scoreboard_tennis_rounds, parent, false);
                mRoundsList = (ExpandableListView) tabView.findViewById(R.id.scoreboard_tennis_rounds_list);
                mRoundsList.setAdapter(mRoundsAdapter);
                // Refreshes mCountGenres for the current tournament. With no loader or data
                // passed, the task only updates the genre count.
                new LoadGenreAsync(getActivity(), null, null).execute(mTournamentNum);
                mRoundsList.setOnGroupClickListener(mListClickListenerer);
                mRoundsList.setOnChildClickListener(mListClickListenerer);
                if (mCurrGenre == null) mCurrGenre = Genre.M;
                return tabView;
            }
            case TOURNAMENTS: {
                // Showing the calendar resets the tournament number, so the next tournament tap
                // differs from it and goes on to compare URLs.
                mTournamentNum = -1;
                if (mTournamentsAdapter == null) mTournamentsAdapter = new TournamentsAdapter(inflater, getActivity());
                View tabView = inflater.inflate(R.layout.scoreboard_events_calendar, parent, false);
                ((TextView) tabView.findViewById(R.id.scoreboard_events_title)).setText(R.string.scoreboard_calendario_titulo_tenis);
                mTournamentsList = (AdapterView) tabView.findViewById(R.id.scoreboard_events_list);
                mTournamentsList.setAdapter(mTournamentsAdapter);
                mTournamentsList.setOnItemClickListener(mListClickListenerer);
                return tabView;
            }
            case RANKING:
                // While ranking elements are loading, this case falls through to default and the
                // tab gets no view. When RankingAsync finishes, it calls swap for the ranking tab
                // if that tab is showing.
                if (!mBlockRankingList) {
                    if (mRankAdapter == null) {
                        mRankAdapter = new RankAdapter(getActivity(), null);
                    }
                    View tabView = inflater.inflate(R.layout.scoreboard_tennis_rankig, parent, false);
                    // Selector buttons exist only once the elements have been read, so a view
                    // built earlier has none.
                    if (mRankingElements != null) {
                        createCheckButtons(tabView, mRankingElements);
                    }

                    RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    mRankList = (RecyclerView) tabView.findViewById(R.id.scoreboard_tennis_rank_list);
                    mRankList.setLayoutManager(manager);
                    mRankList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
                    mRankingSwipeRefreshLayout = (SwipeRefreshLayout) tabView.findViewById(R.id.rank_swipe_container);
                    mRankingSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red), getResources().getColor(R.color.white),
                            getResources().getColor(R.color.red), getResources().getColor(R.color.white));
                    mRankList.setAdapter(mRankAdapter);
                    mRankingSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);

                    return tabView;
                }
            default:
                return null;
        }
    }

    /**
     * Adds one equally weighted, bold, centered button per ranking element. The first button is
     * green when no ranking URL has been chosen yet; otherwise the button whose URL equals
     * mCurrentRankingUrl is green, and the rest are gray. Example: with three elements and
     * mCurrentRankingUrl equal to the second element's URL, only the second button is green.
     */
    private void createCheckButtons(View tabView, List<RankingElement> rankingElements) {
        int i = 0;
        LinearLayout container = (LinearLayout) tabView.findViewById(R.id.scoreboard_tennis_ranking_buttons_container);
        for (RankingElement element : rankingElements) {
            TextView text = new TextView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            text.setLayoutParams(params);
            text.setText(element.getmName());
            if (i == 0 && TextUtils.isEmpty(mCurrentRankingUrl)) {
                text.setTextColor(getResources().getColor(R.color.tennis_green));
            } else if (!TextUtils.isEmpty(mCurrentRankingUrl) && mCurrentRankingUrl.equals(element.getmUrl())) {
                text.setTextColor(getResources().getColor(R.color.tennis_green));
            } else {
                text.setTextColor(getResources().getColor(R.color.font_lives_gray));
            }
            // The tag is read from mRankingElements by index, so the list passed in must be that
            // same list, as it is at the call in onCreateTabContent.
            text.setTag(mRankingElements.get(i).getmUrl());
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.scoreboard_tennis_ranking_text_button_size));
            text.setGravity(Gravity.CENTER);
            text.setTypeface(text.getTypeface(), Typeface.BOLD);
            // Vertical padding is given in raw pixels, not density-scaled units.
            text.setPadding(0, 12, 0, 12);
            text.setOnClickListener(mOnRankingButtonsClickListener);
            container.addView(text);
            i++;
        }
    }

    /**
     * Grays every child of the clicked button's parent. The cast requires each child of that
     * container to be a TextView.
     */
    private void cleanButtonsTextColor(View v) {
        if (v != null && v.getParent() != null) {
            LinearLayout container = (LinearLayout) v.getParent();
            for (int i = 0; i < container.getChildCount(); i++) {
                TextView textView = (TextView) container.getChildAt(i);
                textView.setTextColor(getResources().getColor(R.color.font_lives_gray));
            }
        }
    }

    @Override
    protected void onScoreboardTabChanged(Tab from, Tab to) {
        // Entering a tab shows its refresh spinner only if its loader is about to restart. The
        // ranking spinner is posted to the layout's queue rather than set at once. The ranking
        // case has no break and runs into the empty default.
        switch (to) {
            case TOURNAMENTS: {
                if (mTournamentsAdapter != null) {
                    mTournamentsAdapter.notifyDataSetChanged();
                }
                break;
            }
            case MATCHES:
                if (mMatchesSwipeRefreshLayout != null && mRestartTabLoader[to.ordinal()]) {
                    mMatchesSwipeRefreshLayout.setRefreshing(true);
                }
                break;
            case RANKING:
                if (mRankingSwipeRefreshLayout != null && mRestartTabLoader[to.ordinal()]) {
                    mRankingSwipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mRankingSwipeRefreshLayout.setRefreshing(true);
                        }
                    });
                }
            default:
        }

        // Restarts the loader once and clears the flag, so returning to the tab reuses the data
        // already shown. onLoadFinished re-arms the ranking flag, so the ranking tab reloads on
        // each visit.
        if (mRestartTabLoader[to.ordinal()]) {
            mLoaderManager.restartLoader(to.ordinal(), null, this);
            mRestartTabLoader[to.ordinal()] = false;
        }
        onStatsLoaded();
    }

    @Override
    protected Tab initialTab() {
        return Tab.TOURNAMENTS;
    }

    @Override
    public void onPagerDatasetChanged() {

    }

    @Override
    public void onStatsLoaded() {
        // Tracks a tab view once per tab change. mTrackedTab records the last tracked tab, so
        // repeated calls while on the same tab do nothing.
        if (mTrackedTab == null || (getCurrentTab() != null && mTrackedTab != getCurrentTab())) {
            String section = mCurrentSectionName;
            String subSection = getArguments().getString("title");
            String subSection2 = getArguments().getString("name");
            String subSection3 = null;

            if (getCurrentTab() != null) {
                subSection3 = getTabTitle(getCurrentTab());
            }

            // Without a "title" argument, the "name" argument moves up to the first subsection and
            // the tab title moves to second place. Example: title null, name N and tab title T
            // give (N, T, null).
            if (subSection == null && subSection2 != null) {
                subSection = subSection2;
                subSection2 = subSection3;
                subSection3 = null;
            }
            StatsTracker.track(section, subSection, subSection2, subSection3, null, null, null, false);
            mTrackedTab = getCurrentTab();
        }
    }

    @Override
    public void onAdsDataLoaded() {
        // The banner is requested only when an ad unit named "banner_list" exists for this
        // section.
        loadInterstitial(sectionId);
        if (getAdUnit(sectionId, "banner_list") != null) loadBanner(sectionId, "banner_list", 0);
    }

    @Override
    public Loader<List<? extends MarcaBaseObject>> onCreateLoader(
            int id, Bundle bundle) {
        // Builds the loader arguments for the tab with this id. Tournaments pass null. Matches
        // carry the URL and the genre as text: "M", "F", or "null" before any genre is set.
        Bundle args = new Bundle();
        switch (Tab.values()[id]) {
            case TOURNAMENTS:
                args = null;
                break;
            case MATCHES:
                args.putString("__url", mUrl);
                args.putString("__genre", String.valueOf(mCurrGenre));
            // The matches case has no break, so it reaches this case and also carries
            // "__trnm_num".
            case ROUNDS:
                args.putInt("__trnm_num", mTournamentNum);
                break;
            case RANKING:
                // The ranking URL comes, in order of priority, from a button click bundle, then
                // the last selected URL, then the first ranking element. The last branch is
                // skipped while mRankingElements is null or empty.
                String rankUrl = null;
                if (bundle != null) {
                    rankUrl = bundle.getString("__rank");
                } else if (!TextUtils.isEmpty(mCurrentRankingUrl)) {
                    rankUrl = mCurrentRankingUrl;
                } else if (mRankingElements != null && !mRankingElements.isEmpty()) {
                    rankUrl = mRankingElements.get(0).getmUrl();
                    // Storing the fallback URL keeps that ranking highlighted the next time the
                    // buttons are created.
                    mCurrentRankingUrl = rankUrl;
                }
                args.putString("__rank", rankUrl);

        }
        // All tabs share TennisLoader with the competition id from the arguments; args decide what
        // it fetches.
        return new TennisLoader(getActivity(), mCompetitionId, args);
    }

    @Override
    public void onLoadFinished(Loader<List<? extends MarcaBaseObject>> loader, List<? extends MarcaBaseObject> data) {
        // Non-ranking results are delivered only after LoadGenreAsync has refreshed the genre
        // count, because the rounds adapter's group count depends on it. Ranking results go
        // straight to the adapter, stop the spinner and re-arm the ranking flag.
        if (Tab.values()[loader.getId()] != Tab.RANKING) {
            new LoadGenreAsync(getActivity(), loader, data).execute(mTournamentNum);
        } else {
            if (mRankingSwipeRefreshLayout != null && mRankingSwipeRefreshLayout.isRefreshing()) {
                mRankingSwipeRefreshLayout.setRefreshing(false);
            }
            mRankAdapter.setList((ArrayList) data);
            mRestartTabLoader[Tab.RANKING.ordinal()] = true;
        }


    }

    /**
     * Reads the ranking elements stored for this competition and blocks the ranking view until
     * they are stored in mRankingElements. It then rebuilds the ranking tab if that tab is
     * showing, so its buttons appear.
     */
    private class RankingAsync extends AsyncTask<Void, Void, List<RankingElement>> {
        private Context mContext;

        public RankingAsync(Context context) {
            this.mContext = context;
        }

        @Override
        protected List<RankingElement> doInBackground(Void... params) {
            mBlockRankingList = true;
            List<RankingElement> elements = DBManager.getInstance(mContext).getRankingElements(mCompetitionId);
            return elements;
        }

        @Override
        protected void onPostExecute(List<RankingElement> rankingElements) {
            super.onPostExecute(rankingElements);
            mRankingElements = rankingElements;
            mBlockRankingList = false;
            if (getCurrentTab() == Tab.RANKING) {
                swap(Tab.RANKING);
            }
        }
    }

    /**
     * Number of genre groups in the rounds list: 1 for a single-genre tournament, otherwise the
     * number of Genre constants. Only LoadGenreAsync changes it after construction.
     */
    private int mCountGenres = Genre.values().length;

    private class LoadGenreAsync extends AsyncTask<Integer, Void, Boolean> {

        private Loader<List<? extends MarcaBaseObject>> mLoader;
        private Context mContext;
        private List<? extends MarcaBaseObject> mData;

        public LoadGenreAsync(Context ctxt, Loader<List<? extends MarcaBaseObject>> loader, List<? extends MarcaBaseObject> data) {
            this.mContext = ctxt;
            this.mLoader = loader;
            this.mData = data;
        }

        @Override
        protected Boolean doInBackground(Integer... numTournament) {
            // Asks the database whether the current tournament has a single genre. A null answer
            // is treated by onPostExecute as two genres.
            Boolean isSingleGenre = DBManager.getInstance(mContext).isSingleGenreTennisTournament(mTournamentNum);
            return isSingleGenre;
        }

        @Override
        protected void onPostExecute(Boolean data) {
            super.onPostExecute(data);
            // Only an explicit true gives one genre. Example: true sets mCountGenres to 1, so the
            // rounds list hides its genre header.
            if (data != null && data) {
                mCountGenres = 1;
            } else {
                mCountGenres = Genre.values().length;
            }
            // Called from onCreateTabContent with no loader or data, the task stops here after
            // updating the count.
            if (mLoader != null && mData != null) {
                switch (Tab.values()[mLoader.getId()]) {
                    case TOURNAMENTS: {
                        if (mTournamentsAdapter != null) {
                            mTournamentsAdapter.setEventsList((ArrayList<TennisEventObject>)mData);
                        }
                        break;
                    }
                    case MATCHES: {
                        if (mMatchesAdapter != null) {
                            mMatchesAdapter.setMatchesList((ArrayList<TennisMatchObject>)mData);
                        }
                        if (mMatchesSwipeRefreshLayout != null) mMatchesSwipeRefreshLayout.setRefreshing(false);
                        // The loader's phase name fills the title only when no round was picked,
                        // as after choosing a tournament, which clears mRoundName.
                        if (mRoundName == null) {
                            TennisLoader l = (TennisLoader) mLoader;
                            mRoundName = l.getPhaseName();
                            refreshTitle();
                        }

                        // An empty result shows the no-data message, and tapping that message
                        // restarts the current tab's loader.
                        if (mData == null || mData.size() == 0) {
                            setNoDataAvailable(R.string.nodata_scoreboard);
                            mNoDataText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getLoaderManager().restartLoader(getCurrentTab().ordinal(), null, ScoreboardTennisFragment.this);
                                }
                            });
                        }
                        break;
                    }
                    case ROUNDS: {
                        if (mRoundsAdapter != null) {
                            LayoutInflater inflater = LayoutInflater.from(getActivity());
                            // A new adapter is set instead of updating the old one, so the
                            // ExpandableListView rebuilds its groups for the new genre count.
                            // Nothing happens if the rounds tab has not yet built its adapter.
                            mRoundsAdapter = new RoundsAdapter(inflater);
                            mRoundsAdapter.setTournamentRoundsList((ArrayList<TennisTournamentRoundObject>)mData);
                            mRoundsList.setAdapter(mRoundsAdapter);
                        }
                        break;
                    }
                    case RANKING:
                        break;
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<List<? extends MarcaBaseObject>> objectLoader) {
        // Does nothing
    }

    /**
     * View holder for one match row, with one MatchPlayerHolder per player line.
     */
    static final class MatchHolder {
        final MatchPlayerHolder player1;
        final MatchPlayerHolder player2;

        MatchHolder(MatchPlayerHolder p1, MatchPlayerHolder p2) {
            this.player1 = p1;
            this.player2 = p2;
        }
    }

    /**
     * Clears any earlier filter, then multiplies the drawable by the color. A null drawable is
     * ignored.
     */
    static void tintDrawable(Drawable d, int color) {
        if (d != null) {
            d.setColorFilter(null);
            d.setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * roundUrl is filled on each bind and read by onChildClick to load that round's matches.
     */
    static final class RoundHolder {
        final TextView leftBox;
        final TextView roundName;
        String roundUrl;

        RoundHolder(TextView lb, TextView rn) {
            this.leftBox = lb;
            this.roundName = rn;
        }
    }

    /**
     * container is hidden when the tournament has one genre. expanded records the state at
     * inflation and is not updated on rebind.
     */
    static final class GenreHolder {
        final TextView genre;
        View container;
        boolean expanded;

        GenreHolder(TextView g, View v) {
            this.genre = g;
            container = v;
        }
    }

    /**
     * Holds one player line: flag, name, total score cell and five set cells. max_sets starts at
     * -1, so the first setScore call sets the visibility of the set cells.
     */
    static final class MatchPlayerHolder {
        final TextView[] scores = new TextView[5];
        final FlagImageView flag;
        final TextView player;
        final TextView global_score;
        int max_sets;

        MatchPlayerHolder(FlagImageView country, TextView name, TextView global) {
            this.global_score = global;
            this.flag = country;
            this.player = name;
            this.max_sets = -1;
        }

        /**
         * An empty set score is drawn as "-" in the missing color; any other score uses the played
         * color.
         */
        private static void drawScore(TextView tview, String score) {
            drawScore(tview, score, TextUtils.isEmpty(score) ? ScoreColor.PARTIAL_MISSING : ScoreColor.PARTIAL_PLAYED);
        }

        private static void drawScore(TextView tview, String score, ScoreColor color) {
            tview.setText(TextUtils.isEmpty(score) ? "-" : score);
            // The filter goes on the cell's background, which preparePlayer mutated so that each
            // cell is tinted on its own.
            tview.getBackground().setColorFilter(tview.getContext().getResources().getColor(color.colorId), color.mode);
            tview.invalidate();
        }

        /**
         * Draws the total in green when finished and yellow otherwise, then fills the set cells,
         * drawing sets past the end of the array as "-". When max_sets changed, the loop walks all
         * five cells: cells from the old limit up to the new one become visible, and cells at or
         * above the new limit are hidden. Example: old -1 and new 3 show cells 0–2 and hide 3–4; a
         * later 5 shows 3–4 and leaves 0–2 as they are.
         */
        void setScore(String global, String[] sets, boolean finished, int max_sets) {
            drawScore(global_score, global, finished ? ScoreColor.GLOBAL_FINISHED : ScoreColor.GLOBAL_ONGOING);
            try {
                boolean update_maxsets = max_sets != this.max_sets;
                // Without a change in max_sets, only the first max_sets cells are redrawn.
                for (int i = 0; update_maxsets || i < max_sets; i++) {
                    if (i >= this.scores.length) break;
                    drawScore(this.scores[i], i < sets.length ? sets[i] : null);
                    if (update_maxsets) {
                        if (i >= this.max_sets && i < max_sets) this.scores[i].setVisibility(View.VISIBLE);
                        else if (i >= max_sets) this.scores[i].setVisibility(View.GONE);
                    }
                }
                this.max_sets = max_sets;
            } catch (Exception e) {
                Log.e(ScoreboardTennisFragment.class.getSimpleName(), e.getClass().getName() + " : " + e.getLocalizedMessage());
                for (TextView p : this.scores) drawScore(p, null, ScoreColor.PARTIAL_MISSING);
            }
        }

        /**
         * Color resource and blend mode for each score state. The one-argument constructor uses
         * MULTIPLY.
         */
        static enum ScoreColor {
            GLOBAL_FINISHED(R.color.tennis_green), GLOBAL_ONGOING(R.color.yellow),
            PARTIAL_PLAYED(R.color.dark_gray), PARTIAL_MISSING(R.color.medium_gray);

            ScoreColor(int color, PorterDuff.Mode color_mode) {
                this.colorId = color;
                this.mode = color_mode;
            }

            ScoreColor(int color) {
                this(color, PorterDuff.Mode.MULTIPLY);
            }

            final int colorId;
            final PorterDuff.Mode mode;
        }
    }

    /**
     * One listener serves the calendar's item clicks and the rounds list's group and child clicks.
     */
    private final class TennisClickListener implements AdapterView.OnItemClickListener,
            ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Only a calendar row from the tournaments list reacts.
            switch (view.getId()) {
                case R.id.scoreboard_events_calendar_element_root: {
                    if (parent == mTournamentsList) {
                        TournamentViewHolder h = (TournamentViewHolder) view.getTag();
                        // A different tournament with a different URL re-arms the matches and
                        // rounds loaders, enables both tabs and clears the round, so the loader's
                        // phase name later fills the title. Tapping the current tournament, or one
                        // whose URL equals mUrl, skips all this and only switches to matches.
                        if (h.tournamentNum != mTournamentNum) {
                            if (setUrl(h.url)) {
                                mRestartTabLoader[Tab.MATCHES.ordinal()] = true;
                                mRestartTabLoader[Tab.ROUNDS.ordinal()] = true;
                                mTournamentName = String.valueOf(h.tournament.getText());
                                mTournamentNum = h.tournamentNum;
                                mRoundName = null;
                                mEnabledTabs[Tab.MATCHES.ordinal()] = true;
                                mEnabledTabs[Tab.ROUNDS.ordinal()] = true;
                                refreshTitle();
                            }
                        }
                        swap(Tab.MATCHES);
                    }
                }
                break;

                default:
            }
        }

        // ExpandableListView listeners
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Returning false keeps the list's default expand and collapse on header taps.
            return false;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // The group position chooses the genre before setUrl is called, so the round URL gets
            // that genre's token.
            mCurrGenre = Genre.values()[groupPosition];
            RoundHolder rh = (RoundHolder) v.getTag();
            // Only a changed URL re-arms the matches loader and renames the round. The matches tab
            // is shown either way, and returning true marks the click as consumed.
            if (setUrl(rh.roundUrl)) {
                mRoundName = String.valueOf(rh.roundName.getText());
                mRestartTabLoader[Tab.MATCHES.ordinal()] = true;
                refreshTitle();
            }
            swap(Tab.MATCHES);
            return true;
        }
    }

    /**
     * Rows are display-only: isEnabled returns false for every position.
     */
    private final class MatchesAdapter extends BaseAdapter {
        private ArrayList<TennisMatchObject> mList;
        private final LayoutInflater mInflater;
        private final Context mContext;

        public MatchesAdapter(LayoutInflater inflater, Context context) {
            mList = new ArrayList<TennisMatchObject>();
            mInflater = inflater;
            mContext = context;
        }

        private void setMatchesList(ArrayList<TennisMatchObject> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        /**
         * Relies on child order in the player layout: index 2 is the total score and indices 3 to
         * 7 are the five set cells. Each cell may shrink its text to a third of its size. Each
         * background is mutated, so tinting one cell leaves the others alone.
         */
        private MatchPlayerHolder preparePlayer(View player) {
            AutoResizeTextView score = (AutoResizeTextView) ((ViewGroup) player).getChildAt(2);
            score.setMinTextSize(score.getTextSize() / 3);
            score.getBackground().mutate();
            MatchPlayerHolder h = new MatchPlayerHolder((FlagImageView) player.findViewById(R.id.scoreboard_tennis_flag),
                    (TextView) player.findViewById(R.id.scoreboard_tennis_name), score);
            for (int i = 0; i < h.scores.length; i++) {
                AutoResizeTextView partial = (AutoResizeTextView) ((ViewGroup) player).getChildAt(i + 3);
                partial.setMinTextSize(partial.getTextSize() / 3);
                partial.getBackground().mutate();
                h.scores[i] = partial;
            }
            return h;
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return mList != null ? mList.get(position).get_id() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MatchHolder h;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.scoreboard_tennis_match, parent, false);
                h = new MatchHolder(preparePlayer(convertView.findViewById(R.id.scoreboard_tennis_match_player1)),
                        preparePlayer(convertView.findViewById(R.id.scoreboard_tennis_match_player2)));
                convertView.setTag(h);
            } else {
                h = (MatchHolder) convertView.getTag();
            }

            // Splits the match's set string on ";" into sets, then splits each set "a-b" at its
            // first "-" into per-player arrays. Example: "6-4;3-6;7-5" gives sets1 {6,3,7} and
            // sets2 {4,6,5}. An empty string gives two empty arrays.
            TennisMatchObject no = mList.get(position);

            String score = no.getM_sco();
            boolean finished = false;
            String sets1[] = null;
            String sets2[] = null;
            String sco_p1 = no.getM_localscore();
            String sco_p2 = no.getM_visitscore();

            try {
                String sets[] = score.split(";");
                if (TextUtils.isEmpty(sets[0])) sets = new String[0];
                sets1 = new String[sets.length];
                sets2 = new String[sets.length];

                for (byte i = 0; i < sets.length; i++) {
                    int sep = sets[i].indexOf("-");
                    sets1[i] = sets[i].substring(0, sep);
                    sets2[i] = sets[i].substring(sep + 1);
                }

                // The match counts as finished when a player's total reaches the sets needed to
                // win. For non-negative totals, |p1-p2|+(p1+p2) equals twice the larger total, so
                // women's matches (limit 3) finish at 2 sets and the rest (limit 5) at 3. Example:
                // totals 3 and 1 give 2+4=6, which is over 5.
                int p1 = Integer.parseInt(sco_p1);
                int p2 = Integer.parseInt(sco_p2);
                finished = Math.abs(p1 - p2) + (p1 + p2) > (mCurrGenre == Genre.F ? 3 : 5);

                if (!finished) {
                    // a non-numeric set score marks the match as finished
                    byte i;
                    for (i = 0; i < sets.length; i++) {
                        String ss[] = new String[]{sets1[i], sets2[i]};
                        for (String sc : ss) {
                            if (!TextUtils.isEmpty(sc)) // ignore non-existing sets
                                if (finished = !REGEX_DECIMALNUMBER.matcher(sc).matches()) break;
                        }
                        if (finished) break;
                    }
                }
            } catch (Exception e) {
            }

            // Any parse failure, such as a set without "-" or a non-numeric total, is swallowed
            // before this point. That leaves finished false and the set arrays null or partly
            // filled, which setScore then handles. Women's matches get three set cells; all others
            // get five, including when no genre is set.
            int max_sets = mCurrGenre == Genre.F ? 3 : 5;
            h.player1.player.setText(no.getM_localname());
            h.player1.setScore(sco_p1, sets1, finished, max_sets);

            h.player2.player.setText(no.getM_visitname());
            h.player2.setScore(sco_p2, sets2, finished, max_sets);
            return convertView;
        }

    }

    /**
     * Shows one group per genre, each listing every round of the tournament, so both groups repeat
     * the same list. Only the group tapped decides the genre in onChildClick.
     */
    private final class RoundsAdapter extends BaseExpandableListAdapter {

        private ArrayList<TennisTournamentRoundObject> mTournamentRoundsList;
        final LayoutInflater mInflater;

        RoundsAdapter(LayoutInflater inflater) {
            mTournamentRoundsList = new ArrayList<TennisTournamentRoundObject>();
            mInflater = inflater;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        void setTournamentRoundsList(ArrayList<TennisTournamentRoundObject> tournamentRoundsList) {
            mTournamentRoundsList = tournamentRoundsList;
            notifyDataSetChanged();
        }

        protected View newGroupView(boolean isExpanded, ViewGroup parent) {
            View v = mInflater.inflate(R.layout.scoreboard_tennis_genre_item, parent, false);
            GenreHolder h = new GenreHolder((TextView) v.findViewById(R.id.scoreboard_tennis_genre_item_text), v.findViewById(R.id.scoreboard_tennis_genre_item_root));
            h.expanded = isExpanded;
            v.setTag(h);
            return v;
        }

        /**
         * With one genre, the header container is hidden and the group is forced open, so its
         * rounds show without a header tap.
         */
        protected void bindGroupView(View view, int pos, boolean isExpanded) {
            GenreHolder h = (GenreHolder) view.getTag();
            if (h != null) {
                if (h.genre != null) h.genre.setText(Genre.values()[pos].text);
                if (h.container != null) {
                    if (mCountGenres <= 1) {
                        h.container.setVisibility(View.GONE);
                        mRoundsList.expandGroup(pos);
                    } else {
                        h.container.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * Reuses the calendar row layout with its flag hidden. The green left box holds the
         * round's short name on one line.
         */
        protected View newChildView(boolean isLastChild, ViewGroup parent) {
            View v = mInflater.inflate(R.layout.scoreboard_events_calendar_element, parent, false);
            View flg = v.findViewById(R.id.scoreboard_events_calendar_element_countryflag);
            flg.setVisibility(View.GONE);
            AutoResizeTextView leftBox = (AutoResizeTextView) v.findViewById(R.id.scoreboard_events_calendar_element_leftbox);
            leftBox.setMinTextSize(leftBox.getTextSize() / 3);
            leftBox.setMaxLines(1);
            v.setTag(new RoundHolder(leftBox, (TextView) v.findViewById(R.id.scoreboard_events_calendar_element_detail)));
            tintDrawable(leftBox.getBackground(), getActivity().getResources().getColor(R.color.tennis_green));
            return v;
        }

        protected void bindChildView(View v, TennisTournamentRoundObject to, boolean isLastChild) {
            if (to != null) {
                RoundHolder h = (RoundHolder) v.getTag();
                h.leftBox.setText(to.getR_sname());
                h.roundName.setText(to.getR_name());
                h.roundUrl = to.getR_url();
            }
        }

        @Override
        public int getGroupCount() {
            // An empty, non-null list yields no groups. Otherwise there are mCountGenres groups,
            // even when the list is null, in which case each group has no children.
            return mTournamentRoundsList != null && mTournamentRoundsList.size() == 0 ? 0 : mCountGenres;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mTournamentRoundsList == null ? 0 : mTournamentRoundsList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return Genre.values()[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mTournamentRoundsList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // With a single genre, the header is replaced by an empty FrameLayout and the group is
            // expanded, so the rounds appear directly.
            if (mCountGenres > 1) {
                if (convertView == null) {
                    convertView = newGroupView(isExpanded, parent);
                }
                bindGroupView(convertView, groupPosition, isExpanded);
            } else {
                mRoundsList.expandGroup(groupPosition);
                convertView = new FrameLayout(getActivity());
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            if (convertView == null) convertView = newChildView(isLastChild, parent);
            TennisTournamentRoundObject te = mTournamentRoundsList == null ? null : mTournamentRoundsList.get(childPosition);
            bindChildView(convertView, mTournamentRoundsList.get(childPosition), isLastChild);

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Lists the tournament calendar. Each row stores its tournament number and master URL in its
     * holder for the click handler.
     */
    private final class TournamentsAdapter extends BaseAdapter {
        private ArrayList<TennisEventObject> mEventsList;
        private final LayoutInflater mInflater;
        private final Context mContext;

        public TournamentsAdapter(LayoutInflater inflater, Context context) {
            mEventsList = new ArrayList<TennisEventObject>();
            mInflater = inflater;
            mContext = context;
        }

        public void setEventsList(ArrayList<TennisEventObject> tournamentsList) {
            mEventsList = tournamentsList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mEventsList != null ? mEventsList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mEventsList != null ? mEventsList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids come from the event object's hashCode.
            return mEventsList != null ? mEventsList.get(position).hashCode() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TournamentViewHolder vh;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.scoreboard_events_calendar_element, parent, false);
                AutoResizeTextView leftBox = (AutoResizeTextView) convertView.findViewById(R.id.scoreboard_events_calendar_element_leftbox);
                leftBox.setMinTextSize(leftBox.getTextSize() / 3);
                tintDrawable(leftBox.getBackground(), mContext.getResources().getColor(R.color.tennis_green));
                // The holder's tournament text is the row's detail view, and its date text is the
                // green left box.
                convertView.setTag(vh = new TournamentViewHolder((TextView) convertView.findViewById(R.id.scoreboard_events_calendar_element_detail), leftBox,
                        (FlagImageView) convertView.findViewById(R.id.scoreboard_events_calendar_element_countryflag)));
            } else {
                vh = (TournamentViewHolder) convertView.getTag();
            }

            vh.flag.loadImage(mEventsList.get(position).getFlag(), CompetitionType.TENNIS);
            vh.nielsen_results = mEventsList.get(position).getNl_rs();
            vh.nielsen_rounds = mEventsList.get(position).getNl_ro();
            vh.tournament.setText(mEventsList.get(position).getName());
            vh.url = mEventsList.get(position).getUrl_master();
            // The event id string must parse as an int. It is compared with mTournamentNum when
            // the row is tapped.
            vh.tournamentNum = Integer.parseInt(mEventsList.get(position).get_id());
            String date = mEventsList.get(position).getDate();
            // format date
            if (date.contains(" ")) {
                date = date.replace(" ", "\n");
                vh.date.setMaxLines(2);
            } else {
                vh.date.setMaxLines(1);
            }
            vh.date.setText(date);

            return convertView;
        }

    }

    /**
     * Row state read by onItemClick: tournamentNum and url decide what the matches and rounds tabs
     * load.
     */
    private static final class TournamentViewHolder {
        final TextView tournament;
        final TextView date;
        final FlagImageView flag;
        String nielsen_results;
        String nielsen_rounds;
        int tournamentNum;
        String url;


        TournamentViewHolder(TextView tournament, TextView date, FlagImageView flag) {
            this.tournament = tournament;
            this.date = date;
            this.flag = flag;
        }
    }
}
