/*
 * Base class for a page with a strip of radio-button tabs above a ListView. Subclasses supply the
 * tabs, their titles, whether each is enabled, the starting tab and the reaction to a change.
 * onResume rebuilds the buttons and re-selects the current tab, using initialTab the first time.
 * TabIndicatorsManager turns a user check on an enabled tab into a swap and undoes a check on a
 * disabled one. Programmatic checks detach it so they do not re-enter swap. Each button's id is
 * its tab's ordinal, which is how checked ids and tabs are matched.
 */
package com.telnoto.marca.ui.news;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telnoto.marca.R;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.ui.fragment.PageFragment;

import java.util.WeakHashMap;

public abstract class BaseNewsAltasBajastFragment<Tab extends Enum<Tab>> extends PageFragment {

	protected enum TabPosition {
		FIRST, MIDDLE, LAST;
	}

	public enum TabStatus {
		ENABLED, DISABLED;
	}

	
	protected boolean mDestroyed;
	
	/**
	 * The tab last passed to onAltasBajasTabChanged; null until the first onResume and again after
	 * onDestroy.
	 */
	protected Tab mCurrentaTab;
	RadioGroup mTabIndicatorsContainer;
	private TabIndicatorsManager mTabIndicatorsManager;
	/** Contenido por tab */
	private WeakHashMap<Tab, View> mTabContents;

	/**
	 * Kept from onCreateView because onResume, which rebuilds the tabs, receives no inflater.
	 */
	private LayoutInflater mInflater;

	private Activity mRootActivity;
	
	protected ListView mTabContentContainer;
	
	/**
	 * Replaced by the rss_url argument in onCreate when one is given.
	 */
	protected String urlaltasBajas="";

