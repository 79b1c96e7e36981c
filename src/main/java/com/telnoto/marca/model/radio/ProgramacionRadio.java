/*
 * Gson model for a radio schedule that maps the JSON keys "L-V", "S" and "D" to three
 * RadioMarcaDay entries, for weekdays, Saturday and Sunday; any key missing from the JSON leaves
 * its field null.
 */
package com.telnoto.marca.model.radio;

import com.google.gson.annotations.SerializedName;

public class ProgramacionRadio {

	@SerializedName("L-V")
	private RadioMarcaDay diario;
	
	@SerializedName("S")
	private RadioMarcaDay sabado;
	
	@SerializedName("D")
	private RadioMarcaDay domingo;

	public RadioMarcaDay getDiario() {
		return diario;
	}

	public void setDiario(RadioMarcaDay diario) {
		this.diario = diario;
	}

	public RadioMarcaDay getSabado() {
		return sabado;
	}

	public void setSabado(RadioMarcaDay sabado) {
		this.sabado = sabado;
	}

	public RadioMarcaDay getDomingo() {
		return domingo;
	}

	public void setDomingo(RadioMarcaDay domingo) {
		this.domingo = domingo;
	}
	
	
}
