/*
 * Hosts a UEAppsFragment built from CNA_URL as a child fragment inside this page's layout, and
 * reports the page to StatsTracker once stats load. onViewCreated places the child and
 * onDestroyView removes it, tying the child to this fragment's view.
 */
package com.telnoto.marca.ui.news;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnoto.marca.R;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.ui.fragment.PageFragment;
import com.ue.projects.framework.staticviews.fragments.UEAppsFragment;

public class ConoceNuestrasAppsFragment extends PageFragment {

	public static final String CNA_URL = "http://static.apps.example/ourApps/apps-android.json";
	public static final String ARG_SECTION_SELECTED = "selectionSelected";
	private static final String CONTENT_TAG = "contentTag";
	UEAppsFragment mFragment;
	
	public static ConoceNuestrasAppsFragment newInstance(String sectionName) {
		
		ConoceNuestrasAppsFragment conoceNuestrasAppsFragment = new ConoceNuestrasAppsFragment();
	    
	    return conoceNuestrasAppsFragment;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_conoce_nuestras_apps, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Reuses a child that the child fragment manager still holds under CONTENT_TAG, such as
		// after recreation, instead of creating a second instance.
		mFragment = (UEAppsFragment) getChildFragmentManager().findFragmentByTag(CONTENT_TAG);
		if(mFragment == null){
			mFragment =  UEAppsFragment.newInstance(CNA_URL);
		}
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.addToBackStack(null);
		// commitAllowingStateLoss lets the commit run even after state has been saved, at the cost
		// that the change may be lost when state is restored.
		ft.replace(R.id.conoce_activity_content, mFragment, CONTENT_TAG)
		  .commitAllowingStateLoss();
	}
	
	@Override
	public void onAdsDataLoaded() {}

	@Override
	public void onStatsLoaded() {
		String sectionName = tab.getSectionName(getActivity());
		String subSectionName = getArguments().getString("parent_title");
		String subsection2Name = getArguments().getString("title");
		
		
		// Without a parent title, the title fills the first sub-section slot and the second is
		// sent as null.
		if(TextUtils.isEmpty(subSectionName)){ //No hay categoria
			subSectionName = subsection2Name;
			subsection2Name = null;
		}

		StatsTracker.track(sectionName, subSectionName, subsection2Name, null, null, null, null, false);
		
	}

	@Override
	public void onPagerDatasetChanged() {}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The child is removed together with the view that holds its container.
		if(mFragment != null){
			getChildFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();
		}
	}
}
