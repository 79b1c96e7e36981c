package com.telnoto.marca.model.ads;

import java.util.List;

/**
 * The advertising feed, as parsed by GSON: its version and the ads of every section.
 */
public class Advertising {
	private String version;
	private List<Seccion> secciones;

	public String getVersion() {
		return version;
	}

	public List<Seccion> getSecciones() {
		return secciones;
	}
}
