package com.telnoto.marca.rss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.quanoza.tabwidget.Tab;
import com.telnoto.marca.Marca;
import com.telnoto.marca.R;
import com.telnoto.marca.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab that shows the items of the RSS feed at rssUrl. The feed is parsed on a worker thread
 * (loadRSSXML) and shown on the UI thread (mUpdateResults, then updateData); a row opens the item in
 * NewsDetailActivity. Subclasses replace loadRSSXML, loadUI and updateData for other feeds.
 */
public class RSSTab extends Tab {

	public String rssUrl;
	public String statsUri;
	/** Reloads the feed on every selection, not only the first. */
	public boolean autoUpdatable;

	protected ArrayList<Bundle> m_dataset;
	protected ListView listView;
	protected int row_ly;
	protected boolean isVideoType;
	protected boolean isDataLoaded;
	protected boolean isRSSXMLLoaded;
	protected boolean isUILoaded;
	protected boolean reloadNeeded;
	protected Thread loadingThread;
	protected ProgressDialog pDialog;
	protected final Handler mHandler = new Handler();

	/** Posted by loadRSSXML once m_dataset is set. A feed without data is loaded again on the next selection. */
	protected final Runnable mUpdateResults = new Runnable() {
		public void run() {
			if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
			if (reloadNeeded) {
				isDataLoaded = false;
				Toast.makeText(context, R.string.dataLoadConnectionError, Toast.LENGTH_LONG).show();
			}
			if (isUILoaded) updateData(); else loadUI();
		}
	};

	/** Stops the worker thread when the wait dialog is cancelled. */
	protected DialogInterface.OnCancelListener onCancelProgressDialog = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			if (loadingThread != null) loadingThread.interrupt();
		}
	};

	public RSSTab(Activity context, String tabTag) {
		super(context, tabTag);
	}

	@Override
	public boolean onSelect() {
		if (!isDataLoaded || autoUpdatable) {
			isDataLoaded = true;
			loadData();
		}
		return true;
	}

	/** Shows the wait dialog and parses the feed on a worker thread. */
	protected void loadData() {
		isRSSXMLLoaded = false;
		pDialog = ProgressDialog.show(context, "", context.getString(R.string.waitDialogText), true, true);
		pDialog.setOnCancelListener(onCancelProgressDialog);
		loadingThread = new Thread(null, new Runnable() {
			public void run() {
				loadRSSXML();
			}
		}, "loadRSSXML_" + tabTag);
		loadingThread.start();
	}

	/** Runs on the worker thread. */
	protected void loadRSSXML() {
		RSSHandler rss = new RSSHandler(rssUrl, tabTag, ((Marca) context.getApplicationContext()).mode);
		m_dataset = rss.getParsedData();
		reloadNeeded = (m_dataset == null || m_dataset.size() <= 0);
		isRSSXMLLoaded = true;
		mHandler.post(mUpdateResults);
	}

	protected void loadUI() {
		listView = (ListView) tabView.findViewById(R.id.rssListView);
		if (listView != null) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					onListElementClick(parent, view, position, id);
				}
			});
		}
		statsRequest(statsUri);
		updateData();
		if (promoURL != null) {
			((Marca) context.getApplicationContext()).showPromo(promoURL);
		}
		isUILoaded = true;
	}

	/** Fills the list with the title and date of every item. */
	protected void updateData() {
		if (m_dataset == null || listView == null) return;
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Bundle item : m_dataset) {
			Map<String, String> row = new HashMap<String, String>();
			if (item != null) {
				row.put("title", item.getString("title"));
				row.put("pubDate", item.getString("pubDate"));
			}
			rows.add(row);
		}
		int layout = row_ly != 0 ? row_ly : android.R.layout.simple_list_item_2;
		listView.setAdapter(new SimpleAdapter(context, rows, layout, new String[] { "title", "pubDate" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	/** Opens the item of the row in NewsDetailActivity. */
	protected void onListElementClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtra(NewsDetailActivity.KEY_DATA_NEWS, m_dataset.get(position));
		context.startActivity(intent);
	}

	/** A feed id as a number; a missing or non-numeric id (a team not yet decided) reads as 0. */
	protected static int parseId(String id) {
		try {
			return Integer.parseInt(id);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Counts a view of this tab's page. */
	protected void statsRequest(String statsUri) {
		if (statsUri != null) Tracker.instance(context.getApplication()).track(statsUri, null, null);
	}
}
