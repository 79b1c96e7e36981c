/*
 * Pairs a Canal with its list of CanalVista elements; the @Expose marks let Gson include both
 * fields when it is configured to require that annotation.
 */
package com.telnoto.marca.model.news;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class TopVideos {

	@Expose
	private Canal canal;
	/**
	 * Starts as an empty list, so the getter returns null only if setElementosCanalVista was given
	 * null.
	 */
	@Expose
	private List<CanalVista> elementosCanalVista = new ArrayList<CanalVista>();

	/**
	 *
	 * @return The canal
	 */
	public Canal getCanal() {
		return canal;
	}

	/**
	 *
	 * @param canal The canal
	 */
	public void setCanal(Canal canal) {
		this.canal = canal;
	}

	/**
	 *
	 * @return The elementosCanalVista
	 */
	public List<CanalVista> getElementosCanalVista() {
		return elementosCanalVista;
	}

	/**
	 *
	 * @param elementosCanalVista The elementosCanalVista
	 */
	public void setElementosCanalVista(List<CanalVista> elementosCanalVista) {
		this.elementosCanalVista = elementosCanalVista;
	}

}
