/*
 * Shows the posts of one blog below a header with the blog's title and image, loaded by a
 * PostsLoader with pull-to-refresh. onCreate reads ids from the arguments and attaches the loader.
 * onCreateView then overwrites the url and section id from other argument keys, fills the header
 * and restarts the loader. Each non-null result builds a PostsAdapter that mixes in ads from
 * AdHelper, then reports a stats view. Tapping a post turns it into a news Item and opens
 * NewsDetailActivity, passing along the arguments' section names and the Stats object after
 * updating its detail and comment values.
 */
package com.telnoto.marca.ui.opinion;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.loader.opinion.PostsLoader;
import com.telnoto.marca.model.MarcaBaseObject;
import com.telnoto.marca.model.Stats;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.model.blogs.PostItem;
import com.telnoto.marca.model.news.Item;
import com.telnoto.marca.model.news.MarcaBaseCollection;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.ui.OnListClickListener;
import com.telnoto.marca.ui.fragment.PageFragment;
import com.telnoto.marca.ui.news.NewsDetailActivity;
import com.telnoto.marca.utils.MarcaTypeFaces;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.widget.DividerItemDecoration;
import com.telnoto.marca.widget.NetworkedCacheableImageView;
import com.telnoto.marca.widget.adapter.PostsAdapter;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

import java.util.List;

public class PostsFragment extends PageFragment implements LoaderManager.LoaderCallbacks<MarcaBaseObject>, OnListClickListener {

	/**
	 * Id of the only loader this fragment runs; restart, lookup and destroy all use it.
	 */
	static final int POST_LIST_LOADER = 5948406;
	private PostsAdapter mAdapter;
	/**
	 * Argument key under which the caller supplies a Stats object. It is read in onCreateView and
	 * forwarded to the detail screen on click.
	 */
	public static final String KEY_STATS_ITEM = "_key_stats_item";
	private RecyclerView mList;
	String mCurrentSectionId;
	String mCurrentUrl;
	private Stats stats;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Same meaning as in loadData: loading is set before a restart, and both are updated only when
	 * a non-null result reaches a live list.
	 */
	private boolean mIsOnlineLoaded, mIsOnlineLoading;

	private RecyclerView.LayoutManager mLayoutManager;

	/**
	 * All state arrives in this bundle. onCreate, onStatsLoaded and onClick read it without a null
	 * check, so params must not be null.
	 */
	public static PostsFragment newInstance(Bundle params) {
		PostsFragment f = new PostsFragment();

		f.setArguments(params);

		return f;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.opinion_post_list, container, false);

		// onCreateView runs after onCreate, so the url and section id read here from
		// "key_blog_url" and "section_id" replace those read there from the Tables.Opinion keys.
		Bundle args = getArguments();
		if (args != null) {
			mCurrentUrl = args.getString("key_blog_url");
			mCurrentSectionId = args.getString("section_id");
			stats = (Stats) args.getSerializable(KEY_STATS_ITEM);
			String mBlogTitle = args.getString("key_blog_title");
			String mBlogImage = args.getString("key_blog_image");

			TextView title = (TextView) view.findViewById(R.id.page_item_title);
			NetworkedCacheableImageView image = (NetworkedCacheableImageView) view.findViewById(R.id.page_item_image);
			if (title != null) {
				title.setText(mBlogTitle);
				title.setTypeface(MarcaTypeFaces.getLatoBlack(getActivity()));
			}

			if (image != null)
				image.loadImage(mBlogImage);

			// sectionId is used for the ad lookups in onLoadFinished and for the interstitial in
			// onAdsDataLoaded.
			sectionId = args.getString("section_id");
		}

		mList = (RecyclerView) view.findViewById(R.id.page_opinion_post_items);
		mList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
		mList.setHasFixedSize(true);

		mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		mList.setLayoutManager(mLayoutManager);

		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red),
				getResources().getColor(R.color.white), getResources().getColor(R.color.red), getResources().getColor(R.color.white));
		// Pull-to-refresh restarts the loader with the blog id and, only when non-empty, the url;
		// the loading flags are left unchanged.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Bundle params = new Bundle();
				params.putString("key_blog_id", mCurrentSectionId);
				if (!TextUtils.isEmpty(mCurrentUrl))
					params.putString("key_blog_url", mCurrentUrl);
				getLoaderManager().restartLoader(POST_LIST_LOADER, params, PostsFragment.this);
			}
		});

		// The list was just inflated without an adapter, so this restart runs on every view
		// creation.
		if (mList != null)
			if (mList.getAdapter() == null || mList.getAdapter().getItemCount() < 1) {
				Bundle params = new Bundle();
				params.putString("key_blog_id", mCurrentSectionId);
				if (!TextUtils.isEmpty(mCurrentUrl))
					params.putString("key_blog_url", mCurrentUrl);
				getLoaderManager().restartLoader(POST_LIST_LOADER, params, this);
			}

		// The spinner is turned on unconditionally and stays on until onLoadFinished turns it off.
		mSwipeRefreshLayout.setRefreshing(true);
		return view;
	}

	@Override
	public void onDestroyView() {
		Utils.showDebugMsg(mCurrentSectionId + " destroying...");
		destroyThings();
		super.onDestroyView();
	}

	/**
	 * The loader is destroyed only if it exists and has started; exceptions are printed and
	 * swallowed so teardown continues.
	 */
	private void destroyThings() {
		try {
			Loader<?> activeLoader = getLoaderManager().getLoader(POST_LIST_LOADER);
			if (activeLoader != null && activeLoader.isStarted()) {
				getLoaderManager().destroyLoader(POST_LIST_LOADER);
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
		// With null params a new PostsLoader receives no bundle; an existing loader with this id
		// is reattached instead.
		getLoaderManager().initLoader(POST_LIST_LOADER, null, this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isAdded()) {
			loadData();
		}
	}

	/**
	 * Loads only when no load is running and none has succeeded yet.
	 */
	private void loadData() {
		if (!mIsOnlineLoading) {
			if (!mIsOnlineLoaded) {
				loadOnlineData();
			}
		}
	}

	/**
	 * The spinner is forced on only when no posts are shown; the url is put in the bundle even
	 * when null or empty.
	 */
	private void loadOnlineData() {
		if (mList != null) {
			if (mAdapter == null || (mAdapter != null && mAdapter.getItemCount() <= 0)) {
				mSwipeRefreshLayout.setRefreshing(true);
			}
		}
		mIsOnlineLoading = true;
		Bundle params = new Bundle();
		params.putString("key_blog_id", mCurrentSectionId);
		params.putString("key_blog_url", mCurrentUrl);
		getLoaderManager().restartLoader(POST_LIST_LOADER, params, this);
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

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Loader<MarcaBaseObject> onCreateLoader(int id, Bundle params) {
		return new PostsLoader(getActivity(), params);
	}

	@Override
	public void onLoadFinished(Loader<MarcaBaseObject> loader, MarcaBaseObject data) {
		// A null result only stops the spinner; both loading flags are left as they are.
		if (data == null) {
			if (mList != null) {
				mSwipeRefreshLayout.setRefreshing(false);
			}
		} else {
			if (mList != null) {
				RecyclerView innerList = mList;
				mIsOnlineLoaded = true;
				mIsOnlineLoading = false;
				List<UEAdItem> items = AdHelper.getInstance().getAdsListTypeList(sectionId, null);
				Integer[] positions = AdHelper.getInstance().getAdsTypeListPositions(sectionId);
				if (getActivity() != null) {
					// data is cast to MarcaBaseCollection, so a result of any other type throws
					// ClassCastException here.
					mAdapter = new PostsAdapter(getActivity(), (MarcaBaseCollection) data, PostsFragment.this, items, positions);
					innerList.setAdapter(mAdapter);
				}
			}
			mSwipeRefreshLayout.setRefreshing(false);
			// Each non-null result, including one from a refresh, reports a stats view again.
			onStatsLoaded();
		}
	}

	@Override
	public void onLoaderReset(Loader<MarcaBaseObject> loader) {
	}

	@Override
	public void onPagerDatasetChanged() {

	}

	@Override
	protected void onStatsLoaded() {
		// Section, subsection and subsection2 come straight from the arguments, with null for the
		// remaining fields.
		String section = getArguments().getString("section_name");
		String subsection = getArguments().getString("subsection");
		String subsection2 = getArguments().getString("subsection2");
		StatsTracker.track(section, subsection, subsection2, null, null, null, null, false);
	}

	@Override
	protected void onAdsDataLoaded() {
		loadInterstitial(sectionId);
	}

	@Override
	public void onClick(View view) {
		if(mList!=null && mAdapter!=null){
			// Maps the tapped row view to its adapter position and casts that item to PostItem.
			int index = mList.getChildPosition(view);
			PostItem postItem = (PostItem) mAdapter.getItem(index);
			if (postItem != null) {
				String description = postItem.getmDescription();
				String title = postItem.getmTitle();
				String url = postItem.getmUrl();
				String date = postItem.getmDate();
				String guid = postItem.getmGuid();
				String mediaThumbnail = "";
				String mediaDescription = "";
				String mediaContent = "";
				String mediaTitle = "";
				// Builds a news Item from the post's title, url, description and date. The media
				// fields and other slots are empty strings, and the guid is set after
				// construction.
				Item item = new Item(title, url, description, mediaTitle, mediaContent, mediaThumbnail, mediaDescription, "", date, "", "", "");
				item.setGuid(guid);

				Bundle params = new Bundle();
				// This changes the Stats object held in the field, copying in the opinion post
				// detail and comment values, so later clicks see the already changed object.
				if (stats != null) {
					stats.setDetail(stats.getOpinion_post_detail());
					stats.setComments(stats.getOpinion_post_comments());
				}
				params.putSerializable("item", item);
				params.putString("section_id", mCurrentSectionId);
				// When no Stats was supplied, null is put under "key_stats_object".
				params.putSerializable("key_stats_object", stats);
				params.putString("section_name", getArguments().getString("section_name"));
				params.putString("subsection", getArguments().getString("subsection"));
				params.putString("subsection2", getArguments().getString("subsection2"));
				Intent i = new Intent(getActivity(), NewsDetailActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtras(params);
				startActivity(i);
			} else
				Utils.showDebugMsg("PostItem null");
		}
	}
}
