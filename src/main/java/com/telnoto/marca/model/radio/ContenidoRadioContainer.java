package com.telnoto.marca.model.radio;

import java.util.List;

/**
 * Container para que GSON realice el parseo de los datos correctamente.
 *
 */
public class ContenidoRadioContainer {

	/**
	 * Stays null if the parsed JSON has no "contenidos" key, so callers must check before
	 * iterating.
	 */
	private List<ContenidoRadio> contenidos;

	public List<ContenidoRadio> getContenidos() {
		return contenidos;
	}
	public void setContenidos(List<ContenidoRadio> contenidos) {
		this.contenidos = contenidos;
	}
}
