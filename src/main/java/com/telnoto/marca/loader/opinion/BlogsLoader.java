/*
 * Downloads the blog-list RSS feed, parses it with SAX through a BlogsRssHandler in blog mode,
 * then reads the blog list back from the database. That handler replaces the BLOG table rows.
 * While parsing runs, mRssHandler holds the active handler so onReset, called on another thread,
 * can ask it to stop. The handler then throws a stop exception at its next start tag, which this
 * loader catches as a cancellation. After a reset, null is returned instead of the database
 * result.
 */
package com.telnoto.marca.loader.opinion;

import android.content.Context;
import android.os.Bundle;

import com.telnoto.marca.loader.GenericLoader;
import com.telnoto.marca.loader.news.NewsRssHandler;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.MarcaBaseObject;
import com.telnoto.marca.model.news.MarcaBaseCollection;
import com.telnoto.marca.utils.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class BlogsLoader extends GenericLoader<MarcaBaseObject> {

	private String mBlogId;

	private String mBlogUrl;

	/**
	 * Defaults to 0 and is only exposed through getLoad_mode; loading does not depend on it.
	 */
	private int load_mode;

	private BlogsRssHandler mRssHandler;

	public BlogsLoader(Context context, Bundle params) {
		super(context);
		if (params != null) {
			mBlogUrl = params.getString("key_blog_url");
			mBlogId = params.getString("key_blog_id");

			// Passing the field as the default keeps 0 when the key is absent.
			load_mode = params.getInt("load_mode", load_mode);
		}
	}

	@Override
	protected void onReset() {
		Utils.showDebugMsg("Reset loader " + getId() + " for section " + mBlogId);
		// The handler is non-null only during a parse; stopping it makes its next startElement
		// throw, which ends xr.parse early.
		if (mRssHandler != null) {
			mRssHandler.stopParsing();
		}
		onStopLoading();
		super.onReset();
	}

	@Override
	protected boolean verifyLoad() {
		// Refuses to load when no "key_blog_url" was passed.
		return mBlogUrl != null;
	}

	@Override
	public MarcaBaseObject loadInBackground() {
		MarcaBaseCollection parsedEntries = null;
		Utils.showDebugMsg("Getting blogs for section " + mBlogId + " for loader " + getId());
		long iTime = System.currentTimeMillis();
		InputStream is = null;
		try {
			is = Utils.fetchUrl(mBlogUrl);
			// The feed is decoded as ISO-8859-1 by the Reader itself.
			Reader isr = new InputStreamReader(is, "iso-8859-1");
			InputSource isrc = new InputSource(isr);
			isrc.setEncoding("iso-8859-1");

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// Do not resolve external entities from the remote feed
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
			}
			// false selects blog mode: the handler queues removal of every BLOG row when it is
			// built and adds one insert per item.
			mRssHandler = new BlogsRssHandler(getContext(), mBlogUrl, false);
			xr.setContentHandler(mRssHandler);
			xr.parse(isrc);
			is.close();
			// Cleared after a complete parse so a later onReset has no finished handler to stop.
			mRssHandler = null;
		} catch (NewsRssHandler.RSSHandlerStopException se) {
			// Cancellation through stopParsing lands here and is logged, not treated as an error.
			Utils.showDebugMsg("Parsed canceled: " + se.getLocalizedMessage());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the stream on every path, including failed or cancelled parses; close errors
			// are ignored.
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
		}

		Utils.showDebugMsg("Parsed in " + (System.currentTimeMillis() - iTime) + "ms");

		// The table is read even if the download or parse failed, so the caller gets whatever BLOG
		// currently holds.
		if (!isReset()) {
			DBManager dbManager = DBManager.getInstance(getContext());
			parsedEntries = dbManager.getBlogs();
			// Tags the collection as BLOGLIST so consumers know what its items are.
			parsedEntries.setItemType(MarcaBaseObject.ITEMTYPES.BLOGLIST);
		}

		return parsedEntries;
	}

	@Override
	protected void onReleaseResources(MarcaBaseObject data) {
		super.onReleaseResources(data);
	}

	public int getLoad_mode() {
		return load_mode;
	}
}
