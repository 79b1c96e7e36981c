/*
 * Holds the Zamora table of one league: the title, league name and id inherited from TrophyType
 * plus the list of DatoZamora rows. Equality and hash depend only on that list, so tables with
 * equal rows are equal even if their titles or ids differ.
 */
package com.telnoto.marca.model.trophy;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase que incluye los datos correspondientes al trofeo Zamora
 * 
 */
public class Zamora extends TrophyType {
	
	private List<DatoZamora> datos = new ArrayList<DatoZamora>();
	
	@Override
	public String getTrophyTitle() {
		return trophyTitle;
	}

	public void setTrophytitle(String trophytitle) {
		this.trophyTitle = trophytitle;
	}

	@Override
	public String getLiga() {
		return liga;
	}

	@Override
	public void setLiga(String liga) {
		this.liga = liga;
	}

	/**
	 * getDatos returns the live list, so adding rows through it changes this object's equality and
	 * hash.
	 */
	public List<DatoZamora> getDatos() {
		return datos;
	}

	public void setDatos(List<DatoZamora> datos) {
		this.datos = datos;
	}
	
	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Zamora)) return false;

        Zamora zamora = (Zamora) o;

        if (datos != null ? !datos.equals(zamora.datos) : zamora.datos != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return datos != null ? datos.hashCode() : 0;
    }
}
