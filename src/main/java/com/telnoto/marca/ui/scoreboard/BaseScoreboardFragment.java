/*
 * Shows a tabbed scoreboard page: subclasses supply the tab enum values, titles, statuses and
 * content views, and this base class builds a row of radio-button indicators and places one tab's
 * content in a container. Each onResume rebuilds the indicators and shows the current tab, or
 * initialTab() when none is set yet. Content views are cached per tab and built lazily through
 * onCreateTabContent. Checking an indicator goes through TabIndicatorsManager, which swaps tabs or
 * re-checks the current one when the pressed tab is DISABLED. A no-data text view can replace the
 * tab content and be taken out again by setData.
 */
package com.telnoto.marca.ui.scoreboard;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.model.scoreboard.CompetitionType;
import com.telnoto.marca.ui.fragment.PageFragment;

import java.util.WeakHashMap;

abstract public class BaseScoreboardFragment<Tab extends Enum<Tab>> extends PageFragment {

    private CompetitionType mCompetitionType;
    protected Tab mCurrentScoreboardTab;
    protected String mCurrentSectionName;

    /**
     * Cached content view per tab; it is cleared on low memory and on destroy, after which swap
     * and setNoData rebuild the view through onCreateTabContent.
     */
    private WeakHashMap<Tab, View> mTabContents;
    protected ViewGroup mTabContentContainer;
    private LayoutInflater mInflater;

