/*
 * Polls a remote XML feed once a minute for the number of open live events and broadcasts the
 * count inside the app when it differs from the count stored in shared preferences. Clients bind,
 * then call startChecking and stopCheking; unbinding stops the polling. Each check runs on the
 * Timer's background thread: it reads the feed URL from DBManager, fetches and parses the XML with
 * LivesCheckXMLHandler, and hands a changed count to sendMessage. The mCanceled flag, written by
 * callers and read by the timer thread, gates each run.
 */
package com.telnoto.marca.ui.lives;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.telnoto.marca.loader.lives.LivesCheckXMLHandler;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.utils.SharedHelper;
import com.telnoto.marca.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LivesCheckService extends Service {

	private final IBinder mBinder = new LivesCheckServiceBinder<LivesCheckService>(this);
	private static final String NUM_LIVES = "num_lives";
	private Timer mTimer;
	/**
	 * volatile because it is written on the caller's thread and read on the timer thread.
	 */
	volatile boolean mCanceled;
	/**
	 * Kept between runs: if a fetch or parse fails, the previous count stays here and is compared
	 * again; before the first success it is null and nothing is sent.
	 */
	String numLives;

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public void startChecking() {
		// An existing timer is reused; the task runs at once and then every 60 000 ms.
		if (mTimer == null)
			mTimer = new Timer();

		mCanceled = false;
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Checked inside the task so a run already queued does nothing once stopCheking
				// has set the flag.
				if (!mCanceled)
					checkLivesNumAndSendMessage();
			}
		}, 0, 1000 * 60);
	}

	/**
	 * Cancels every task on the timer and drops it, so the next startChecking builds a new Timer;
	 * with no timer it does nothing, not even set mCanceled.
	 */
	public void stopCheking() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
			mCanceled = true;
		}
	}

	@SuppressWarnings("resource")
	private void checkLivesNumAndSendMessage() {
        
		DBManager dbManager = DBManager.getInstance(getBaseContext());

		// get number of open lives
		String lastNumLives = getmNumLives();
		
		// A cursor with no rows skips the fetch entirely; the cursor is closed either way.
		Cursor cursor = dbManager.getLivesCheckUrl("354654");
		if (cursor.moveToFirst()) {
			String url = DBManager.getStringWithNull(cursor, Tables.LiveUrls.URL);
			InputStream inputStream = null;
			try {

				inputStream =  Utils.fetchUrl(url);
				InputSource isrc = new InputSource(inputStream);
				isrc.setEncoding("UTF-8");

				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// external entities are never resolved
				xr.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});

				LivesCheckXMLHandler mRssHandler = new LivesCheckXMLHandler();
				xr.setContentHandler(mRssHandler);

				// llamada al parsing del xml
				xr.parse(isrc);
				// obtener el num de lives abiertos
				// A missing or empty count is treated as "0".
				numLives = TextUtils.isEmpty(mRssHandler.getNum_lives()) ? "0" : mRssHandler.getNum_lives();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			// Example: stored count "0" and feed count "3" broadcasts "3"; feed "0" sends nothing.
			// This service only reads the stored value, so a difference is sent again on every run
			// until the preference changes.
			if (numLives != null && !numLives.equals(lastNumLives)) {
				sendMessage(numLives);
			}

		}
		cursor.close();

	}

	void sendMessage(String msg) {
		// LocalBroadcastManager delivers this only to receivers registered in this process, with
		// the count as a string under KEY_NUM_LIVES.
		Intent intent = new Intent(getPackageName() + ".LIVESCHECK");

		intent.putExtra("KEY_NUM_LIVES", msg);
		
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	public boolean isCanceled() {
		return mCanceled;
	}
	
	protected String getmNumLives() {
		// Defaults to "0" when no value is stored.
		return SharedHelper.getInstance(getBaseContext(), true).getValueForKey(NUM_LIVES, "0");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Polling stops when the last client unbinds.
		stopCheking();
		return super.onUnbind(intent);
	}
}
