/*
 * Holds one Zamora entry: the name, team, goals and image inherited from Dato plus a coefficient
 * and a match count, all as text. equals compares all six fields null-safely, while hashCode uses
 * only coeficiente and partidos, so equal objects still hash alike.
 */
package com.telnoto.marca.model.trophy;

/**
 * Clase que almacena los datos del Zamora
 * 
 */
public class DatoZamora extends Dato {

	/**
	 * coeficiente is stored as given text, so sorting entries by it needs parsing, and nothing
	 * here computes it from goles and partidos.
	 */
	private String coeficiente;
	private String partidos;

	@Override
	public String getNombre() {
		return nombre;
	}
	
	@Override
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	@Override
	public String getEquipo() {
		return equipo;
	}

	@Override
	public void setEquipo(String equipo) {
		this.equipo = equipo;
	}

	public String getCoeficiente() {
		return coeficiente;
	}

	public void setCoeficiente(String coeficiente) {
		this.coeficiente = coeficiente;
	}

	@Override
	public String getGoles() {
		return goles;
	}

	@Override
	public void setGoles(String goles) {
		this.goles = goles;
	}

	public String getPartidos() {
		return partidos;
	}

	public void setPartidos(String partidos) {
		this.partidos = partidos;
	}
	
	@Override
	public String getImagen() {
		return imagen;
	}
	
	@Override
	public void setImagen(String imagen) {
		this.imagen = imagen;
	}

	@Override
	public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rejects null and DatoPichichi objects, so a Zamora entry never equals a
        // Pichichi entry even with matching inherited fields.
        if (!(o instanceof DatoZamora)) return false;

        DatoZamora that = (DatoZamora) o;

        if (equipo != null ? !equipo.equals(that.equipo) : that.equipo != null) return false;
        if (goles != null ? !goles.equals(that.goles) : that.goles != null) return false;
        if (imagen != null ? !imagen.equals(that.imagen) : that.imagen != null) return false;
        if (nombre != null ? !nombre.equals(that.nombre) : that.nombre != null) return false;
        if (coeficiente != null ? !coeficiente.equals(that.coeficiente) : that.coeficiente != null) return false;
        if (partidos != null ? !partidos.equals(that.partidos) : that.partidos != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Example: with coeficiente null and partidos "10", the result is 31 * 0 +
        // "10".hashCode().
        int result = coeficiente != null ? coeficiente.hashCode() : 0;
        result = 31 * result + (partidos != null ? partidos.hashCode() : 0);
        return result;
    }
}
