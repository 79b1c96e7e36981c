/*
 * Returns the list of live events from the local database, optionally refreshing it first. When
 * args carry "live_parser" set to true, the feed URL stored under "354654" is fetched and parsed
 * by LivesXMLHandler, which replaces the lives tables in one transaction, and then
 * dbManager.getLives() is read. Args without the flag skip the download, while null args or a
 * missing URL row yield null.
 */
package com.telnoto.marca.loader.lives;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.telnoto.marca.loader.GenericLoader;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.model.lives.list.LivesListObjectContainer;
import com.telnoto.marca.utils.Utils;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LivesLoader extends GenericLoader<LivesListObjectContainer>{

	private final Bundle mParams;

	public LivesLoader(Context context, Bundle args) {
		super(context);
		mParams=args;
	}	

	@Override
	protected boolean verifyLoad(){
		return true;
	}

	@Override
	public LivesListObjectContainer loadInBackground() {
		final DBManager dbManager = DBManager.getInstance(getContext());
		if (mParams!=null && mParams.getBoolean("live_parser")){
			Cursor c = dbManager.getLivesUrl("354654");
			if (c.moveToFirst()){
				String url= DBManager.getStringWithNull(c, Tables.LiveUrls.URL);
				// The cursor is closed as soon as the URL is read, so it is not held open during
				// the download.
				c.close();
				InputStream inputStream = null;
				try {
					inputStream = Utils.fetchUrl(url);
					InputSource isrc = new InputSource(inputStream);
					isrc.setEncoding("UTF-8");
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					try {
						xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
						xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (Exception ignored) {
						// the reader does not support these features
					}
					LivesXMLHandler mRssHandler = new LivesXMLHandler(getContext());
					xr.setContentHandler(mRssHandler);
					xr.parse(isrc);
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (Exception ignored) {
							// already closed or not closable
						}
					}
				}
				// This is reached even when the fetch or parse failed, since the exception is only
				// printed, so the result is whatever the tables then hold.
				return dbManager.getLives();
			}
			// Only reached when the URL query returned no row, after which the method returns
			// null.
			c.close();
		}else if (mParams!=null){
			return dbManager.getLives();
		}

		return null;
	}


}
