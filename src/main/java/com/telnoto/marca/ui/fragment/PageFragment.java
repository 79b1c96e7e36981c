/*
 * Builds the content pages shown in the main pager and gives them shared visibility, statistics
 * and advertising behaviour. The static newInstance picks a concrete subclass from a main tab and
 * an argument Bundle. For saved favorites it rebuilds the arguments and calls itself again with
 * the target tab. Each page it returns carries its tab, a section id and the mutated Bundle as its
 * arguments. When a page becomes visible it restores tab and sectionId if they are empty, calls
 * onStatsLoaded, and starts a background IP check that calls onAdsDataLoaded only for a Spanish
 * result. The ad helpers send requests through the host activity, captured in onAttach when it
 * implements OnLoadAdsListener.
 */
package com.telnoto.marca.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.common.OnLoadAdsListener;
import com.telnoto.marca.db.AsyncQuery;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.model.scoreboard.CompetitionType;
import com.telnoto.marca.ui.MarcaActivity;
import com.telnoto.marca.ui.lives.LivesListFragment;
import com.telnoto.marca.ui.marcatv.MarcaTVFragment;
import com.telnoto.marca.ui.myteam.MyTeamScoreboardFragment;
import com.telnoto.marca.ui.news.ConoceNuestrasAppsFragment;
import com.telnoto.marca.ui.news.NewsAltasBajasFragment;
import com.telnoto.marca.ui.news.NewsListFragment;
import com.telnoto.marca.ui.opinion.BlogsFragment;
import com.telnoto.marca.ui.opinion.TalksFragment;
import com.telnoto.marca.ui.scoreboard.ball.ScoreboardBallFragment;
import com.telnoto.marca.ui.scoreboard.tennis.ScoreboardTennisFragment;
import com.telnoto.marca.ui.scoreboard.wheels.ScoreboardWheelsFragment;
import com.telnoto.marca.utils.AsyncTask;
import com.telnoto.marca.widget.adapter.CursorPagerAdapter;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnit;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer;

public abstract class PageFragment extends Fragment {
    public static final String KEY_CURRENT_TAB = "current_tab";
    /**
     * Argument key that newInstance sets to "Team News" for the MYTEAM page with id 1.
     */
    public static final String KEY_ADS_TEAM_ID = "key_ads_team_id";


    public static final String TAG_BANNER_FRAGMENT = "TAG_BANNER_FRAGMENT";
    public static final String TAG_RICHMEDIA_FRAGMENT = "TAG_RICHMEDIA_FRAGMENT";
    public static final String TAG_INTERSTITIAL_FRAGMENT = "TAG_INTERSTITIAL_FRAGMENT";

    private int mPageNum;
    protected CursorPagerAdapter.OnPageTitleChanged mOnPageTitleChanged;
    protected OnLoadAdsListener mOnLoadAdsListener;
    protected MarcaActivity.MainTab tab;
    protected String sectionId;
    private boolean mShowInterstitial;
    private boolean mShowBanner;
    /**
     * Key under which newInstance stores the tab in the arguments, so setUserVisibleHint can read
     * it back when the tab field is null.
     */
    private static final String KEY_PAGE_TAB = "page_tab";

