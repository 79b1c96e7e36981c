/*
 * Carries an old and a new registration key for an application number that defaults to 9, with a
 * JSON-like toString.
 */
package com.telnoto.marca.model.notifications;

public class MarcaDeviceUpdate {

	
	private int aplicacion = 9;
	private String regOld;
	private String newReg;

	

	public MarcaDeviceUpdate(String oldReg, String newReg) {
		this.regOld =oldReg;
		this.newReg = newReg;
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

	public String getRegOld() {
		return regOld;
	}
	
	public void setRegOld(String regOld) {
		this.regOld = regOld;
	}

	public String getNewReg() {
		return newReg;
	}
	
	public void setNewReg(String regNew) {
		this.newReg = regNew;
	}

	@Override
	public String toString() {
		// Only aplicacion is quoted: with keys abc and def this gives
		// {'aplicacion':'9','registroKeyAntiguo':abc,'registroKeyNuevo':def}.
		return "{'aplicacion':'"
				+ aplicacion + "','registroKeyAntiguo':" + regOld + ",'registroKeyNuevo':"+newReg+"}";
	}
}
