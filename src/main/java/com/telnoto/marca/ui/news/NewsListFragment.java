/*
 * Shows a section's news in a two-column RecyclerView, loading each section twice: first a pass
 * with load mode 1 under the offline loader IDs, then a pass with load mode 0 under the online
 * IDs. When the viewer type is "1" (front page), the load is a chain. The video collection loads
 * first when one is configured, then the blog collection, then the news list. Each step's callback
 * starts the next step with the same mode, and the news callback splices the stored collections
 * into the list before building a new adapter. mCurrentLoaderType is shared by every step: it
 * picks the news loader ID and decides whether a finished pass starts the online pass. Clicks are
 * routed by item kind and live URL to video, blog, scoreboard, live, gallery or news-detail
 * screens.
 */
package com.telnoto.marca.ui.news;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.loader.news.NewsLoader;
import com.telnoto.marca.loader.news.VideoNewsLoader;
import com.telnoto.marca.loader.opinion.BlogsLoader;
import com.telnoto.marca.model.MarcaBaseObject;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.model.blogs.BlogItem;
import com.telnoto.marca.model.news.Item;
import com.telnoto.marca.model.news.MarcaBaseCollection;
import com.telnoto.marca.model.scoreboard.CompetitionType;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.ui.AdVideoPreRollActivity;
import com.telnoto.marca.ui.MarcaActivity;
import com.telnoto.marca.ui.OnListClickListener;
import com.telnoto.marca.ui.fragment.PageFragment;
import com.telnoto.marca.ui.lives.LiveDetailActivity;
import com.telnoto.marca.ui.news.gallery.NewsAlbumActivity;
import com.telnoto.marca.ui.opinion.BlogDetailActivity;
import com.telnoto.marca.ui.scoreboard.ScoreboardDetailActivity;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.widget.adapter.TypeContainer;
import com.telnoto.marca.widget.adapter.news.NewsListAdapter;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the LoaderCallbacks for the news list itself. The video and blog steps use the
 * separate callback objects mVideosLoader and mBlogsLoader, because their loaders return a single
 * collection rather than a list.
 */
public class NewsListFragment extends PageFragment implements LoaderManager.LoaderCallbacks<ArrayList<MarcaBaseObject>> {

    public static final String KEY_IS_VIDEO_LIST = "key_is_video_list";

    public static final String KEY_BLOG_LIST = "key_blog_list";

    public static final String KEY_VIDEO_LIST = "key_video_list";

    public static final String KEY_FRONTPAGE = "tofrontpage";
    /**
     * Each kind of data has its own pair of offline and online loader IDs, so a restart of one
     * never replaces another in the LoaderManager. LOADER_OFFLINE and LOADER_ONLINE are also the
     * values stored in mCurrentLoaderType, and the video and blog callbacks pass that field
     * straight to loadNews as a loader ID.
     */
    private static final int LOADER_OFFLINE = 1;
    static final int LOADER_ONLINE = 2;
    private static final int LOADER_VIDEOS_OFFLINE = 3;

    static final int LOADER_VIDEOS_ONLINE = 4;
    private static final int LOADER_BLOG_OFFLINE = 5;
    static final int LOADER_BLOG_ONLINE = 6;
    private RecyclerView mList;
    private boolean isVideoList;
    private boolean hasVideoList;
    private boolean hasBlogList;
    private NewsListAdapter mAdapter;
    /**
     * Set before each pass by loadOfflineData or loadOnlineData, then read later when results
     * arrive. It picks which news loader ID ends the chain, decides whether an empty result shows
     * the no-data view, and decides whether to chain into the online pass.
     */
    private int mCurrentLoaderType = LOADER_OFFLINE;
    String mCurrentSectionId;

    String mCurrentUrl;

    String mCurrentVideoUrl;
    String mCurrentBlogUrl;

    /**
     * Filled by the video loader callback and left unchanged between passes, so a news result is
     * merged with whatever collection the most recent video load delivered.
     */
    private MarcaBaseCollection mVideosList;

    public static final int VIDEOS_LIST_POSITION = 6;

    /**
     * This index is applied after the video row has already been inserted at 6, so every later
     * index has shifted by one. Index 19 with videos therefore falls after the same 18 news items
     * as SECONDARY_BLOGS_LIST_POSITION (18) does without videos.
     */
    public static final int INITIAL_BLOGS_LIST_POSITION = 19;

