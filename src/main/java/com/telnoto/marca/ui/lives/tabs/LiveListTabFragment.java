/*
 * Shows two string-to-string maps of team statistics side by side in a ListView wrapped in a
 * pull-to-refresh container. newInstance puts both maps into the fragment arguments, onViewCreated
 * reads them back and finds the views, and loadContent hands the maps to a LiveStatsListAdapter. A
 * pull-to-refresh gesture hides the spinner at once and passes the refresh to the parent fragment,
 * which onAttach casts to SwipeRefreshLayout.OnRefreshListener, so the parent must implement that
 * interface.
 */
package com.telnoto.marca.ui.lives.tabs;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telnoto.marca.R;
import com.telnoto.marca.adapter.lives.LiveStatsListAdapter;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class LiveListTabFragment extends Fragment {

	/**
	 * Set from the parent fragment in onAttach or through the setter; every pull-to-refresh
	 * gesture is forwarded to it.
	 */
	private SwipeRefreshLayout.OnRefreshListener mOnListViewRefreshListener;
	/**
	 * Declared as HashMap so the LinkedHashMap values from newInstance and the setters fit, since
	 * LinkedHashMap extends HashMap and keeps insertion order.
	 */
	private HashMap<String, String> mLocalTeamStats, mVisitorTeamStats;

	private ListView mListView;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Mandatory constructor for instantiating the Fragment.
	 */
	public LiveListTabFragment() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Uses the same keys as the arguments written by newInstance.
		outState.putSerializable("mLocalTeamStats", mLocalTeamStats);
		outState.putSerializable("mVisitorTeamStats", mVisitorTeamStats);
	}

	public static LiveListTabFragment newInstance(
			LinkedHashMap<String, String> localTeamStats,
			LinkedHashMap<String, String> visitorTeamStats) {

		LiveListTabFragment fragment = new LiveListTabFragment();

		Bundle args = new Bundle();
		// LinkedHashMap is Serializable, which is what lets both maps go into the Bundle.
		args.putSerializable("mLocalTeamStats", localTeamStats);
		args.putSerializable("mVisitorTeamStats", visitorTeamStats);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout must contain the ids swipe_container and listview_content looked up
		// in onViewCreated.
		return inflater.inflate(R.layout.swipe_refresh_layout_container_listview,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View content = view;

		// Setup the SwipeRefreshLayout and ListView.
		if (getArguments() != null) {

			// getSerializable returns Serializable, so the unchecked casts restore the map type.
			mLocalTeamStats = (HashMap<String, String>) getArguments()
					.getSerializable("mLocalTeamStats");
			mVisitorTeamStats = (HashMap<String, String>) getArguments()
					.getSerializable("mVisitorTeamStats");
		}

		mSwipeRefreshLayout = (SwipeRefreshLayout) content
				.findViewById(R.id.swipe_container);

		mListView = (ListView) content.findViewById(R.id.listview_content);
		// A null divider removes the separator lines between rows.
		mListView.setDivider(null);

		loadContent();
	}

	/**
	 * Load content into the ListView.
	 */
	public void loadContent() {
		// Before onViewCreated the list is null and this does nothing; afterwards each call builds
		// a fresh adapter, so maps changed through the setters appear only after calling this
		// again.
		if (mListView != null) {

			LiveStatsListAdapter listAdapter = new LiveStatsListAdapter(getActivity(),
					mLocalTeamStats, mVisitorTeamStats);

			mListView.setAdapter(listAdapter);

			if (mSwipeRefreshLayout != null) {
				// Each load installs a new listener, replacing the one from the previous call.
				mSwipeRefreshLayout
						.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
							@Override
							public void onRefresh() {
								// The spinner is stopped immediately because reloading is left to
								// the parent listener.
								mSwipeRefreshLayout.setRefreshing(false);

								mOnListViewRefreshListener.onRefresh();
							}
						});
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A parent that does not implement OnRefreshListener makes this cast throw
		// ClassCastException when the fragment attaches.
		mOnListViewRefreshListener = (SwipeRefreshLayout.OnRefreshListener) getParentFragment();
	}

	public SwipeRefreshLayout.OnRefreshListener getmOnListViewRefreshListener() {
		return mOnListViewRefreshListener;
	}

	public void setmOnListViewRefreshListener(
			SwipeRefreshLayout.OnRefreshListener mOnListViewRefreshListener) {
		this.mOnListViewRefreshListener = mOnListViewRefreshListener;
	}

	public HashMap<String, String> getmLocalTeamStats() {
		return mLocalTeamStats;
	}

	/**
	 * Changing the map here does not touch the current adapter until loadContent runs.
	 */
	public void setmLocalTeamStats(LinkedHashMap<String, String> mLocalTeamStats) {
		this.mLocalTeamStats = mLocalTeamStats;
	}

	public HashMap<String, String> getmVisitorTeamStats() {
		return mVisitorTeamStats;
	}

	public void setmVisitorTeamStats(
			LinkedHashMap<String, String> mVisitorTeamStats) {
		this.mVisitorTeamStats = mVisitorTeamStats;
	}

	@Override
	public void onPause() {
		// Stops the spinner and clears its cache and animation before the fragment is paused.
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.destroyDrawingCache();
			mSwipeRefreshLayout.clearAnimation();
		}
		super.onPause();
	}
}
