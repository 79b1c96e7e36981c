/*
 * A list screen that downloads app entries from the URL it was created with, shows them with the
 * first row in a highlighted style that includes a description, and opens an entry's link when
 * tapped. On view creation it reuses items restored from saved state, or else starts GetAppsTask.
 * The task hides the list, parses the data on a worker thread, then calls populate and postAppTask
 * on the main thread only if the fragment is still added. The items and the horizontal padding are
 * kept across recreation, and detaching cancels any pending task.
 */
package com.ue.projects.framework.staticviews.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ue.projects.framework.staticviews.R;
import com.ue.projects.framework.staticviews.datatypes.UEAppItem;
import com.ue.projects.framework.staticviews.parser.UEAppsParser;
import com.ue.projects.framework.staticviews.utils.AsyncImageLoad;

import java.util.ArrayList;
import java.util.List;

public class UEAppsFragment extends ListFragment
{
	/**
	 * Read from the "url_param" argument; it is fetched only when no items were restored.
	 */
	private String				mUrl;
	/**
	 * Stays null until a fetch succeeds or saved state supplies items; a non-null value lets
	 * onViewCreated skip the network call.
	 */
	private ArrayList<UEAppItem>	mItems				= null;
	private GetAppsTask			mTask				= null;
	private AppsArrayAdapter	mAdapter;
	private int					mDefaultVerticalPadding	= 0;
	/**
	 * -1 means unset; onCreate replaces it with the item_horizontal_padding dimension.
	 */
	private int					mItemPadding		= -1;

	public static UEAppsFragment newInstance(String url)
	{
		UEAppsFragment instance = new UEAppsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url_param", url);
		instance.setArguments(bundle);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			mUrl = getArguments().getString("url_param");
			mItemPadding = getArguments().getInt("padding_key", -1);
		}
		// Saved state is read after the arguments, so its padding wins: argument 12 and saved 20
		// give 20.
		if (savedInstanceState != null)
		{
			mItems = savedInstanceState.getParcelableArrayList("items_key");
			mItemPadding = savedInstanceState.getInt("padding_key", -1);
		}
		// Applies when neither the arguments nor the saved state carried a padding.
		if (mItemPadding == -1)
		{
			mItemPadding = getResources().getDimensionPixelSize(R.dimen.item_horizontal_padding);
		}
		mDefaultVerticalPadding = getResources().getDimensionPixelSize(R.dimen.item_vertical_padding);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		view.setBackgroundResource(android.R.color.white);
		// Restored items avoid a second download after recreation, such as a rotation.
		if (mItems != null)
		{
			populate(mItems);
		}
		else
		{
			launchAppTask(mUrl);
		}
		getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Items are saved only once loaded, so a fragment recreated mid-fetch downloads again.
		if (mItems != null)
		{
			outState.putParcelableArrayList("items_key", mItems);
		}
		outState.putInt("padding_key", mItemPadding);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// Cancelling routes the task to onCancelled, which drops its fragment reference, instead
		// of onPostExecute touching a detached fragment.
		if (mTask != null)
		{
			mTask.cancel(true);
		}
		mTask = null;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mAdapter = null;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		// Any failure is ignored and the tap does nothing, for example a null URL or no activity
		// able to handle the URI.
		try
		{
			if (mItems != null)
			{
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mItems.get(position).getUrl()));
				startActivity(i);
			}
		}
		catch (Exception e)
		{
		}

	}

	public void launchAppTask(String url)
	{
		mTask = new GetAppsTask(this);
		// From API 11 the thread pool is used so this fetch does not wait behind other tasks on
		// the default serial executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		}
		else
		{
			mTask.execute(url);
		}
	}

	/**
	 * Builds a new adapter on every call, so the list is rebound from scratch.
	 */
	public void populate(ArrayList<UEAppItem> items)
	{
		mItems = items;
		mAdapter = new AppsArrayAdapter(getActivity(), R.layout.app_item, items);
		setListAdapter(mAdapter);
	}

	public void preAppTask()
	{
		// With the list hidden, ListFragment shows its progress indicator until postAppTask.
		setListShown(false);
	}

	public void postAppTask()
	{
		setListShown(true);
	}

	/**
	 * Static, so it holds no implicit fragment reference; the explicit one is cleared when the
	 * task finishes or is cancelled.
	 */
	private static class GetAppsTask extends AsyncTask<String, Void, ArrayList<UEAppItem>>
	{
		private UEAppsFragment	mFragment;

		public GetAppsTask(UEAppsFragment fragment)
		{
			mFragment = fragment;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mFragment.preAppTask();
		}

		@Override
		protected ArrayList<UEAppItem> doInBackground(String... params)
		{
			// Runs on a worker thread and yields null on network or JSON failure.
			return UEAppsParser.getNuestrasAppsList(params[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<UEAppItem> appItems)
		{
			super.onPostExecute(appItems);
			// If appItems is null the list is still shown, keeping whatever adapter it already
			// had.
			if (mFragment != null && mFragment.isAdded())
			{
				if (appItems != null)
				{
					mFragment.populate(appItems);
				}
				mFragment.postAppTask();
			}
			mFragment = null;
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
			mFragment = null;
		}
	}

	/**
	 * Non-static so it can read the fragment's padding fields.
	 */
	private class AppsArrayAdapter extends ArrayAdapter<UEAppItem>
	{
		private LayoutInflater	inflater;

		private AppsArrayAdapter(Context context, int resource, List<UEAppItem> objects)
		{
			super(context, resource, objects);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			if (v == null)
			{
				// Because getViewTypeCount returns 2, a recycled convertView always has the layout
				// for this position's type.
				if (getItemViewType(position) == 0)
				{
					v = inflater.inflate(R.layout.app_item_highligh, null);
				}
				else
				{
					v = inflater.inflate(R.layout.app_item, null);
				}
			}
			// Reapplied on every bind, so recycled views also pick up the current padding.
			v.setPadding(mItemPadding, mDefaultVerticalPadding, mItemPadding, mDefaultVerticalPadding);
			UEAppItem item = getItem(position);
			TextView name = (TextView) v.findViewById(R.id.item_name);
			TextView category = (TextView) v.findViewById(R.id.item_category);
			TextView precio = (TextView) v.findViewById(R.id.item_precio);
			ImageView image = (ImageView) v.findViewById(R.id.item_image);
			TextView description = (TextView) v.findViewById(R.id.item_description);
			name.setText(item.getNombre());
			category.setText(item.getCategoria());
			precio.setText(item.getPrecio());
			// Matches view type 0: only the highlighted first row shows its description.
			if (position == 0)
			{
				description.setText(item.getDescripcion());
				description.setVisibility(View.VISIBLE);
			}
			else
			{
				description.setVisibility(View.GONE);
			}
			AsyncImageLoad.loadImage(item.getImagen(), image);
			return v;
		}

		@Override
		public int getItemViewType(int position)
		{
			return position == 0 ? 0 : 1;
		}

		@Override
		public int getViewTypeCount()
		{
			return 2;
		}

	}
}
