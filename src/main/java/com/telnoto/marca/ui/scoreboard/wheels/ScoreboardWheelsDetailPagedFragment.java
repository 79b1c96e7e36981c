/*
 * Shows one or several parts of a grand prix as swipeable pages, starting on the part named in the
 * arguments. onCreate reads the part list, competition type, name, initial part and Stats from the
 * arguments. onCreateView then builds a DetailsPagerAdapter that gives each page its own copy of
 * those arguments, plus its part number. The header carries the name, and the dot indicator only
 * appears when there is more than one part. Outside cycling, a stats hit is recorded when the view
 * is created and again in onStatsLoaded.
 */
package com.telnoto.marca.ui.scoreboard.wheels;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.model.Stats;
import com.telnoto.marca.model.scoreboard.CompetitionType;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.ui.fragment.PageFragment;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Arrays;

/**
 * Class that shows one or all three cronopic details for a grand prix/race,
 * depending on the users choice and uses a ViewPager to provide swipe.
 */
public class ScoreboardWheelsDetailPagedFragment extends PageFragment {

    /**
     * To access the present parts internally
     */
    public static final String KEY_PRESENT_PARTS = "__key_present_parts";
    /**
     * To hold the stats item passed on to the details fragments
     */
    private static final String KEY_STATS_ITEM = "_key_stats_item";
    /**
     * Needed preselected tabs
     */
    public static final String
            TAB_PRACTICE = "_entrenamientos",
            TAB_RACE = "_carrera",
            TAB_GRID = "_parrilla";
    /**
     * The ViewPager and Adapter
     */
    private ViewPager pager;
    /**
     * Both this and pager are created in onCreateView and cleared in onDestroy.
     */
    private DetailsPagerAdapter adapter;
    /**
     * The parts indicator
     */
    private CirclePageIndicator indicator;
    /**
     * The parts to show
     */
    private int[] parts;
    /**
     * Initial selected part
     */
    private int initialPos;
    /**
     * GP name shown in the header and used for stats tracking
     */
    private String gpName;
    /**
     * Passed arguments we have to pass on to the details fragments
     */
    private Bundle fArgs;
    /**
     * Competition type
     **/
    private CompetitionType mCompType;

    /**
     * Stats item passed on to the details fragments
     */
    private Stats stats;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            parts = args.getIntArray(KEY_PRESENT_PARTS);
            mCompType = (CompetitionType) args.getSerializable("_key_comptype");
            gpName = args.getString("__wheels_gp_name");
            fArgs = args;
            // binarySearch expects parts sorted in ascending order. For example, parts {0,1,2}
            // with part 1 gives position 1. A part value that is not in the array gives a negative
            // result, such as -4 for 3, which later code has to guard against.
            initialPos = Arrays.binarySearch(parts, args.getInt("__wheels_gp_part"));

            // Kept so that the adapter can pass it to every page it creates.
            stats = (Stats) getArguments().getSerializable(KEY_STATS_ITEM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.scoreboard_wheels_paged_classification, container, false);

        pager = (ViewPager) v.findViewById(R.id.scoreboard_wheels_paged_classification_pager);
        // The child fragment manager ties the page fragments to this fragment's lifecycle. The
        // cycling flag changes which fragment class part 1 gets.
        adapter = new DetailsPagerAdapter(getChildFragmentManager(), parts, fArgs, stats, mCompType == CompetitionType.CYCLING);
        pager.setAdapter(adapter);
        pager.setCurrentItem(initialPos);
        indicator = (CirclePageIndicator) v.findViewById(R.id.scoreboard_wheels_page_indicator);
        // With a single part there is nothing to swipe between, so the indicator is removed from
        // the layout instead of showing one dot.
        if (parts.length > 1) {
            indicator.setViewPager(pager, initialPos);
        } else {
            indicator.setVisibility(View.GONE);
        }
        TextView gpnameText = (TextView) v.findViewById(R.id.scoreboard_wheels_pagedclassification_gpname);
        gpnameText.setText(gpName);

        // View is created -> stats tracking
        if (mCompType != CompetitionType.CYCLING) {
            String section = getArguments().getString("section_name");
            String subtitle = getArguments().getString("title");
            String name = getArguments().getString("name");
            String subject = null;
            // The pager position is used as an index into the Tab enum. This check skips the
            // subject when binarySearch gave a negative position or when the position is past the
            // last Tab constant.
            if (initialPos < ScoreboardWheelsFragment.Tab.values().length && initialPos >= 0) {
                subject = ScoreboardWheelsFragment.Tab.values()[initialPos].name();
            }
            StatsTracker.track(section, subtitle, name, subject, null, null, gpName, false);
        }

        return v;
    }

    @Override
    public void onPagerDatasetChanged() {

    }

    @Override
    protected void onStatsLoaded() {
        if (mCompType != CompetitionType.CYCLING) {
            String section = getArguments().getString("section_name");
            String subtitle = getArguments().getString("title");
            String name = getArguments().getString("name");
            // A negative position (part not found) falls back to the first Tab constant for the
            // subject.
            String subject = ScoreboardWheelsFragment.Tab.values()[initialPos >= 0 ? initialPos : 0].name();
            StatsTracker.track(section, subtitle, name, subject, null, null, gpName, false);
        }
    }

    @Override
    protected void onAdsDataLoaded() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onAdsDataLoaded();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view and adapter references are dropped here so the fragment does not keep them
        // alive after it is destroyed.
        adapter = null;
        pager = null;
        parts = null;
        fArgs = null;
        indicator = null;
    }

    /**
     * Creates one page fragment per entry in parts. FragmentStatePagerAdapter saves and destroys
     * pages that go off screen and recreates them through getItem.
     */
    private final static class DetailsPagerAdapter extends FragmentStatePagerAdapter {

        final int[] parts;

        final Bundle fArgs;

        final Stats mStats;

        final boolean isCycling;

        public DetailsPagerAdapter(FragmentManager fm, int[] parts, Bundle fArgs, Stats stats, boolean isCycling) {
            super(fm);
            this.parts = parts;
            this.fArgs = fArgs;
            mStats = stats;
            this.isCycling = isCycling;
        }

        @Override
        public Parcelable saveState() {
            return super.saveState();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f;
            // Part 1 outside cycling gets the tabbed detail fragment. Every other part, and all
            // parts in cycling, get the plain detail fragment.
            if (parts[position] == 1 && !isCycling) {
                f = new ScoreboardWheelsTabDetailFragment();
            } else {
                f = new ScoreboardWheelsDetailFragment();
            }
            // Each page gets a shallow copy, so the keys set below for one page do not leak into
            // the shared bundle or into other pages.
            Bundle args = new Bundle(fArgs);
            // The pager already shows the name in its own header, so the page is told not to
            // repeat it.
            args.putBoolean("__wheels_showgpname", false);
            args.putInt("__wheels_gp_part", parts[position]);
            // The Stats item is only passed on when one was supplied, so pages can tell "absent"
            // from a value.
            if (mStats != null) {
                args.putSerializable(KEY_STATS_ITEM, mStats);
            }
            f.setArguments(args);
            return f;
        }

        @Override
        public int getCount() {
            return parts.length;
        }
    }

}
