/*
 * Holds a flat record of string values, each with a plain getter and setter that store and return
 * the value exactly as given, with no checks, defaults or derived fields, so any of them may be
 * null. It implements Serializable so a whole instance can be written and read with Java object
 * serialization.
 */
package com.telnoto.marca.model.news;

import java.io.Serializable;

public class JugadorEstado implements Serializable{

		/**
		 * All fields are String, so codes, dates and URLs keep whatever text the source supplied,
		 * and any parsing or comparison is left to callers.
		 */
		private String codigo;
	    private String nombre;
	    /**
	     * The eq-prefixed fields form one group and the est-prefixed fields another, but each is
	     * an independent value and nothing here keeps them consistent with one another.
	     */
	    private String eqCodigo;
	    private String eqNombre;
	    private String eqAcronimo;
	    private String eqPortadilla;
	    private String estCodigo;
	    private String estImagen;
	    private String estDescripcion;
	    private String nombreNormalizado;
	    private String temporada;
	    private String demarcacion;
	    private String urlEstadisticas;
	    private String urlNoticias;
	    /**
	     * Kept as text rather than a date type, so its format is whatever the setter received and
	     * is never validated.
	     */
	    private String fechaActualizacion;
	    private String observaciones;
	    /**
	     * A String rather than a boolean, so any value, including null or empty, is stored
	     * unchanged and callers decide what counts as set.
	     */
	    private String destacado;
		public String getCodigo() {
			return codigo;
		}
		public void setCodigo(String codigo) {
			this.codigo = codigo;
		}
		public String getNombre() {
			return nombre;
		}
		public void setNombre(String nombre) {
			this.nombre = nombre;
		}
		public String getEqCodigo() {
			return eqCodigo;
		}
		public void setEqCodigo(String eqCodigo) {
			this.eqCodigo = eqCodigo;
		}
		public String getEqNombre() {
			return eqNombre;
		}
		public void setEqNombre(String eqNombre) {
			this.eqNombre = eqNombre;
		}
		public String getEqAcronimo() {
			return eqAcronimo;
		}
		public void setEqAcronimo(String eqAcronimo) {
			this.eqAcronimo = eqAcronimo;
		}
		public String getEqPortadilla() {
			return eqPortadilla;
		}
		public void setEqPortadilla(String eqPortadilla) {
			this.eqPortadilla = eqPortadilla;
		}
		public String getEstCodigo() {
			return estCodigo;
		}
		public void setEstCodigo(String estCodigo) {
			this.estCodigo = estCodigo;
		}
		public String getEstImagen() {
			return estImagen;
		}
		public void setEstImagen(String estImagen) {
			this.estImagen = estImagen;
		}
		public String getEstDescripcion() {
			return estDescripcion;
		}
		public void setEstDescripcion(String estDescripcion) {
			this.estDescripcion = estDescripcion;
		}
		public String getNombreNormalizado() {
			return nombreNormalizado;
		}
		public void setNombreNormalizado(String nombreNormalizado) {
			this.nombreNormalizado = nombreNormalizado;
		}
		public String getTemporada() {
			return temporada;
		}
		public void setTemporada(String temporada) {
			this.temporada = temporada;
		}
		public String getDemarcacion() {
			return demarcacion;
		}
		public void setDemarcacion(String demarcacion) {
			this.demarcacion = demarcacion;
		}
		
		public String getUrlEstadisticas() {
			return urlEstadisticas;
		}
		public void setUrlEstadisticas(String urlEstadisticas) {
			this.urlEstadisticas = urlEstadisticas;
		}
		public String getFechaActualizacion() {
			return fechaActualizacion;
		}
		public void setFechaActualizacion(String fechaActualizacion) {
			this.fechaActualizacion = fechaActualizacion;
		}
		public String getObservaciones() {
			return observaciones;
		}
		public void setObservaciones(String observaciones) {
			this.observaciones = observaciones;
		}
		public String getUrlNoticias() {
			return urlNoticias;
		}
		public void setUrlNoticias(String urlNoticias) {
			this.urlNoticias = urlNoticias;
		}
		public String getDestacado() {
			return destacado;
		}
		public void setDestacado(String destacado) {
			this.destacado = destacado;
		}
	    
	    

}
