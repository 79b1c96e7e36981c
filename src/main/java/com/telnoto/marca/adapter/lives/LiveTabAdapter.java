/*
 * Feeds a tabbed pager with one fragment per tab, built from a list of pairs that each hold a tab
 * type and a content string. getItem reads the content string to choose the fragment. URLs and
 * unmatched strings go to a web fragment, while the markers stats_basket, stats, film and clasif
 * open native basketball, team stats, cycling and F1 views from data held in the adapter's fields.
 * When that data is missing, the tab shows the page from Scorers.renderError in a web fragment.
 * Fragments read those fields only when they are created, so the data setters should run before
 * setData, whose notifyDataSetChanged rebuilds every page.
 */
package com.telnoto.marca.adapter.lives;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.util.Pair;

import com.telnoto.marca.model.lives.LiveCyclingGroupRider;
import com.telnoto.marca.model.lives.LiveCyclingRider;
import com.telnoto.marca.model.scoreboard.GrandPrix;
import com.telnoto.marca.model.scoreboard.PlayerStats;
import com.telnoto.marca.model.scoreboard.Scorers;
import com.telnoto.marca.ui.lives.LiveFragment;
import com.telnoto.marca.ui.lives.tabs.LiveCyclingFilmTabFragment;
import com.telnoto.marca.ui.lives.tabs.LiveF1TabFragment;
import com.telnoto.marca.ui.lives.tabs.LiveListBasketTabFragment;
import com.telnoto.marca.ui.lives.tabs.LiveListTabFragment;
import com.telnoto.marca.ui.lives.tabs.LiveWebTabFragment;
import com.viewpagerindicator.TitleProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Also implements TitleProvider, so a view-pager indicator can get tab titles through getTitle.
 */
public class LiveTabAdapter extends FragmentStatePagerAdapter implements TitleProvider {

    /**
     * Content
     */
    private ArrayList<Pair<LiveFragment.Tab, String>> mContents = new ArrayList<>();

    /**
     * Local stats basket team
     */
    private ArrayList<PlayerStats> mLocalBasketTeamStats = new ArrayList<>();

    /**
     * Visitor stats basket team
     */
    private ArrayList<PlayerStats> mVisitorBasketTeamStats = new ArrayList<>();

    /**
     * Local stats team
     */
    private LinkedHashMap<String,String> mLocalTeamStats = new LinkedHashMap<>();

    /**
     * Visitor stats team
     */
    private LinkedHashMap<String, String> mVisitorTeamStats = new LinkedHashMap<>();

    /**
     * Visitor name team
     */
    private String mNameVisitor;

    /**
     * Local name team
     */
    private String mNameLocal;

    /**
     * Rider list
     */
    private HashMap<String, LiveCyclingRider> mRidersList = new HashMap<>();

    /**
     * GapsRider list
     */
    private List<LiveCyclingGroupRider> mGapsRider;

    /**
     * Grand Prix
     */
    private GrandPrix mGrandPrix;

    /**
     * Context
     */
    private final Context mContext;

    /**
     * SectionId
     */
    private String mSectionId;

    /**
     * Basic constructor
     *
     * @param fm      The {@link androidx.fragment.app.FragmentManager}.
     * @param context The {@link android.content.Context}.
     */
    public LiveTabAdapter(FragmentManager fm, Context context, String sectionId) {
        super(fm);

        mContext = context;
        mSectionId = sectionId;
    }

    @Override
    public int getCount() {
        // One page per pair in mContents.
        return mContents.size();
    }

    @Override
    public String getTitle(int position) {
        // Delegates to getPageTitle, so it returns "" when there are no tabs.
        return getPageTitle(position).toString();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title comes from the tab enum, not from the content string.
        return mContents.size() > 0 ? mContents.get(position).first.getEnumTitle() : "";
    }

