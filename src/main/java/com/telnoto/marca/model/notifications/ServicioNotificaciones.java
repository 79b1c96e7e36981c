/*
 * Describes a notification service by id, name and category, and orders services for display
 * through compareTo.
 */
package com.telnoto.marca.model.notifications;

import android.text.TextUtils;

public class ServicioNotificaciones implements Comparable<ServicioNotificaciones> {

	private String id;
	private String nombre;
	private String categoria;

	public ServicioNotificaciones(String id, String nombre, String categoria) {
		this.id = id;
		this.nombre = nombre;
		this.categoria = categoria;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	@Override
	public int compareTo(ServicioNotificaciones another) {

		// Within one category, id 0 sorts first, then id -999, then the rest in their existing
		// order, with the name Más deportes last.
		if (TextUtils.equals(categoria, another.categoria)) {
			// Misma categoría
			if (TextUtils.equals(id, "0")) {
				return -1;
			} else if (TextUtils.equals(another.id, "0")) {
				return 1;
			} else if (TextUtils.equals(id, "-999")) {
				return -1;
			} else if (TextUtils.equals(another.id, "-999")) {
				return 1;
			} else if (TextUtils.equals(nombre, "M\u00e1s deportes")) {
				return 1;
			} else {
				return TextUtils.equals(another.nombre, "M\u00e1s deportes") ? -1 : 0;
			}
		} else {
			// Cada una en una categoría
			if (TextUtils.equals(categoria, "Noticias")) {
				return -1;
			} else if (TextUtils.equals(another.categoria, "Noticias")) {
				return 1;
			} else if (TextUtils.equals(another.categoria, "Futbol")) {
				return 1;
			} else if (TextUtils.equals(categoria, "Futbol")) {
				return -1;
			} else if (TextUtils.equals(another.categoria, "Baloncesto")) {
				return 1;
			} else if (TextUtils.equals(categoria, "Baloncesto")) {
				return -1;
			} else if (TextUtils.equals(categoria, "Otros")) {
				return 1;
			} else if (TextUtils.equals(another.categoria, "Otros")) {
				return -1;
			} else if (categoria.compareTo(another.categoria) < 0) {
				return -1;
			} else if (categoria.compareTo(another.categoria) > 0) {
				return 1;
			}
		}
		return 0;
	}
}
