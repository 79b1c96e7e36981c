/*
 * Runs a bound Android service that downloads news content on a background AsyncTask. The task
 * fetches and parses the RSS feed of every stored news section. In mode YES it then empties the
 * external image cache and downloads the thumbnail and content images of stored news. Clients
 * bind, call startDownload with a mode and may register a listener for percentage progress and a
 * finish callback. Progress, mode and the downloading flag are service fields that the task writes
 * and callers read through getters. A run that is not cancelled records its finish time under
 * LAST_UPDATE and then calls stopSelf.
 */
package com.telnoto.marca.downloadservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.loader.news.NewsRssHandler;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class DownloadService extends Service
{
	private DownloadContentAsyncTask mDownloadTask;
	
	/**
	 * Percentages from 0 to 100, written by the task as each section or image row finishes.
	 */
	int mNewsProgress;
	int mImagesProgress;
	boolean mIsDownloading;
	private DownloadImage mMode;
	
	
	/**
	 * Binder handed to every client that binds, giving it a route back to this service instance.
	 */
	private final IBinder mBinder = new DownloadServiceBinder<DownloadService>(this);

	@Override
	public IBinder onBind(Intent intent) 
	{
		return mBinder;
	}

	@Override
	public void onCreate() 
	{
		super.onCreate();
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}

	public void startDownload(DownloadImage mode)
	{
		// Cancellation is cooperative, because cancel(false) does not interrupt the worker thread.
		// The old task stops at its next isCancelled check. An AsyncTask can execute only once, so
		// each call builds a new one.
		stopDownload();
		mMode = mode;
		mDownloadTask = new DownloadContentAsyncTask();
		mDownloadTask.execute(mode);
	}
	
	public DownloadImage getMode(){
		return mMode;
	}
	
	public void stopDownload()
	{
		if(mDownloadTask != null)
		{
			mDownloadTask.cancel(false);
		}
	}
	
	/**
	 * The identity check ignores a late cancellation from a replaced task, so it cannot clear the
	 * flag of the download that replaced it.
	 */
	private void onTaskCancelled(DownloadContentAsyncTask task)
	{
		if(mDownloadTask == task)
		{
			mIsDownloading = false;
		}
	}
	
	public static enum DownloadImage
	{
		YES,
		NO		
	}
	
	
	public interface DownloadServiceListener
	{
		public void onNewsProgressChange(int newsProgress);
		public void onImagesProgressChange(int imagesProgress);
		public void onFinishDownload();
	}
	
	DownloadServiceListener mListener;
	
	public DownloadServiceListener getListener() {
		return mListener;
	}

	public void setListener(DownloadServiceListener mListener) {
		this.mListener = mListener;
	}

	public int getNewsProgress()
	{
		return mNewsProgress;
	}
	
	public int getImagesProgress()
	{
		return mImagesProgress;
	}

	public boolean isDownloading(){
		return mIsDownloading;
	}
	
	class DownloadContentAsyncTask extends AsyncTask<DownloadImage, Void, String> 
	{
		private DBManager db;

		@Override
		protected String doInBackground(DownloadImage... params) 
		{
			// The flag is set on the worker thread, so isDownloading can still report false just
			// after startDownload returns.
			mIsDownloading = true;
			
			long time = System.currentTimeMillis();
			
			final DownloadImage mode = params[0];
			db = DBManager.getInstance(DownloadService.this);
			downloadNews(); //First download the news

			// Images are skipped entirely if the task was cancelled while news was downloading.
			if(mode == DownloadImage.YES && !isCancelled())
			{
				removeOldImages();
				downloadImages(); //after that download images
			}
			
			// The elapsed milliseconds are divided by 1000.0, so 2500 ms is logged as 2.5 secs.
			Utils.showDebugMsg("Download completed in " + (System.currentTimeMillis() - time) / 1000.0 + " secs.");
					
			return null;
		}
		
		@Override
		protected void onCancelled() 
		{
			onTaskCancelled(this);
		}
		
		@Override
		protected final void onPostExecute(String result) 
		{
			// onPostExecute runs only when the task was not cancelled. A cancelled run goes to
			// onCancelled instead and never updates LAST_UPDATE.
			mIsDownloading = false;
			
			//Update preferences
			SharedPreferences sp = getSharedPreferences("shared_preferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			long currentMilis = System.currentTimeMillis();
			editor.putLong("LAST_UPDATE", currentMilis);
			editor.commit();
			
			if(mListener != null)
			{
				mListener.onFinishDownload();
			}
			
			stopSelf();
		}

		private void downloadNews()
		{
			Cursor c = db.getAllNewsSection();
			// The count is a float so the progress division is not integer division. Positions are
			// zero-based, so with 4 sections the loop reports 0, 25, 50 and 75, and the final 100
			// is set after the loop. With no rows the loop body never runs.
			float nSections = c.getCount();
			
			boolean isOk = c.moveToFirst();
			while(isOk && !isCancelled())
			{
				Utils.showDebugMsg("Downloading section " + c.getString(c.getColumnIndex(Tables.NewsSection.RSS_URL.fieldName)));
				// Each section's feed is parsed with that section's ID column.
				downloadRss(c.getString(c.getColumnIndex(Tables.NewsSection.RSS_URL.fieldName)), c.getString(c.getColumnIndex(Tables.NewsSection.ID.fieldName)));
				
				mNewsProgress = (int) ((c.getPosition()/nSections)*100.0);
				Utils.showDebugMsg("Downloading news progress " +  mNewsProgress);
				// Progress callbacks are made from the background thread, not the main thread.
				if(mListener != null)
					mListener.onNewsProgressChange(mNewsProgress);
				
				isOk = c.moveToNext();
			}
			c.close();
			mNewsProgress = 100;
			if(mListener != null)
				mListener.onNewsProgressChange(mNewsProgress);
		}
		
		private void downloadImages()
		{
			Cursor c = db.getAllNewsWithImages();
			float nImages = c.getCount();
			
			boolean isOk = c.moveToFirst();
			while(isOk && !isCancelled())
			{
				Utils.showDebugMsg("Downloading image " + c.getString(c.getColumnIndex(Tables.New.MEDIA_THUMBNAIL.fieldName)));
				try 
				{
					// A null or empty column is skipped. Exceptions are caught per row, so one
					// failed image does not stop the remaining rows.
					if(!TextUtils.isEmpty(c.getString(c.getColumnIndex(Tables.New.MEDIA_THUMBNAIL.fieldName))))
						downloadImage(c.getString(c.getColumnIndex(Tables.New.MEDIA_THUMBNAIL.fieldName)));
					if(!TextUtils.isEmpty(c.getString(c.getColumnIndex(Tables.New.MEDIA_CONTENT.fieldName))))
						downloadImage(c.getString(c.getColumnIndex(Tables.New.MEDIA_CONTENT.fieldName)));
				} 
				catch (MalformedURLException e) {e.printStackTrace();} 
				catch (IOException e) {e.printStackTrace();}	
				
				// Same zero-based scheme as the news progress: a row's percentage is reported
				// after its images are attempted.
				mImagesProgress = (int) ((c.getPosition()/nImages)*100.0);
				Utils.showDebugMsg("Downloading news progress " +  mImagesProgress);
				
				if(mListener != null)
					mListener.onImagesProgressChange(mImagesProgress);
				
				isOk = c.moveToNext();
			}
			c.close();
			mImagesProgress = 100;
			if(mListener != null)
				mListener.onImagesProgressChange(mImagesProgress);
			
		}
				
		private void downloadRss(String rssUrl, String sectionId)
		{
			InputStream inputStream = null;
			try
			{
				// Any failure while fetching or parsing is logged and swallowed, so the remaining
				// sections are still processed.
				inputStream = Utils.fetchUrl(rssUrl);				
				Reader reader = new InputStreamReader(inputStream, "UTF-8");
				InputSource isrc = new InputSource(reader);
				//Avoid automatic detection of encoding and force UTF_8
				isrc.setEncoding("UTF-8"); 
				
				//Init SAXParser 
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				//Do not resolve external entities from the downloaded feed
				try
				{
					// If the parser rejects either feature, the SAXException is logged and parsing
					// goes ahead.
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				}
				catch(SAXException fe)
				{
					fe.printStackTrace();
				}
				// The handler receives this service and the section ID and gets the parser's
				// callbacks for the feed.
				xr.setContentHandler(new NewsRssHandler(DownloadService.this, sectionId));
				
				//Parse the XML
				xr.parse(isrc);
				
			}
			catch(SocketTimeoutException se)
			{
				se.printStackTrace();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// The stream is closed here on both success and failure.
				if(inputStream != null)
				{
					try
					{
						inputStream.close();
					}
					catch(IOException ce)
					{
						ce.printStackTrace();
					}
				}
			}
		}
		
		private void removeOldImages()
		{
			// Every entry listed in the cache directory is deleted before the image downloads
			// write new files into it.
			File cacheDir = MarcaApplication.getMarcaExternalCacheFilesDir();
			if(cacheDir.exists())
			{
		        String[] children = cacheDir.list();
		        for (String name : children ) {
		            new File(cacheDir, name ).delete();
		        }
			}			
	    }
		
		private void downloadImage(String urlString) throws IOException
	    {		   
	        // The file name comes from the URL's hash, so the same URL always maps to the same
	        // cache file, overwriting any earlier copy.
	        String fileName = String.valueOf(Math.abs(urlString.hashCode()));
	        
	        File file = new File(MarcaApplication.getMarcaExternalCacheFilesDir(), fileName);
	        file.mkdirs();
	        // Anything already at the target path is removed so the download starts from an empty
	        // file.
	        if (file.exists())
	            file.delete();
	        file.createNewFile();
	 
	        HttpURLConnection conn = null;
	        InputStream inputStream = null;
	        OutputStream out = null;
	        // done becomes true only after the whole body is written. Otherwise the finally block
	        // deletes the partial file and the exception still reaches downloadImages.
	        boolean done = false;
	        try
	        {
	            URL url = new URL(urlString);
	            conn = (HttpURLConnection) url.openConnection();
	            
	            inputStream = new BufferedInputStream(conn.getInputStream());
	            out = new FileOutputStream(file);
	            
	            int read = 0;
	            byte[] bytes = new byte[1024];
	            // The body is copied in 1024-byte chunks until read returns -1 at end of stream.
	            while ((read = inputStream.read(bytes)) != -1) {
	                out.write(bytes, 0, read);
	            }

	            out.flush();
	            // The output is closed explicitly, so a close failure is thrown and counts as a
	            // failed download. Setting out to null keeps the finally block from closing it
	            // again.
	            out.close();
	            out = null;
	            done = true;
	        }
	        finally
	        {
	            if (inputStream != null) {
	                try { inputStream.close(); } catch (IOException e) { e.printStackTrace(); }
	            }
	            if (out != null) {
	                try { out.close(); } catch (IOException e) { e.printStackTrace(); }
	            }
	            if (conn != null)
	                conn.disconnect();
	            if (!done)
	                file.delete();
	        }

	    }
		
	}
}
