package com.telnoto.marca.widget;

import android.app.Activity;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.telnoto.marca.GlobalXMLParser;
import com.telnoto.marca.Marca;
import com.telnoto.marca.R;
import com.telnoto.marca.myteam.ConfigureMyTeamActivity;
import com.telnoto.marca.rss.RSSHandler;
import com.telnoto.marca.rss.ScoreboardRSSHandler;

import java.util.ArrayList;

public class MarcaWidgetService extends Service{

	static final public String ACTION_NEXT_ITEM = "com.telnoto.marca.widget.MarcaWidgetService.next_item_action";

	static final public String ACTION_PREVIOUS_ITEM = "com.telnoto.marca.widget.MarcaWidgetService.previous_item_action";

	static final public String ACTION_RETRY_CONNECTION = "com.telnoto.marca.widget.MarcaWidgetService.retry_connection_action";

	static final public String ACTION_CHANGE_CURRENT_NEW = "com.telnoto.marca.widget.MarcaWidgetService.change_new_action";

	static final public int STATE_NO_CONNECTION = 0;

	static final public int STATE_LOADING = 1;

	static final public int STATE_SHOW_NEWS = 2;

	static final public int STATE_SHOW_SCOREBOARD = 3;

	private static final int TYPE_SCOREBOARD = 0;

	private static final int TYPE_NEWS = 1;

	public String temporada;

	public String competicion;

	public String fase;

	public String jornada;

	private volatile Handler mHandler;

	/**
	 * Thread the update runnable runs on, so downloads and parsing stay off the main thread.
	 */
	private HandlerThread mUpdateThread;

	private MarcaWidgetProvider mAppWidgetProvider = MarcaWidgetProvider
			.getInstance();

	private int type = TYPE_NEWS;

	private int state = STATE_SHOW_NEWS;

	/**
	 * Milliseconds each item stays on screen before the next one is shown.
	 */
	private int UPDATE_TIME = 5000;

	private int CURRENT_NEW = 0;

	private Bundle GLOBAL_XML_DATA = null;

	private ArrayList<Bundle> RSS_DATA = null;

	@Override
	public void onCreate() {
		super.onCreate();

		/**
		 * Register for the ACTION_RETRY_CONNECTION intent, to retry the connection. if is a
		 * connection error.
		 */
		IntentFilter commandFilter = new IntentFilter();
		commandFilter.addAction(ACTION_RETRY_CONNECTION);
		ContextCompat.registerReceiver(this, mIntentReceiver, commandFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		mUpdateThread = new HandlerThread("MarcaWidgetService");
		mUpdateThread.start();
	}

	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mIntentReceiver);
		// Removing the pending run keeps the runnable from rescheduling itself after the service
		// is gone.
		mHandler.removeCallbacks(updateRunnable);
		mHandler = null;
		updateRunnable=null;
		mUpdateThread.quit();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Create a new handler, so that means the old updates were discarted.
		if(mHandler!=null){
			mHandler.removeCallbacks(updateRunnable);
		}
		mHandler = new Handler(mUpdateThread.getLooper());

		if (intent == null) {
			updateDelayed();
			return;
		}
		String action = intent.getAction();

