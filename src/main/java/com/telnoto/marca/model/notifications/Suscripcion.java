/*
 * Pairs a competition with a team and renders them as a JSON-like string.
 */
package com.telnoto.marca.model.notifications;

import java.io.Serializable;

public class Suscripcion implements Serializable {

	private String competicion;
	private String equipo;

	public Suscripcion(String competicion, String equipo) {
		this.competicion = competicion;
		this.equipo = equipo;
	}

	public String getCompeticion() {
		return competicion;
	}

	public void setCompeticion(String competicion) {
		this.competicion = competicion;
	}

	public String getEquipo() {
		return equipo;
	}

	public void setEquipo(String equipo) {
		this.equipo = equipo;
	}

	@Override
	public String toString() {
		return "{'competicion':'" + competicion + "','equipo':'" + equipo + "'}";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Suscripcion))
			return false;

		Suscripcion that = (Suscripcion) o;
		return equipo.equals(that.equipo);
	}

	@Override
	public int hashCode() {
		return equipo.hashCode();
	}
}