    /**
     * A null tab is treated as NEWS, and args must be non-null because it is read at once. The
     * result is null for tabs and sub-types that map to no page.
     */
    public static PageFragment newInstance(MarcaActivity.MainTab tab, Bundle args, Context context) {

        PageFragment frag = null;

        if (tab == null) {
            tab = MarcaActivity.MainTab.NEWS;
        }
        switch (tab) {
            case NEWS:
                // is_webview is compared as the strings "2" and "3". Any other value, or a missing
                // key, gives the plain news list.
                if (args.containsKey("is_webview") && "2".equals(args.get("is_webview"))) {
                    frag = NewsAltasBajasFragment.newInstance(tab.getSectionName(context));
                } else if (args.containsKey("is_webview") && "3".equals(args.get("is_webview"))) {
                    frag = ConoceNuestrasAppsFragment.newInstance(tab.getSectionName(context));
                } else {
                    frag = NewsListFragment.newInstance(tab.getSectionName(context));
                }
                break;
            case SCOREBOARD:
                // The Type string is a 1-based index into CompetitionType.values(), so "3" selects
                // values()[2]. A missing Type becomes 1, which is FOOTBALL_ES. An out-of-range
                // number is caught and keeps FOOTBALL_ES. A non-numeric string raises
                // NumberFormatException, which is not caught here.
                CompetitionType comptype = CompetitionType.FOOTBALL_ES;
                try {
                    String cTypeStr = args.getString(Tables.Scoreboard.TYPE.fieldName);
                    int intCType = 1;
                    if (cTypeStr != null) {
                        intCType = Integer.parseInt(cTypeStr);
                    }
                    comptype = CompetitionType.values()[intCType - 1];
                } catch (ArrayIndexOutOfBoundsException e) {
                    Log.e("Scoreboard parsing", "Type " + args.get(Tables.Scoreboard.TYPE.fieldName)
                            + " not present int current competition types");
                }

                // The resolved enum is stored in the arguments, so the created page receives the
                // type itself rather than the raw string.
                args.putSerializable("competitionType", comptype);
                switch (comptype) {
                    case FOOTBALL_ES:
                    case FOOTBALL_INT:
                    case FOOTBALL_NATIONS:
                    case HANDBALL:
                    case HANDBALL_MIXED:
                    case FOOTBALL_INDOOR:
                    case BASKET_ACB:
                    case BASKET_NBA:
                    case FOOTBALL_MIXED:
                    case FOOTBALL_ES_NOCLASIF:
                    case FOOTBALL_NOFLAGS:
                    case BASKET_NOFLAGS:
                        // Every ball-style competition shares one scoreboard page, and the default
                        // branch below falls back to the same page for any type not listed.
                        frag = ScoreboardBallFragment.newInstance(true, tab.getSectionName(context));
                        break;
                    case WHEELS:
                    case RALLIES:
                    case CYCLING:
                        frag = ScoreboardWheelsFragment.newInstance(true, tab.getSectionName(context));
                        break;
                    case TENNIS:
                        frag = ScoreboardTennisFragment.newInstance(true, tab.getSectionName(context));
                        break;
                    default:
                        Log.e("PageFragment", "Type " + comptype + " not implemented yet!");
                        frag = ScoreboardBallFragment.newInstance(true, tab.getSectionName(context));
                        break;
                }
                break;
            case MYTEAM:
                // The MYTEAM id is parsed as an int. Only 1, the team news list, and 2, the team
                // scoreboard, create a page. Any other value leaves frag null, so the method
                // returns null.
                switch (Integer.parseInt(args.getString(Tables.MyTeam.ID.fieldName))) {
                    case 1:
                        frag = NewsListFragment.newInstance(tab.getSectionName(context));
                        args.putString(KEY_ADS_TEAM_ID, "Team News");
                        break;
                    case 2:
                        frag = MyTeamScoreboardFragment.newInstance(tab.getSectionName(context));
                        break;
                }
                break;
            case MARCA:
                // Favorite types 1, 2 and 4 copy favorite columns into a fresh Bundle and recurse
                // with the target tab, returning that result directly. For these types the
                // caller's args are not mutated further, and the page's tab is NEWS, SCOREBOARD or
                // MARCATV. The recursive call also overwrites section_name with the target tab's
                // name, replacing the MARCA name put here. Type 3 builds a front page under MARCA,
                // and any other type returns null.
                int type = Integer.parseInt(args.getString(Tables.Favorite.TYPE.fieldName));
                switch (type) {
                    case 1:
                        Bundle newArgs = new Bundle();
                        newArgs.putString(Tables.NewsSection.ID.fieldName, args.getString(Tables.Favorite.ID.fieldName));
                        newArgs.putString(Tables.NewsSection.RSS_URL.fieldName, args.getString(Tables.Favorite.CONTENT.fieldName));
                        newArgs.putString("parent_title", args.getString("section_title"));
                        newArgs.putString("title", args.getString(Tables.Favorite.NAME.fieldName));
                        newArgs.putString("section_name", tab.getSectionName(context));
                        return newInstance(MarcaActivity.MainTab.NEWS, newArgs, context);
                    case 2:
                        newArgs = new Bundle();
                        newArgs.putString(Tables.Scoreboard.ID.fieldName, args.getString(Tables.Favorite.ID.fieldName));
                        newArgs.putString(Tables.Scoreboard.TYPE.fieldName, args.getString(Tables.Favorite.CONTENT.fieldName));
                        newArgs.putString("title", args.getString("scoreboard_title"));
                        newArgs.putString("name", args.getString(Tables.Favorite.NAME.fieldName));
                        newArgs.putString("section_name", tab.getSectionName(context));
                        return newInstance(MarcaActivity.MainTab.SCOREBOARD, newArgs, context);
                    case 3:
                        frag = FrontpageFragment.newInstance(tab.getSectionName(context));
                        break;
                    case 4:
                        newArgs = new Bundle();
                        newArgs.putString(Tables.MarcaTV.ID.fieldName, args.getString(Tables.Favorite.ID.fieldName));
                        newArgs.putString(Tables.MarcaTV.NAME.fieldName, args.getString(Tables.Favorite.NAME.fieldName));
                        newArgs.putString(Tables.MarcaTV.URL.fieldName, args.getString(Tables.Favorite.CONTENT.fieldName));
                        newArgs.putString(Tables.MarcaTV.COLOR.fieldName, "#D50000");
                        return newInstance(MarcaActivity.MainTab.MARCATV, newArgs, context);
                    default:
                        return null;
                }
                break;
            case OPINION:
                // Opinion type 1 gives blogs and type 2 gives talks. Any other value leaves frag
                // null and the method returns null.
                type = Integer.parseInt(args.getString(Tables.Opinion.TYPE.fieldName));
                switch (type) {
                    case 1:
                        frag = BlogsFragment.newInstance(tab.getSectionName(context));
                        break;
                    case 2:
                        frag = TalksFragment.newInstance(tab.getSectionName(context));
                        break;
                }

                break;
            case MARCATV:
                // MARCATV and LIVES pages receive the whole Bundle. In the favorite path that
                // Bundle is the one rebuilt above.
                frag = MarcaTVFragment.newInstance(args);
                break;
            case LIVES:
                frag = LivesListFragment.newInstance(args, tab.getSectionName(context));
                break;
            default:
                return null;
        }
        // tab must be assigned before setSectionIdFromArgs, which only reads "teamId" when tab is
        // MYTEAM. The argument Bundle is mutated here, so the caller's Bundle ends up carrying
        // section_name, competitionType and the tab.
        if (frag == null) {
            return null;
        }
        frag.tab = tab;
        args.putSerializable(KEY_PAGE_TAB, tab);
        args.putString("section_name", tab.getSectionName(context));
        // Called after frag.tab is set and with the same Bundle that becomes the arguments, so
        // sectionId matches what the page will later read.
        frag.setSectionIdFromArgs(args);
        frag.setArguments(args);
        return frag;
    }

