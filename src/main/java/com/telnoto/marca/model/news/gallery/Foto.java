/*
 * Holds one gallery entry: text fields, two Imagen objects, and an int type that marks the entry
 * as text or image, defaulting to image.
 */
package com.telnoto.marca.model.news.gallery;

public class Foto {

	/**
	 * Values for the type field; setType does not check that it receives one of them.
	 */
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_IMG = 1;
	
	private String miniatura;
	private String titulo;
	private Imagen imagen4;
	private Imagen imagen5;
	/**
	 * The accessors use the name FirmaFoto while the field keeps the underscore, so anything that
	 * maps by field name sees firma_foto.
	 */
	private String firma_foto;
	private String entradilla;
	private String enlaceNoticia;
	
	/**
	 * Defaults to TYPE_IMG, so a Foto built without a setType call counts as an image entry.
	 */
	private int type = TYPE_IMG;
	
	
	public String getMiniatura() {
		return miniatura;
	}
	public void setMiniatura(String miniatura) {
		this.miniatura = miniatura;
	}

	
	public Imagen getImagen4() {
		return imagen4;
	}
	public void setImagen4(Imagen imagen4) {
		this.imagen4 = imagen4;
	}
	public Imagen getImagen5() {
		return imagen5;
	}
	public void setImagen5(Imagen imagen5) {
		this.imagen5 = imagen5;
	}
	public String getTitulo() {
		return titulo;
	}
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	
	public String getFirmaFoto() {
		return firma_foto;
	}
	public void setFirmaFoto(String firmaFoto) {
		this.firma_foto = firmaFoto;
	}
	public String getEntradilla() {
		return entradilla;
	}
	public void setEntradilla(String entradilla) {
		this.entradilla = entradilla;
	}
	public String getEnlaceNoticia() {
		return enlaceNoticia;
	}
	public void setEnlaceNoticia(String enlaceNoticia) {
		this.enlaceNoticia = enlaceNoticia;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

}