    @Override
    public Fragment getItem(int position) {
        // The content string decides the fragment. The checks run top to bottom, so the first
        // match wins.
        String strContent = mContents.get(position).second;
        Fragment fragment = null;
        if (strContent != null && strContent.startsWith("http")) {
            // The second argument is true only for the ALINEACION tab, and every web fragment
            // built here computes the same flag.
            fragment = LiveWebTabFragment.newInstance(strContent, mContents.get(position).first == LiveFragment.Tab.ALINEACION, mSectionId);

        }else if (strContent != null && strContent.equals("stats_basket")) {
            // stats_basket must be tested before the stats prefix, because it also starts with
            // "stats" and would otherwise open the plain stats list. The basketball view opens
            // when at least one team name is set, and the player lists start empty rather than
            // null.
            if (mNameLocal != null || mNameVisitor != null) {
                fragment = LiveListBasketTabFragment.newInstance(mLocalBasketTeamStats, mVisitorBasketTeamStats, mNameLocal, mNameVisitor);
            }else{
                // Resetting the string means an IOException from renderError leaves an empty page
                // string rather than the marker text.
                strContent = "";
                try {
                    strContent = Scorers.renderError();
                } catch (IOException e) {
                }

                fragment = LiveWebTabFragment.newInstance(strContent, mContents.get(position).first == LiveFragment.Tab.ALINEACION, mSectionId);
            }

        }else if (strContent != null && strContent.startsWith("stats")) {
            // Both maps start as empty maps, so this branch falls back to the error page only if
            // setters stored null in both.
            if (mLocalTeamStats != null || mVisitorTeamStats != null) {
                fragment = LiveListTabFragment.newInstance(mLocalTeamStats, mVisitorTeamStats);
            } else {
                strContent = "";
                try {
                    strContent = Scorers.renderError();
                } catch (IOException e) {
                }

                fragment = LiveWebTabFragment.newInstance(strContent, mContents.get(position).first == LiveFragment.Tab.ALINEACION, mSectionId);
            }

        }else if (strContent != null && strContent.startsWith("film")) {
            // Needs both cycling fields. mGapsRider starts null, so a film tab shows the error
            // page until setGapsRider is called.
            if (mRidersList != null && mGapsRider != null) {
                fragment = LiveCyclingFilmTabFragment.newInstance(mRidersList, mGapsRider);
            } else {
                strContent = "";
                try {
                    strContent = Scorers.renderError();
                } catch (IOException e) {
                }

                fragment = LiveWebTabFragment.newInstance(strContent, mContents.get(position).first == LiveFragment.Tab.ALINEACION, mSectionId);
            }
        }else if (strContent != null && strContent.startsWith("clasif")) {
            // mGrandPrix stays null until setGrandPrix is called, and until then a clasif tab
            // shows the error page.
            if (mGrandPrix != null) {
                fragment = LiveF1TabFragment.newInstance(mGrandPrix);
            } else {
                strContent = "";
                try {
                    strContent = Scorers.renderError();
                } catch (IOException e) {
                }

                fragment = LiveWebTabFragment.newInstance(strContent, mContents.get(position).first == LiveFragment.Tab.ALINEACION, mSectionId);
            }
        } else {
            // Any other content, including null, goes to a web fragment unchanged.
            fragment = LiveWebTabFragment.newInstance(strContent, mContents.get(position).first == LiveFragment.Tab.ALINEACION, mSectionId);
        }

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Causes adapter to reload all Fragments when
        // notifyDataSetChanged is called
        return POSITION_NONE;
    }

    /**
     * Replaces the tab list and triggers the full rebuild, so getItem runs again for each page and
     * reads the current data fields.
     */
    public void setData(ArrayList<Pair<LiveFragment.Tab, String>> data) {
        mContents = data;
        notifyDataSetChanged();
    }


    public LinkedHashMap<String, String> getLocalTeamStats() {
        return mLocalTeamStats;
    }

    /**
     * Does not refresh existing pages; the new map reaches a stats tab only when that tab's
     * fragment is next created.
     */
    public void setLocalTeamStats(LinkedHashMap<String, String> mLocalTeamStats) {
        this.mLocalTeamStats = mLocalTeamStats;
    }

    public LinkedHashMap<String, String> getVisitorTeamStats() {
        return mVisitorTeamStats;
    }

    public void setVisitorTeamStats(LinkedHashMap<String, String> mVisitorTeamStats) {
        this.mVisitorTeamStats = mVisitorTeamStats;
    }

    public ArrayList<Pair<LiveFragment.Tab, String>> getContents() {
        return mContents;
    }

    /**
     * Unlike setData, this does not notify the pager, although getCount reads the new list at
     * once.
     */
    public void setContents(ArrayList<Pair<LiveFragment.Tab, String>> mContents) {
        this.mContents = mContents;
    }

    public ArrayList<PlayerStats> getmLocalBasketTeamStats() {
        return mLocalBasketTeamStats;
    }

    public void setmLocalBasketTeamStats(ArrayList<PlayerStats> mLocalBasketTeamStats) {
        this.mLocalBasketTeamStats = mLocalBasketTeamStats;
    }

    public ArrayList<PlayerStats> getmVisitorBasketTeamStats() {
        return mVisitorBasketTeamStats;
    }

    public void setmVisitorBasketTeamStats(ArrayList<PlayerStats> mVisitorBasketTeamStats) {
        this.mVisitorBasketTeamStats = mVisitorBasketTeamStats;
    }

    public String getmNameVisitor() {
        return mNameVisitor;
    }

    public void setmNameVisitor(String mVisitorTeamName) {
        this.mNameVisitor = mVisitorTeamName;
    }

    public String getmNameLocal() {
        return mNameLocal;
    }

    public void setmNameLocal(String mLocalTeamName) {
        this.mNameLocal = mLocalTeamName;
    }


    public HashMap<String, LiveCyclingRider> getRidersList() {
        return mRidersList;
    }

    public void setRidersList(HashMap<String, LiveCyclingRider> mRidersList) {
        this.mRidersList = mRidersList;
    }

    /**
     * Until this is set, mGapsRider is null and film tabs show the error page.
     */
    public void setGapsRider(List<LiveCyclingGroupRider> mGapsRider) {
        this.mGapsRider = mGapsRider;
    }

    public GrandPrix getGrandPrix() {
        return mGrandPrix;
    }

    public void setGrandPrix(GrandPrix grandPrix) {
        this.mGrandPrix = grandPrix;
    }
}