    public CursorPagerAdapter.OnPageTitleChanged getOnPageTitleChanged() {
        return mOnPageTitleChanged;
    }

    public void setOnPageTitleChanged(CursorPagerAdapter.OnPageTitleChanged aOnTitleChanged) {
        mOnPageTitleChanged = aOnTitleChanged;
    }

    protected int getPageNum() {
        return mPageNum;
    }

    public void setPageNum(int aPageNum) {
        mPageNum = aPageNum;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnLoadAdsListener) {
            mOnLoadAdsListener = (OnLoadAdsListener) activity;
            mOnLoadAdsListener.onCancelFullAds();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        try {
            if (isVisibleToUser) {
                // tab and sectionId are plain fields set only by newInstance. When they are empty,
                // both are rebuilt from the arguments, which do survive.
                if (tab == null) {
                    tab = (MarcaActivity.MainTab) getArguments().getSerializable(KEY_PAGE_TAB);
                }
                if (TextUtils.isEmpty(sectionId)) {
                    setSectionIdFromArgs(getArguments());
                }
                onStatsLoaded();
                // Each transition to visible starts a new check. The field keeps only the latest
                // one, which is the task onDestroyView cancels.
                mPublicityLocationAsyncTask = new LocateIpAsyncTask();
                mPublicityLocationAsyncTask.execute();
            } else {
                onHideFragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Delegates to the shared ad structure singleton, looking up the unit by key and layout.
     */
    public UEAdUnit getAdUnit(String k, String layout) {
        return UEDFPStructureContainer.getInstance().getAdUnit(k, layout);
    }

    public abstract void onPagerDatasetChanged();

    /**
     * Default no-op hook run when the page stops being visible. Subclasses may override it.
     */
    protected void onHideFragment() {
        return;
    }

    private AsyncTask mPublicityLocationAsyncTask;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the location check started on the most recent visibility change, if one was
        // started.
        if (mPublicityLocationAsyncTask != null) {
            mPublicityLocationAsyncTask.cancel(true);
        }
    }

    /**
     * Checks in the background whether the application reports a Spanish IP. Ads are loaded only
     * for a true result, and any other result ends without action.
     */
    private class LocateIpAsyncTask extends AsyncTask<Object, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Object... params) {
            return MarcaApplication.getApplication().isSpanishIp();
        }

        @Override
        protected void onPostExecute(Boolean isSpanishIp) {
            if (isSpanishIp) {
                onAdsDataLoaded();
            } else {
                if (isCancelled()) {
                    return;
                }
            }
        }
    }


    protected abstract void onAdsDataLoaded();


