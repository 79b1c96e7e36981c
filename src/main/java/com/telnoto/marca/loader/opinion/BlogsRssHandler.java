/*
 * Turns RSS items into database rows, either blog entries in BLOG or posts of one blog in POST,
 * chosen by loadPost. The constructor queues a delete of the target rows into a SQLiteTransaction,
 * each closed item appends an insert, and endDocument commits the group. Element text collects in
 * sb between tags, and a stack of Tag values tracks nesting so that only item-level values are
 * stored. stopParsing may be set from another thread and is checked at every start tag.
 */
package com.telnoto.marca.loader.opinion;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.db.SQLiteTransaction;
import com.telnoto.marca.loader.news.NewsRssHandler;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.utils.LinkedStack;
import com.telnoto.marca.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BlogsRssHandler extends DefaultHandler {

	/**
	 * SimpleDateFormat keeps mutable state, and both formats are static and shared, so they are
	 * used only inside the synchronized block in endElement.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd M yyyy HH:mm:ss Z", MarcaApplication.SPANISH_LOCALE);
	private static final SimpleDateFormat OUTOPUT_DATE_FORMAT = new SimpleDateFormat("dd/MM/yy", MarcaApplication.SPANISH_LOCALE);

	/**
	 * Cleared at each start tag, so at an end tag it holds the text since the most recent start
	 * tag.
	 */
	private StringBuilder sb = new StringBuilder();
	private String title;
	private String url;
	private String desc;
	private String author;
	private String date;
	private String guid;
	private String image;

	private final LinkedStack<Tag> stack = new LinkedStack<Tag>();

	private final SQLiteTransaction mQueryGroup;

	/**
	 * Written by another thread through stopParsing and read by the parsing thread in
	 * startElement.
	 */
	private volatile boolean stopParsing;

	private final String mBlogUrl;

	private final boolean loadPost;

	public BlogsRssHandler(Context context, String blog_url, boolean loadPost) {
		mQueryGroup = DBManager.getInstance(context).newSQLiteTransaction();
		mBlogUrl = blog_url;
		this.loadPost = loadPost;

		if (loadPost) {
			// Post mode deletes only this blog's posts, with the URL bound as a query argument.
			mQueryGroup.appendDelete("POST", Tables.Post.BLOG + " = ?", blog_url);
		} else {
			// Blog mode clears the whole BLOG table before the new items are inserted.
			mQueryGroup.appendDelete("BLOG", null);
		}
	}

	public synchronized void stopParsing() {
		stopParsing = true;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// SAX may deliver one text node in several chunks, so they are appended, not assigned.
		sb.append(ch, start, length);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		// The stop takes effect at the next start tag; the exception propagates out of xr.parse to
		// the loader.
		if (stopParsing) {
			Utils.showDebugMsg("Stop parsing");
			throw new NewsRssHandler.RSSHandlerStopException("Force stop Exception");
		}

		sb.setLength(0);

		// _DEFAULT is passed as the fallback for element names without their own constant.
		Tag tag = Utils.extractEnumTag(Tag.values(), Tag._DEFAULT, localName);
		stack.push(tag);

	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		Tag tag = stack.pop();

		// Values count only at the root, at an item's end, or inside an item; rss>channel>title
		// pops TITLE with RSS and CHANNEL still stacked, so the channel title is skipped.
		if (stack.isEmpty() || stack.contains(Tag.ITEM) || tag == Tag.ITEM) {
			switch (tag) {
			case TITLE:

				title = sb.toString();
				break;

			case LINK:

				url = sb.toString();
				break;

			case DESCRIPTION:

				desc = sb.toString();
				break;

			case AUTHOR:

				author = sb.toString().replace("\n", "");
				break;

			case GUID:

				guid = sb.toString();
				break;

			case PUBDATE:

				date = sb.toString();
				break;

			case URL:

				// After the pop, peek gives the parent, so only url directly inside image is kept
				// as the image.
				if (stack.peek() == Tag.IMAGE) {
					image = sb.toString();
				}
				break;

			case ITEM:

				try {

					// The translated date loses its first five characters, is parsed with
					// DATE_FORMAT and is rewritten as dd/MM/yy; on ParseException the raw string
					// is stored.
					if (date != null) {
						synchronized (DATE_FORMAT) {
							date = OUTOPUT_DATE_FORMAT.format(DATE_FORMAT.parse(Utils.translateDate(date).substring(5)));
						}
					}

				} catch (ParseException e) {
					Log.w(BlogsRssHandler.class.getSimpleName(), "Error parsing date");
				}

				ContentValues content = new ContentValues();

				if (loadPost) {
					content.put(Tables.Post.TITLE.fieldName, title);
					content.put(Tables.Post.DESCRIPTION.fieldName, desc);
					content.put(Tables.Post.URL.fieldName, url);
					content.put(Tables.Post.DATE.fieldName, date);
					content.put(Tables.Post.GUID.fieldName, guid);
					// A post's image comes from the first matching img tag in its description,
					// while a blog's image comes from image>url inside the item.
					content.put(Tables.Post.IMAGE.fieldName, findImage(desc));
					content.put(Tables.Post.BLOG.fieldName, mBlogUrl);
					mQueryGroup.appendInsert("POST", null, content, true);
				} else {
					content.put(Tables.Blog.TITLE.fieldName, title);
					content.put(Tables.Blog.DESCRIPTION.fieldName, desc);
					content.put(Tables.Blog.AUTHOR.fieldName, author);
					content.put(Tables.Blog.URL.fieldName, url);
					content.put(Tables.Blog.DATE.fieldName, date);
					content.put(Tables.Blog.IMAGE.fieldName, image);
					mQueryGroup.appendInsert("BLOG", null, content, true);
				}

				// Clearing after each item keeps one item's values from leaking into the next;
				// falling through to default is harmless.
				title = null;
				desc = null;
				author = null;
				url = null;
				date = null;
				image = null;
				guid = null;
			default:
				break;
			}

		}
	}

	/**
	 * Group 2 is the src value; the lazy match stops at the first closing quote.
	 */
	private static final Pattern IMG_PATTERN = Pattern.compile("<img class=\"(fotoNormal|fotoPeque)\" src=\"(.*?)\"");

	private static String findImage(String text) {
		if (text == null) {
			return null;
		}
		Matcher m = IMG_PATTERN.matcher(text);
		// Only the first match is used; null when the description has none.
		return m.find() ? m.group(2) : null;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();

		stack.clear();

		sb.setLength(0);
		// After this the handler serves no further document, since characters would append to
		// null.
		sb = null;
		title = null;
		desc = null;
		author = null;
		url = null;
		date = null;
		image = null;

		// Runs only when the parser reports the document's end, so a stopped or failed parse never
		// commits its queued delete and inserts.
		mQueryGroup.commit();
	}

	/**
	 * Constants are matched against element local names; _DEFAULT covers all others.
	 */
	private enum Tag {

		RSS, CHANNEL, GUID, ITEM, TITLE, LINK, DESCRIPTION, PUBDATE, IMAGE, URL, AUTHOR, _DEFAULT
	}
}
