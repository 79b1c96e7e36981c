/*
 * Reads the check URL stored under the key "354654" from the database, downloads that XML and runs
 * it through LivesCheckXMLHandler. The handler saves the live count and last update date into
 * shared preferences when the document ends. The loader returns no value, so its only effect is
 * those saved preferences. Any download or parse failure is printed and swallowed, and the
 * previously saved values stay as they were.
 */
package com.telnoto.marca.loader.lives;

import android.content.Context;
import android.database.Cursor;

import com.telnoto.marca.loader.GenericLoader;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.utils.Utils;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LivesCheckLoader extends GenericLoader<Void> {


	public LivesCheckLoader(Context context) {
		super(context);
	}	
	
	@Override
	protected boolean verifyLoad(){
		return true;
	}

	@Override
	public Void loadInBackground() {
		Cursor c =   DBManager.getInstance(getContext()).getLivesCheckUrl("354654");
		// With no row for the key, nothing is fetched and only the cursor is closed.
		if (c.moveToFirst()){
			String url= DBManager.getStringWithNull(c, Tables.LiveUrls.URL);
			InputStream inputStream = null;
			try {
				inputStream = Utils.fetchUrl(url);
				InputSource isrc = new InputSource(inputStream);
				isrc.setEncoding("UTF-8");
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				try {
					// Turning off external entities keeps the parser from resolving entity
					// references to content outside the downloaded document.
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception ignored) {
					// the reader does not support these features
				}
				LivesCheckXMLHandler mRssHandler = new LivesCheckXMLHandler();
				xr.setContentHandler(mRssHandler);
				xr.parse(isrc);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception ignored) {
						// nothing more to do
					}
				}
			}
		}
		c.close();
		return null;
	}


}
