/*
 * Wraps a Dispositivo together with an application number that defaults to 9, and renders both as
 * a JSON-like string.
 */
package com.telnoto.marca.model.notifications;

import java.io.Serializable;

public class MarcaDevice implements Serializable {

	private Dispositivo dispositivo;
	
	private int aplicacion = 9;

	

	public MarcaDevice(Dispositivo dispositivo) {
		this.dispositivo = dispositivo;
	}

	public Integer getAplicacion() {
		return aplicacion;
	}

	/**
	 * Passing null throws NullPointerException when the value is unboxed into the int field.
	 */
	public void setAplicacion(Integer aplicacion) {
		this.aplicacion = aplicacion;
	}

	public Dispositivo getDispositivo() {
		return dispositivo;
	}
	
	public void setDispositivo(Dispositivo dispositivo) {
		this.dispositivo = dispositivo;
	}

	@Override
	public String toString() {
		// The dispositivo part is Dispositivo's toString, which that class does not override, so
		// it is the default Object text.
		return "{'aplicacion':'"
				+ aplicacion + "','dispositivo':" + dispositivo + "}";
	}
}
