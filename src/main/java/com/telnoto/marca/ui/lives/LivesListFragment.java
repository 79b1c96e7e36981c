/*
 * Shows the list of open live events and opens LiveDetailActivity for a tapped row. Loading only
 * happens when LivesHelper reports a stored live count other than "0"; it then restarts
 * LivesLoader under LOADER_ONLINE with a live_parser flag, from onViewCreated for an empty list
 * and from onResume, swipe-to-refresh or a tap on the no-data text. While a load runs, refreshData
 * stops the LivesCheckService polling owned by the host MarcaActivity, and onLoadFinished restarts
 * it. Results either fill a new LivesAdapter or leave the no-data text showing.
 */
package com.telnoto.marca.ui.lives;

import android.content.Intent;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.loader.lives.LivesLoader;
import com.telnoto.marca.model.lives.LivesHelper;
import com.telnoto.marca.model.lives.list.LivesListObject;
import com.telnoto.marca.model.lives.list.LivesListObjectContainer;
import com.telnoto.marca.ui.MarcaActivity;
import com.telnoto.marca.ui.fragment.PageFragment;
import com.telnoto.marca.utils.MarcaTypeFaces;
import com.telnoto.marca.widget.adapter.LivesAdapter;
import com.ue.projects.framework.uecollections.lists.SectionableListView;

public class LivesListFragment extends PageFragment implements LoaderManager.LoaderCallbacks<LivesListObjectContainer>, AdapterView.OnItemClickListener {
	
	public static final String KEY_FRONTPAGE = "tofrontpage";
	private static final int	LOADER_OFFLINE 	= 1;
	private static final int	LOADER_ONLINE	= 2;
	SectionableListView				mList;
	LivesAdapter					mAdapter;
	TextView						mNoDataText;
	/**
	 * Set by newInstance, or filled lazily from getArguments(); the loader receives this bundle or
	 * a clone of it.
	 */
	private Bundle					mArgs;
	private String 					mCurrentSectionName;
	SwipeRefreshLayout 				mSwipeRefreshLayout;

	/**
	 * Args and section name live in fields, not setArguments. A fragment recreated by the system
	 * has them null, and onViewCreated and refreshData then fall back to getArguments().
	 */
	public static LivesListFragment newInstance(Bundle args, String sectionName) {

		LivesListFragment f = new LivesListFragment();
		
		f.mArgs = args;
		f.mCurrentSectionName=sectionName;
		
		return f;
		
	}

