/*
 * Holds one blog entry's author, date, description, numeric id, image and title, along with its
 * URL. The accessors carry an "m" prefix in their names that the fields lack, so use the accessor
 * names and not the field names when calling them.
 */
package com.telnoto.marca.model.blogs;

import com.telnoto.marca.model.MarcaBaseObject;

public class BlogItem extends MarcaBaseObject {
	
	private String author;
	/**
	 * The date stays an unparsed string, exactly as it was set.
	 */
	private String date;
	private String description;
	/**
	 * An int that stays 0 until setmId is called.
	 */
	private int _id;
	private String image;
	private String title;
	private String url;
	
	public String getmAuthor() {
		return author;
	}
	
	public void setmAuthor(String mAuthor) {
		this.author = mAuthor;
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