		if (ACTION_RETRY_CONNECTION.equals(action) == true) {
			/**
			 * Receive a retry connection action, so cleaning the old update and
			 * start again the process.
			 */
			state = STATE_LOADING;
			notifyChange(action);
			mHandler.removeCallbacks(updateRunnable);
			mHandler = new Handler(mUpdateThread.getLooper());
			mHandler.post(updateRunnable);
		} else if ((ACTION_NEXT_ITEM.equals(action) == true || ACTION_PREVIOUS_ITEM
				.equals(action) == true)) {
			// Navigation is ignored while loading or without connection.
			if (state !=STATE_LOADING && state!=STATE_NO_CONNECTION) {
				if (ACTION_PREVIOUS_ITEM.equals(action) == true) {
					// A value of 1 means the first item is showing, so there is nothing before it.
					if (CURRENT_NEW == 1) {
						return;
					}
					// Stepping back twice undoes the post-increment in run(), so the item before
					// the shown one is displayed next. For example, with item 3 shown CURRENT_NEW
					// is 4; it becomes 2, run() shows item 2 and leaves it at 3.
					CURRENT_NEW--;
					CURRENT_NEW--;
				}
				state=STATE_LOADING;
				mHandler.removeCallbacks(updateRunnable);
				mHandler = new Handler(mUpdateThread.getLooper());
				mHandler.post(updateRunnable);
			}
		} else {
			notifyChange(action);
			updateDelayed();
		}
	}

	private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The widget ids from the retry broadcast are handed to the provider to redraw.
			int[] appWidgetIds = intent
					.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
			mAppWidgetProvider.performUpdate(MarcaWidgetService.this,
					appWidgetIds);
		}
	};

	/*
	 * Runnable that shows the next item of the feed. After each run, the
	 * runnable sets itself to run again after UPDATE_TIME milliseconds.
	 */
	private Runnable updateRunnable = new Runnable() {

		
		@Override
		public void run() {
			// The handler created in onStart() runs this on mUpdateThread, so downloading and
			// parsing keep off the main thread.
			if (GLOBAL_XML_DATA == null || RSS_DATA == null) {
				GlobalXMLParser xmlParser = new GlobalXMLParser(
						"http://static.news.example/movil/iphone/sections2_8_5.xml");
				GLOBAL_XML_DATA = xmlParser.getParsedData();
				CURRENT_NEW = 0;
				if (GLOBAL_XML_DATA == null) {
					// No data to get
					state = STATE_NO_CONNECTION;
					// No repost here: the cycle stays stopped until a retry action arrives through
					// onStart().
					notifyChange(ACTION_RETRY_CONNECTION);
					return;
				} else {
					RSS_DATA = getRSSDATA();
				}
			}
			// onDestroy() may have run during the download: the service is gone, so stop here.
			if (mHandler == null) {
				return;
			}
			// Past the last item, clearing RSS_DATA makes the next run reparse the section list
			// and restart from item 0. It is reposted with no delay.
			if (RSS_DATA == null || RSS_DATA.size()<=CURRENT_NEW ) {
				// No data to get
				RSS_DATA = null;
				state = STATE_LOADING;
				/**
				 * Notify to the providers the loading state.
				 * */
				notifyChange(ACTION_RETRY_CONNECTION);
				mHandler.post(updateRunnable); 
				return;
			}else{
				// Post-increment, so CURRENT_NEW always points one past the item being shown,
				// which getCurrentNew() relies on.
				Bundle currentItem = RSS_DATA.get(CURRENT_NEW++);
				if(currentItem==null){
					// Missing item: reload the feed.
					RSS_DATA = null;
					state = STATE_LOADING;
					/**
					 * Notify to the providers the loading state.
					 * */
					notifyChange(ACTION_RETRY_CONNECTION);
					mHandler.post(updateRunnable); 
					return;
				}
				if (type == TYPE_NEWS) {
					state = STATE_SHOW_NEWS;
				} else {
					state = STATE_SHOW_SCOREBOARD;
				}
				notifyChange(ACTION_CHANGE_CURRENT_NEW);
				updateDelayed();
			}
		}

		
	};


	/**
	 * Broadcasts the change and notifies the widget provider.
	 */
	private void notifyChange(String what) {
		Intent intent = new Intent(what);
		sendBroadcast(intent);
		mAppWidgetProvider.notifyChange(this, what);
	}

	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * @return the currentNew
	 */
	public Bundle getCurrentNew() {
		if(RSS_DATA==null){
			return null;
		}
		if(RSS_DATA.size()<=(CURRENT_NEW-1)){
			return null;
		}
		// Returns the item shown last, one before the next index.
		return RSS_DATA.get(CURRENT_NEW-1);
	}

	/**
	 * Return the data of the current selected feed.
	 */
	private ArrayList<Bundle> getRSSDATA() {
		// Reading preferences
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"marcaSharedPreferences", Activity.MODE_PRIVATE);
		String url = "";
		// Only the default and my-team branches switch to news. Any other choice, or missing
		// preferences, builds a scoreboard URL.
		type = TYPE_SCOREBOARD;
		if (mySharedPreferences != null) {
			// We get the selected item or Portada if none was selected
			switch (mySharedPreferences.getInt(
					MarcaWidgetConfigure.CONFIGURATION_PREFERENCE_KEY,
					R.id.showTitleNewsWidgetRadioButton)) {
			case R.id.showMyTeamNewsWidgetRadioButton:
				// We get mi equipo section
				String myTeam = mySharedPreferences.getString(
						ConfigureMyTeamActivity.MYTEAM_ID, null);
				if (myTeam != null) {
					// The stored team id must be a key in the "miEquipo" bundle.
					url = GLOBAL_XML_DATA.getBundle(
							"miEquipo").getBundle(
							myTeam).getString("xmlUrl");
				} else {
					url = GLOBAL_XML_DATA.getBundle(
							"portada").getBundle(
							"MARCA.com")
							.getString("xmlUrl");
				}
				type = TYPE_NEWS;
				break;
			case R.id.showLigaBBVAWidgetRadioButton:
				// These ids are put into the scoreboard URL format below, not fetched directly.
				url = "1";
				break;
			case R.id.showLigaAdeltanteWidgetRadioButton:
				url = "2";
				break;
			case R.id.showCopaReyWidgetRadioButton:
				url = "3";
				break;
			case R.id.showLigaCampeonesWidgetRadioButton:
				url = "4";
				break;
			case R.id.showEuropaLeagueWidgetRadioButton:
				url = "6";
				break;
			default:
				url = GLOBAL_XML_DATA.getBundle(
						"portada").getBundle(
						"MARCA.com").getString(
						"xmlUrl");
				type = TYPE_NEWS;
				break;
			}
		}
		ArrayList<Bundle> rssReaderData;
		if (type == TYPE_NEWS) {
			RSSHandler rssHandler = new RSSHandler(url,"NEWS_APPWIDGET",Marca.ON_LINE_MODE);
			rssReaderData = rssHandler.getParsedData();
		} else {
			ScoreboardRSSHandler rssHandler = new ScoreboardRSSHandler(
					String
							.format(
									"http://static.news.example/marcador/futbol/iphone/%s/marcador.xml",
									url),"UTF-8", false);
			// Scoreboard metadata is kept in the public fields for readers of this service.
			jornada = rssHandler.jornada;
			fase = rssHandler.fase;
			temporada = rssHandler.temporada;
			competicion = rssHandler.competicion;
			rssReaderData = rssHandler.getScoreBoardData();
		}
		return rssReaderData;
	}
	
	/**
	 * Schedule the next update of the selected feed.
	 */
	private void updateDelayed() {

		mHandler.postDelayed(updateRunnable,UPDATE_TIME);

	}

	
}
