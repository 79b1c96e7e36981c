/*
 * A variant of the tabbed grand-prix detail that loads both the classification and the live
 * commentary from one URL, which it reads from the arguments. It opens on the LIVE tab. Each tab
 * change or pull-to-refresh restarts the loader whose id matches the tab, with the same URL
 * parameters. onLoadFinished uses the loader id to send the result either to the classification
 * list adapter or, as rendered HTML, to the commentary WebView. A null result shows the no-data
 * text, and tapping it retries the same loader.
 */
package com.telnoto.marca.ui.scoreboard.wheels;

import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.view.View;

import com.telnoto.marca.R;
import com.telnoto.marca.loader.scoreboard.WheelsLiveUrlLoader;
import com.telnoto.marca.widget.adapter.PilotClassificationLiveUrlAdapter;

/**
 * Scoreboard wheels live detail of a grand prix,
 * loaded from a live url.
 * Classification is shown in a list, commentaries in a WebView.
 */
public class ScoreboardWheelsLiveUrlTabDetalFragment extends ScoreboardWheelsTabDetailFragment {

    /**
     * The two ids only tell onLoadFinished which view a result is for. Both loaders fetch the same
     * URL.
     */
    private static final int LOADER_LIVE_ID = 65314;
    static final int LOADER_CLASIFFICATION_ID = 65297;

    PilotClassificationLiveUrlAdapter mClassificationAdapter;

    private String mLiveUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL is stored as a Serializable in the arguments. Every later loader request depends
        // on it.
        mLiveUrl = (String) getArguments().getSerializable("_key_url_item");
    }

    @Override
    protected void onWebViewPullDownToRefresh() {
        // restartLoader drops any earlier result for this id, so a pull always triggers a new
        // fetch instead of redelivering cached data.
        mLoaderManager.restartLoader(LOADER_LIVE_ID, createLoaderParams(LOADER_LIVE_ID, false), mLoaderCallbacks);
    }

    @Override
    protected void onListViewPullDownToRefresh() {
        mLoaderManager.restartLoader(LOADER_CLASIFFICATION_ID, createLoaderParams(LOADER_CLASIFFICATION_ID, false), mLoaderCallbacks);
    }

    @Override
    protected void initClasificationAdapter() {
        // The adapter is reused across calls, so data it already holds survives re-initialisation
        // of the list.
        if (mClassificationAdapter == null) {
            mClassificationAdapter = new PilotClassificationLiveUrlAdapter(getActivity(), null);
        }
        plv.setAdapter(mClassificationAdapter);
    }

    @Override
    protected Tab initialTab() {
        return Tab.LIVE;
    }

    /**
     * The spinner of the target tab is turned on before the restart. onLoadFinished turns it off
     * again when data arrives.
     */
    @Override
    protected void onScoreboardTabChanged(Tab from, Tab to) {
        if (to == Tab.CLASSIFICATION) {
            mClassificationSwipeRefreshLayout.setRefreshing(true);
        } else {
            mCommentsSwipeRefreshLayout.setRefreshing(true);
        }
        int loaderId;
        if (to == Tab.CLASSIFICATION) {
            loaderId = LOADER_CLASIFFICATION_ID;
        } else {
            loaderId = LOADER_LIVE_ID;
        }
        mLoaderManager.restartLoader(loaderId, createLoaderParams(loaderId, false), mLoaderCallbacks);
    }

    /**
     * loaderId and offline are not used here. Both loaders get a bundle that holds only the live
     * URL.
     */
    @Override
    protected Bundle createLoaderParams(int loaderId, boolean offline) {
        Bundle bun = new Bundle();
        bun.putString("_url_live", mLiveUrl);
        return bun;
    }

    private final LoaderManager.LoaderCallbacks<WheelsLiveUrlLoader.LiveUrlItem> mLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<WheelsLiveUrlLoader.LiveUrlItem>() {

                @Override
                public Loader<WheelsLiveUrlLoader.LiveUrlItem> onCreateLoader(int id, Bundle params) {
                    return new WheelsLiveUrlLoader(getActivity(), params);
                }

                @Override
                public void onLoadFinished(final Loader<WheelsLiveUrlLoader.LiveUrlItem> loader, WheelsLiveUrlLoader.LiveUrlItem data) {
                    int loaderId = loader.getId();
                    if (data != null) {
                        if (loaderId == LOADER_CLASIFFICATION_ID) {
                            // This covers results that arrive before initClasificationAdapter has
                            // created the adapter. setData then refreshes an adapter that already
                            // exists.
                            if (mClassificationAdapter == null) {
                                mClassificationAdapter = new PilotClassificationLiveUrlAdapter(getActivity(), data.pilotResultRating);
                            }
                            mClassificationAdapter.setData(data.pilotResultRating);
                            mClassificationSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            // The commentary is injected as an HTML string with no base URL, so
                            // relative links in it do not resolve against the live site.
                            mCommentsView.loadDataWithBaseURL(null, renderCommentaries(data.comments), "text/html", "UTF-8", "about:blank");
                            mCommentsSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        // This path runs for either loader id, so a failed classification or a
                        // failed commentary load both replace the content with the same message.
                        setNoDataAvailable(R.string.nodata_race);
                        mNoDataText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry with the same loader id so the result reaches the matching view
                                getLoaderManager().restartLoader(loader.getId(), createLoaderParams(loader.getId(), false), mLoaderCallbacks);
                            }
                        });
                    }
                }

                @Override
                public void onLoaderReset(Loader<WheelsLiveUrlLoader.LiveUrlItem> liveUrlItemLoader) {
                }

            };

}