    /**
     * The first non-null id wins, in this order: teamId, which is read only for MYTEAM, then
     * Opinion, NewsSection, Favorite, Scoreboard and MarcaTV ids. For a MYTEAM Bundle without
     * teamId, the remaining keys are tried in that order. sectionId ends up null if none is
     * present.
     */
    protected void setSectionIdFromArgs(Bundle params) {

        String id = null;
        if (tab == MarcaActivity.MainTab.MYTEAM) {
            id = params.getString("teamId");
        }
        if (id == null) {
            id = params.getString(Tables.Opinion.ID.fieldName);
        }
        if (id == null) {
            id = params.getString(Tables.NewsSection.ID.fieldName);
        }
        if (id == null) {
            id = params.getString(Tables.Favorite.ID.fieldName);
        }
        if (id == null) {
            id = params.getString(Tables.Scoreboard.ID.fieldName);
        }
        if (id == null) {
            id = params.getString(Tables.MarcaTV.ID.fieldName);
        }
        sectionId = id;
    }


    /**
     * Concatenates the arrays in argument order and skips null arrays. For example, {1,2}, null
     * and {5} give {1,2,5}. Null elements inside an array are copied as they are.
     */
    protected Integer[] getPositions(Integer[]... positions) {
        final int totalLength = getTotalLenghtFromPositions(positions);
        final Integer[] finalPositions = new Integer[totalLength];
        int initPosition = 0;
        for (int i = 0; i < positions.length; i++) {
            if (positions[i] != null) {
                System.arraycopy(positions[i], 0, finalPositions, initPosition, positions[i].length);
                initPosition += positions[i].length;
            }
        }
        return finalPositions;
    }

    /**
     * Sums the lengths of the non-null arrays. This is the same null-skipping getPositions uses,
     * so the result array is exactly filled.
     */
    protected int getTotalLenghtFromPositions(Integer[][] positions) {
        int res = 0;
        for (Integer[] position : positions) {
            if (position != null) {
                res += position.length;
            }
        }
        return res;
    }

    /**
     * A null or empty adType sends no request.
     */
    protected void loadInterstitial(String adType) {
        if (!TextUtils.isEmpty(adType)) {

            mOnLoadAdsListener.onInterstitialLoad(adType);
        }

    }

    /**
     * The current banner is hidden before the next one is chosen. UEDFPHelper picks that banner
     * from the content section, ad type and position.
     */
    protected void loadBanner(String contentSection, String adType, int position) {
        //Hide Current banner.
        hideBanner();
        mOnLoadAdsListener.onBannerLoad(UEDFPHelper.getInstance().getCustomInOrder(contentSection, adType, position));

    }

    protected void hideBanner() {
        mOnLoadAdsListener.onHideBanner();

    }

    /**
     * Each slot holding -1 is set to newGap while newGap is non-negative. The first -1 met with a
     * negative newGap stops the walk and returns the number of slots before it. Otherwise the
     * result is gap.length. For example, {3,-1,7} with 5 becomes {3,5,7} and returns 3, while with
     * -1 it stays unchanged and returns 1. A null element fails on unboxing in the comparison.
     */
    protected int fillGaps(Integer[] gap, int newGap) {
        int counter = 0;
        for (int i = 0; i < gap.length; i++) {
            if (gap[i] == -1) {
                if (newGap >= 0) {
                    gap[i] = newGap;
                } else {
                    return counter;
                }
            }
            counter++;
        }

        return counter;
    }

    /**
     * Hook run each time the page becomes visible and when a query answers with token 6.
     */
    protected abstract void onStatsLoaded();

    protected NewsListFragment.OnMarcaLaunchVideoActivityListener mOnMarcaLaunchVideoActivityListener;


    /**
     * Only token 6 is acted on, and it re-runs onStatsLoaded. Other tokens are ignored. Exceptions
     * from the hook are printed rather than passed to the query.
     */
    final AsyncQuery.AsyncQueryResponse mQueryResponse = new AsyncQuery.AsyncQueryResponse() {

        @Override
        public void onQueryResult(int token, boolean first, Bundle arguments) {
            switch (token) {
                case 6:
                    try {
                        onStatsLoaded();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    public NewsListFragment.OnMarcaLaunchVideoActivityListener getmOnMarcaLaunchVideoActivityListener() {

        return mOnMarcaLaunchVideoActivityListener;
    }

    public void setmOnMarcaLaunchVideoActivityListener(NewsListFragment.OnMarcaLaunchVideoActivityListener listener) {
        mOnMarcaLaunchVideoActivityListener = listener;

    }
}
