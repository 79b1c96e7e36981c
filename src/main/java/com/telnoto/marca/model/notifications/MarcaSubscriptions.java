/*
 * Holds a device id, a list of service ids and a token.
 */
package com.telnoto.marca.model.notifications;

import java.util.ArrayList;
import java.util.List;

public class MarcaSubscriptions {

	private String idDispositivo;
	/**
	 * Starts empty rather than null, so getEquipos returns null only after setEquipos(null).
	 */
	private List<String> idsServicios = new ArrayList<String>();
	private String token;

	public MarcaSubscriptions(String mIdRegistro) {
		this.idDispositivo = mIdRegistro;
	}

	public String getDispositivo() {
		return idDispositivo;
	}

	public void setDispositivo(String registro) {
		this.idDispositivo = registro;
	}

	/**
	 * getEquipos and setEquipos read and replace idsServicios, as getDispositivo does for
	 * idDispositivo; the accessor names differ from the field names.
	 */
	public List<String> getEquipos() {
		return idsServicios;
	}

	public void setEquipos(List<String> equipos) {
		this.idsServicios = equipos;
	}

	public String getToken() {
	    return token;
	}
	
	public void setToken(String token) {
	    this.token = token;
	}
}
