/*
 * Shows a list of apps loaded from a URL given at creation. launchAppTask requests the URL's text
 * through the core manager's connection interface. On success, GetAppsTask passes that text to
 * UEAppsParser in its doInBackground step, and populate wraps the resulting items in an
 * AppsArrayAdapter if the fragment is still added. preAppTask hides the list while loading and
 * postAppTask shows it again, including after a failed request. Items and padding are kept in
 * fields, so a recreated view repopulates without fetching again, and the row padding survives a
 * saved state.
 */
package com.ue.projects.framework.uecoreeditorial.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask;
import com.ue.projects.framework.uecoreeditorial.datatype.UEAppItem;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.parser.UEAppsParser;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class UEAppsFragment extends ListFragment {
	private static final String URL_ARG = "url_param";
	private static final String PADDING_KEY = "padding_key";

	/**
	 * Set only after a request succeeds; onDestroy cancels the task through this reference.
	 */
	GetAppsTask mTask;
	/**
	 * Null until the first successful parse. Once set, onViewCreated reuses it instead of fetching
	 * again, and list clicks index into it.
	 */
	private ArrayList<UEAppItem> mItems = null;
	private int mDefaultVerticalPadding = 0;
	/**
	 * -1 means no padding was given; onCreate then replaces it with the item_horizontal_padding
	 * dimension.
	 */
	private int mItemPadding = -1;
	private String mUrl;
	private AppsArrayAdapter mAdapter;
	
	/**
	 * Static, so it reaches the fragment only through mFragment, which is cleared after
	 * cancellation or completion and so does not keep the fragment alive.
	 */
	private static class GetAppsTask extends CoroutinesTask<String, Void, ArrayList<UEAppItem>> {
		private final static String TAG = "GetAppsTask";
		private UEAppsFragment mFragment;
		
		public GetAppsTask(UEAppsFragment fragment) {
			super(TAG);
			mFragment = fragment;
		}
		
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			mFragment.preAppTask();
		}

		@Override
		public void onCancelled(ArrayList<UEAppItem> arrayList) {
			super.onCancelled(arrayList);
			mFragment = null;
		}

		@Override
		public ArrayList<UEAppItem> doInBackground(String... params) {
			return UEAppsParser.getNuestrasAppsList(params[0]);
		}
		
		@Override
		public void onPostExecute(ArrayList<UEAppItem> result) {
			super.onPostExecute(result);
			// The fragment may have been detached while parsing ran. A null result skips
			// populating but still shows the list, so the loading state ends.
			if (mFragment != null && mFragment.isAdded()) {
				if (result != null) {
					mFragment.populate(result);
				}
				mFragment.postAppTask();
			}
			mFragment = null;
		}
	}

	private class AppsArrayAdapter extends ArrayAdapter<UEAppItem> {
		private final LayoutInflater inflater;
		

		private AppsArrayAdapter(Context context, int resource, List<UEAppItem> objects) {
			super(context, resource, objects);
			inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when there is no view to reuse, with the layout chosen by
			// view type. Because getViewTypeCount reports 2, a recycled view always has the layout
			// of its own type.
			if( convertView == null ) {
				int type = getItemViewType(position);
				if (type == 0)
					convertView = inflater.inflate( R.layout.app_item_highligh, null );
				else
					convertView = inflater.inflate( R.layout.app_item, null );
			}
			// Padding is set on every bind, not only on inflation, so a value from setItemsPadding
			// reaches existing rows after notifyDataSetChanged.
			convertView.setPadding(mItemPadding, mDefaultVerticalPadding, mItemPadding, mDefaultVerticalPadding);
			final UEAppItem item = this.getItem(position);
			if (item != null) {
				final TextView nombre = (TextView) convertView.findViewById(R.id.item_name);
				final TextView precio = (TextView) convertView.findViewById(R.id.item_precio);
				final ImageView imagen = (ImageView) convertView.findViewById(R.id.item_image);
				final TextView descripcion = (TextView) convertView.findViewById(R.id.item_description);
				nombre.setText(item.getNombre());
				precio.setText(item.getPrecio());
				// A layout may have no description view, hence the null check; only the first row
				// shows its description and every other row hides it.
				if (descripcion != null) {
					if (position == 0) {
						descripcion.setText(item.getDescripcion());
						descripcion.setVisibility(View.VISIBLE);
					} else {
						descripcion.setVisibility(View.GONE);
					}
				}

				// In a dark theme the item's dark image URL is used. An empty URL skips loading
				// and leaves the image view as it is.
				final String imagenUrl = Utils.isDarkTheme(getContext()) ? item.getImagen_dark() : item.getImagen();

				if (!TextUtils.isEmpty(imagenUrl)) {
					UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), imagenUrl, imagen);
				}
			}
			return convertView;
		}

		@Override
		public int getItemViewType(int position) {
			// Position 0 is type 0 and gets the highlight layout; every other position is type 1.
			if (position == 0)
				return 0;
			return 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}
	}

	public static UEAppsFragment newInstance(final String url) {
		final UEAppsFragment fragment = new UEAppsFragment();
		final Bundle args = new Bundle();
		args.putString(URL_ARG, url);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * itemPadding is the horizontal row padding in pixels; passing -1 behaves like the
	 * one-argument factory.
	 */
	public static UEAppsFragment newInstance(final String url, final int itemPadding) {
		final UEAppsFragment fragment = new UEAppsFragment();
		final Bundle args = new Bundle();
		args.putString(URL_ARG, url);
		args.putInt(PADDING_KEY, itemPadding);
		fragment.setArguments(args);
		return fragment;
	}

	public UEAppsFragment() {
		super();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mUrl = getArguments().getString(URL_ARG);
			mItemPadding = getArguments().getInt(PADDING_KEY, -1);
		}
		// A saved value overrides the argument, so padding set later through setItemsPadding
		// survives recreation. Example: newInstance(url, 24) gives 24, while newInstance(url)
		// gives -1, which then becomes the dimension resource.
		if (savedInstanceState != null) {
			mItemPadding = savedInstanceState.getInt(PADDING_KEY, -1);
		}
		if (mItemPadding == -1) {
			mItemPadding = getResources().getDimensionPixelSize(R.dimen.item_horizontal_padding);
		}
		mDefaultVerticalPadding = getResources().getDimensionPixelSize(R.dimen.item_vertical_padding);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setBackgroundResource(R.color.nuestras_apps_bg);
		// mItems outlives the view, so a view rebuilt from the back stack shows the old list
		// without a new request.
		if (mItems != null) {
			populate(mItems);
		} else {
			launchAppTask(mUrl);
		}
		getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		getListView().setDivider(null);
		getListView().setDividerHeight(0);
	}
	
	/**
	 * Fetches again without clearing mItems; the old list stays in the field until a new result
	 * replaces it.
	 */
	public void reloadData() {
		launchAppTask(mUrl);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		outState.putInt(PADDING_KEY, mItemPadding);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any task still running. Dropping mAdapter means a later setItemsPadding only
		// stores the value.
		if (mTask != null) {
			mTask.cancel(true);
		}
		mTask = null;
		mAdapter = null;
	}
	
	public void setItemsPadding(int padding) {
		mItemPadding = padding;
		if (mAdapter != null) mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onListItemClick(final ListView l, final View v, final int position, final long id) {
		super.onListItemClick(l, v, position, id);
		// position is used directly as an index into mItems. Any failure, such as no app able to
		// open the link, is caught and printed instead of crashing.
		try {
			if( mItems != null ) {
				startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mItems.get(position).getUrl())));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void launchAppTask(String url) {
		// A null or empty URL does nothing: no request is made and the list's shown state is left
		// unchanged.
		if (!TextUtils.isEmpty(url)) {
			UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(url, true, new ConnectionsInterface() {
				@Override
				public void onSuccess(String data) {
					// The task only starts after the request succeeds. onError only shows the
					// list, so a failed request ends the loading state.
					if (!isAdded() || getView() == null) {
						return;
					}
					mTask = new GetAppsTask(UEAppsFragment.this);
					mTask.executeOnExecutor(data);
				}

				@Override
				public void onError(String errorMessage) {
					if (isAdded() && getView() != null) {
						postAppTask();
					}
				}
			});
		}
	}
	
	public void populate(ArrayList<UEAppItem> result) {
		mItems = result;
		// Each call builds a new adapter on the given list and replaces the previous one.
		mAdapter = new AppsArrayAdapter(getActivity(), R.layout.app_item, result);
		setListAdapter(mAdapter);
	}
	
	public void preAppTask() {
		setListShown(false);
	}
	
	public void postAppTask() {
		setListShown(true);
	}
}
