/*
 * Shows per-player basketball statistics for the two teams of a live match, in a ListView inside a
 * swipe-to-refresh container. The two stat lists and team names arrive as newInstance arguments
 * and are saved again in onSaveInstanceState under the same keys. onViewCreated reads them back
 * before loadContent builds the adapter. loadContent adds a header with both team names; tapping a
 * name restyles both names and swaps in an adapter told to show that team. Pull-to-refresh is
 * forwarded to the parent fragment captured in onAttach.
 */
package com.telnoto.marca.ui.lives.tabs;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.adapter.lives.LiveStatsListBasketAdapter;
import com.telnoto.marca.model.scoreboard.PlayerStats;

import java.util.ArrayList;

/**
 * Clase que representa el fragment tab de la ficha del partido "en vivo" y muestra estadisticas de baloncesto
 */
public class LiveListBasketTabFragment extends Fragment {
	
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private OnRefreshListener mOnListViewRefreshListener;
	private ListView mListView;
	private ArrayList<PlayerStats>mLocalTeamStats;
	private ArrayList<PlayerStats>mVisitorTeamStats;	
	private String mNameLocal;
	private String mNameVisitor;
	private View mHeaderView;

	public LiveListBasketTabFragment() {
	}
	
	/**
	 * Writes the same four keys newInstance writes, so onViewCreated can read either bundle the
	 * same way.
	 */
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putString("mNameLocal", mNameLocal);
		outState.putString("mNameVisitor", mNameVisitor);
		outState.putSerializable("mLocalTeamStats", mLocalTeamStats);
		outState.putSerializable("mVisitorTeamStats", mVisitorTeamStats);
	}

	
	/**
	 * The keys match those read in onViewCreated and written in onSaveInstanceState.
	 */
	public static LiveListBasketTabFragment newInstance(ArrayList<PlayerStats> pLocalTeamStats, ArrayList<PlayerStats> pVisitorTeamStats, String pNameLocal, String pNameVisitor) {
		
		Bundle args = new Bundle();
		LiveListBasketTabFragment f = new LiveListBasketTabFragment();

		args.putString("mNameLocal", pNameLocal);
		args.putString("mNameVisitor", pNameVisitor);
		args.putSerializable("mLocalTeamStats", pLocalTeamStats);
		args.putSerializable("mVisitorTeamStats", pVisitorTeamStats);

		f.setArguments(args);

		return f;
	}
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.swipe_refresh_layout_container_listview, container, false);
		
		return (v);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The fields are filled from the saved state, or else the arguments, before loadContent,
		// because the adapter and header are built from them.
		Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
		if (state != null) {
			mNameLocal = state.getString("mNameLocal");
			mNameVisitor = state.getString("mNameVisitor");
			mLocalTeamStats = ((ArrayList<PlayerStats>) state.getSerializable("mLocalTeamStats"));
			mVisitorTeamStats = ((ArrayList<PlayerStats>) state.getSerializable("mVisitorTeamStats"));
		}
		
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		mListView = (ListView)view.findViewById(R.id.listview_content);
		// Removes the default divider; loadContent later sets a gray one.
		mListView.setDivider(null);
		loadContent();
	}
	
	
	/** load content to view */
	public void loadContent(){
		
		// Does nothing before onViewCreated has found the list, so a call made after the setters
		// but before the view exists has no effect.
		if (mListView != null) {
			// The first adapter is built without setMostrarLocales, so the team it shows is the
			// adapter's default; the header taps choose a team explicitly.
			LiveStatsListBasketAdapter adapter = new LiveStatsListBasketAdapter(getActivity(), mLocalTeamStats, mVisitorTeamStats);
		
			/** En el header settear el nombre de la selección (local y visitante) */ 
			View headerList = getLayoutInflater(null).inflate(R.layout.live_stats_basket_header_item, null);
			final TextView equipoLocal = (TextView) headerList.findViewById(R.id.equipoLocal);
			final TextView equipoVisitante = (TextView) headerList.findViewById(R.id.equipoVisitante);
			 
			equipoLocal.setText(mNameLocal);
			equipoVisitante.setText(mNameVisitor);
			
			// Each tap builds a fresh adapter from the current stat fields, so data changed
			// through the setters also shows up after a tap.
			equipoLocal.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View vEqL) {
					equipoLocal.setTextColor(getResources().getColor(R.color.white));
					equipoLocal.setBackgroundResource(R.drawable.bg_live_team_selected);
					equipoVisitante.setTextColor(getResources().getColor(R.color.red_light));
					equipoVisitante.setBackgroundResource(R.drawable.bg_live_team_unselected);
					
					LiveStatsListBasketAdapter adapter = new LiveStatsListBasketAdapter(getActivity(), mLocalTeamStats, mVisitorTeamStats);
					adapter.setMostrarLocales(true);
					mListView.setAdapter(null);
					mListView.setAdapter(adapter);
				}
			});
			
			equipoVisitante.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View vEqL) {
					equipoLocal.setTextColor(getResources().getColor(R.color.red_light));
					equipoLocal.setBackgroundResource(R.drawable.bg_live_team_unselected);
					equipoVisitante.setTextColor(getResources().getColor(R.color.white));
					equipoVisitante.setBackgroundResource(R.drawable.bg_live_team_selected);
					
					LiveStatsListBasketAdapter adapter = new LiveStatsListBasketAdapter(getActivity(), mLocalTeamStats, mVisitorTeamStats);
					adapter.setMostrarLocales(false);
					mListView.setAdapter(null);
					mListView.setAdapter(adapter);
				}
			});
			
			
			// The header is added before setAdapter, which older ListView versions require. The
			// header from an earlier call of loadContent is removed first.
			if (mHeaderView != null) {
				mListView.removeHeaderView(mHeaderView);
			}
			mHeaderView = headerList;
			mListView.addHeaderView(headerList);
			mListView.setDividerHeight(1);
			mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.default_gray_bg)));
			mListView.setAdapter(adapter);
			
			if(mSwipeRefreshLayout!=null){
				// Stops the spinner at once and leaves the reload to the parent listener. The
				// listener is read at pull time, so a listener set later through the setter takes
				// effect without a rebuild.
				mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
					public void onRefresh() {
						mSwipeRefreshLayout.setRefreshing(false);
						if (mOnListViewRefreshListener != null) {
							mOnListViewRefreshListener.onRefresh();
						}
					}
				});
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the parent fragment is not an OnRefreshListener, and gives
		// null when there is no parent.
		mOnListViewRefreshListener = (OnRefreshListener) getParentFragment();
	}
	

	@Override
	public void onPause() {
		// Stops a running spinner and clears the cached drawing and animation before the fragment
		// leaves the foreground.
		if(mSwipeRefreshLayout!=null){
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.destroyDrawingCache();
			mSwipeRefreshLayout.clearAnimation();
		}
		super.onPause();
	}

	public OnRefreshListener getmOnListViewRefreshListener() {
		return mOnListViewRefreshListener;
	}


	/**
	 * Replaces the listener taken from the parent in onAttach; a later onAttach overwrites it
	 * again.
	 */
	public void setmOnListViewRefreshListener(OnRefreshListener mOnListViewRefreshListener) {
		this.mOnListViewRefreshListener = mOnListViewRefreshListener;
	}


	public ArrayList<PlayerStats> getmLocalTeamStats() {
		return mLocalTeamStats;
	}


	/**
	 * Changes only the data; the list shows it after loadContent or a team tap.
	 */
	public void setmLocalTeamStats(ArrayList<PlayerStats> mLocalTeamStats) {
		this.mLocalTeamStats = mLocalTeamStats;
	}


	public ArrayList<PlayerStats> getmVisitorTeamStats() {
		return mVisitorTeamStats;
	}


	/**
	 * Like the local setter, it takes effect on the next loadContent or team tap.
	 */
	public void setmVisitorTeamStats(ArrayList<PlayerStats> mVisitorTeamStats) {
		this.mVisitorTeamStats = mVisitorTeamStats;
	}
	
	
}
