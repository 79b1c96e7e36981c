/*
 * Holds one Pichichi entry: the name, team, goals and image inherited from Dato plus four goal
 * counts by foot, head, penalty and falta, all as text. The overridden accessors store and return
 * the inherited fields unchanged. equals compares all eight fields, while hashCode uses only the
 * four breakdown fields, which still keeps the contract because equal objects always share those
 * four values.
 */
package com.telnoto.marca.model.trophy;

/**
 * Clase que almacena los datos del pichichi
 * 
 */
public class DatoPichichi extends Dato {
	/**
	 * These counts are text, so a missing count is null rather than 0, and any sum must be parsed
	 * by the caller.
	 */
	private String pie;
	private String cabeza;
	private String penalti;
	private String falta;
	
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

	@Override
	public String getGoles() {
		return goles;
	}

	@Override
	public void setGoles(String goles) {
		this.goles = goles;
	}

	public String getPie() {
		return pie;
	}
	
	public void setPie(String pie) {
		this.pie = pie;
	}
	
	public String getCabeza() {
		return cabeza;
	}
	
	public void setCabeza(String cabeza) {
		this.cabeza = cabeza;
	}
	
	public String getPenalti() {
		return penalti;
	}
	
	public void setPenalti(String penalti) {
		this.penalti = penalti;
	}
	
	public String getFalta() {
		return falta;
	}
	
	public void setFalta(String falta) {
		this.falta = falta;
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
        // A same-reference check short-circuits, and instanceof also rejects null and any other
        // type such as a DatoZamora with the same inherited values.
        if (this == o) return true;
        if (!(o instanceof DatoPichichi)) return false;

        DatoPichichi that = (DatoPichichi) o;

        // Each field is compared null-safely: two nulls match, while a null and a non-null differ.
        if (equipo != null ? !equipo.equals(that.equipo) : that.equipo != null) return false;
        if (goles != null ? !goles.equals(that.goles) : that.goles != null) return false;
        if (imagen != null ? !imagen.equals(that.imagen) : that.imagen != null) return false;
        if (nombre != null ? !nombre.equals(that.nombre) : that.nombre != null) return false;
        if (cabeza != null ? !cabeza.equals(that.cabeza) : that.cabeza != null) return false;
        if (falta != null ? !falta.equals(that.falta) : that.falta != null) return false;
        if (penalti != null ? !penalti.equals(that.penalti) : that.penalti != null) return false;
        if (pie != null ? !pie.equals(that.pie) : that.pie != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Two entries that differ only in nombre or equipo get the same hash but are not equal,
        // which the hash contract allows.
        int result = pie != null ? pie.hashCode() : 0;
        result = 31 * result + (cabeza != null ? cabeza.hashCode() : 0);
        result = 31 * result + (penalti != null ? penalti.hashCode() : 0);
        result = 31 * result + (falta != null ? falta.hashCode() : 0);
        return result;
    }
}