	/**
	 * Swipe-to-refresh takes the same path as onResume and a tap on the no-data text.
	 */
	private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshData();
        }
    };
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lives_layout, container, false);
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	
		mList = ((SectionableListView) view.findViewById(R.id.page_lives_items));
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red),getResources().getColor(R.color.white),getResources().getColor(R.color.red),getResources().getColor(R.color.white));
		
		mNoDataText = (TextView) view.findViewById(R.id.default_text);
		
		// The no-data text starts visible and doubles as a retry button; onLoadFinished hides it
		// once rows arrive.
		if (mNoDataText != null) {
			mNoDataText.setText(R.string.nodata_lives);
			mNoDataText.setTextAppearance(getActivity(), R.style.text_lives_nodata_style);
			mNoDataText.setTextColor(getResources().getColor(R.color.font_lives_gray));
			mNoDataText.setTypeface(MarcaTypeFaces.getYesyeryearRegular(getActivity()));
			mNoDataText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					refreshData();
				}
			});
			mNoDataText.setVisibility(View.VISIBLE);
		}
		
		mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
		
		String numLivesStr = LivesHelper.getInstance(getActivity()).getmNumLives();
		
		// Loads only when the stored count is not "0" and the list has no rows yet.
		if (!"0".equals(numLivesStr) && mList != null) {
			if (mList.getAdapter() == null || mList.getAdapter().getCount() < 1) {
				if (mArgs == null) {
					mArgs = getArguments();
				}
				// Here the flag is written into mArgs itself, so later clones in refreshData carry
				// it too.
				mArgs.putBoolean("live_parser", true);
				mSwipeRefreshLayout.setRefreshing(true);
				// restartLoader replaces any earlier load under the same id, so only the latest
				// request delivers to onLoadFinished.
				getLoaderManager().restartLoader(LOADER_ONLINE, mArgs, this);
			}
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Reloads every time the fragment resumes, not only on first display.
		refreshData();
	}
	
	private void refreshData() {
		String numLivesStr = LivesHelper.getInstance(getActivity()).getmNumLives();
		// The spinner turns on first and is switched off at once when the count is "0", so such a
		// refresh ends without a load.
		mSwipeRefreshLayout.setRefreshing(true);
		if(!"0".equals(numLivesStr) ){
			// Polling is paused for the length of the load and restarted in onLoadFinished; the
			// host must be a MarcaActivity or the cast throws.
			LivesCheckService service = ((MarcaActivity)getActivity()).getLivesService();
			if (service != null)
				service.stopCheking();
			
			if (mArgs == null) {
				mArgs = getArguments();
			}
			// The flag is set on a clone, leaving mArgs itself unchanged by this call.
			final Bundle params = (Bundle) mArgs.clone();
			params.putBoolean("live_parser", true);
			getLoaderManager().restartLoader(LOADER_ONLINE, params, this);
		}else{
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onDestroyView() {
		destroyThings();
		super.onDestroyView();
	}

	/* **************************************** */
	/* ******* CARGA DE DATOS INICIAL ********* */
	/* **************************************** */

	private void destroyThings() {
		// Failures while destroying loaders are printed and ignored, so view teardown and pager
		// changes carry on.
		try {
			getLoaderManager().destroyLoader(LOADER_ONLINE);
			getLoaderManager().destroyLoader(LOADER_OFFLINE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// newInstance already sets the name; a fragment recreated by the system reads it from its
		// arguments.
		if (mCurrentSectionName == null)
			mCurrentSectionName = getArguments().getString("section_name");
	}

	@Override
	public Loader<LivesListObjectContainer> onCreateLoader(int id, Bundle params) {
		return new LivesLoader(getActivity(), params);
	}

	@Override
	public void onLoadFinished(Loader<LivesListObjectContainer> loader, LivesListObjectContainer data) {
		
		mSwipeRefreshLayout.setRefreshing(false);
		
		// Restarts polling only if it was stopped; isCanceled turns true once stopCheking has run
		// on an existing timer.
		LivesCheckService service = ((MarcaActivity) getActivity()).getLivesService();
		
		if ( service != null && service.isCanceled()) {
			service.startChecking();
		}
		
		if (mSwipeRefreshLayout.isRefreshing()) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
		
		// A result with no rows shows the no-data text and hides the list; otherwise each load
		// puts a new adapter on the list.
		if (data != null && data.getmListObjects().size()!=0) {
			if (mList != null) {
				mNoDataText.setVisibility(View.GONE);
				mList.setVisibility(View.VISIBLE);	
				if ( data.getmListObjects() != null && data.getmListObjects().size() > 0) {
					mAdapter = new LivesAdapter(getActivity(), data.getmListObjects());
					mList.setAdapter(mAdapter);	
					mList.setOnItemClickListener(this);
					}
				}
		} else {
			mNoDataText.setVisibility(View.VISIBLE);
			if (mList != null) mList.setVisibility(View.GONE);
		}

	}

	@Override
	public void onLoaderReset(Loader<LivesListObjectContainer> loader) {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		
		LivesListObject mItem = (LivesListObject) adapterView.getItemAtPosition(position);
		if(mItem!=null){
		String url = mItem.getmUrl();
		// Id and sport type arrive as strings and must be numeric, as parseInt throws otherwise.
		int live_id = Integer.parseInt(mItem.getmId());
		int sportType = Integer.parseInt(mItem.getmSportType());
		String eventName = mItem.getmResult();

		Bundle params = new Bundle();
		params.putString( LiveDetailActivity.KEY_URL_ITEM, url);
		params.putString( LiveDetailActivity.KEY_EVENT_NAME, eventName);
		params.putInt( LiveDetailActivity.KEY_ID_ITEM, live_id);
		params.putInt( LiveDetailActivity.KEY_TYPE_ITEM, sportType);
		params.putBoolean( LiveDetailActivity.KEY_OPEN_LIVE_TAB , true);
		// The inherited sectionId and this fragment's section name are passed on to the detail
		// screen.
		params.putString("_key_scoreboard_section_id", sectionId);
		params.putString("section_name", mCurrentSectionName);

		Intent i = new Intent( getActivity(), LiveDetailActivity.class);
		i.putExtras(params);
		startActivity(i);
		}
	}

	@Override
	public void onPagerDatasetChanged() {
		// When the pager's data changes, both loaders are dropped along with any pending result.
		destroyThings();
	}

	@Override
	public void onStatsLoaded() {
	}

	@Override
	public void onAdsDataLoaded() {
		
		// The interstitial always loads; the list banner only when an ad unit named banner_list
		// exists for this section.
		loadInterstitial(sectionId);
		
		if (getAdUnit(sectionId, "banner_list") != null) {
			loadBanner(sectionId, "banner_list", 0);
			
		} 		
	}
	
	@Override
	protected void onHideFragment() {
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