    private MarcaBaseCollection mBlogsList;

    private View mNoDataTextViewContainer;
    private TextView mNoDataTextView;
    private String mCurrentSectionName;
    private String mViewerType;
    private RecyclerView.LayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    public static final int SECONDARY_ITEM_FIRST_POSITION = 3;
    public static final int SECONDARY_ITEM_SECOND_POSITION = 9;
    public static final int SECONDARY_BLOGS_LIST_POSITION = 18;

    /**
     * Creates a new instance. The section name is not used.
     */
    public static NewsListFragment newInstance(String name) {
        // The returned fragment has no arguments bundle. onViewCreated calls getArguments()
        // without a null check, so the caller must set arguments before the view is created.
        NewsListFragment list = new NewsListFragment();
        return list;
    }

    @Override
    @TargetApi(9)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; every view lookup, loader start and listener is set up in
        // onViewCreated.
        Log.d("UE", "OnCreateView: " + sectionId);
        View view = inflater.inflate(R.layout.page_layout, container, false);

        return view;
    }


    /**
     * Called immediately after onCreateView is called by the fragment manager.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("UE", "OnViewCreated: " + sectionId);
        Bundle args = getArguments();
        // A team ads id, when present, replaces the inherited sectionId, which drives the ad
        // lookups, the interstitial and the log lines.
        if (getArguments().containsKey("key_ads_team_id")) {
            this.sectionId = getArguments().getString("key_ads_team_id");
        }

        // The section name read here is overwritten below whenever a "section_name" argument
        // exists, so that key wins.
        mCurrentSectionName = getArguments().getString("mCurrentSectionName");
        mCurrentSectionId = args.getString(Tables.NewsSection.ID.fieldName);
        isVideoList = args.getBoolean(NewsListFragment.KEY_IS_VIDEO_LIST);
        mViewerType = args.getString(Tables.NewsSection.VIEWER_TYPE.fieldName);
        // Video lists take their URL from the team videos field and never set hasVideoList. Only
        // non-video lists can have a video collection spliced in.
        if (isVideoList) {
            mCurrentUrl = args.getString(Tables.Team.VIDEOS.fieldName);
        } else {
            mCurrentUrl = args.getString(Tables.NewsSection.RSS_URL.fieldName);
            // Falls back to the team RSS field when the section has no RSS URL of its own.
            if (TextUtils.isEmpty(mCurrentUrl)) {
                mCurrentUrl = args.getString(Tables.Team.RSS.fieldName);
            }
            hasVideoList = args.containsKey(Tables.NewsSection.VIDEO_LIST.fieldName) && !TextUtils.isEmpty(args.getString(Tables.NewsSection.VIDEO_LIST.fieldName));
            mCurrentVideoUrl = args.getString(Tables.NewsSection.VIDEO_LIST.fieldName);
        }
        hasBlogList = args.containsKey(Tables.NewsSection.BLOG_LIST.fieldName) && !TextUtils.isEmpty(args.getString(Tables.NewsSection.BLOG_LIST.fieldName));
        mCurrentBlogUrl = args.getString(Tables.NewsSection.BLOG_LIST.fieldName);
        if (args.containsKey("section_name")) {
            mCurrentSectionName = args.getString("section_name");
        }

        // Registering both news IDs up front means getLoader finds them later, so loadNews calls
        // restartLoader and the new params take effect.
        getLoaderManager().initLoader(LOADER_ONLINE, null, this);
        getLoaderManager().initLoader(LOADER_OFFLINE, null, this);


        // Runs before mList and mSwipeRefreshLayout are looked up. On first creation the mList
        // null check inside loadOfflineData keeps it from touching the still-null swipe layout.
        loadOfflineData();

        mList = (RecyclerView) view.findViewById(R.id.page_items);
        // Clearing the adapter makes the check below see an empty list, so either the kept adapter
        // is reattached or an online load is requested.
        mList.setAdapter(null);
        mList.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        final boolean isFrontPage = mViewerType != null && mViewerType.equals("1") ? true : false;
        // On the front page, view type 0 items take half the width
        ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // mAdapter is read each time the grid asks for a span size, so the lookup follows
                // every adapter rebuilt in onLoadFinished. When no adapter exists yet, every row
                // spans both columns.
                return isFrontPage && mAdapter != null && mAdapter.getItemViewType(i) == 0 ? 1 : 2;
            }
        });
        mList.setLayoutManager(mLayoutManager);


        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.red),
                getResources().getColor(R.color.white));
        // A pull-to-refresh goes straight to the online pass, skipping the offline step.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOnlineData();
            }
        });

        if (mList != null && (mList.getAdapter() == null || mList.getAdapter().getItemCount() < 1)) {
            if (mAdapter != null) {
                mList.setAdapter(mAdapter);
            } else {
                Bundle params = new Bundle();
                params.putString("page_id", mCurrentSectionId);
                if (!TextUtils.isEmpty(mCurrentUrl)) {
                    params.putString("url", mCurrentUrl);
                }
                params.putInt("load_mode", 0);
                // LOADER_ONLINE was already initialized above, and initLoader keeps an existing
                // loader with its original arguments. These params are only used if no loader with
                // that ID exists yet.
                getLoaderManager().initLoader(LOADER_ONLINE, params, this);
            }
        }
        // Show the refresh animation from a posted runnable
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null)
                    mSwipeRefreshLayout.setRefreshing(true);
             }
        });

        mNoDataTextView = (TextView) view.findViewById(R.id.default_text);
        if (mNoDataTextView != null) {
            mNoDataTextView.setBackgroundColor(Color.TRANSPARENT);
        }

        // The no-data view starts hidden; only onLoadFinished makes it visible.
        mNoDataTextViewContainer = view.findViewById(R.id.page_layout_nodata_container);
        if (mNoDataTextView != null) {
            mNoDataTextView.setText(R.string.no_data_front_page);
        }
        if (mNoDataTextViewContainer != null) {
            mNoDataTextViewContainer.setVisibility(View.GONE);
        }


    }

    @Override
    public void onDestroyView() {
        // The adapter is dropped with the view. The next onViewCreated therefore finds mAdapter
        // null unless a load finishes in between.
        mAdapter=null;
        mList.setAdapter(null);
        super.onDestroyView();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("UE", "OnCreate: " + sectionId);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ad slots held by the adapter are resumed here and paused in onPause, always alongside
        // the broadcast receiver.
        if (mAdapter != null)
            mAdapter.resumeHuecos();
        // The receiver is registered on each resume and removed in onPause. Its action is the
        // package name plus ".MARCAADS".
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter(getActivity().getPackageName()+".MARCAADS"));
    }

    @Override
    public void onPause() {
        Log.d("UE", "OnPause: " + sectionId);
        if (mAdapter != null)
            mAdapter.pauseHuecos();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            mIsVisible = true;
        } else {
            mIsVisible = false;
        }
    }

    /**
     * Starts the mode 1 pass. On the front page a configured video list wins, and its callback
     * continues to blogs and then news. Blogs start the chain only when there is no video list.
     * Any other page loads news alone. For example, viewer type "1" with only a blog URL goes
     * blogs, then LOADER_OFFLINE news.
     */
    private void loadOfflineData() {
        if (mList != null)
            mSwipeRefreshLayout.setRefreshing(true);
        Bundle params = initLoaderParams(1);
        mCurrentLoaderType = LOADER_OFFLINE;
        if (hasVideoList && mViewerType != null && mViewerType.equals("1")) {
            loadVideos(params, LOADER_VIDEOS_OFFLINE);
        } else if (hasBlogList && mViewerType != null && mViewerType.equals("1")) {
            loadBlogs(params, LOADER_BLOG_OFFLINE);
        } else {
            loadNews(params, LOADER_OFFLINE);
        }
    }

    /**
     * Holds the keys every loader receives. loadVideos and loadBlogs add their own URL key to the
     * same bundle.
     */
    private Bundle initLoaderParams(int loaderMode) {
        Bundle params = new Bundle();
        params.putString("page_id", mCurrentSectionId);
        params.putString("url", mCurrentUrl);
        params.putInt("load_mode", loaderMode);
        return params;
    }

    /**
     * restartLoader is used whenever the ID already exists, because initLoader would keep the old
     * loader and redeliver its cached result with the old URL and mode.
     */
    private void loadBlogs(Bundle params, int loaderID) {
        params.putString("key_blog_url", mCurrentBlogUrl);
        Loader blogsLoader = getLoaderManager().getLoader(loaderID);
        if (blogsLoader != null) {
            getLoaderManager().restartLoader(loaderID, params, mBlogsLoader);
        } else {
            getLoaderManager().initLoader(loaderID, params, mBlogsLoader);
        }
    }

    private void loadVideos(Bundle params, int loaderID) {
        // The video URL travels under KEY_VIDEO_LIST, while the blog URL uses the literal
        // "key_blog_url" key.
        params.putString(KEY_VIDEO_LIST, mCurrentVideoUrl);
        Loader videosLoader = getLoaderManager().getLoader(loaderID);
        if (videosLoader != null) {
            getLoaderManager().restartLoader(loaderID, params, mVideosLoader);
        } else {
            getLoaderManager().initLoader(loaderID, params, mVideosLoader);
        }

    }

    /**
     * Same restart-or-init rule as the other load methods. This fragment is the callback, so the
     * result reaches onLoadFinished below.
     */
    private void loadNews(Bundle params, int loaderID) {
        Loader loader = getLoaderManager().getLoader(loaderID);
        if (loader != null) {
            getLoaderManager().restartLoader(loaderID, params, this);
        } else {
            getLoaderManager().initLoader(loaderID, params, this);
        }
    }

    /**
     * Mirrors loadOfflineData with mode 0 and the online IDs. Setting mCurrentLoaderType to
     * LOADER_ONLINE here is what stops onLoadFinished from chaining again.
     */
    private void loadOnlineData() {
        if (mList != null)
            mSwipeRefreshLayout.setRefreshing(true);
        Bundle params = initLoaderParams(0);
        mCurrentLoaderType = LOADER_ONLINE;
        if (hasVideoList && mViewerType != null && mViewerType.equals("1")) {
            loadVideos(params, LOADER_VIDEOS_ONLINE);
        } else if (hasBlogList && mViewerType != null && mViewerType.equals("1")) {
            loadBlogs(params, LOADER_BLOG_ONLINE);
        } else {
            loadNews(params, LOADER_ONLINE);
        }
    }



    @Override
    public Loader<ArrayList<MarcaBaseObject>> onCreateLoader(int id, Bundle args) {
        // Every news loader ID gets a NewsLoader; the offline/online difference comes only from
        // the load_mode in args. The casts to NewsLoader in onLoadFinished depend on this.
        return new NewsLoader(getActivity(), args);
    }

    @Override
    public void onLoadFinished(final Loader<ArrayList<MarcaBaseObject>> loader, ArrayList<MarcaBaseObject> data) {
        // An empty mode 0 result ends the pass: the spinner stops, the current adapter stays, and
        // nothing is chained. The no-data view is skipped only while mCurrentLoaderType is still
        // offline.
        if ((data == null || data.size() == 0) && ((NewsLoader) loader).getLoad_mode() == 0) {
            if (mSwipeRefreshLayout != null)
                mSwipeRefreshLayout.setRefreshing(false);
            if (mNoDataTextViewContainer != null && mCurrentLoaderType != LOADER_OFFLINE) {
                mNoDataTextViewContainer.setVisibility(View.VISIBLE);
            }
            return;
        }
        // An empty mode 1 result falls through to the else branch and then still chains to the
        // online pass below.
        if (mList != null && data != null && data.size() > 0) {
            if (mNoDataTextViewContainer != null) {
                mNoDataTextViewContainer.setVisibility(View.GONE);
            }
            final RecyclerView innerList = mList;
            final boolean isFrontPage = mViewerType != null && mViewerType.equals("1") ? true : false;
            // Collections are inserted into a copy of the delivered list, and only when the target
            // index is strictly below its size. With 6 or fewer news items no video row is shown.
            data = new ArrayList<MarcaBaseObject>(data);
            // Example: 10 news items with both collections. The video row goes in at 6, giving 11
            // rows. Neither 19 < 11 nor 18 < 11 holds, so no blog row appears.
            if (mVideosList != null && VIDEOS_LIST_POSITION < data.size()) {
                data.add(VIDEOS_LIST_POSITION, mVideosList);
            }
            // When videos exist but the list is exactly 19 rows long after the video insert, 19 <
            // 19 fails and the else branch places blogs at 18.
            if (mVideosList != null && mBlogsList != null && INITIAL_BLOGS_LIST_POSITION < data.size()) {
                data.add(INITIAL_BLOGS_LIST_POSITION, mBlogsList);
            } else if (mBlogsList != null && SECONDARY_BLOGS_LIST_POSITION < data.size()) {
                data.add(SECONDARY_BLOGS_LIST_POSITION, mBlogsList);
            }
            // Ad slots and their list positions come from AdHelper for the current sectionId and
            // are handed to the adapter, which places them.
            final List<UEAdItem> gaps = AdHelper.getInstance().getAdsListTypeList(sectionId, null);
            final Integer[] finalPositions = AdHelper.getInstance().getAdsTypeListPositions(sectionId);
            // A result can arrive after the fragment has left its activity; no adapter is built
            // then, but the online chain below still runs.
            if (getActivity() != null) {
                // Only the front-page adapter gets the video and blog click listeners. The boolean
                // before the listeners is true for mode 1 results.
                if (isFrontPage) {
                    mAdapter = new NewsListAdapter(getActivity(), true, data, isVideoList, ((NewsLoader) loader).getLoad_mode() != 0, mOnNewsListClickListener, mOnVideoNewsListClickListener, mOnBlogsNewsListClickListener, gaps, finalPositions);
                } else {
                    mAdapter = new NewsListAdapter(getActivity(), false, data, isVideoList, ((NewsLoader) loader).getLoad_mode() != 0, mOnNewsListClickListener, gaps, finalPositions);
                }
                innerList.setAdapter(mAdapter);
            }

        } else {
            if (mNoDataTextViewContainer != null && mCurrentLoaderType != LOADER_OFFLINE) {
                mNoDataTextViewContainer.setVisibility(View.VISIBLE);
            }
        }
        // Chains the offline pass into the online one exactly once, because loadOnlineData
        // switches mCurrentLoaderType to LOADER_ONLINE before any mode 0 result arrives.
        if (mCurrentLoaderType == LOADER_OFFLINE) {
            loadOnlineData();
        }

        // A mode 0 result stops the spinner at once. After a mode 1 result the spinner keeps
        // running while the online pass loads, and a delayed task clears it after 20000 ms even if
        // no mode 0 result ever arrives.
        if (mSwipeRefreshLayout != null && ((NewsLoader) loader).getLoad_mode() == 0) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mSwipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mSwipeRefreshLayout != null && getActivity() != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            },20000);

        }

    }


    private ArrayList<TypeContainer> fillTypesList(boolean isVideos, int size) {
        ArrayList<TypeContainer> res = new ArrayList<TypeContainer>();
        if (!isVideos) {
            for (int i = 0; i < size; i++) {
                if (i == 0 && !isVideoList) {
                    res.add(new TypeContainer(1, i));
                } else {
                    if ((i == SECONDARY_ITEM_FIRST_POSITION || i == SECONDARY_ITEM_SECOND_POSITION) && !isVideoList) {
                        res.add(new TypeContainer(2, i));
                    } else {
                        res.add(new TypeContainer(0, i));
                    }
                }
            }
        } else {
            int newsPosition = 0;
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    res.add(new TypeContainer(1, newsPosition++));
                } else if (i == 1) {
                    res.add(new TypeContainer(2, newsPosition++));
                } else if (i == VIDEOS_LIST_POSITION && mVideosList != null) {
                    res.add(new TypeContainer(3, i));
                } else if ((mVideosList != null && i == INITIAL_BLOGS_LIST_POSITION) && (mBlogsList != null)) {
                    res.add(new TypeContainer(4, i));
                } else if ((mVideosList == null && i == SECONDARY_BLOGS_LIST_POSITION) && (mBlogsList != null)) {
                    res.add(new TypeContainer(4, i));
                } else {
                    res.add(new TypeContainer(0, newsPosition++));
                }
            }
        }
        return res;
    }


    @Override
    public void onLoaderReset(Loader<ArrayList<MarcaBaseObject>> loader) {
    }


    private OnListClickListener mOnVideoNewsListClickListener = new OnListClickListener() {
        @Override
        public void onClick(View view) {
            // The row position comes from the ViewHolder stored in the clicked view's tag and
            // indexes mVideosList's collection directly. It must be a valid index into that
            // collection, not an adapter position.
            int position = ((RecyclerView.ViewHolder) view.getTag()).getPosition();
            if (mVideosList != null && mVideosList.getCollection().get(position) != null) {
                String videoAd = null;
                // The ad unit for "video" in this section is optional; without one a null ad URL
                // is passed. The item URL doubles as the ad description URL.
                if (getAdUnit(sectionId, "video") != null) {
                    videoAd = getAdUnit(sectionId, "video").getAdUnitId();
                }
                Intent i = new Intent(getActivity(), AdVideoPreRollActivity.class);
                i.putExtra("VIDEO_URL_KEY", ((Item) mVideosList.getCollection().get(position)).getUrl());
                i.putExtra("AD_VIDEO_URL_KEY", videoAd);
                i.putExtra("VIDEO_TITLE_KEY", ((Item) mVideosList.getCollection().get(position)).getTitulo());
                i.putExtra("AD_DESCRIPTION_URL_KEY", ((Item) mVideosList.getCollection().get(position)).getUrl());
                startActivity(i);
            }
        }
    };

    private OnListClickListener mOnBlogsNewsListClickListener = new OnListClickListener() {
        @Override
        public void onClick(View view) {
            // As with videos, the tag's holder position indexes the blog collection directly.
            int position = ((RecyclerView.ViewHolder) view.getTag()).getPosition();
            if (mBlogsList != null) {
                BlogItem item = (BlogItem) mBlogsList.getCollection().get(position);
                if (item != null) {
                    Bundle params = new Bundle();
                    String title = item.getmDescription();
                    String author = item.getmAuthor();
                    // Example: description "X" and author "Y" give the title "X, por Y". A null
                    // author is concatenated as the text "null".
                    title += ", por " + author;
                    params.putString("section_id", mCurrentSectionId);
                    params.putSerializable("key_blog_url", item.getmUrl());
                    params.putString("key_blog_image", item.getmImage());
                    params.putString("key_blog_title", title);
                    params.putString("section_name", mCurrentSectionName);
                    params.putString("subsection", getArguments().getString("name"));
                    params.putString("subsection2", item.getmDescription());
                    Intent i = new Intent(getActivity(), BlogDetailActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtras(params);
                    startActivity(i);
                } else {
                    Utils.showDebugMsg("Item null");
                }
            }
        }
    };

    private OnListClickListener mOnNewsListClickListener = new OnListClickListener() {
        @Override
        public void onClick(View view) {
            // The adapter position is looked up from the clicked child. NO_POSITION, or a missing
            // adapter, leaves item null, and the click is ignored.
            int position = mList.getChildAdapterPosition(view);
            Item item = null;
            if (position != RecyclerView.NO_POSITION && mAdapter != null) {
                item = (Item) mAdapter.getItem(position);
            }
            if (item != null) {
                // Video list items open the pre-roll player without an ad URL, unlike the video
                // collection listener.
                if (isVideoList) {
                    Intent i = new Intent(getActivity(), AdVideoPreRollActivity.class);
                    i.putExtra("VIDEO_URL_KEY", item.getUrl());
                    i.putExtra("VIDEO_TITLE_KEY", item.getTitulo());
                    i.putExtra("AD_DESCRIPTION_URL_KEY", item.getUrl());
                    startActivity(i);
                } else {
                    boolean goToNews = true;
                    boolean goToLives = false;
                    int sportType = -1;
                    String urlLive = item.getLive();
                    if (!TextUtils.isEmpty(urlLive)) {
                        CompetitionType ct = null;
                        //Miramos si el item tiene en vivo
                        if ((!urlLive.contains("futbol_sala") && urlLive.contains("futbol")) || urlLive.contains("balonmano")) {
                            //ESTA EN VIVO FUTBOL o BALONMANO
                            ct = getCompetitionTypeFromUrl(urlLive);
                            goToNews = false;
                        } else if (urlLive.contains("baloncesto")) {
                            //ESTA EN VIVO BALONCESTO
                            goToNews = false;
                            goToLives = true;
                            sportType = 1;
                        } else if (urlLive.contains("tenis")) {
                            //ESTA EN VIVO TENIS
                            goToNews = false;
                            goToLives = true;
                            sportType = 2;
                        } else if (urlLive.contains("futbol_sala")) {
                            //ESTA EN VIVO FUTBOL SALA
                            goToNews = false;
                            goToLives = true;
                            sportType = 1;
                        } else {
                            goToLives = true;
                            goToNews = false;
                            sportType = 3;
                        }
                        // Only the football/handball branch leaves both flags false, so only it
                        // opens the scoreboard. That screen gets the competition type and
                        // getNoticiaTitle, while the live screen gets getTitulo.
                        if (!goToNews && !goToLives) {
                            Bundle params = new Bundle();
                            params.putSerializable("_key_url_item", urlLive);
                            params.putString("_key_url_event_item", item.getUrl());
                            params.putSerializable("_key_comptype", ct);
                            params.putString("_key_event_name_item", item.getNoticiaTitle());
                            Intent i = new Intent(getActivity(), ScoreboardDetailActivity.class);
                            i.putExtras(params);
                            startActivity(i);
                        }
                    }
                    if (goToLives) {
                        Bundle params = new Bundle();
                        params.putString("_key_url_item", urlLive);
                        params.putString("_key_url_event_item", item.getUrl());
                        params.putInt("_key_live_type_item", sportType);
                        params.putString("_key_event_name_item", item.getTitulo());
                        Intent i = new Intent(getActivity(), LiveDetailActivity.class);
                        i.putExtras(params);
                        startActivity(i);
                    }
                    // An item without a live URL keeps goToNews true and opens a detail screen. On
                    // the MYTEAM tab the section id is replaced by a fixed value rather than the
                    // current section.
                    if (goToNews) {
                        Bundle params = new Bundle();
                        params.putSerializable("item", item);
                        if(tab== MarcaActivity.MainTab.MYTEAM) {
                            params.putString("section_id", "-8943");
                        } else {
                            params.putString("section_id", mCurrentSectionId);
                        }

                        if(getArguments().containsKey("key_ads_team_id")) {
                            params.putString("key_ads_team_id",getArguments().getString("key_ads_team_id"));
                        }
                        params.putString("section_name", getCurrentSectionName());
                        params.putString("subsection", getArguments().getString("parent_title"));
                        params.putString("subsection2", getArguments().getString("title"));
                        Intent i;
                        // Gallery items open the album screen with a rewritten URL. String.replace
                        // changes every occurrence, so each "www" becomes "estaticos" and each
                        // "html" becomes "json", including any inside the path.
                        if (Utils.isFotogaleriaCMSItem(item.getUrl())) {
                            i = new Intent(getActivity(), NewsAlbumActivity.class);
                            String url = item.getUrl();
                            url = url.replace("www", "estaticos");
                            url = url.replace("html", "json");
                            params.putString("KEY_ITEM_URL", url);
                        } else {
                            i = new Intent(getActivity(), NewsDetailActivity.class);
                        }
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtras(params);
                        startActivity(i);
                    }
                }

            }

        }
    };


    @Override
    public void onPagerDatasetChanged() {

    }

    /**
     * Plain substring tests, checked in order; the first match wins. "futbol/iphone/1" also
     * matches "futbol/iphone/12". A URL such as ".../futbol/iphone/liga-inglesa/..." gives
     * FOOTBALL_INT, and one matching nothing gives FOOTBALL_NOFLAGS. The only caller passes
     * football (non-indoor) or handball URLs.
     */
    private static CompetitionType getCompetitionTypeFromUrl(String urlLive) {
        if (
                urlLive.contains("/futbol/iphone/1") ||
                        urlLive.contains("futbol/iphone/2") ||
                        urlLive.contains("futbol/iphone/3") ||
                        urlLive.contains("futbol/iphone/4") ||
                        urlLive.contains("futbol/iphone/6")

                ) {
            return CompetitionType.FOOTBALL_ES;
        } else if (
                urlLive.contains("futbol/iphone/liga-inglesa") ||
                        urlLive.contains("futbol/iphone/liga-alemana") ||
                        urlLive.contains("futbol/iphone/liga-italiana") ||
                        urlLive.contains("futbol/iphone/liga-francesa")
                ) {
            return CompetitionType.FOOTBALL_INT;
        } else if (
                urlLive.contains("futbol/iphone/clasificacion-mundial-2014-europa") ||
                        urlLive.contains("futbol/iphone/7")
                ) {
            return CompetitionType.FOOTBALL_NATIONS;
        } else if (
                urlLive.contains("futbol/iphone/futbol-sala-primera-division")
                ) {
            return CompetitionType.FOOTBALL_INDOOR;
        } else if (
                urlLive.contains("futbol/iphone/acb")
                ) {
            return CompetitionType.BASKET_ACB;
        } else if (
                urlLive.contains("futbol/iphone/nba")
                ) {
            return CompetitionType.BASKET_NBA;
        } else if (
                urlLive.contains("futbol/iphone/asobal") ||
                        urlLive.contains("balonmano/iphone/liga_campeones")
                ) {
            return CompetitionType.HANDBALL;
        }
        return CompetitionType.FOOTBALL_NOFLAGS;
    }

    public interface OnMarcaLaunchVideoActivityListener {
        void onLaunchVideoActivity(String videoUrl, String title);
    }


    @Override
    public void onStatsLoaded() {
        try {
            // Example: with no current name, section comes from "section_name". With
            // "parent_title" missing, the subsections become "title" and "name" instead of
            // "parent_title" and "title".
            String section = getCurrentSectionName();
            if (TextUtils.isEmpty(section) && getArguments() != null) {
                section = getArguments().getString("section_name");
            }
            String subSection = getArguments() != null ? getArguments().getString("parent_title") : null;
            String subSection2 = getArguments() != null ? getArguments().getString("title") : null;
            if (subSection == null) {
                subSection = getArguments() != null ? getArguments().getString("title") : null;
                subSection2 = getArguments() != null ? getArguments().getString("name") : null;
            }
            // Any exception while reading arguments or tracking is printed and swallowed, so stats
            // never interrupt the fragment.
            StatsTracker.track(section, subSection, subSection2, null, null, null, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdsDataLoaded() {
        // Uses sectionId, which may hold the team ads id set in onViewCreated.
        loadInterstitial(sectionId);
    }

    @Override
    protected void onHideFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Read by the news click handler and stats tracking. onViewCreated overwrites it from
     * arguments, so a value set through the setter lasts only until the view is recreated.
     */
    public String getCurrentSectionName() {
        return mCurrentSectionName;
    }

    public void setCurrentSectionName(String currentSectionName) {
        this.mCurrentSectionName = currentSectionName;
    }





    /**
     * Second link of the chain. The mode is read back from the finished loader, so the blog or
     * news step keeps the same offline/online mode. Results arriving while mList is still null are
     * dropped and the chain stops there.
     */
    private LoaderManager.LoaderCallbacks<MarcaBaseObject> mVideosLoader = new LoaderManager.LoaderCallbacks<MarcaBaseObject>() {
        @Override
        public Loader<MarcaBaseObject> onCreateLoader(int id, Bundle args) {
            return new VideoNewsLoader(getActivity(), args);
        }

        @Override
        public void onLoadFinished(Loader<MarcaBaseObject> loader, MarcaBaseObject data) {
            if (mList != null) {

                // A null result stores null, and the next news build then has no video row.
                mVideosList = (MarcaBaseCollection) data;
                Bundle params = initLoaderParams(((VideoNewsLoader) loader).getLoad_mode());
                if (hasBlogList) {
                    if (mCurrentLoaderType == LOADER_OFFLINE) {
                        loadBlogs(params, LOADER_BLOG_OFFLINE);
                    } else {
                        loadBlogs(params, LOADER_BLOG_ONLINE);
                    }
                } else {
                    // mCurrentLoaderType is used directly as the news loader ID (LOADER_OFFLINE or
                    // LOADER_ONLINE).
                    loadNews(params, mCurrentLoaderType);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<MarcaBaseObject> loader) {

        }
    };

    /**
     * Last step before news. It stores the blog collection and starts the news loader with the
     * same mode and the current loader type as ID.
     */
    private LoaderManager.LoaderCallbacks<MarcaBaseObject> mBlogsLoader = new LoaderManager.LoaderCallbacks<MarcaBaseObject>() {
        @Override
        public Loader<MarcaBaseObject> onCreateLoader(int id, Bundle args) {
            return new BlogsLoader(getActivity(), args);
        }

        @Override
        public void onLoadFinished(Loader<MarcaBaseObject> loader, MarcaBaseObject data) {
            if (mList != null) {
                mBlogsList = (MarcaBaseCollection) data;
                Bundle params = initLoaderParams(((BlogsLoader) loader).getLoad_mode());
                loadNews(params, mCurrentLoaderType);


            }
        }

        @Override
        public void onLoaderReset(Loader<MarcaBaseObject> loader) {

        }
    };

    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only while the shared MarcaApplication.blockAds flag is set. Clearing it first
            // means later broadcasts do nothing until something sets it again.
            if (MarcaApplication.blockAds) {
                MarcaApplication.blockAds = false;
                 onAdsDataLoaded();
            }
        }
    };
    private boolean mIsVisible=false;


}