    private TabIndicatorsManager mTabIndicatorsManager;
    RadioGroup mTabIndicatorsContainer;
    private Activity mRootActivity;
    protected TextView mNoDataText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle holding "competitionType", or this
        // line throws.
        mCompetitionType = (CompetitionType) getArguments().getSerializable("competitionType");
        mTabContents = new WeakHashMap<Tab, View>();
        mTabIndicatorsManager = new TabIndicatorsManager();
    }

    @Override
    public void onDestroy() {
        mCompetitionType = null;
        mCurrentScoreboardTab = null;
        if (mTabContents != null) mTabContents.clear();
        mTabIndicatorsManager = null;
        super.onDestroy();
    }

    abstract protected Tab initialTab();

    /**
     * A null argument falls back to the current tab, then to initialTab(), so the first onResume
     * shows initialTab(). silentCheck then marks the matching indicator without running
     * onCheckedChanged again.
     */
    protected final void swap(Tab to) {
        if (to == null) {
            to = mCurrentScoreboardTab;
            if (to == null)
                to = initialTab();
        }
        swap(mCurrentScoreboardTab, to);
        mTabIndicatorsManager.silentCheck(to);
    }

    /**
     * A cached view is reused, but it is first detached from any old parent, because a View can
     * have only one parent and addView would throw. If onCreateTabContent returns null, the
     * container stays empty and neither the current tab nor the callback changes.
     */
    final void swap(Tab from, Tab to) {
        View toView = mTabContents.get(to);

        mTabContentContainer.removeAllViews();
        if (toView == null) {
            toView = onCreateTabContent(to, mTabContentContainer);
            mTabContents.put(to, toView);
        }
        else if(toView.getParent() != null){
            ((ViewGroup)toView.getParent()).removeView(toView);
        }
        if (toView != null) {
            mTabContentContainer.addView(toView);
            mCurrentScoreboardTab = to;
            onScoreboardTabChanged(from, to);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        mRootActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Indicators are rebuilt on each resume because onDestroyView removes them; mInflater was
        // stored in onCreateView, which runs before onResume.
        addTabs(mInflater);

        swap(mCurrentScoreboardTab);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.scoreboard, container, false);
        mInflater = inflater;
        mTabContentContainer = (ViewGroup) view.findViewById(R.id.scoreboard_tab_content);
        mTabIndicatorsContainer = (RadioGroup) view.findViewById(R.id.scoreboard_tabindicators_container);
        return view;
    }

    @Override
    public void onDestroyView() {
        mTabIndicatorsContainer.removeAllViews();
        super.onDestroyView();
    }

    protected final Tab getCurrentTab() {
        return mCurrentScoreboardTab;
    }

    private void addTabs(LayoutInflater inflater) {
        // The listener may still be attached from an earlier call; clearCheck reports NO_ID, which
        // TabIndicatorsManager ignores.
        mTabIndicatorsContainer.clearCheck();
        mTabIndicatorsContainer.removeAllViews();
        Tab[] tabs = getAvailableTabs();
        int size = tabs.length;
        // The weight sum equals the tab count and each indicator has weight 1, so the tabs share
        // the width equally.
        mTabIndicatorsContainer.setWeightSum(size);
        for (int i = 0; i < size; i++) {
            Tab tab = tabs[i];
            TabPosition pos;
            // With three tabs, index 0 is FIRST, 1 is MIDDLE and 2 is LAST; a single tab is FIRST.
            if (i == 0) {
                pos = TabPosition.FIRST;
            }
            else {
                if (i >= (size - 1))
                    pos = TabPosition.LAST;
                else
                    pos = TabPosition.MIDDLE;
            }
            View indicator = createTabIndicator(inflater, tab, pos);
            mTabIndicatorsContainer.addView(indicator);
        }

        mTabIndicatorsContainer.invalidate();
        mTabIndicatorsContainer.setOnCheckedChangeListener(mTabIndicatorsManager);
    }

    private View createTabIndicator(LayoutInflater inflater, Tab tab, TabPosition tabPosition) {
        RadioButton indicator = (RadioButton) inflater.inflate(R.layout.scoreboard_tab_indicator, mTabIndicatorsContainer, false);
        indicator.setTag(tab);
        // The id is the enum ordinal, so check(tab.ordinal()) selects this button and
        // onCheckedChanged finds it by id.
        indicator.setId(tab.ordinal());
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        lp.weight = 1;

        DisplayMetrics dm = new DisplayMetrics();
        mRootActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // At scaledDensity 2.0, margin is 12px and padding is 10px. The first tab gets only a 6px
        // right margin and the last only a 6px left margin, so neighbouring tabs are always 12px
        // apart.
        int margin = (int) (6 * dm.scaledDensity);
        int padding = (int) (5 * dm.scaledDensity);
        indicator.setPadding(padding, padding, padding, padding);
        switch (tabPosition) {
            case FIRST:
                lp.setMargins(0, 0, margin / 2, 0);
                break;
            case LAST:
                lp.setMargins(margin / 2, 0, 0, 0);
                break;
            default:
                lp.setMargins(margin / 2, 0, margin / 2, 0);
                break;
        }

        String tabTitle = getTabTitle(tab);
        indicator.setText(tabTitle);

        return indicator;
    }

    protected final void setPageTitle(String phaseName, int day) {
        // With phase "Final" and day 3, the title is "Final", the day label and "3"; an empty or
        // null phase leaves out the first part.
        String title = TextUtils.isEmpty(phaseName) ?
                String.format("%s %s", getString(R.string.day), day) : String.format("%s %s %s", phaseName, getString(R.string.day), day);
        setPageTitle(title);
    }

    protected final void setNoDataAvailable(String text) {
        // A null text takes the no-data view away and restores the tab content; any other text
        // shows it.
        setNoData(text != null);
        if (mNoDataText != null) {
            mNoDataText.setText(text);
            mNoDataText.invalidate();
        }
    }

    protected final void setNoDataAvailable(int resId) {
        setNoData(true);
        if (mNoDataText != null) {
            mNoDataText.setText(resId);
            mNoDataText.invalidate();
        }
    }

    protected void setData() {
        setNoData(false);

    }

    /**
     * Set noData over list
     */
    private void setNoData(boolean add) {
        // Showing does nothing if the no-data text is already in the container; hiding does
        // nothing unless it is there.
        if (add) {
            if (mTabContentContainer.findViewById(R.id.default_text) == null) {
                mTabContentContainer.removeAllViews();
                // Inflating with a root attaches the layout and returns the root, so the text view
                // is looked up inside it.
                if (mNoDataText == null) mNoDataText = (TextView) mInflater.inflate(R.layout.nodata, mTabContentContainer).findViewById(R.id.default_text);
                else {
                    if (mNoDataText.getParent() != null) ((ViewGroup) mNoDataText.getParent()).removeView(mNoDataText);
                    mTabContentContainer.addView(mNoDataText);
                }
                mNoDataText.requestLayout();
            }
        }
        else {
            if (mTabContentContainer.findViewById(R.id.default_text) != null) {
                mTabContentContainer.removeAllViews();
                // The current tab's view is restored from the cache, or created again if the cache
                // was cleared.
                Tab current = mCurrentScoreboardTab;
                View v = mTabContents.get(current);
                if (v == null) {
                    v = onCreateTabContent(current, mTabContentContainer);
                    mTabContents.put(current, v);
                }
                mTabContentContainer.addView(v);
            }
        }
    }

    @Override
    public void onLowMemory() {
        // Only the cache is dropped; the next swap or setNoData(false) rebuilds views on demand.
        mTabContents.clear();
        super.onLowMemory();
    }

    public enum TabStatus {
        ENABLED,
        DISABLED,
    }

    protected enum TabPosition {
        FIRST,
        MIDDLE,
        LAST,
    }

    protected final void setPageTitle(String pageTitle) {
        // mOnPageTitleChanged and getPageNum come from PageFragment; without a listener the title
        // is dropped.
        if (mOnPageTitleChanged != null) {
            mOnPageTitleChanged.onTitleChanged(getPageNum(), pageTitle);
        }
    }

    protected CompetitionType getFragmentCompetitionType() {
        return mCompetitionType;
    }
    final class TabIndicatorsManager implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId != View.NO_ID) {
                Tab pressedTab = (Tab) group.findViewById(checkedId).getTag();
                TabStatus st = getTabStatus(pressedTab);
                // The listener is removed while the previous indicator is re-checked, so the
                // revert does not call this method again.
                if (st == TabStatus.DISABLED) {
                    group.setOnCheckedChangeListener(null);
                    group.check(mCurrentScoreboardTab.ordinal());
                    group.setOnCheckedChangeListener(this);
                }
                else {
                    // The group already shows the new check, so the two-argument swap is used and
                    // silentCheck is skipped.
                    swap(mCurrentScoreboardTab, pressedTab);
                }
            }
        }

        public void silentCheck(Tab curr) {
            mTabIndicatorsContainer.setOnCheckedChangeListener(null);
            mTabIndicatorsContainer.check(curr.ordinal());
            mTabIndicatorsContainer.setOnCheckedChangeListener(this);
        }
    }

    protected abstract Tab[] getAvailableTabs();

    protected abstract String getTabTitle(Tab t);

    protected abstract View onCreateTabContent(Tab tab, ViewGroup container);

    protected abstract void onScoreboardTabChanged(Tab from, Tab to);

    protected abstract TabStatus getTabStatus(Tab t);
}