	private boolean mIsVisible = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("UE", "OnCreateView: " + sectionId);
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.page_layout_altas_bajas, container, false);
		mInflater = inflater;
		mTabContentContainer = (ListView) view.findViewById(R.id.altas_bajas_tab_content);
		mTabIndicatorsContainer = (RadioGroup)view.findViewById(R.id.altas_bajas_tab_indicator);
		
		return view;
	}
	

	@Override
	public void onDestroyView() {
		mTabIndicatorsContainer.removeAllViews();
		super.onDestroyView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("UE", "OnCreate: " + sectionId);
		super.onCreate(savedInstanceState);
		mTabContents = new WeakHashMap<Tab, View>();
		mTabIndicatorsManager = new TabIndicatorsManager();
		if (getArguments() != null && getArguments().containsKey("rss_url")) {
			urlaltasBajas = getArguments().getString("rss_url");
		}
	}

	@Override
	public void onPause() {
		Log.d("UE", "OnPause: " + sectionId);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		mCurrentaTab = null;
		if (mTabContents != null) {
			mTabContents.clear();
		}
		mTabIndicatorsManager = null;
		super.onDestroy();
	}
	
	@Override
	public void onAttach(Activity activity) {
		mRootActivity = activity;
		super.onAttach(activity);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// When mCurrentaTab is already set, swap only re-checks its new button and
		// onAltasBajasTabChanged is not called again.
		addTabs(mInflater);
		swap(mCurrentaTab);
	}

	private void addTabs(LayoutInflater inflater) {
		// clearCheck can notify a listener left from the previous resume with NO_ID, which
		// onCheckedChanged ignores.
		mTabIndicatorsContainer.clearCheck();
		mTabIndicatorsContainer.removeAllViews();
		final Tab[] tabs = getAvailableTabs();
		final int size = tabs.length;
		
		// The weight sum equals the tab count and each button has weight 1, so the tabs share the
		// width equally.
		mTabIndicatorsContainer.setWeightSum(size);
		for(int i = 0 ; i < size ; i++){
			Tab tab = tabs[i];
			TabPosition pos;
			// Index 0 is FIRST even when it is the only tab; three tabs give FIRST, MIDDLE, LAST.
			if(i == 0)
				pos = TabPosition.FIRST;
			else if(i >= size-1){
				pos = TabPosition.LAST;
			}
			else
				pos = TabPosition.MIDDLE;
			
			View indicator = createTabIndicator(inflater, tab, pos);
			mTabIndicatorsContainer.addView(indicator);
		}
		
		mTabIndicatorsContainer.invalidate();
		mTabIndicatorsContainer.setOnCheckedChangeListener(mTabIndicatorsManager);
	}
	
	
	private View createTabIndicator(LayoutInflater inflater, Tab tab, TabPosition tabPosition) {
		RadioButton indicator = (RadioButton) inflater.inflate(R.layout.scoreboard_tab_indicator, mTabIndicatorsContainer, false);
		indicator.setTag(tab);
		// Using the ordinal as the view id lets check(tab.ordinal()) and findViewById(checkedId)
		// map between tabs and buttons.
		indicator.setId(tab.ordinal());
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)indicator.getLayoutParams();
		lp.weight = 1.f;
		
		DisplayMetrics dm = new DisplayMetrics();
		mRootActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// At a scaledDensity of 2.0 the margin is 12 px and the padding 10 px. Inner edges get
		// half the margin each, so neighbouring buttons sit 12 px apart while the outer edges get
		// no margin.
		int margin = (int)(6 * dm.scaledDensity);
		int padding = (int)(5*dm.scaledDensity);
		indicator.setPadding(padding, padding, padding, padding);
		
		switch(tabPosition){
		case FIRST:
			lp.setMargins(0, 0, margin/2, 0);
			break;
		case LAST:
			lp.setMargins(margin/2, 0, 0, 0);
			break;
		case MIDDLE:
		default:
			lp.setMargins(margin/2, 0, margin/2, 0);
			break;
		}
		String tabTitle = getTabTitle(tab);
		indicator.setText(tabTitle);
		
		return indicator;
	}
	
	
	protected abstract String getTabTitle(Tab tab);


	@Override
	public void onPagerDatasetChanged() {}
		
	@Override
	protected void onStatsLoaded() {
		final String sectionName = tab.getSectionName(getActivity());
		String subsection = getArguments().getString("parent_title");
		String subSection2 = getArguments().getString("title");
		// Without a parent title, the title moves up one level and the second sub-section is sent
		// as null.
		if(TextUtils.isEmpty(subsection)){ //No hay categoria
			subsection = subSection2;
			subSection2 = null;
		}

		StatsTracker.track(sectionName, subsection, subSection2, null, null, null, null, false); 
	}

	/**
	 * On the first resume both tabs are null, so initialTab is used and onAltasBajasTabChanged
	 * receives a null from.
	 */
	protected final void swap(Tab to) {
		if (to == null && mCurrentaTab == null) {
			to = initialTab();
		}
		swap(mCurrentaTab, to);
		mTabIndicatorsManager.silentCheck(to);
	}
	
	final void swap(Tab from, Tab to) {
		// Fires only on a real change, or when no tab is current yet.
		if (mCurrentaTab == null || mCurrentaTab != to) {
			mCurrentaTab = to;
			onAltasBajasTabChanged(from, to);
		}
	}

	
	
	protected abstract void onAltasBajasTabChanged(Tab from, Tab to);


	protected abstract Tab[] getAvailableTabs();

	protected abstract Tab initialTab();
	
	protected abstract TabStatus getTabStatus(Tab tab);

	final class TabIndicatorsManager implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			if (checkedId != RadioGroup.NO_ID) {
				final Tab tab = (Tab) group.findViewById(checkedId).getTag();
				// The revert re-checks the current tab's button with the listener detached, so it
				// does not come back here.
				if (getTabStatus(tab) == TabStatus.DISABLED) {
					group.setOnCheckedChangeListener(null);
					group.check(mCurrentaTab.ordinal());
					group.setOnCheckedChangeListener(this);
				} else {
					swap(mCurrentaTab, tab);
				}
			}
		}

		/**
		 * Detaching the listener keeps this check from reaching onCheckedChanged and calling swap
		 * again.
		 */
		public void silentCheck(Tab curr) {
			mTabIndicatorsContainer.setOnCheckedChangeListener(null);
			mTabIndicatorsContainer.check(curr.ordinal());
			mTabIndicatorsContainer.setOnCheckedChangeListener(this);
		}

	}

}
