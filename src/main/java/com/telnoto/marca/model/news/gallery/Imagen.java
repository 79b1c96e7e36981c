package com.telnoto.marca.model.news.gallery;

/**
 * One size of a gallery photo, as parsed by GSON.
 */
public class Imagen {
	private String url;

	public String getUrl() {
		return url;
	}
}
