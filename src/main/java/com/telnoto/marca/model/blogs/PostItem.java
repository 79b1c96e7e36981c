/*
 * Holds one blog post with its parent blog, date, description, guid, numeric id, image, title and
 * URL. Like the blog type, the accessors use "m"-prefixed names over unprefixed fields, so callers
 * must use the prefixed names.
 */
package com.telnoto.marca.model.blogs;

import com.telnoto.marca.model.MarcaBaseObject;

public class PostItem extends MarcaBaseObject {
	
	/**
	 * Stored as a plain string; nothing here links it to a blog object.
	 */
	private String blog;
	private String date;
	private String description;
	private String guid;
	/**
	 * Defaults to 0 when never set, separate from the string guid.
	 */
	private int _id;
	private String image;
	private String title;
	private String url;
	
	public String getmBlog() {
		return blog;
	}
	public void setmBlog(String mBlog) {
		this.blog = mBlog;
	}
	public String getmDate() {
		return date;
	}
	public void setmDate(String mDate) {
		this.date = mDate;
	}
	public String getmDescription() {
		return description;
	}
	public void setmDescription(String mDescription) {
		this.description = mDescription;
	}
	public String getmGuid() {
		return guid;
	}
	public void setmGuid(String mGuid) {
		this.guid = mGuid;
	}
	public int getmId() {
		return _id;
	}
	public void setmId(int mId) {
		this._id = mId;
	}
	public String getmImage() {
		return image;
	}
	public void setmImage(String mImage) {
		this.image = mImage;
	}
	public String getmTitle() {
		return title;
	}
	public void setmTitle(String mTitle) {
		this.title = mTitle;
	}
	public String getmUrl() {
		return url;
	}
	public void setmUrl(String mUrl) {
		this.url = mUrl;
	}

}
