package com.telnoto.marca.model.radio;

/**
 * One programme of the radio index, as parsed by GSON.
 */
public class ContenidoRadio {
	private String id;
	private String nombre;
	private String presentado;
	private String imagenPrograma;

	public String getId() {
		return id;
	}

	public String getNombre() {
		return nombre;
	}

	public String getPresentado() {
		return presentado;
	}

	public String getImagenPrograma() {
		return imagenPrograma;
	}
}
