/*
 * Shows the blogs of one opinion section as a vertical list with pull-to-refresh, using a single
 * BlogsLoader run through the fragment's LoaderManager. onCreate reads the section id and url from
 * the arguments and attaches the loader. onCreateView builds the list and restarts the loader.
 * Becoming visible calls loadData, which uses the two loading flags to avoid repeat loads. Each
 * non-null result replaces the adapter with a BlogsAdapter that mixes in ads from AdHelper.
 * Tapping a row opens BlogDetailActivity for that blog, and the loader is destroyed when the view
 * goes away or the pager's pages change.
 */
package com.telnoto.marca.ui.opinion;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnoto.marca.R;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.loader.opinion.BlogsLoader;
import com.telnoto.marca.model.MarcaBaseObject;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.model.blogs.BlogItem;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.ui.OnListClickListener;
import com.telnoto.marca.ui.fragment.PageFragment;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.widget.DividerItemDecoration;
import com.telnoto.marca.widget.adapter.BlogsAdapter;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

import java.util.List;

public class BlogsFragment extends PageFragment implements LoaderManager.LoaderCallbacks<MarcaBaseObject>, OnListClickListener {

	/**
	 * Id of the one loader this fragment runs; every restart, lookup and destroy uses it, so the
	 * loader callbacks below only ever receive BlogsLoader results.
	 */
	static final int BLOG_LIST_LOADER = 305967;
	private BlogsAdapter mAdapter;
	private RecyclerView mList;
	String mCurrentSectionId;
	String mCurrentUrl;
	/**
	 * mIsOnlineLoading is set when loadOnlineData starts and cleared in onLoadFinished;
	 * mIsOnlineLoaded is set only once a non-null result reaches a live list, after which loadData
	 * starts nothing.
	 */
	private boolean mIsOnlineLoaded, mIsOnlineLoading;
	private RecyclerView.LayoutManager mLayoutManager;

	/**
	 * Store the current section name
	 */
	private String mCurrentSectionName;

	private SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * The name goes straight into the field rather than into the arguments, so onCreate falls back
	 * to the "section_name" argument only when this factory was not used.
	 */
	public static BlogsFragment newInstance(String sectionName) {
		BlogsFragment blogsFragment = new BlogsFragment();
		blogsFragment.mCurrentSectionName = sectionName;
		return blogsFragment;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.page_blogs_layout, container, false);

		mList = (RecyclerView) view.findViewById(R.id.page_blogs_items);
		mList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
		mList.setHasFixedSize(true);

		mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		mList.setLayoutManager(mLayoutManager);

		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red), getResources().getColor(R.color.white), getResources()
				.getColor(R.color.red), getResources().getColor(R.color.white));
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
		}
		// Pull-to-refresh restarts the loader with the blog id and, only when it is non-empty, the
		// url; it leaves both loading flags unchanged.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Bundle params = new Bundle();
				params.putString("key_blog_id", mCurrentSectionId);
				if (!TextUtils.isEmpty(mCurrentUrl))
					params.putString("key_blog_url", mCurrentUrl);
				getLoaderManager().restartLoader(BLOG_LIST_LOADER, params, BlogsFragment.this);
			}
		});

		// The list was just inflated without an adapter, so this branch restarts the loader every
		// time the view is created.
		if (mList != null)
			if (mList.getAdapter() == null || mList.getAdapter().getItemCount() < 1) {
				Bundle params = new Bundle();
				params.putString("key_blog_id", mCurrentSectionId);
				if (!TextUtils.isEmpty(mCurrentUrl))
					params.putString("key_blog_url", mCurrentUrl);
				getLoaderManager().restartLoader(BLOG_LIST_LOADER, params, this);
			}
		return view;
	}

	@Override
	public void onDestroyView() {
		Utils.showDebugMsg(mCurrentSectionId + " destroying...");
		destroyThings();
		super.onDestroyView();
	}

	/**
	 * The loader is destroyed only if it exists and has started; any exception from the
	 * LoaderManager is printed and swallowed, so view teardown still completes.
	 */
	private void destroyThings() {
		try {
			Loader<?> activeLoader = getLoaderManager().getLoader(BLOG_LIST_LOADER);
			if (activeLoader != null && activeLoader.isStarted()) {
				getLoaderManager().destroyLoader(BLOG_LIST_LOADER);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		mCurrentSectionId = args.getString(Tables.Opinion.ID.fieldName);
		mCurrentUrl = args.getString(Tables.Opinion.URL.fieldName);
		if (mCurrentSectionName == null)
			mCurrentSectionName = args.getString("section_name");
		// Passes null params: a new BlogsLoader gets a null bundle, while an existing loader with
		// this id is reattached as it is.
		getLoaderManager().initLoader(BLOG_LIST_LOADER, null, this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loading starts when the pager makes this attached page visible. loadData skips repeated
		// requests.
		if (isVisibleToUser && isAdded()) {
			loadData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdapter != null)
			mAdapter.resumeHuecos();
	}

	@Override
	public void onPause() {
		if (mAdapter != null)
			mAdapter.pauseHuecos();
		super.onPause();
	}

	/**
	 * A load starts only when none is running and none has succeeded yet, so later visibility
	 * changes after a good result do nothing.
	 */
	private void loadData() {
		if (!mIsOnlineLoading) {
			if (!mIsOnlineLoaded) {
				loadOnlineData();
			}
		}
	}

	/**
	 * The spinner is shown only while nothing is displayed yet; unlike the refresh path, the url
	 * is put in the bundle even when it is null or empty.
	 */
	private void loadOnlineData() {
		if (mSwipeRefreshLayout != null) {
			if (mAdapter == null || (mAdapter != null && mAdapter.getItemCount() <= 0)) {
				mSwipeRefreshLayout.setRefreshing(true);
			}
		}
		mIsOnlineLoading = true;
		Bundle params = new Bundle();
		params.putString("key_blog_id", mCurrentSectionId);
		params.putString("key_blog_url", mCurrentUrl);
		getLoaderManager().restartLoader(BLOG_LIST_LOADER, params, this);
	}

	@Override
	public Loader<MarcaBaseObject> onCreateLoader(int id, Bundle params) {
		// Every loader created here turns the spinner on, including those made by refresh and by
		// restartLoader.
		if (mSwipeRefreshLayout != null)
			mSwipeRefreshLayout.setRefreshing(true);
		return new BlogsLoader(getActivity(), params);
	}

	@Override
	public void onLoadFinished(Loader<MarcaBaseObject> loader, MarcaBaseObject data) {
		// A null result stops the spinner and clears the loading flag, so a later load can start.
		if (data == null) {
			mIsOnlineLoading = false;
			if (mSwipeRefreshLayout != null) {
				mSwipeRefreshLayout.setRefreshing(false);
			}
		} else {
			// With data and a live list the flags end as loaded=true and loading=false. The ad
			// items and their list positions for sectionId are passed to a new adapter, which
			// replaces the old one on each result. If mList is null, the flags keep their values.
			if (mList != null) {
				RecyclerView innerList = mList;
				mIsOnlineLoaded = true;
				mIsOnlineLoading = false;
				List<UEAdItem> items = AdHelper.getInstance().getAdsListTypeList(sectionId, null);
				Integer[] positions = AdHelper.getInstance().getAdsTypeListPositions(sectionId);
				// getActivity is null once the fragment is detached, and in that case no adapter
				// is built for the late result.
				if (getActivity() != null) {
					mAdapter = new BlogsAdapter(getActivity(), sectionId, data, BlogsFragment.this, items, positions);
					innerList.setAdapter(mAdapter);
				}
				mSwipeRefreshLayout.setRefreshing(false);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<MarcaBaseObject> loader) {
	}

	@Override
	public void onClick(View view) {
		if(mList!=null && mAdapter!=null){
			// Maps the tapped row view back to its adapter position and casts the adapter item at
			// that position to BlogItem.
			int index = mList.getChildPosition(view);
			BlogItem item = (BlogItem) mAdapter.getItem(index);
			if (item != null) {
				Bundle params = new Bundle();
				String title = item.getmDescription();
				String author = item.getmAuthor();
				// For example, description "X" and author "Y" give the title "X, por Y", which is
				// passed as "key_blog_title".
				title += ", por " + author;
				params.putString("section_id", mCurrentSectionId);
				params.putSerializable("key_blog_url", item.getmUrl());
				params.putString("key_blog_image", item.getmImage());
				params.putString("key_blog_title", title);
				params.putString("section_name", mCurrentSectionName);
				// "subsection" takes the fragment's "name" argument, and "subsection2" takes the
				// item's description.
				params.putString("subsection", getArguments().getString("name"));
				params.putString("subsection2", item.getmDescription());

				Intent i = new Intent(getActivity(), BlogDetailActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtras(params);
				startActivity(i);
			} else
				Utils.showDebugMsg("Item null");
		}
	}

	@Override
	public void onPagerDatasetChanged() {
		// Drops the loader when the pager's pages change; the loading flags are not reset.
		destroyThings();
	}

	@Override
	public void onStatsLoaded() {
		// Tracks the section from "section_name" and the subsection from "name", and does nothing
		// when there are no arguments.
		if (getArguments() != null) {
			String section = getArguments().getString("section_name");
			String subSection = getArguments().getString("name");
			StatsTracker.track(section, subSection, null,null,null, null, null, false);
		}
	}

	@Override
	public void onAdsDataLoaded() {
		loadInterstitial(sectionId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
