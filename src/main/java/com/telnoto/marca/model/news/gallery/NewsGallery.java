package com.telnoto.marca.model.news.gallery;

import java.util.List;

/**
 * A photo gallery, as parsed by GSON: its photos in order.
 */
public class NewsGallery {
	private List<Foto> fotos;

	public List<Foto> getFotos() {
		return fotos;
	}
}
