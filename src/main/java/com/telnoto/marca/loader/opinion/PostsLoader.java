/*
 * Fetches one blog's post feed, parses it with BlogsRssHandler in post mode, then returns that
 * blog's posts read from the database. Post mode replaces that blog's POST rows. It shares the
 * cancellation scheme of BlogsLoader: onReset stops the handler held in mRssHandler, and the stop
 * exception is caught and logged. After a reset the result is null.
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

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class PostsLoader extends GenericLoader<MarcaBaseObject> {

	private String mBlogId;

	private String mPostUrl;

	private BlogsRssHandler mRssHandler;

	public PostsLoader(Context context, Bundle params) {
		super(context);
		if (params != null) {
			// The same "key_blog_url" key carries the post feed URL here.
			mPostUrl = params.getString("key_blog_url");
			mBlogId = params.getString("key_blog_id");
		}
	}

	@Override
	protected void onReset() {
		Utils.showDebugMsg("Reset loader " + getId() + " for section " + mBlogId);
		// Non-null only while a parse runs; stopping makes the handler throw at the next start
		// tag.
		if (mRssHandler != null) {
			mRssHandler.stopParsing();
		}
		onStopLoading();
		super.onReset();
	}

	@Override
	protected boolean verifyLoad() {
		// Refuses to load without a feed URL.
		return mPostUrl != null;
	}

	@Override
	public MarcaBaseObject loadInBackground() {
		MarcaBaseCollection parsedEntries = null;
		Utils.showDebugMsg("Getting posts for section " + mBlogId + " for loader " + getId());
		long iTime = System.currentTimeMillis();
		InputStream is = null;
		try {
			is = Utils.fetchUrl(mPostUrl);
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
			// The feed URL is stored as each post's BLOG value and used again by getPosts, so
			// stored rows and the query stay keyed alike.
			mRssHandler = new BlogsRssHandler(getContext(), mPostUrl, true);
			xr.setContentHandler(mRssHandler);
			xr.parse(isrc);
			is.close();
			// Cleared after a full parse so onReset won't stop a finished handler.
			mRssHandler = null;
		} catch (NewsRssHandler.RSSHandlerStopException se) {
			Utils.showDebugMsg("Parsed canceled: " + se.getLocalizedMessage());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the stream on every path; IOException on close is ignored.
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
		}

		Utils.showDebugMsg("Parsed in " + (System.currentTimeMillis() - iTime) + "ms");

		// parsedEntries is never assigned, so a reset loader returns null; otherwise the posts are
		// read even if parsing failed.
		return isReset() ? parsedEntries : DBManager.getInstance(getContext()).getPosts(mPostUrl);

	}

	@Override
	protected void onReleaseResources(MarcaBaseObject data) {
		super.onReleaseResources(data);
	}
}
